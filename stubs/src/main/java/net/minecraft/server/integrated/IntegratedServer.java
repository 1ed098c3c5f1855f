// Stand-in for Minecraft 1.12.2's singleplayer server (net.minecraft.server.integrated.IntegratedServer).
package net.minecraft.server.integrated;

import net.minecraft.world.World;

public class IntegratedServer {
    private final World world;

    public IntegratedServer(World world) {
        this.world = world;
    }

    public World func_130014_f_() {
        return world;
    }
}
