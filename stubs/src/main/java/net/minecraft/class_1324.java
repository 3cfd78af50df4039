// Stand-in for Minecraft's EntityAttributeInstance (intermediary class_1324): an entity's base value of one attribute and its modifiers.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_1324 {
    private final class_6880<class_1320> attribute;
    private double base;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();

    public class_1324(class_6880<class_1320> attribute, double base) {
        this.attribute = attribute;
        this.base = base;
    }

    public class_6880<class_1320> attribute() { return attribute; }

    public Collection<class_1322> method_6195() { return List.copyOf(modifiers.values()); }

    public boolean method_6196(class_2960 id) { return modifiers.containsKey(id); }

    public boolean method_6200(class_2960 id) { return modifiers.remove(id) != null; }

    /** addPersistentModifier: fails when one with the id is there already. */
    public void method_26835(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.comp_2447(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    /** overwritePersistentModifier. */
    public void method_61163(class_1322 modifier) { modifiers.put(modifier.comp_2447(), modifier); }

    public double method_6201() { return base; }

    public void method_6192(double value) { base = value; }

    /** The value: base plus additions, times one plus the shares of the base, times each total multiplier. */
    public double method_6194() {
        double value = base;
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6328) value += m.value();
        double sum = value;
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6330) sum += value * m.value();
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6331) sum *= 1 + m.value();
        return attribute.comp_349().clamp(sum);
    }
}
