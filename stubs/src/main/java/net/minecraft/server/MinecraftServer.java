// Stand-in for Minecraft's MinecraftServer: the integrated server: the overworld, players, commands, ticks, and what its console hears.
package net.minecraft.server;

import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1863;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5455;

public class MinecraftServer {
    private final class_2170 commands = new class_2170();
    private final class_3324 players = new class_3324(this);
    private final class_3218 overworld = new class_3218(this);
    private final class_2989 advancements = new class_2989();
    private final class_1863 recipes = new class_1863();
    private final Consumer<class_2561> console;
    private class_3222 clientPlayer;
    private int ticks;

    /** A server whose console messages go to {@code console}. */
    public MinecraftServer(Consumer<class_2561> console) { this.console = console; }

    public class_2170 method_3734() { return commands; }
    public class_3324 method_3760() { return players; }
    /** getAdvancementLoader. */
    public class_2989 method_3851() { return advancements; }
    /** getRecipeManager. */
    public class_1863 method_3772() { return recipes; }
    public int method_3780() { return ticks; }
    /** Runs a task on the server thread: the stand-in has one thread, so at once. */
    public void execute(Runnable task) { task.run(); }
    public class_3218 method_30002() { return overworld; }
    public Iterable<class_3218> method_3738() { return List.of(overworld); }
    public class_5455 method_30611() { return class_5455.get(); }

    /** The console's command source: level 4, at the world spawn. */
    public class_2168 method_3739() {
        return new class_2168(console::accept, new class_243(0, 64, 0), overworld, 4, "Server", class_2561.method_43470("Server"), this, null);
    }

    public int permissionLevelOf(class_1297 entity) {
        return entity instanceof class_3222 player ? players.levelOf(player) : 0;
    }

    /** Which player the client plays (sounds for that player reach the client). */
    public void setClientPlayer(class_3222 player) { clientPlayer = player; }

    public class_3222 clientPlayer() { return clientPlayer; }

    /** One server tick. */
    public void tick() {
        ticks++;
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
