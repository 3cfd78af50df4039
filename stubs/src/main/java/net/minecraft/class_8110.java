// Stand-in for Minecraft's DamageType (intermediary class_8110): a kind of damage, known by its registry id.
package net.minecraft;

public class class_8110 {
}
