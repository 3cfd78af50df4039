// Stand-in for Minecraft's MemoryModuleType (intermediary class_4140): a kind of thing a mob's brain remembers; the vanilla kinds, registered.
package net.minecraft;

public final class class_4140<U> {
    /**
     * HOME, JOB_SITE and MEETING_POINT hold class_2338 here; Minecraft's hold a GlobalPos, a
     * position with its dimension.
     */
    public static final class_4140<class_2338> HOME = register("home");
    public static final class_4140<class_2338> JOB_SITE = register("job_site");
    public static final class_4140<class_2338> MEETING_POINT = register("meeting_point");
    public static final class_4140<class_1282> HURT_BY = register("hurt_by");
    public static final class_4140<class_1309> HURT_BY_ENTITY = register("hurt_by_entity");
    public static final class_4140<class_1309> field_18453 = register("nearest_hostile");
    public static final class_4140<class_1309> field_22357 = register("avoid_target");
    public static final class_4140<class_1657> NEAREST_VISIBLE_PLAYER = register("nearest_visible_player");
    public static final class_4140<Long> LAST_SLEPT = register("last_slept");

    private static <U> class_4140<U> register(String path) {
        return class_2378.method_10230(class_7923.field_41129, class_2960.method_60656(path), new class_4140<>());
    }

    private class_4140() {}

    @Override public String toString() { return String.valueOf(class_7923.field_41129.method_10221(this)); }
}
