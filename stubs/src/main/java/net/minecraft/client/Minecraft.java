// Stand-in for Minecraft 1.12.2's game client (net.minecraft.client.Minecraft): no window or
// world, only the state that the mod reads and that the host's part sets.
package net.minecraft.client;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraft.util.math.RayTraceResult;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public EntityPlayerSP field_71439_g;
    public RayTraceResult field_71476_x;
    public GuiIngame field_71456_v = new GuiIngame();
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    public GuiScreen field_71462_r;
    public FontRenderer field_71466_p = new FontRenderer();
    /** The singleplayer world's server, set by the host's part; null on a remote server. */
    public IntegratedServer integratedServer;

    public static Minecraft func_71410_x() {
        return INSTANCE;
    }

    public boolean func_71356_B() {
        return integratedServer != null;
    }

    public IntegratedServer func_71401_C() {
        return integratedServer;
    }

    public void func_147108_a(GuiScreen gui) {
        final GuiOpenEvent event = new GuiOpenEvent(gui);
        // Unlike the game, cancelling the event changes nothing here, and the old screen is not
        // closed.
        MinecraftForge.EVENT_BUS.post(event);
        field_71462_r = event.getGui();
        // GUI scale 2: the screen is half the window in each direction.
        if (field_71462_r != null) {
            field_71462_r.func_146280_a(this, field_71443_c / 2, field_71440_d / 2);
        }
    }
}
