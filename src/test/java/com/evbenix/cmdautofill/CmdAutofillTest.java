/*
 * Drives the mod as the game and Forge would. preInit runs once with a temporary folder as the
 * config root. Each test then opens chat through Minecraft.func_147108_a and feeds it keys, ticks,
 * server replies through func_184072_a and mouse events. It checks the input text, the gui's
 * private suggestions list, the packets the player's connection kept, the draw calls in Gui.drawn
 * and the chat log. The Minecraft singleton, Gui.drawn, the modifier flags, the chat log and the
 * usage counts are static and live across tests, so tests clear what they read, count chat lines
 * from a saved size and reset modifier flags right after use. The helpers that use gui need open
 * to have stored a GuiChatAutofill first.
 */
package com.evbenix.cmdautofill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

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

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/** Each job of the mod, loaded and driven as the game and Forge do. */
public class CmdAutofillTest {
    @ClassRule
    public static final TemporaryFolder CONFIG = new TemporaryFolder();

    private static final Minecraft MC = Minecraft.func_71410_x();
    private static final String[] COMMANDS = {"/gamemode", "/gamerule", "/give", "/help"};

    private GuiChatAutofill gui;

    @BeforeClass
    public static void loadMod() {
        // As a class rule, the temporary folder is created before @BeforeClass methods run, so its
        // root can serve as the config directory here.
        new CmdAutofill().preInit(new FMLPreInitializationEvent(CONFIG.getRoot()));
    }

    @Before
    public void joinRemoteServer() {
        // A new player brings a new, empty list of sent packets, so lastPacket only sees this
        // test's packets; no integrated server means a remote one.
        MC.field_71439_g = new EntityPlayerSP();
        MC.integratedServer = null;
    }

    /**
     * Four setups in turn: a remote server and a singleplayer world with cheats must keep the
     * opening text, while a world without cheats and a logged-out client must leave exactly
     * GuiChat, which open does not store in gui.
     */
    @Test
    public void chatIsSwappedOnlyWhereCommandsCanRun() {
        assertEquals("/x", text(open("/x")));
        MC.integratedServer = new IntegratedServer(new World(new WorldInfo(true)));
        assertEquals("/", text(open("/")));
        MC.integratedServer = new IntegratedServer(new World(new WorldInfo(false)));
        assertSame(GuiChat.class, open("/").getClass());
        MC.field_71439_g = null;
        MC.integratedServer = null;
        assertSame(GuiChat.class, open("/").getClass());
    }

    @Test
    public void theCommandListAnswersTheSlashSentOnOpening() {
        open("/");
        assertEquals("/", lastPacket());
        // The reply mixes a plain slash command, one with a colour code in front, a word with no
        // slash and an empty string; only the two commands are kept, with the colour code removed.
        gui.func_184072_a("/help", "\u00a76/give", "plain", "");
        assertEquals(Arrays.asList("/give", "/help"), suggestions());
    }

    @Test
    public void argumentsAreAskedForTwoTicksAfterAnEditAndNarrowed() throws IOException {
        chat("/");
        type("gamemode ");
        // One tick after the edit is too soon: the last packet is still the "/" sent on opening,
        // and the request for the arguments only goes out on the second tick.
        gui.func_73876_c();
        assertEquals("/", lastPacket());
        gui.func_73876_c();
        assertEquals("/gamemode ", lastPacket());
        gui.func_184072_a("creative", "survival", "spectator");
        assertEquals(Arrays.asList("creative", "survival", "spectator"), suggestions());
        type("s");
        assertEquals(Arrays.asList("survival", "spectator"), suggestions());
    }

    @Test
    public void tabInsertsCyclesAndFinishesASoleCommandWord() throws IOException {
        chat("/");
        type("ga");
        key(Keyboard.KEY_TAB);
        assertEquals("/gamemode", text(gui));
        key(Keyboard.KEY_TAB);
        assertEquals("/gamerule", text(gui));
        // The flag is static, so it is cleared right after the one key that needs it, before it
        // can reach later keys or tests.
        GuiScreen.shiftDown = true;
        key(Keyboard.KEY_TAB);
        GuiScreen.shiftDown = false;
        assertEquals("/gamemode", text(gui));

        chat("/");
        type("he");
        key(Keyboard.KEY_TAB);
        type(" ");
        assertEquals("/help ", text(gui));
    }

    @Test
    public void arrowsPickARowThatEnterTakesAndEscapeHidesThePopupFirst() throws IOException {
        chat("/");
        final List<String> rows = new ArrayList<String>(suggestions());
        key(Keyboard.KEY_UP);
        key(Keyboard.KEY_UP);
        key(Keyboard.KEY_DOWN);
        // With four rows, Up, Up, Down must end on index 3; Enter then only fills the box, as the
        // screen is still open for the two Escapes below.
        key(Keyboard.KEY_RETURN);
        assertEquals(rows.get(3), text(gui));
        key(Keyboard.KEY_ESCAPE);
        assertTrue(suggestions().isEmpty());
        assertSame(gui, MC.field_71462_r);
        key(Keyboard.KEY_ESCAPE);
        assertNull(MC.field_71462_r);
    }

    @Test
    public void tabWithoutSuggestionsAndCtrlSpaceAskAtOnce() throws IOException {
        chat("/");
        type("gamemode cr");
        // With nothing to insert, Tab sends the request at once rather than after the two-tick
        // wait.
        key(Keyboard.KEY_TAB);
        assertEquals("/gamemode cr", lastPacket());
        gui.func_184072_a("creative");
        assertEquals("/gamemode creative", text(gui));
        GuiScreen.ctrlDown = true;
        key(Keyboard.KEY_SPACE);
        GuiScreen.ctrlDown = false;
        assertEquals("/gamemode creative", lastPacket());
    }

    @Test
    public void theWheelScrollsALongPopupAndAClickTakesARow() throws Exception {
        open("/");
        gui.func_184072_a("/a1", "/a2", "/a3", "/a4", "/a5", "/a6", "/a7", "/a8", "/a9", "/b1", "/b2");
        final List<String> rows = new ArrayList<String>(suggestions());
        gui.func_73863_a(0, 0, 0);
        // Window pixels, y from the bottom, at GUI scale 2: GUI point (10, 150).
        setMouse("event_dwheel", -120);
        // event_y counts from the window's bottom: GUI y 150 gives (240 - 1 - 150) * 480 / 240 =
        // 178, and GUI x 10 gives 10 * 2 = 20.
        setMouse("event_x", 20);
        setMouse("event_y", 178);
        gui.func_146274_d();
        // The click, unlike the wheel, is in GUI coordinates, y 107 here; after the scroll it must
        // pick the second row as first listed.
        gui.func_73864_a(10, 240 - 14 - 120 + 1, 0);
        assertEquals(rows.get(1), text(gui));
    }

    @Test
    public void rowsGhostTextAndAnUnknownCommandWordAreDrawn() {
        chat("/ga");
        Gui.drawn.clear();
        gui.func_73863_a(0, 0, 0);
        // Each row draws the typed part and the rest apart: the rest starts three 6-pixel letters
        // on, 5 + 18 = 23, and the rest in the box starts at 4 + 18 = 22, just after "/ga".
        assertTrue(Gui.drawn.containsAll(Arrays.asList("text 5,204 ffffff55 /ga", "text 23,204 ffffff55 memode",
            "text 5,216 ffffffff /ga", "text 23,216 ffaaaaaa merule", "text 22,228 ff666666 memode")));

        chat("/gmaemode creative");
        Gui.drawn.clear();
        gui.func_73863_a(0, 0, 0);
        // The exact list means nothing else is drawn for this text; the unknown word is drawn over
        // the box text again at 4 + 6 = 10, just past the slash.
        assertEquals(Arrays.asList("text 4,228 ffe0e0e0 /gmaemode creative", "text 10,228 ffff5555 gmaemode"), Gui.drawn);
    }

    @Test
    public void unknownCommandWordsAreCorrectedWhenClear() throws IOException {
        final List<ITextComponent> chat = MC.field_71456_v.func_146158_b().lines;
        // The chat log lives across tests, so only lines added from this size on are counted.
        final int printed = chat.size();
        chat("/");
        type("gam ");
        assertEquals("/gam ", text(gui));
        chat("/");
        type("gamemod ");
        assertEquals("/gamemode ", text(gui));
        assertEquals(printed, chat.size());

        chat("/gmaemode creative");
        key(Keyboard.KEY_RETURN);
        assertEquals("/gamemode creative", lastPacket());
        // The corrections made while typing printed nothing, so the line from the correction on
        // Enter is the first one added.
        assertEquals("\u00a77\u00a7o/gmaemode \u2192 /gamemode", chat.get(printed).func_150260_c());
    }

    @Test
    public void usageIsKeptInTheConfigFolderAndRanksCommands() throws Exception {
        final File dir = CONFIG.newFolder();
        counts().clear();
        CommandUse.load(dir);
        chat("/");
        type("Give x");
        key(Keyboard.KEY_RETURN);
        final File file = new File(dir, "cmdautofill-usage.txt");
        // The word is kept without its slash and in lower case, and the file is already written
        // when Enter returns.
        assertTrue(Files.readAllLines(file.toPath()).contains("give=1"));

        Files.write(file.toPath(), "help=often\n".getBytes(StandardCharsets.ISO_8859_1), StandardOpenOption.APPEND);
        counts().clear();
        CommandUse.load(dir);
        // A count that is not a number gives no use, so /give, used once, leads the list.
        assertEquals(0, CommandUse.count("/help"));
        chat("/");
        assertEquals("/give", suggestions().get(0));
    }

    /**
     * Opens through func_147108_a so GuiOpenEvent listeners can replace the screen; gui changes
     * only when the screen became a GuiChatAutofill.
     */
    private GuiScreen open(String text) {
        MC.func_147108_a(new GuiChat(text));
        if (MC.field_71462_r instanceof GuiChatAutofill) {
            gui = (GuiChatAutofill) MC.field_71462_r;
        }
        return MC.field_71462_r;
    }

    /** Opens chat and answers the command-list request it sends. */
    private void chat(String text) {
        open(text);
        gui.func_184072_a(COMMANDS);
    }

    private void type(String keys) throws IOException {
        for (final char c : keys.toCharArray()) {
            gui.func_73869_a(c, c == ' ' ? Keyboard.KEY_SPACE : Keyboard.KEY_NONE);
        }
    }

    private void key(int keyCode) throws IOException {
        gui.func_73869_a(keyCode == Keyboard.KEY_SPACE ? ' ' : '\0', keyCode);
    }

    private static String text(GuiScreen screen) {
        final GuiTextField input = ObfuscationReflectionHelper.getPrivateValue(GuiChat.class, (GuiChat) screen, "field_146415_a");
        return input.func_146179_b();
    }

    private List<String> suggestions() {
        // This is the gui's own list, not a copy, so tests copy it before pressing keys that may
        // change it.
        return ObfuscationReflectionHelper.getPrivateValue(GuiChatAutofill.class, gui, "suggestions");
    }

    private static Map<String, Integer> counts() {
        return ObfuscationReflectionHelper.getPrivateValue(CommandUse.class, null, "COUNTS");
    }

    /** The prefix or message of the last packet sent. */
    private static String lastPacket() {
        final List<Packet<?>> sent = MC.field_71439_g.field_71174_a.sent;
        final Packet<?> packet = sent.get(sent.size() - 1);
        return packet instanceof CPacketTabComplete ? ((CPacketTabComplete) packet).func_149419_c()
            : ((CPacketChatMessage) packet).func_149439_c();
    }

    private static void setMouse(String name, int value) throws ReflectiveOperationException {
        ReflectionHelper.findField(Mouse.class, name).setInt(null, value);
    }
}
