// The host's part, not the mod's: loads the mod as Forge would and plays the game and the server
// from lines read on standard input, printing what the chat screen does.
package example;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import com.evbenix.cmdautofill.CmdAutofill;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.network.Packet;
import net.minecraft.network.play.client.CPacketChatMessage;
import net.minecraft.network.play.client.CPacketTabComplete;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Usage: Host [remote|cheats|no-cheats|logged-out] [CONFIG_DIR], then one command a line:
 * open [TEXT], type TEXT, key [ctrl+|shift+]NAME, tick [N], reply [WORD...], click X Y,
 * wheel up|down X Y, draw.
 */
public class Host {
    private static final Minecraft MC = Minecraft.func_71410_x();

    public static void main(String[] args) throws Exception {
        final PrintStream out = new PrintStream(System.out, true, "UTF-8");
        final String world = args.length > 0 ? args[0] : "remote";
        final File config = new File(args.length > 1 ? args[1] : "run/config");
        new CmdAutofill().preInit(new FMLPreInitializationEvent(config));

        if (!world.equals("logged-out")) {
            MC.field_71439_g = new EntityPlayerSP();
        }
        if (world.equals("cheats") || world.equals("no-cheats")) {
            MC.integratedServer = new IntegratedServer(new World(new WorldInfo(world.equals("cheats"))));
        }
        final List<Packet<?>> sent = MC.field_71439_g == null ? null : MC.field_71439_g.field_71174_a.sent;
        final List<ITextComponent> chat = MC.field_71456_v.func_146158_b().lines;
        int sentShown = 0;
        int chatShown = 0;

        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            final String[] words = line.trim().split(" +");
            // Everything after the first space, kept as typed: "type" presses trailing spaces too.
            final String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
            final GuiScreen screen = MC.field_71462_r;
            if (words[0].equals("open")) {
                MC.func_147108_a(new GuiChat(rest));
                out.println("opened " + MC.field_71462_r.getClass().getSimpleName());
            } else if (screen == null || words[0].isEmpty()) {
                out.println(words[0].isEmpty() ? "" : "no screen is open");
            } else if (words[0].equals("type")) {
                for (final char c : rest.toCharArray()) {
                    call(screen, "func_73869_a", c, c == ' ' ? Keyboard.KEY_SPACE : Keyboard.KEY_NONE);
                }
            } else if (words[0].equals("key")) {
                final String name = words[1].replaceFirst("^(ctrl|shift)\\+", "");
                GuiScreen.ctrlDown = words[1].startsWith("ctrl+");
                GuiScreen.shiftDown = words[1].startsWith("shift+");
                final int key = Keyboard.getKeyIndex(name);
                call(screen, "func_73869_a", keyChar(key), key);
                GuiScreen.ctrlDown = GuiScreen.shiftDown = false;
            } else if (words[0].equals("tick")) {
                for (int n = words.length > 1 ? Integer.parseInt(words[1]) : 1; n > 0; n--) {
                    screen.func_73876_c();
                }
            } else if (words[0].equals("reply")) {
                // As the game's network handler hands the server's answer to the open chat screen.
                ((GuiChat) screen).func_184072_a(Arrays.copyOfRange(words, 1, words.length));
            } else if (words[0].equals("click")) {
                call(screen, "func_73864_a", Integer.parseInt(words[1]), Integer.parseInt(words[2]), 0);
            } else if (words[0].equals("wheel")) {
                // Mouse events come in window pixels with y from the bottom.
                final int x = Integer.parseInt(words[2]);
                final int y = Integer.parseInt(words[3]);
                setMouse("event_dwheel", words[1].equals("up") ? 120 : -120);
                setMouse("event_x", x * MC.field_71443_c / screen.field_146294_l);
                setMouse("event_y", (screen.field_146295_m - 1 - y) * MC.field_71440_d / screen.field_146295_m);
                screen.func_146274_d();
            } else if (words[0].equals("draw")) {
                Gui.drawn.clear();
                screen.func_73863_a(0, 0, 0);
                for (final String call : Gui.drawn) {
                    out.println("  " + call);
                }
            } else {
                out.println("unknown command: " + words[0]);
            }

            out.println(describe(MC.field_71462_r));
            for (; sent != null && sentShown < sent.size(); sentShown++) {
                final Packet<?> packet = sent.get(sentShown);
                out.println(packet instanceof CPacketTabComplete
                    ? "  sent tab-complete \"" + ((CPacketTabComplete) packet).func_149419_c() + "\""
                    : "  sent chat \"" + ((CPacketChatMessage) packet).func_149439_c() + "\"");
            }
            for (; chatShown < chat.size(); chatShown++) {
                out.println("  chat: " + chat.get(chatShown).func_150260_c());
            }
        }
    }

    /** The input box's text with | at the cursor. */
    private static String describe(GuiScreen screen) throws Exception {
        if (!(screen instanceof GuiChat)) {
            return "[chat closed]";
        }
        final GuiTextField input = ObfuscationReflectionHelper.getPrivateValue(GuiChat.class, (GuiChat) screen, "field_146415_a");
        final String text = input.func_146179_b();
        return "[" + text.substring(0, input.func_146198_h()) + "|" + text.substring(input.func_146198_h()) + "]";
    }

    private static char keyChar(int key) {
        switch (key) {
            case Keyboard.KEY_SPACE: return ' ';
            case Keyboard.KEY_RETURN: return '\r';
            case Keyboard.KEY_TAB: return '\t';
            case Keyboard.KEY_BACK: return '\b';
            default: return 0;
        }
    }

    /** Calls one of the screen's protected input handlers, as the game does from inside. */
    private static void call(GuiScreen screen, String name, Object... args) throws Exception {
        final Method method = name.equals("func_73869_a")
            ? GuiScreen.class.getDeclaredMethod(name, char.class, int.class)
            : GuiScreen.class.getDeclaredMethod(name, int.class, int.class, int.class);
        method.setAccessible(true);
        method.invoke(screen, args);
    }

    private static void setMouse(String name, int value) throws Exception {
        ReflectionHelper.findField(Mouse.class, name).setInt(null, value);
    }
}
