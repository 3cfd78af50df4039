// Stand-in for Minecraft's EntityHitResult (intermediary class_3966): the entity a player is aiming at.
package net.minecraft;

public class class_3966 {
    private final class_1297 entity;
    private final class_243 pos;

    public class_3966(class_1297 entity, class_243 pos) {
        this.entity = entity;
        this.pos = pos;
    }

    /** getEntity. */
    public class_1297 method_17782() {
        return entity;
    }

    /** getPos. */
    public class_243 method_17784() {
        return pos;
    }
}
