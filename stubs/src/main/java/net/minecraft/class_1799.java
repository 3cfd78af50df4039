// Stand-in for Minecraft's ItemStack (intermediary class_1799): an item, a count and data components.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799((class_1792) null, 0);
    /** EMPTY, by its intermediary name. */
    public static final class_1799 field_8037 = EMPTY;

    private final class_1792 item;
    private int count;
    /** The data components set on this stack (none are implied by the item here). */
    private final java.util.Map<class_9331<?>, Object> components = new java.util.LinkedHashMap<>();

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1799(class_1792 item) { this(item, 1); }

    public class_1799(class_6880<class_1792> item, int count) { this(item.comp_349(), count); }

    public class_1792 method_7909() { return method_7960() ? class_1802.AIR : item; }
    public int method_7947() { return method_7960() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void method_7934(int by) { setCount(count - by); }
    public boolean method_7960() { return item == null || item == class_1802.AIR || count <= 0; }
    public boolean method_31574(class_1792 other) { return method_7909() == other; }
    public boolean method_31573(class_6862<class_1792> tag) {
        return !method_7960() && class_7923.field_41178.method_47983(item).method_40220(tag);
    }
    public int maxCount() { return method_7960() ? 64 : item.maxCount(); }
    /** getName: the custom name, else the item's. */
    public class_2561 method_7964() {
        class_2561 named = method_57824(class_9334.field_49631);
        return named != null ? named : method_7909().method_7848();
    }
    public class_1799 copy() { return method_7960() ? EMPTY : withComponents(new class_1799(item, count)); }

    /** get(component): null when unset. */
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) { return (T) components.get(type); }

    /** set(component, value): the value it had. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    /** Host: every component set, by type. */
    public java.util.Map<class_9331<?>, Object> components() { return components; }

    /** areItemsAndComponentsEqual. */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && a.components.equals(b.components);
    }

    private class_1799 withComponents(class_1799 copy) {
        copy.components.putAll(components);
        return copy;
    }

    /** copyComponentsToNewStack: a stack of another item carrying this one's components. */
    public class_1799 method_56701(class_1792 other, int count) {
        return method_7960() ? EMPTY : withComponents(new class_1799(other, count));
    }

    /** takesDamageFrom: fire harms all but fire-resistant items. */
    public boolean method_58407(class_1282 source) {
        return !(method_7909().fireproof() && source.method_48789(class_8103.field_42246));
    }

    /** use: the item's use. */
    public class_1271<class_1799> method_7913(class_1937 world, class_1657 player, class_1268 hand) {
        return method_7909().method_7836(world, player, hand);
    }

    /** getTooltip: the name, the item's own lines, then what mods add (Fabric's ItemTooltipCallback). */
    public java.util.List<class_2561> method_7950(class_1792.class_9635 context, class_1657 player, class_1836 type) {
        java.util.List<class_2561> lines = new java.util.ArrayList<>();
        lines.add(method_7964());
        method_7909().method_7851(this, context, lines, type);
        net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, type, lines);
        return lines;
    }

    /** Takes up to {@code amount} off this stack into a new one. */
    public class_1799 split(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 part = taken <= 0 ? EMPTY : withComponents(new class_1799(item, taken));
        method_7934(taken);
        return part;
    }

    @Override public String toString() { return method_7947() + " " + method_7909() + (components.isEmpty() ? "" : " " + components); }
}
