// Stand-in for Minecraft's MerchantEntity (intermediary class_3988): a mob that trades with one customer at a time (the wandering trader is one as it is).
package net.minecraft;

public class class_3988 extends class_1308 {
    private class_1657 customer;
    private class_1916 offers;

    public class_3988(class_1299<?> type, class_1937 world) { super(type, world); }

    public class_1657 method_8257() { return customer; }
    public void method_8259(class_1657 customer) { this.customer = customer; }
    public boolean method_18009() { return customer != null; }

    public class_1916 method_8264() {
        if (offers == null) {
            offers = new class_1916();
            fillRecipes(offers);
        }
        return offers;
    }

    /** The offers this merchant starts with. */
    protected void fillRecipes(class_1916 offers) {
        offers.add(new class_1914(new class_1799(class_1802.EMERALD, 1), new class_1799(class_1802.BREAD, 3), 8));
        offers.add(new class_1914(new class_1799(class_1802.EMERALD, 3), new class_1799(class_1802.COMPASS, 1), 4));
    }

    /** Shows the offers to the player: a trade menu opens. */
    public void method_17449(class_1657 player, class_2561 title, int level) {
        if (player instanceof class_3222 server) server.openMenu(new TradeMenu(this, title, level));
    }

    @Override
    protected class_1269 interactMob(class_1657 player, class_1268 hand) {
        if (method_8264().isEmpty() || method_18009()) return class_1269.field_5811;
        method_8259(player);
        method_17449(player, method_5476(), 1);
        return class_1269.field_21466;
    }

    /** The trading screen's menu: closing it lets the merchant go. */
    public static class TradeMenu extends class_1703 {
        private final class_3988 merchant;
        private final int level;

        public TradeMenu(class_3988 merchant, class_2561 title, int level) {
            super(title);
            this.merchant = merchant;
            this.level = level;
        }

        public class_3988 merchant() { return merchant; }
        public int level() { return level; }

        @Override
        public void onClosed(class_1657 player) {
            if (merchant.method_8257() == player) merchant.method_8259(null);
        }
    }
}
