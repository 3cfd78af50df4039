// Stand-in for Minecraft's Entity (intermediary class_1297): position, rotation, identity, name and attachments.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.attachment.IAttachmentHolder;

public class class_1297 implements AttachmentTarget, IAttachmentHolder {
    private static int lastId;

    private final class_1299<?> type;
    private class_1937 world;
    private final int id = ++lastId;
    protected UUID uuid;
    private double x, y, z;
    public double field_6038, field_5971, field_5989; // last tick's x, y, z
    private float yaw, pitch;
    public float field_5982, field_6004; // last tick's yaw, pitch
    private class_243 velocity = class_243.ZERO;
    private boolean removed;
    private class_2561 customName;
    public int field_6012; // age in ticks
    private boolean onFire, inLava, silent, sneaking;
    private final Set<String> commandTags = new LinkedHashSet<>();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.uuid = new UUID(world.random().nextLong(), world.random().nextLong());
    }

    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }

    public MinecraftServer method_5682() { return world instanceof class_3218 level ? level.method_8503() : null; }

    // --- names
    public class_2561 method_5477() { return customName != null ? customName : defaultName(); }
    protected class_2561 defaultName() { return type.method_5897(); }
    /**
     * The plain name, unlike Minecraft, which adds team formatting and a hover event with the
     * entity's type and UUID.
     */
    public class_2561 method_5476() { return method_5477(); }
    public boolean method_16914() { return customName != null; }
    public void setCustomName(class_2561 name) { customName = name; }
    public String method_5820() { return method_5477().getString(); }
    public Set<String> method_5752() { return commandTags; }

    // --- position and movement
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public double method_23320() { return y + method_5751(); }
    public float method_5751() { return type.eyeHeight(); }
    public float method_17681() { return type.width(); }
    public float method_17682() { return type.height(); }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_243 method_33571() { return new class_243(x, method_23320(), z); }
    public class_2338 method_24515() { return class_2338.ofFloored(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void refreshPositionAndAngles(double x, double y, double z, float yaw, float pitch) {
        setPos(x, y, z);
        field_6038 = x; field_5971 = y; field_5989 = z;
        this.yaw = field_5982 = yaw;
        this.pitch = field_6004 = pitch;
    }

    public class_238 method_5829() {
        double half = method_17681() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + method_17682(), z + half);
    }

    public double method_5858(class_1297 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5707(class_243 at) {
        double dx = x - at.field_1352, dy = y - at.field_1351, dz = z - at.field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }

    /** The direction the entity looks in. */
    public class_243 method_5705(float partialTick) {
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        // Uses the current pitch and yaw and ignores partialTick, unlike Minecraft, which first
        // blends last tick's angles toward them by it.
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public class_243 method_18798() { return velocity; }
    public void method_18800(double vx, double vy, double vz) { velocity = new class_243(vx, vy, vz); }

    // --- state
    public boolean method_5805() { return !removed; }
    public boolean method_31481() { return removed; }
    public void discard() {
        removed = true;
        world.removeEntity(this);
    }
    /** discard, by its intermediary name. */
    public void method_31472() { discard(); }

    /** addCommandTag. */
    public boolean method_5780(String tag) { return commandTags.add(tag); }

    /** setPosition(vector). */
    public void method_33574(class_243 at) { setPos(at.field_1352, at.field_1351, at.field_1350); }

    /** getStackReference(slot): what a slot of this entity holds; none here. */
    public class_5630 method_32318(int slot) { return class_5630.field_27860; }

    /** dropStack(stack). */
    public class_1542 method_5775(class_1799 stack) { return method_5699(stack, 0.0f); }

    /** dropStack(stack, yOffset): the stack as an item entity lying where this entity is; null for an empty stack. */
    public class_1542 method_5699(class_1799 stack, float yOffset) {
        if (stack.method_7960()) return null;
        // No pickup delay or motion and no client check here; Minecraft returns null on the
        // client, delays pickup and adds a small random motion.
        class_1542 item = new class_1542(world, stack.copy());
        item.setPos(x, y + yOffset, z);
        world.method_8649(item);
        return item;
    }

    /** saveAsPassenger: writes the entity into {@code tag}; false when it is not saved. */
    public boolean method_5786(class_2487 tag) {
        if (removed) return false;
        // Writes only the type id, unlike Minecraft, which also writes position, motion, rotation,
        // name and the rest of the entity's data.
        tag.method_10582("id", String.valueOf(type.id()));
        return true;
    }

    /** damage: entities in general take none (living ones and items do). */
    public boolean method_5643(class_1282 source, float amount) { return false; }

    public boolean method_5809() { return onFire; }
    public void setOnFire(boolean burning) { onFire = burning; }
    public boolean method_5771() { return inLava; }
    /** isTouchingWater: water where it stands. */
    public boolean method_5799() { return world.method_8320(method_24515()).method_27852(class_2246.field_10382); }
    /** isOnGround: on the ground unless in water (where it swims). */
    public boolean method_24828() { return !method_5799(); }
    public boolean method_5701() { return silent; }
    public void setSilent(boolean quiet) { silent = quiet; }
    public boolean method_5715() { return sneaking; }
    public void setSneaking(boolean sneak) { sneaking = sneak; }
    /** isSteppingCarefully (bypassesSteppingEffects): sneaking. */
    public boolean method_21749() { return sneaking; }
    public class_3419 method_5634() { return class_3419.field_15254; }

    public class_2168 method_5671() {
        MinecraftServer server = method_5682();
        return new class_2168(message -> { }, method_19538(), world instanceof class_3218 level ? level : null,
                server == null ? 0 : server.permissionLevelOf(this), method_5477().getString(), method_5477(), server, this);
    }

    /** One game tick. */
    public void tick() {
        field_6038 = x; field_5971 = y; field_5989 = z;
        field_5982 = yaw; field_6004 = pitch;
        field_6012++;
        move();
        // Ground here means only not in water, unlike Minecraft's collision-set flag, so an entity
        // in mid-air also triggers the block below.
        if (!world.field_9236 && !removed && method_24828()) {
            class_2338 below = class_2338.ofFloored(x, y - 0.2, z);
            class_2680 state = world.method_8320(below);
            state.method_26204().method_9591(world, below, state, this);
        }
    }

    /** Moves by the velocity, which halves each tick. */
    protected void move() {
        if (velocity == class_243.ZERO) return;
        // Passes through blocks with no gravity or collision, unlike Minecraft, which clips
        // movement against block shapes and pulls falling entities down.
        setPos(x + velocity.field_1352, y + velocity.field_1351, z + velocity.field_1350);
        double vx = velocity.field_1352 * 0.5, vy = velocity.field_1351 * 0.5, vz = velocity.field_1350 * 0.5;
        velocity = Math.abs(vx) < 1e-3 && Math.abs(vy) < 1e-3 && Math.abs(vz) < 1e-3 ? class_243.ZERO : new class_243(vx, vy, vz);
    }

    /** A player right-clicks this entity (after UseEntityCallback passed). */
    public class_1269 interact(class_1657 player, class_1268 hand) { return class_1269.field_5811; }

    // --- attachments
    @Override
    @SuppressWarnings("unchecked")
    public <A> A getAttached(AttachmentType<A> type) { return (A) attachments.get(type); }

    @Override
    @SuppressWarnings("unchecked")
    public <A> A setAttached(AttachmentType<A> type, A value) {
        return (A) (value == null ? attachments.remove(type) : attachments.put(type, value));
    }

    public Map<AttachmentType<?>, Object> attachments() { return attachments; }

    @Override public String toString() { return type.id() + "#" + id; }
}
