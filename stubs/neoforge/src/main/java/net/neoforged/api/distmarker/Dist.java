// Stand-in for NeoForge's Dist: which side the game runs as (the stand-in game is always a client with its server).
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT
}
