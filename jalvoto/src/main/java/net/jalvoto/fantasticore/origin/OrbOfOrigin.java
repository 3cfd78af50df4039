/*
 * An item whose use calls Origins.ask with its flag set to true, but only on the server side. Its
 * tooltip adds one formatted, translated description line.
 */
package net.jalvoto.fantasticore.origin;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * The orb of origin. Using it on the server asks the player for an origin again.
 */
public final class OrbOfOrigin extends class_1792 {

    OrbOfOrigin(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        // Only a server player passes this check, so on the client only the return below runs.
        if (player instanceof class_3222 serverPlayer) {
            Origins.ask(serverPlayer, true);
        }

        // The held stack comes back unchanged, and level.field_9236 picks which result variant
        // method_29237 builds.
        return class_1271.method_29237(player.method_5998(hand), level.field_9236);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> lines, class_1836 flag) {
        // Appends to the lines the caller passes in, so other tooltip lines stay in place.
        lines.add(class_2561.method_43471("item.fantasticore.orb_of_origin.desc")
                .method_27692(class_124.field_1080));
    }
}
