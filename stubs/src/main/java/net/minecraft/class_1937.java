// Stand-in for Minecraft's World (intermediary class_1937): the entities in a level, its time and weather.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

public class class_1937 {
    public final boolean field_9236; // is the client's
    private final List<class_1297> entities = new ArrayList<>();
    private final Random random = new Random(0);
    protected long time, timeOfDay;
    protected boolean raining, thundering;

    public class_1937(boolean client) { field_9236 = client; }

    public Random random() { return random; }

    // --- entities
    public Iterable<class_1297> entities() { return entities; }

    /** Adds the entity to this level. */
    public boolean method_8649(class_1297 entity) {
        if (entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    void removeEntity(class_1297 entity) { entities.remove(entity); }

    /** A copy of the entities here, safe to walk while they come and go. */
    List<class_1297> entitySnapshot() { return List.copyOf(entities); }

    public class_1297 method_8469(int id) {
        for (class_1297 entity : entities()) if (entity.method_5628() == id) return entity;
        return null;
    }

    /** The entities of that class whose box meets {@code box} and that pass {@code test}. */
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> test) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities()) {
            if (type.isInstance(entity) && entity.method_5829().intersects(box) && test.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public class_1657 method_18470(UUID id) {
        for (class_1297 entity : entities()) if (entity instanceof class_1657 player && player.method_5667().equals(id)) return player;
        return null;
    }

    /** The nearest entity of that class within {@code range} of {@code from} that passes {@code test}. */
    public <T extends class_1297> T nearest(Class<T> type, class_1297 from, double range, Predicate<? super T> test) {
        return method_8390(type, from.method_5829().method_1014(range), e -> e != from && test.test(e)
                && e.method_5858(from) <= range * range).stream()
                .min(Comparator.comparingDouble(from::method_5858)).orElse(null);
    }

    public class_1657 nearestPlayer(class_1297 from, double range) {
        return nearest(class_1657.class, from, range, class_1297::method_5805);
    }

    // --- time and weather
    public long method_8510() { return time; }
    public long method_8532() { return timeOfDay; }
    public void setTimeOfDay(long time) { timeOfDay = time; }
    public boolean method_8419() { return raining; }
    public boolean method_8546() { return thundering; }

    public void setWeather(boolean rain, boolean thunder) {
        raining = rain || thunder;
        thundering = thunder;
    }

    // --- the ground: the stand-in level is open land, with the sky hidden only by blocks placed into it
    /** canSeeSky: false when a placed block (never air) stands anywhere above the position. */
    public boolean method_8311(class_2338 pos) {
        return blocks.keySet().stream().noneMatch(at -> at.x() == pos.x() && at.z() == pos.z() && at.y() > pos.y());
    }

    // --- blocks placed into it (by /setblock or the code); everywhere else is air
    private final java.util.Map<class_2338, class_2680> blocks = new java.util.HashMap<>();

    /** getBlockState. */
    public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2246.field_10124.method_9564()); }

    /** setBlockState(pos, state, flags): true when it changed. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = state.method_27852(class_2246.field_10124) ? blocks.remove(pos) : blocks.put(pos, state);
        return !state.equals(old == null ? class_2246.field_10124.method_9564() : old);
    }

    public class_6880<class_1959> method_23753(class_2338 pos) { return class_1959.PLAINS; }

    // --- sounds
    /** Plays a sound at a place for everyone near it (but {@code except}). */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
                             float volume, float pitch) {}

    public void playSound(class_1297 at, class_3414 sound) {
        method_43128(null, at.method_23317(), at.method_23318(), at.method_23321(), sound, at.method_5634(), 1.0f, 1.0f);
    }
}
