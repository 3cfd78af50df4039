package net.jalvoto.fantasticore.eye;

import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.jalvoto.fantasticore.network.EyeEarnedPayload;
import net.jalvoto.fantasticore.network.Network;

/** Deeds that earn eyes: the death of an entity type at a player's hand. */
public final class EyeDeeds {

    private EyeDeeds() {}

    /** An entity died on the server: its killer earns each eye that was his deed. */
    public static void died(class_1309 entity) {
        // Only a player credited with the kill earns anything.
        if (!(entity.method_6124() instanceof class_3222 player)) return;
        class_2960 type = class_7923.field_41177.method_10221(entity.method_5864());
        for (Eye eye : Eyes.all()) {
            if (eye.deed().equals(type) && !Eyes.has(player, eye)) earn(player, eye, entity.method_19538());
        }
    }

    /**
     * Grants the eye, tells the player, and sends the eye flying to him from where it was earned;
     * an eye that could not be recorded is not handed out, and the result is false.
     */
    public static boolean earn(class_3222 player, Eye eye, class_243 from) {
        if (!Eyes.grant(player, eye)) return false;
        Network.send(player, new EyeEarnedPayload(eye.id()));
        EyeFlight.start(player, eye.id(), from);
        return true;
    }
}
