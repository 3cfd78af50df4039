// Stand-in for Minecraft's ClientWorld (intermediary class_638): the client's view of the server level it joined.
package net.minecraft;

public class class_638 extends class_1937 {
    /** The level whose entities and time the client sees (the integrated server's). */
    private final class_1937 server;

    public class_638(class_1937 server) {
        super(true);
        this.server = server;
    }

    public long method_8510() { return server.method_8510(); }

    public Iterable<class_1297> entities() { return server.entities(); }

    /** The server level's blocks, as the chunk packets would bring them. */
    public class_2680 method_8320(class_2338 pos) { return server.method_8320(pos); }

    /** The first player among the entities, or null. */
    public class_1297 firstPlayer() {
        for (class_1297 entity : entities()) if (entity instanceof class_1657) return entity;
        return null;
    }

    /** The entity standing under the point: horizontally within half a block, nearest first; or null. */
    public class_1297 under(double x, double y, double z) {
        class_1297 best = null;
        double bestSqr = 0.25;
        for (class_1297 entity : entities()) {
            double dx = entity.method_23317() - x, dz = entity.method_23321() - z;
            double sqr = dx * dx + dz * dz;
            if (entity.method_23318() <= y && sqr <= bestSqr) {
                best = entity;
                bestSqr = sqr;
            }
        }
        return best;
    }

    /** A sound from the entity, heard on the client: logged by the sound manager. */
    public void method_55116(class_1308 entity, class_3414 sound, class_3419 category, float volume, float pitch) {
        class_310.method_1551().method_1483().log(sound, volume, pitch, " from entity " + entity.method_5628());
    }
}
