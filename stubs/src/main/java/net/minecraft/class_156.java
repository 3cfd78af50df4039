// Stand-in for Minecraft's Util (intermediary class_156): clocks and the operating system.
package net.minecraft;

import java.util.Locale;

public final class class_156 {
    private class_156() {
    }

    /** getMeasuringTimeMs. */
    public static long method_658() {
        return System.nanoTime() / 1_000_000L;
    }

    /** getMeasuringTimeNano. */
    public static long method_648() {
        return System.nanoTime();
    }

    /** getEpochTimeMs. */
    public static long method_659() {
        return System.currentTimeMillis();
    }

    /** getOperatingSystem. */
    public static class_158 method_668() {
        String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (name.contains("win")) return class_158.field_1133;
        if (name.contains("mac")) return class_158.field_1137;
        // Solaris names fall to unknown here, unlike Minecraft's Util, which has a Solaris value
        // for them.
        if (name.contains("linux") || name.contains("unix")) return class_158.field_1135;
        return class_158.field_1132;
    }

    /** OperatingSystem. */
    public enum class_158 {
        /** LINUX. */
        field_1135,
        /** WINDOWS. */
        field_1133,
        /** OSX. */
        field_1137,
        /** UNKNOWN. */
        field_1132
    }
}
