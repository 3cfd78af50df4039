package net.jalvoto.fantasticore.client;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.jalvoto.fantasticore.armor.ArmorTier;

/** Extra tooltip lines. */
public final class Tooltips {

    private Tooltips() {
    }

    /** A tiered armor piece gets a line naming its tier and whether fire harms it. */
    public static void edit(class_1799 stack, List<class_2561> lines) {
        ArmorTier tier = ArmorTier.of(stack.method_7909());
        if (tier == null) return;
        lines.add(class_2561.method_43469(tier.fireResistant ? "armor.fantasticore.fireproof" : "armor.fantasticore.burns",
                class_2561.method_43471(tier.key())).method_27692(class_124.field_1080));
    }
}
