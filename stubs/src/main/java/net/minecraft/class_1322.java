// Stand-in for Minecraft's EntityAttributeModifier (intermediary class_1322): an id, an amount and how it applies.
package net.minecraft;

import com.mojang.serialization.Codec;

public record class_1322(class_2960 comp_2447, double value, class_1323 operation) {
    public class_1322(class_2960 id, float value, class_1323 operation) { this(id, (double) value, operation); }

    /** Operation: added to the base, added as a share of the base, or multiplying the total. */
    public enum class_1323 implements class_3542 {
        field_6328("add_value"),
        field_6330("add_multiplied_base"),
        field_6331("add_multiplied_total");

        public static final Codec<class_1323> field_45742 = class_3542.method_28140(class_1323::values);

        private final String name;

        class_1323(String name) { this.name = name; }

        @Override public String method_15434() { return name; }
    }
}
