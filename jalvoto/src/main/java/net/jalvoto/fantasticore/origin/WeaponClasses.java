package net.jalvoto.fantasticore.origin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.jalvoto.fantasticore.Fantasticore;

import org.jetbrains.annotations.Nullable;

/** Weapon families, each backed by an item tag. */
public final class WeaponClasses {

    /** The known families, in the order stacks are matched against them. */
    public static final List<String> ORDER = List.of(
        "magic", "crossbows", "bows", "daggers", "spears", "heavy", "axes", "swords"
    );

    /**
     * The LinkedHashMap keeps ORDER, so the first matching family wins. A stack tagged both
     * crossbows and bows counts as crossbows.
     */
    private static final Map<String, class_6862<class_1792>> TAGS = new LinkedHashMap<>();

    static {
        for (String name : ORDER) {
            TAGS.put(name, class_6862.method_40092(class_7924.field_41197, Fantasticore.id("weapon_class/" + name)));
        }
    }

    private WeaponClasses() {}

    /** The family a stack belongs to, null when it belongs to no one. */
    @Nullable
    public static String of(class_1799 stack) {
        // An empty stack belongs to no family.
        if (stack.method_7960()) return null;
        for (Map.Entry<String, class_6862<class_1792>> entry : TAGS.entrySet()) {
            if (stack.method_31573(entry.getValue())) return entry.getKey();
        }
        return null;
    }
}
