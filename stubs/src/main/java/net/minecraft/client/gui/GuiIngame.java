// Stand-in for Minecraft 1.12.2's in-game overlay (net.minecraft.client.gui.GuiIngame).
package net.minecraft.client.gui;

public class GuiIngame {
    private final GuiNewChat chat = new GuiNewChat();

    public GuiNewChat func_146158_b() {
        return chat;
    }
}
