// Stand-in for Minecraft 1.12.2's screen base (net.minecraft.client.gui.GuiScreen).
package net.minecraft.client.gui;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.network.play.client.CPacketChatMessage;

public class GuiScreen extends Gui {
    /** Modifier keys held, set by the host's part: there is no keyboard device here. */
    public static boolean ctrlDown, shiftDown;

    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    protected FontRenderer field_146289_q;

    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_73876_c() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
    }

    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
    }

    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
    }

    public void func_146274_d() throws IOException {
    }

    /**
     * The history flag is ignored in this stub, unlike Minecraft, which also adds the message to
     * the chat's sent history when the flag is true.
     */
    public void func_175281_b(String message, boolean addToSentHistory) {
        if (field_146297_k.field_71439_g != null) {
            field_146297_k.field_71439_g.field_71174_a.func_147297_a(new CPacketChatMessage(message));
        }
    }

    public static boolean func_146271_m() {
        return ctrlDown;
    }

    public static boolean func_146272_n() {
        return shiftDown;
    }
}
