// Stand-in for Minecraft's TradeOffer (intermediary class_1914): what a merchant asks, what it gives, and how often.
package net.minecraft;

public class class_1914 {
    private final class_1799 buy;
    private final class_1799 sell;
    private final int maxUses;
    private int uses;
    private int specialPrice;

    public class_1914(class_1799 buy, class_1799 sell, int maxUses) {
        this.buy = buy;
        this.sell = sell;
        this.maxUses = maxUses;
    }

    public class_1799 method_8246() { return buy; }

    /** increaseSpecialPrice: added to the first price (which stays at least 1). */
    public void method_8245(int by) { specialPrice += by; }

    /** clearSpecialPrice. */
    public void method_19276() { specialPrice = 0; }

    /** The first price as asked now: the original count plus the special price, 1 to the stack's size. */
    public int price() { return Math.max(1, Math.min(buy.method_7947() + specialPrice, buy.maxCount())); }
    public class_1799 method_8250() { return sell; }
    public boolean method_8255() { return uses >= maxUses; }
    public int uses() { return uses; }
    public int maxUses() { return maxUses; }

    /** Takes the price from the player's inventory and gives the goods; false if the player cannot pay. */
    public boolean trade(class_1657 player) {
        if (method_8255()) return false;
        class_1661 inventory = player.method_31548();
        if (inventory.count(buy.method_7909()) < price()) return false;
        inventory.take(buy.method_7909(), price());
        class_1799 goods = sell.copy();
        if (!inventory.method_7394(goods)) player.method_7328(goods, false);
        uses++;
        return true;
    }

    @Override public String toString() {
        return price() + " " + buy.method_7964().getString() + " -> " + sell.method_7947() + " " + sell.method_7964().getString()
                + (method_8255() ? " (sold out)" : uses > 0 ? " (traded " + uses + " of " + maxUses + ")" : "");
    }
}
