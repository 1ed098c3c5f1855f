// Stand-in for Minecraft 1.12.2's block position (net.minecraft.util.math.BlockPos).
package net.minecraft.util.math;

/**
 * Holds no coordinates, unlike Minecraft's BlockPos.
 */
public class BlockPos {
}
