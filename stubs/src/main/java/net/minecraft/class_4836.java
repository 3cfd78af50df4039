// Stand-in for Minecraft's PiglinEntity (intermediary class_4836): a hostile mob that leaves be whoever wears gold.
package net.minecraft;

public class class_4836 extends class_1588 {
    public class_4836(class_1299<?> type, class_1937 world) { super(type, world); }

    @Override
    protected boolean hunts(class_1309 prey) { return !class_4838.method_24719(prey); }
}
