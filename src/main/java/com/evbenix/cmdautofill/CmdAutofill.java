package com.evbenix.cmdautofill;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Replaces the vanilla chat screen with one that suggests commands, whenever the player is
 * allowed to run commands.
 */
@Mod (modid = CmdAutofill.MODID, name = "Command Autofill", version = "2.0.0", clientSideOnly = true, acceptedMinecraftVersions = "[1.12.2]")
public class CmdAutofill {
    public static final String MODID = "cmdautofill";

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Counts must be loaded before any chat screen can record a use.
        CommandUse.load(event.getModConfigurationDirectory());
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onGuiOpen(GuiOpenEvent event) {
        GuiScreen gui = event.getGui();
        // Exact class match, so subclasses of the chat screen, including the autofill screen
        // itself, are never replaced again.
        if (gui != null && gui.getClass() == GuiChat.class && commandsAreAllowed()) {
            // The new screen starts with whatever text the vanilla screen was given, so opening
            // chat with a pre-typed slash keeps it.
            event.setGui(new GuiChatAutofill(getPrefilledText((GuiChat) gui)));
        }
    }

    private static boolean commandsAreAllowed() {
        final Minecraft mc = Minecraft.func_71410_x();
        // A missing player means no world is loaded, so there is nothing to run commands in.
        if (mc.field_71439_g == null) { // fully logged out
            return false;
        }
        // On a remote server permission can't be checked here, so suggestions are always offered
        // and the server decides.
        if (!mc.func_71356_B()) { // connected to a remote server
            return true;
        }
        final IntegratedServer server = mc.func_71401_C();
        if (server == null) {
            return false;
        }
        // Any failure reading the world info is treated as cheats off.
        try { // singleplayer: follow the world's cheats setting
            return server.func_130014_f_().func_72912_H().func_76086_u();
        } catch (final Throwable t) {
            return false;
        }
    }

    /**
     * The text the vanilla chat screen was opened with, or an empty string if it can't be read.
     */
    private static String getPrefilledText(GuiChat gui) {
        try {
            final String text = ObfuscationReflectionHelper.getPrivateValue(GuiChat.class, gui, "field_146409_v", "defaultInputFieldText");
            return text != null ? text : "";
        } catch (final Throwable t) {
            return "";
        }
    }
}
