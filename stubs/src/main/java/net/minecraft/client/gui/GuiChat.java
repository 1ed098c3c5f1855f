// Stand-in for Minecraft 1.12.2's chat screen (net.minecraft.client.gui.GuiChat).
package net.minecraft.client.gui;

import java.io.IOException;

import org.lwjgl.input.Keyboard;

public class GuiChat extends GuiScreen {
    protected GuiTextField field_146415_a;
    private String field_146409_v;

    public GuiChat(String defaultText) {
        field_146409_v = defaultText;
    }

    @Override
    public void func_73866_w_() {
        field_146415_a = new GuiTextField(0, field_146289_q, 4, field_146295_m - 12, field_146294_l - 4, 12);
        field_146415_a.func_146203_f(256);
        field_146415_a.func_146180_a(field_146409_v);
    }

    /**
     * Does nothing in this stub, unlike Minecraft, which passes the completions on to the chat's
     * tab completer.
     */
    public void func_184072_a(String... newCompletions) {
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            field_146297_k.func_147108_a(null);
        } else if (keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_NUMPADENTER) {
            final String text = field_146415_a.func_146179_b().trim();
            if (!text.isEmpty()) {
                func_175281_b(text, true);
            }
            field_146297_k.func_147108_a(null);
        } else {
            field_146415_a.func_146201_a(typedChar, keyCode);
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        field_146289_q.func_175063_a(field_146415_a.func_146179_b(), field_146415_a.field_146209_f, field_146415_a.field_146210_g, 0xFFE0E0E0);
    }
}
