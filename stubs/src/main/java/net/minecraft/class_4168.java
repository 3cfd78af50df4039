// Stand-in for Minecraft's Activity (intermediary class_4168): what a mob's brain is busy with.
package net.minecraft;

/**
 * These activities are not registered here, unlike Minecraft's, which live in the activity
 * registry.
 */
public final class class_4168 {
    public static final class_4168 CORE = new class_4168("core");
    public static final class_4168 IDLE = new class_4168("idle");
    public static final class_4168 WORK = new class_4168("work");
    public static final class_4168 MEET = new class_4168("meet");
    public static final class_4168 REST = new class_4168("rest");
    public static final class_4168 field_18599 = new class_4168("panic");
    public static final class_4168 field_22399 = new class_4168("avoid");
    public static final class_4168 field_19043 = new class_4168("hide");

    private final String name;

    private class_4168(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
