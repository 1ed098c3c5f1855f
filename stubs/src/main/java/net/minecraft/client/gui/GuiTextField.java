// Stand-in for Minecraft 1.12.2's text box (net.minecraft.client.gui.GuiTextField): real text and
// cursor editing, no drawing and no selection.
package net.minecraft.client.gui;

import org.lwjgl.input.Keyboard;

public class GuiTextField {
    public int field_146209_f;
    public int field_146210_g;
    /** Never scrolled here: nothing is drawn from it. */
    private int field_146225_q;
    private final int width;
    private String text = "";
    private int cursor;
    private int maxLength = 32;

    public GuiTextField(int id, FontRenderer fontRenderer, int x, int y, int width, int height) {
        this.field_146209_f = x;
        this.field_146210_g = y;
        this.width = width;
    }

    public String func_146179_b() {
        return text;
    }

    public int func_146198_h() {
        return cursor;
    }

    /** The word start n words from pos, backwards when n is negative. */
    public int func_146197_a(int n, int pos, boolean skipWs) {
        int i = pos;
        for (int k = 0; k < Math.abs(n); k++) {
            if (n > 0) {
                i = text.indexOf(' ', i);
                if (i < 0) {
                    i = text.length();
                }
                while (skipWs && i < text.length() && text.charAt(i) == ' ') {
                    i++;
                }
            } else {
                while (skipWs && i > 0 && text.charAt(i - 1) == ' ') {
                    i--;
                }
                while (i > 0 && text.charAt(i - 1) != ' ') {
                    i--;
                }
            }
        }
        return i;
    }

    /** Deletes num characters after the cursor, or before it when num is negative. */
    public void func_146175_b(int num) {
        final int from = Math.max(0, Math.min(cursor, cursor + num));
        final int to = Math.min(text.length(), Math.max(cursor, cursor + num));
        text = text.substring(0, from) + text.substring(to);
        cursor = from;
    }

    /**
     * Inserts the text unfiltered in this stub, unlike Minecraft, which first drops characters
     * that chat does not allow.
     */
    public void func_146191_b(String insert) {
        final String fitting = insert.substring(0, Math.min(insert.length(), maxLength - text.length()));
        text = text.substring(0, cursor) + fitting + text.substring(cursor);
        cursor += fitting.length();
    }

    public void func_146180_a(String newText) {
        text = newText.length() > maxLength ? newText.substring(0, maxLength) : newText;
        func_146202_e();
    }

    public void func_146202_e() {
        cursor = text.length();
    }

    public int func_146200_o() {
        return width;
    }

    public int func_146208_g() {
        return maxLength;
    }

    public void func_146203_f(int length) {
        maxLength = length;
        if (text.length() > length) {
            func_146180_a(text);
        }
    }

    /**
     * Ignores focus and takes only Backspace, the left and right arrows and printable characters
     * in this stub; Minecraft's box returns false when unfocused and also handles Home, End,
     * Delete and the Ctrl shortcuts.
     */
    public boolean func_146201_a(char typedChar, int keyCode) {
        if (keyCode == Keyboard.KEY_BACK) {
            func_146175_b(-1);
        } else if (keyCode == Keyboard.KEY_LEFT) {
            cursor = Math.max(0, cursor - 1);
        } else if (keyCode == Keyboard.KEY_RIGHT) {
            cursor = Math.min(text.length(), cursor + 1);
        } else if (typedChar >= ' ' && typedChar != 127 && typedChar != '\u00a7') {
            func_146191_b(Character.toString(typedChar));
        } else {
            return false;
        }
        return true;
    }
}
