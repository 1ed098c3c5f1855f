// Stand-in for Minecraft 1.12.2's tab-complete request (net.minecraft.network.play.client.CPacketTabComplete).
package net.minecraft.network.play.client;

import net.minecraft.network.Packet;
import net.minecraft.util.math.BlockPos;

/**
 * The block arguments are ignored, though Minecraft's packet stores them.
 */
public class CPacketTabComplete implements Packet<Object> {
    private final String message;

    public CPacketTabComplete(String message, BlockPos targetBlock, boolean hasTargetBlock) {
        this.message = message;
    }

    public String func_149419_c() {
        return message;
    }
}
