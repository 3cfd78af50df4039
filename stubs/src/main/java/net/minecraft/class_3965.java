// Stand-in for Minecraft's BlockHitResult (intermediary class_3965): the block a player is aiming at.
package net.minecraft;

public class class_3965 {
    private final class_243 pos;
    private final class_2338 blockPos;

    public class_3965(class_243 pos, class_2338 blockPos) {
        this.pos = pos;
        this.blockPos = blockPos;
    }

    /** getBlockPos. */
    public class_2338 method_17777() {
        return blockPos;
    }

    /** getPos. */
    public class_243 method_17784() {
        return pos;
    }
}
