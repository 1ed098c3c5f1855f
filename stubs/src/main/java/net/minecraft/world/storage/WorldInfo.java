// Stand-in for Minecraft 1.12.2's world settings (net.minecraft.world.storage.WorldInfo).
package net.minecraft.world.storage;

public class WorldInfo {
    private final boolean commandsAllowed;

    public WorldInfo(boolean commandsAllowed) {
        this.commandsAllowed = commandsAllowed;
    }

    public boolean func_76086_u() {
        return commandsAllowed;
    }
}
