// Stand-in for Minecraft 1.12.2's text renderer (net.minecraft.client.gui.FontRenderer): every
// character is the same width, and strings drawn are recorded in Gui.drawn.
package net.minecraft.client.gui;

public class FontRenderer {
    private static final int CHAR_WIDTH = 6;

    public int func_78256_a(String text) {
        // Unlike the game, § codes here add width.
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    public String func_78269_a(String text, int width) {
        return text.substring(0, Math.min(text.length(), Math.max(0, width) / CHAR_WIDTH));
    }

    public int func_175063_a(String text, float x, float y, int color) {
        Gui.drawn.add(String.format("text %d,%d %08x %s", (int) x, (int) y, color, text));
        return (int) x + func_78256_a(text);
    }
}
