// The stand-in game's client screen for a menu the server opened (a merchant's trades): lists the offers; a click trades, Escape closes.
package standin.game;

import java.util.List;

import net.minecraft.class_1703;
import net.minecraft.class_1914;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3222;
import net.minecraft.class_3988;
import net.minecraft.class_437;

final class MenuScreen extends class_437 {
    private static final int LEFT = 20, TOP = 40, ROW = 20, WIDTH = 300;

    private final class_1703 menu;
    private final class_3222 player;

    MenuScreen(class_1703 menu, class_3222 player) {
        super(menu.title());
        this.menu = menu;
        this.player = player;
    }

    class_1703 menu() { return menu; }

    private List<class_1914> offers() {
        return menu instanceof class_3988.TradeMenu trade ? trade.merchant().method_8264() : List.of();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_51439(field_22793, field_22785, LEFT, TOP - 20, 0xFFFFFFFF, false);
        List<class_1914> offers = offers();
        for (int i = 0; i < offers.size(); i++) {
            context.method_51433(field_22793, (i + 1) + ". " + offers.get(i), LEFT, TOP + i * ROW, 0xFFE0E0E0, false);
        }
    }

    /** A click on an offer's row trades once (the server takes the price and gives the goods). */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int row = (int) Math.floor((mouseY - TOP) / ROW);
        List<class_1914> offers = offers();
        if (mouseX < LEFT || mouseX > LEFT + WIDTH || mouseY < TOP || row >= offers.size()) return false;
        class_1914 offer = offers.get(row);
        if (!offer.trade(player)) player.method_7353(class_2561.method_43470("You cannot make that trade"), false);
        return true;
    }

    @Override
    public boolean method_25421() { return false; }

    /** Closing on the client closes the menu on the server (as the close-screen packet does). */
    @Override
    public void method_25419() {
        super.method_25419();
        if (player.field_7512 == menu) player.method_14247();
    }

}
