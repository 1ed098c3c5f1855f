// Stand-in for Minecraft 1.12.2's GUI base (net.minecraft.client.gui.Gui): no renderer, the draw
// calls are recorded in order for the host's part to read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class Gui {
    /** Rectangles and strings drawn, one line each with position and colour. */
    public static final List<String> drawn = new ArrayList<String>();

    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
        drawn.add(String.format("rect %d,%d %d,%d %08x", left, top, right, bottom, color));
    }
}
