// Stand-in for Minecraft 1.12.2's chat log (net.minecraft.client.gui.GuiNewChat): keeps the lines printed.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.text.ITextComponent;

public class GuiNewChat {
    public final List<ITextComponent> lines = new ArrayList<ITextComponent>();

    public void func_146227_a(ITextComponent line) {
        // Unlike the game, never trimmed.
        lines.add(line);
    }
}
