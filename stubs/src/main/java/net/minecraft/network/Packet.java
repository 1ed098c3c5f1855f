// Stand-in for Minecraft 1.12.2's packet interface (net.minecraft.network.Packet).
package net.minecraft.network;

/**
 * No read, write or process methods, unlike Minecraft's Packet.
 */
public interface Packet<T> {
}
