// Stand-in for Minecraft's VillagerProfession (intermediary class_3852): the vanilla professions, registered, each with a few trades.
package net.minecraft;

import java.util.List;
import java.util.function.Supplier;

public final class class_3852 {
    /**
     * Ten professions are registered; Minecraft's cartographer, fletcher, leatherworker, mason and
     * weaponsmith are absent.
     */
    public static final class_3852 NONE = register("none", List::of);
    public static final class_3852 NITWIT = register("nitwit", List::of);
    public static final class_3852 FARMER = register("farmer", () -> List.of(
            buy(class_1802.WHEAT, 20, 1), sell(1, class_1802.BREAD, 6), buy(class_1802.CARROT, 22, 1)));
    public static final class_3852 LIBRARIAN = register("librarian", () -> List.of(
            buy(class_1802.PAPER, 24, 1), sell(1, class_1802.BOOK, 1), sell(1, class_1802.BOOKSHELF, 1)));
    public static final class_3852 CLERIC = register("cleric", () -> List.of(
            buy(class_1802.ROTTEN_FLESH, 32, 1), sell(1, class_1802.REDSTONE, 2)));
    public static final class_3852 FISHERMAN = register("fisherman", () -> List.of(
            buy(class_1802.STRING, 20, 1), sell(1, class_1802.COOKED_COD, 6)));
    public static final class_3852 ARMORER = register("armorer", () -> List.of(
            buy(class_1802.COAL, 15, 1), sell(5, class_1802.IRON_HELMET, 1)));
    public static final class_3852 TOOLSMITH = register("toolsmith", () -> List.of(
            buy(class_1802.COAL, 15, 1), sell(1, class_1802.STONE_AXE, 1)));
    public static final class_3852 BUTCHER = register("butcher", () -> List.of(
            buy(class_1802.CHICKEN, 14, 1), sell(1, class_1802.COOKED_PORKCHOP, 5)));
    public static final class_3852 SHEPHERD = register("shepherd", () -> List.of(
            buy(class_1802.WHITE_WOOL, 18, 1), sell(2, class_1802.SHEARS, 1)));

    /**
     * Trades belong to the profession here, one list for every level, while Minecraft looks
     * villager trades up by profession and level in its trade-offer tables.
     */
    private final Supplier<List<class_1914>> trades;

    private class_3852(Supplier<List<class_1914>> trades) { this.trades = trades; }

    private static class_3852 register(String path, Supplier<List<class_1914>> trades) {
        return class_2378.method_10230(class_7923.field_41195, class_2960.method_60656(path), new class_3852(trades));
    }

    private static class_1914 buy(class_1792 item, int count, int emeralds) {
        return new class_1914(new class_1799(item, count), new class_1799(class_1802.EMERALD, emeralds), 16);
    }

    private static class_1914 sell(int emeralds, class_1792 item, int count) {
        return new class_1914(new class_1799(class_1802.EMERALD, emeralds), new class_1799(item, count), 12);
    }

    /** A fresh copy of this profession's first trades. */
    public List<class_1914> trades() { return trades.get(); }

    @Override public String toString() { return String.valueOf(class_7923.field_41195.method_10221(this)); }
}
