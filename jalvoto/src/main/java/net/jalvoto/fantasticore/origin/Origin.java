package net.jalvoto.fantasticore.origin;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_8110;

/**
 * A resolved origin: every tag and attribute name turned into registry references.
 *
 * {@code pros} and {@code cons} are display lines taken as written in the file.
 */
public record Origin(
        class_2960 id, int order, float scale,
        Specialty specialty, List<Bonus> bonuses, List<Resistance> damageTaken,
        float hunger, Set<Perk> perks, List<String> pros, List<String> cons
) {

    public String name() {
        return id.method_12832();
    }

    /**
     * For example, id fantasticore:elf gives the key origin.fantasticore.elf.
     */
    public String key() {
        return "origin." + id.method_12836() + "." + id.method_12832();
    }

    /** Id of this origin's advancement, under "origins/" in its namespace. */
    public class_2960 advancement() {
        // For example, fantasticore:elf maps to fantasticore:origins/elf.
        return class_2960.method_60655(id.method_12836(), "origins/" + id.method_12832());
    }

    /** The weapon classes and attribute schools the origin favors. */
    public record Specialty(List<String> classes, List<class_6880<class_1320>> schools, float bonus, List<class_2960> icons) {

        /**
         * This is used when a file has no specialty. With no classes and a zero bonus, weapon() is
         * always false.
         */
        public static final Specialty NONE = new Specialty(List.of(), List.of(), 0f, List.of());

        /** Whether the stack's weapon class is one of this specialty's classes. */
        public boolean weapon(class_1799 stack) {
            String type = WeaponClasses.of(stack);
            // A null from WeaponClasses.of means the stack has no class, and it never matches.
            return type != null && classes.contains(type);
        }
    }

    public record Bonus(class_6880<class_1320> attribute, double amount, class_1322.class_1323 operation) {
    }

    /** Damage factor for damage types in a tag. */
    public record Resistance(class_6862<class_8110> tag, float factor) {
    }
}
