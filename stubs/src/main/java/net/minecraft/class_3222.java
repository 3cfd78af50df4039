// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a connected player on the server: name, menus, chat, respawn.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public final class_3244 networkHandler;
    private final String name;
    private final class_5819 random;
    private boolean disconnected;
    private Consumer<class_2561> chat = message -> { };
    private final class_2985 advancements = new class_2985();

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(class_1299.PLAYER, world);
        this.field_13995 = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.random = class_5819.method_43049(uuid.getLeastSignificantBits());
        this.networkHandler = new class_3244(this);
    }

    @Override public MinecraftServer method_5682() { return field_13995; }
    public class_3218 method_51469() { return (class_3218) method_37908(); }
    @Override protected class_2561 defaultName() { return class_2561.method_43470(name); }
    public String name() { return name; }
    /** getAdvancementTracker. */
    public class_2985 method_14236() { return advancements; }
    public class_5819 method_59922() { return random; }

    public boolean method_14239() { return disconnected; }
    public void setDisconnected(boolean gone) { disconnected = gone; }

    /** Where this player's messages go (the console prints them as chat). */
    public void setChat(Consumer<class_2561> sink) { chat = sink; }

    @Override
    public void method_7353(class_2561 message, boolean overlay) { chat.accept(message); }

    /** Opens a menu (closing one that is open first). */
    public void openMenu(class_1703 menu) {
        if (field_7512 != field_7498) method_14247();
        field_7512 = menu;
    }

    /** The open menu has closed: it lets go and the player is back to the inventory. */
    public void method_14247() {
        field_7512.onClosed(this);
        field_7512 = field_7498;
    }

    @Override
    public class_2168 method_5671() {
        return new class_2168(message -> method_7353(message, false), method_19538(), method_51469(),
                field_13995.permissionLevelOf(this), name, method_5477(), field_13995, this);
    }

    /** A dead player comes back at once, keeping only what is kept on death. */
    @Override
    protected void afterDeath() {
        if (field_7512 != field_7498) method_14247();
        attachments().keySet().removeIf(type -> !type.copyOnDeath());
        revive();
    }
}
