// Stand-in for Minecraft's ParticleEffect (intermediary class_2394): a kind of particle, by its id.
package net.minecraft;

public record class_2394(class_2960 id) {
}
