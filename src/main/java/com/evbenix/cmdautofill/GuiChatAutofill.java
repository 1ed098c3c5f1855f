package com.evbenix.cmdautofill;

import com.google.common.collect.ObjectArrays;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.network.play.client.CPacketTabComplete;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * The chat screen with a suggestion popup, Tab/arrow keys to step through it,
 * ghost text for the selected suggestion and highlighting of unknown command words.
 *
 * Suggestions come from vanilla tab-complete requests: the text up to the cursor
 * is sent, and the reply lists the matches for the word being typed.
 *
 * The full list of command names is requested with a single "/" when the screen
 * opens and kept for matching command words and for the spellcheck.
 *
 * Argument requests are sent {@link #DELAY_TICKS} ticks after the last edit, so
 * they ask about what is in the box at that moment.
 */
public class GuiChatAutofill extends GuiChat
{
    // --- Popup look -------------------------------------------------------
    private static final int MAX_ROWS = 10;
    /** Height of one popup row. */
    private static final int ROW_HEIGHT = 12;
    private static final int DELAY_TICKS = 2;

    private static final int COLOR_BACKGROUND = 0xD0000000;
    private static final int COLOR_TEXT = 0xFFAAAAAA;
    /** Colour of the already-typed part of a row. */
    private static final int COLOR_TYPED = 0xFFFFFFFF;
    private static final int COLOR_SELECTED = 0xFFFFFF55;
    private static final int COLOR_ROW = 0x30FFFFFF;
    private static final int COLOR_GHOST = 0xFF666666;
    private static final int COLOR_BAD = 0xFFFF5555;
    private static final int COLOR_SCROLL_TRACK = 0xFF3F3F3F;
    private static final int COLOR_SCROLL_THUMB = 0xFFAAAAAA;

    /** Every slash command offered in reply to a bare "/" request, shared across screens. */
    private static final List<String> COMMAND_NAMES = new ArrayList<String>();

    /** GuiTextField's private scroll offset, looked up once by reflection; null when not found. */
    private static final Field LINE_SCROLL = findLineScrollField();

    private final List<String> serverBatch = new ArrayList<String>();
    /** Token start that {@link #serverBatch} belongs to. */
    private int batchTokenStart = -1;
    private final List<String> suggestions = new ArrayList<String>();
    /**
     * One flag per request sent, oldest first: true for the command-list request.
     * A reply doesn't say which prefix it answers, so the queue tells the
     * command list apart from completions for the typed text.
     */
    private final Deque<Boolean> inFlight = new ArrayDeque<Boolean>();

    private String lastText = "";
    private int lastCursor = -1;
    private int lastTokenStart = -1;
    /** Ticks until a pending completion request is sent; -1 when none. */
    private int ticksUntilRequest = -1;
    /**
     * Set by Tab when there were no suggestions: the answer is applied
     * directly if it has exactly one match.
     */
    private boolean applyWhenAnswered;
    /** Cursor position right after an automatically inserted space; -1 when none.
     * A Space typed there is swallowed. */
    private int autoSpaceAt = -1;

    private int selected;
    /** True once the user has chosen a row, not just been offered one. */
    private boolean userPicked;
    /** Rows scrolled off the top of the popup. */
    private int scroll;

    // Popup geometry of the last frame, for click and wheel hit-testing.
    private int boxX, boxY, boxWidth, boxHeight, visibleRows;

    public GuiChatAutofill(String defaultText)
    {
        super(defaultText);
    }

    // --- State sync: the text box owns the truth --------------------------

    @Override
    public void func_73866_w_()
    {
        super.func_73866_w_();
        this.lastText = this.field_146415_a.func_146179_b();
        this.lastCursor = this.field_146415_a.func_146198_h();
        this.lastTokenStart = this.tokenStart();
        // Command names are requested each time the screen opens.
        this.requestCommandList();
        this.rebuildSuggestions(false);
    }

    /**
     * Follows the text box every tick and sends a pending request once its
     * delay has run out.
     */
    @Override
    public void func_73876_c()
    {
        super.func_73876_c();
        this.syncToTextBox();
        // The countdown only runs while it is above zero: -1 means nothing is pending, and
        // reaching 0 sends the request once and resets it to -1.
        if (this.ticksUntilRequest > 0 && --this.ticksUntilRequest == 0)
        {
            this.ticksUntilRequest = -1;
            this.requestCompletions();
        }
    }

    /**
     * Picks up changes to the text box: drops the server batch when the cursor
     * is in another word, rebuilds the suggestions and schedules an argument request.
     */
    private void syncToTextBox()
    {
        String text = this.field_146415_a.func_146179_b();
        int cursor = this.field_146415_a.func_146198_h();
        if (text.equals(this.lastText) && cursor == this.lastCursor) return;

        this.lastText = text;
        this.lastCursor = cursor;
        // Any edit or cursor move ends the right to swallow a Space after an automatic one.
        this.autoSpaceAt = -1;

        int start = this.tokenStart();
        // The cached server batch is kept while the cursor stays in the same word, so typing more
        // letters narrows the old answer without waiting for a new one.
        if (start != this.lastTokenStart)
        {
            this.serverBatch.clear();
            this.lastTokenStart = start;
        }
        this.applyWhenAnswered = false;
        this.rebuildSuggestions(false);
        // Only arguments of slash commands are asked for; command words come from COMMAND_NAMES.
        this.ticksUntilRequest = text.startsWith("/") && this.lastTokenStart > 0 ? DELAY_TICKS : -1;
    }

    /**
     * Sends the text up to the cursor as a tab-complete request.
     */
    private void requestCompletions()
    {
        String prefix = this.lastText.substring(0, Math.min(this.lastCursor, this.lastText.length()));
        if (prefix.isEmpty() || !this.send(prefix, false))
        {
            // Nothing went out, so no answer will come.
            this.applyWhenAnswered = false;
        }
    }

    /** Asks for the full command list with a bare "/". */
    private void requestCommandList()
    {
        this.send("/", true);
    }

    /**
     * Sends one tab-complete request the way vanilla does, also asking
     * {@link ClientCommandHandler}, and queues what kind of request it was.
     * The reply arrives in {@link #func_184072_a}. Returns false when not connected.
     */
    private boolean send(String prefix, boolean wantsCommandList)
    {
        if (this.field_146297_k.field_71439_g == null || this.field_146297_k.field_71439_g.field_71174_a == null) return false;
        ClientCommandHandler.instance.autoComplete(prefix);

        BlockPos targetBlock = null;
        if (this.field_146297_k.field_71476_x != null && this.field_146297_k.field_71476_x.field_72313_a == RayTraceResult.Type.BLOCK)
            targetBlock = this.field_146297_k.field_71476_x.func_178782_a();

        // Keeps at most 8 requests queued: the oldest are dropped before the new flag is added, so
        // a reply that never arrives can't leave the queue growing forever.
        while (this.inFlight.size() >= 8)
            this.inFlight.poll();
        this.inFlight.add(wantsCommandList);
        this.field_146297_k.field_71439_g.field_71174_a.func_147297_a(new CPacketTabComplete(prefix, targetBlock, false));
        return true;
    }

    /** Handles a tab-complete reply to a request this screen sent; anything else goes to vanilla. */
    @Override
    public void func_184072_a(String... newCompletions)
    {
        if (this.inFlight.isEmpty())
        {
            super.func_184072_a(newCompletions); // not an answer to one of our requests
            return;
        }

        // Replies are taken to come back in the order their requests went out, so the oldest
        // queued flag says what this reply answers.
        boolean wasCommandList = this.inFlight.poll().booleanValue();
        // Client-side command completions are merged in, as vanilla does.
        String[] clientSide = ClientCommandHandler.instance.latestAutoComplete;
        if (clientSide != null) newCompletions = ObjectArrays.concat(clientSide, newCompletions, String.class);

        // Colour codes stripped, empty entries and duplicates dropped, order kept.
        Set<String> unique = new LinkedHashSet<String>();
        for (String completion : newCompletions)
        {
            String clean = TextFormatting.func_110646_a(completion);
            if (clean != null && !clean.isEmpty()) unique.add(clean);
        }

        if (wasCommandList)
        {
            // Only entries starting with "/" are kept, so nothing that isn't a command reaches the
            // list used for matching and correction.
            COMMAND_NAMES.clear();
            for (String name : unique)
                if (name.startsWith("/")) COMMAND_NAMES.add(name);
            Collections.sort(COMMAND_NAMES, String.CASE_INSENSITIVE_ORDER);
            // While the user is stepping through rows, a rebuild would reset the selection, so the
            // fresh command list waits until the next edit.
            if (!this.midWalk()) this.rebuildSuggestions(true);
            return;
        }

        if (!unique.isEmpty())
        {
            // The server's answer for the current word.
            this.serverBatch.clear();
            this.serverBatch.addAll(unique);
            this.batchTokenStart = this.lastTokenStart;
        }
        else if (this.batchTokenStart != this.lastTokenStart)
        {
            this.serverBatch.clear(); // an empty answer leaves no batch from another word behind
        }

        // Stepping through the suggestions must not rebuild them (a rebuild resets the walk).
        if (this.midWalk()) return;
        this.rebuildSuggestions(true);
        // A Tab request with a single match takes it straight away.
        if (this.applyWhenAnswered)
        {
            this.applyWhenAnswered = false;
            if (this.suggestions.size() == 1) this.takeSuggestion(0);
        }
    }

    /** Recomputes what the popup shows from the current word. */
    private void rebuildSuggestions(boolean keepSelection)
    {
        // The selection is kept by value: the order can change under it.
        String previous = this.userPicked && this.selected < this.suggestions.size() ? this.suggestions.get(this.selected) : null;

        String typed = this.typedToken();
        boolean commandWord = this.lastText.startsWith("/") && this.lastTokenStart == 0;
        // Command words are matched against the command list once it is known; everything else against the server's batch.
        List<String> source = commandWord && !COMMAND_NAMES.isEmpty() ? COMMAND_NAMES : this.serverBatch;
        this.suggestions.clear();
        this.suggestions.addAll(Matching.rank(source, typed));
        // A single option equal to what is typed is not a suggestion.
        if (this.suggestions.size() == 1 && this.suggestions.get(0).equalsIgnoreCase(typed)) this.suggestions.clear();

        this.selected = 0;
        this.userPicked = false;
        this.scroll = 0;
        if (keepSelection && previous != null)
        {
            int kept = this.suggestions.indexOf(previous);
            if (kept >= 0)
            {
                this.selected = kept;
                this.userPicked = true;
                this.scrollSelectedIntoView();
            }
        }
    }

    private void scrollSelectedIntoView()
    {
        int size = this.suggestions.size();
        if (this.selected < this.scroll) this.scroll = this.selected;
        else if (this.selected >= this.scroll + MAX_ROWS) this.scroll = this.selected - MAX_ROWS + 1;
        // Clamps scroll to 0..size-min(size,MAX_ROWS): with 14 suggestions the top row can be at
        // most 4, so ten rows stay filled.
        this.scroll = MathHelper.func_76125_a(this.scroll, 0, Math.max(0, size - Math.min(size, MAX_ROWS)));
    }

    /** True when the command word matches no known command, or, while it is
     * still being typed, no known command starts with it. */
    private boolean commandLooksWrong()
    {
        if (COMMAND_NAMES.isEmpty() || !this.lastText.startsWith("/")) return false;
        String word = this.commandWord();
        // A lone "/" or an empty box is never marked wrong.
        if (word.length() <= 1) return false; // "/" alone is a word in progress
        boolean finishedWord = this.commandWordFinished();
        for (String command : COMMAND_NAMES)
            if (finishedWord ? command.equalsIgnoreCase(word) : Matching.startsWithIgnoreCase(command, word)) return false;
        return true;
    }

    /** True while the user has picked a suggestion and it is what is typed. */
    private boolean midWalk()
    {
        return this.userPicked && !this.suggestions.isEmpty() && this.selected < this.suggestions.size()
            && this.typedToken().equalsIgnoreCase(this.suggestions.get(this.selected));
    }

    /** The command word is done once a space follows it. */
    private boolean commandWordFinished()
    {
        return this.lastText.indexOf(' ') >= 0;
    }

    /** The command word as typed (everything before the first space). */
    private String commandWord()
    {
        int space = this.lastText.indexOf(' ');
        return space < 0 ? this.lastText : this.lastText.substring(0, space);
    }

    /** Records the command word of a sent command before sending it on. */
    @Override
    public void func_175281_b(String message, boolean addToSentHistory)
    {
        if (message.startsWith("/"))
        {
            int space = message.indexOf(' ');
            CommandUse.record(space < 0 ? message : message.substring(0, space));
        }
        super.func_175281_b(message, addToSentHistory);
    }

    /**
     * Replaces an unknown command word in the box with its single clear match.
     * With {@code announce}, the change is shown in chat as a grey italic line.
     */
    private void fixCommandWordInBox(boolean announce)
    {
        String text = this.field_146415_a.func_146179_b();
        if (!text.startsWith("/")) return;
        int space = text.indexOf(' ');
        String word = space < 0 ? text : text.substring(0, space);
        // Known words are left alone, and so is every word while no command list has arrived,
        // because isKnownCommand then reports true.
        if (word.length() <= 1 || isKnownCommand(word)) return;

        String fixed = autocorrect(word);
        if (fixed == null) return;

        // Anything from the first space on is kept unchanged after the corrected word.
        this.field_146415_a.func_146180_a(fixed + (space < 0 ? "" : text.substring(space)));
        // Without arguments the cursor goes to the end.
        if (space < 0) this.field_146415_a.func_146202_e();
        if (announce)
            this.field_146297_k.field_71456_v.func_146158_b().func_146227_a(new TextComponentString(TextFormatting.GRAY +
                "" + TextFormatting.ITALIC + word + " \u2192 " + fixed));
        // Brings the cached text, cursor and word start up to date with the edited box straight
        // away.
        this.syncToTextBox();
    }

    /** True when this word is a known command, or no command list has arrived yet. */
    static private boolean isKnownCommand(String word)
    {
        if (COMMAND_NAMES.isEmpty()) return true;
        for (String command : COMMAND_NAMES)
            if (command.equalsIgnoreCase(word)) return true;
        return false;
    }

    /** The best match for this word, or null when there is none or the runner-up scores as well. */
    static private String autocorrect(String word)
    {
        List<String> guesses = Matching.rank(COMMAND_NAMES, word);
        if (guesses.isEmpty()) return null;
        if (guesses.size() > 1)
        {
            String needle = Matching.stripSlash(word).toLowerCase(Locale.ROOT);
            // A tie at the top score means no single clear match, so nothing is changed.
            if (Matching.score(guesses.get(0), needle) >= Matching.score(guesses.get(1), needle)) return null;
        }
        return guesses.get(0);
    }

    // --- Input ------------------------------------------------------------

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException
    {
        // func_146271_m tells plain Space apart from Ctrl+Space, which is handled in the next
        // branch.
        if (keyCode == Keyboard.KEY_SPACE && !func_146271_m())
        {
            // A space right after an automatically added one is swallowed.
            if (this.field_146415_a.func_146198_h() == this.autoSpaceAt) return;
            // Ending a lone command word corrects it first.
            String text = this.field_146415_a.func_146179_b();
            // Correction on Space only applies when the command word is all that is typed and the
            // cursor is at its end.
            if (text.indexOf(' ') < 0 && this.field_146415_a.func_146198_h() == text.length())
                this.fixCommandWordInBox(false);
        }
        else if (keyCode == Keyboard.KEY_SPACE)
        {
            // Ctrl+Space asks for completions right away.
            this.ticksUntilRequest = -1;
            this.applyWhenAnswered = false;
            this.requestCompletions();
            return;
        }

        // Tab is handled here entirely, never by vanilla.
        if (keyCode == Keyboard.KEY_TAB)
        {
            this.onTab(func_146272_n());
            return;
        }

        if (!this.suggestions.isEmpty())
        {
            if (keyCode == Keyboard.KEY_UP) { this.moveSelection(-1); return; }
            if (keyCode == Keyboard.KEY_DOWN) { this.moveSelection(1); return; }
            if (keyCode == Keyboard.KEY_ESCAPE) { this.hideSuggestions(); return; } // first Escape closes only the popup
            // Enter applies a picked suggestion that isn't typed yet instead of sending.
            if ((keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_NUMPADENTER)
                && this.userPicked && !this.typedToken().equalsIgnoreCase(this.suggestions.get(this.selected)))
            { this.takeSuggestion(this.selected); return; }
        }

        // Enter corrects the command word before the message is sent.
        if (keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_NUMPADENTER) this.fixCommandWordInBox(true);

        // The key goes to vanilla first and the box is synced afterwards, so the sync sees the
        // edited text.
        super.func_73869_a(typedChar, keyCode);
        this.syncToTextBox();
    }

    /** With suggestions, Tab inserts the selected one, moving to the next once it
     * is already typed. Without, it requests completions and a single match is
     * applied when the answer comes. */
    private void onTab(boolean backwards)
    {
        if (this.suggestions.isEmpty())
        {
            // Cancels a scheduled request so only this one goes out and its answer is applied on
            // arrival.
            this.ticksUntilRequest = -1;
            this.applyWhenAnswered = true;
            this.requestCompletions();
            return;
        }

        // Moves on only when the selected row is already typed, so the first Tab inserts the row
        // shown and later Tabs cycle, wrapping around.
        if (this.typedToken().equalsIgnoreCase(this.suggestions.get(this.selected)))
            this.selected = wrap(this.selected + (backwards ? -1 : 1), this.suggestions.size());
        this.takeSuggestion(this.selected);
    }

    /** Applies a suggestion to the word under the cursor. A sole remaining
     * suggestion finishes the word. */
    private void takeSuggestion(int index)
    {
        if (index < 0 || index >= this.suggestions.size()) return;
        // A suggestion is finished only when it is the only one left; with several, the word is
        // inserted and the row stays selected for cycling.
        boolean finished = this.suggestions.size() == 1;
        this.insertWord(this.suggestions.get(index), finished);

        if (finished)
        {
            this.suggestions.clear();
            this.selected = 0;
            this.userPicked = false;
            this.scroll = 0;
            // The word is done: ask for what may follow it.
            this.ticksUntilRequest = this.lastText.startsWith("/") && this.lastTokenStart > 0 ? DELAY_TICKS : -1;
            return;
        }

        this.selected = index;
        this.userPicked = true;
        this.scrollSelectedIntoView();
    }

    /** Replaces the word before the cursor and leaves the cursor at its end. */
    private void insertWord(String word, boolean addSpace)
    {
        int cursor = this.field_146415_a.func_146198_h();
        // Word start before the cursor, from the text box's own word boundaries.
        int start = this.field_146415_a.func_146197_a(-1, cursor, false);
        // Clears any selection first so the next delete removes exactly the word before the
        // cursor.
        this.field_146415_a.func_146175_b(0);
        // A negative count deletes backwards, from the word start up to the cursor.
        this.field_146415_a.func_146175_b(start - cursor);
        this.field_146415_a.func_146191_b(word);
        this.autoSpaceAt = -1;
        // A completed command word at the end of the line gets a trailing space.
        if (addSpace && start == 0 && word.startsWith("/") && this.field_146415_a.func_146198_h() == this.field_146415_a.func_146179_b().length())
        {
            this.field_146415_a.func_146191_b(" ");
            this.autoSpaceAt = this.field_146415_a.func_146198_h();
        }

        this.lastText = this.field_146415_a.func_146179_b();
        this.lastCursor = this.field_146415_a.func_146198_h();
        int newTokenStart = this.tokenStart();
        // The inserted space puts the cursor in a new, empty word, so the previous word's batch
        // must not be matched against it.
        if (newTokenStart != this.lastTokenStart) this.serverBatch.clear();
        this.lastTokenStart = newTokenStart;
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException
    {
        // A left click on a row takes that suggestion.
        if (mouseButton == 0 && !this.suggestions.isEmpty() && this.isOverBox(mouseX, mouseY))
        {
            // Row under the pointer, counting the rows scrolled off the top; takeSuggestion
            // ignores an index outside the list.
            this.takeSuggestion(this.scroll + (mouseY - this.boxY) / ROW_HEIGHT);
            return;
        }
        super.func_73864_a(mouseX, mouseY, mouseButton);
    }

    /** The mouse wheel scrolls the popup while the pointer is over it. */
    @Override
    public void func_146274_d() throws IOException
    {
        int wheel = Mouse.getEventDWheel();
        // Wheel scrolling applies only when more suggestions exist than fit in the popup drawn
        // last frame.
        if (wheel != 0 && this.suggestions.size() > this.visibleRows && this.visibleRows > 0)
        {
            // Mouse events give raw window pixels with y from the bottom; this scales them to GUI
            // coordinates with y from the top.
            int mouseX = Mouse.getEventX() * this.field_146294_l / this.field_146297_k.field_71443_c;
            int mouseY = this.field_146295_m - Mouse.getEventY() * this.field_146295_m / this.field_146297_k.field_71440_d - 1;
            if (this.isOverBox(mouseX, mouseY))
            {
                // One row per wheel event, kept between 0 and the last top row that still fills
                // the popup.
                this.scroll = MathHelper.func_76125_a(this.scroll + (wheel > 0 ? -1 : 1), 0, this.suggestions.size() - this.visibleRows);
                return;
            }
        }
        super.func_146274_d();
    }

    private void moveSelection(int delta)
    {
        this.selected = wrap(this.selected + delta, this.suggestions.size());
        this.userPicked = true;
        this.scrollSelectedIntoView();
    }

    private void hideSuggestions()
    {
        // Hiding also drops the cached batch and any pending request, so the popup only comes back
        // after the next edit.
        this.serverBatch.clear();
        this.suggestions.clear();
        this.applyWhenAnswered = false;
        this.ticksUntilRequest = -1;
        this.selected = 0;
        this.userPicked = false;
        this.scroll = 0;
    }

    static private int wrap(int value, int size)
    {
        if (size <= 0) return 0;
        // Adding size before the second modulo keeps negative values in range: wrap(-1, 5) is 4.
        return ((value % size) + size) % size;
    }

    // --- Drawing ----------------------------------------------------------

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        this.syncToTextBox(); // catches the very first frame too (no ticks yet)
        super.func_73863_a(mouseX, mouseY, partialTicks);

        // Colours the command word after the leading "/" red.
        if (this.commandLooksWrong()) this.overdraw(1, this.commandWord().length(), COLOR_BAD);

        this.drawGhostText();
        this.drawSuggestionBox();
    }

    /**
     * Draws the untyped rest of the selected suggestion in grey right after the
     * text, as far as it fits in the box.
     */
    private void drawGhostText()
    {
        // Ghost text is drawn only with the cursor at the end of the text, where the tail would
        // follow.
        if (this.suggestions.isEmpty() || this.lastCursor != this.lastText.length()) return;

        String suggestion = this.suggestions.get(MathHelper.func_76125_a(this.selected, 0, this.suggestions.size() - 1));
        String typed = this.typedToken();
        // The tail starts at typed.length(), so it is drawn only when the suggestion really starts
        // with the typed word.
        if (typed.isEmpty() || !Matching.startsWithIgnoreCase(suggestion, typed)) return;

        String visible = this.visibleText();
        int x = this.field_146415_a.field_146209_f + this.field_146289_q.func_78256_a(visible);
        // Room left inside the box after the visible text; the tail is trimmed to that width.
        int room = this.field_146415_a.func_146200_o() - (x - this.field_146415_a.field_146209_f);
        if (room <= 0) return;

        String tail = this.field_146289_q.func_78269_a(suggestion.substring(typed.length()), room);
        this.field_146289_q.func_175063_a(tail, x, this.field_146415_a.field_146210_g, COLOR_GHOST);
    }

    /** Draws the popup with at most {@link #MAX_ROWS} rows and a scrollbar when the rest don't fit. */
    private void drawSuggestionBox()
    {
        if (this.suggestions.isEmpty()) return;

        String typed = this.typedToken();
        this.visibleRows = Math.min(this.suggestions.size(), MAX_ROWS);
        boolean scrollable = this.suggestions.size() > this.visibleRows;

        int widest = 0;
        for (String suggestion : this.suggestions)
            widest = Math.max(widest, this.field_146289_q.func_78256_a(suggestion));
        // Two pixels of padding each side, plus four more for the scrollbar.
        this.boxWidth = widest + 4 + (scrollable ? 4 : 0);
        this.boxHeight = this.visibleRows * ROW_HEIGHT;

        // Lined up with the current word as the box shows it.
        String visible = this.visibleText();
        // The word start in the full text minus the box's scroll offset gives its position in the
        // visible text, clamped into that text.
        int wordInVisible = MathHelper.func_76125_a(this.lastTokenStart - this.lineScroll(), 0, visible.length());
        int wordX = this.field_146415_a.field_146209_f + this.field_146289_q.func_78256_a(visible.substring(0, wordInVisible)) - 1;
        // Kept on screen: the box is pushed left when it would run past the right edge.
        this.boxX = MathHelper.func_76125_a(wordX, 0, Math.max(0, this.field_146294_l - this.boxWidth));
        // Directly above the input line.
        this.boxY = this.field_146295_m - 14 - this.boxHeight;
        this.func_73734_a(this.boxX, this.boxY, this.boxX + this.boxWidth, this.boxY + this.boxHeight, COLOR_BACKGROUND);

        for (int row = 0; row < this.visibleRows; row++)
        {
            int index = this.scroll + row;
            if (index >= this.suggestions.size()) break;

            String suggestion = this.suggestions.get(index);
            boolean isSelected = index == this.selected;
            int textY = this.boxY + 2 + row * ROW_HEIGHT;
            int textX = this.boxX + 2;

            if (isSelected) this.func_73734_a(this.boxX, this.boxY + row * ROW_HEIGHT, this.boxX + this.boxWidth, this.boxY + (row + 1) * ROW_HEIGHT, COLOR_ROW);

            int matched = Matching.startsWithIgnoreCase(suggestion, typed) ? typed.length() : 0;
            if (matched > 0)
            {
                String head = suggestion.substring(0, matched);
                this.field_146289_q.func_175063_a(head, textX, textY, isSelected ? COLOR_SELECTED : COLOR_TYPED);
                textX += this.field_146289_q.func_78256_a(head);
            }
            this.field_146289_q.func_175063_a(suggestion.substring(matched), textX, textY, isSelected ? COLOR_SELECTED : COLOR_TEXT);
        }

        if (scrollable)
        {
            int barX = this.boxX + this.boxWidth - 3;
            // Thumb height is proportional to the share of rows shown, never under 6 pixels.
            int thumbHeight = Math.max(6, this.boxHeight * this.visibleRows / this.suggestions.size());
            // Dividing by the top-row range puts the thumb at the very top at scroll 0 and at the
            // very bottom at the last position; scrollable makes that range at least 1.
            int thumbY = this.boxY + (this.boxHeight - thumbHeight) * this.scroll / (this.suggestions.size() - this.visibleRows);
            this.func_73734_a(barX, this.boxY, barX + 2, this.boxY + this.boxHeight, COLOR_SCROLL_TRACK);
            this.func_73734_a(barX, thumbY, barX + 2, thumbY + thumbHeight, COLOR_SCROLL_THUMB);
        }
    }

    /** Redraws text[from, to) in the given colour over the box's own text, split
     * at the cursor so the part after it lines up with vanilla's drawing. */
    private void overdraw(int from, int to, int color)
    {
        String text = this.lastText;
        if (from >= to || from < 0 || to > text.length()) return;

        int lineScroll = this.lineScroll();
        if (lineScroll > text.length()) return;
        String visible = this.visibleText();

        int visFrom = Math.max(0, from - lineScroll);
        int visTo = Math.min(visible.length(), to - lineScroll);
        if (visFrom >= visTo) return;

        int cursorInVisible = this.lastCursor - lineScroll;
        // Vanilla draws text after the cursor one pixel further left when the cursor is inside the
        // text or the text is at its maximum length; the cut at the cursor follows that.
        boolean nudged = (this.lastCursor < text.length() || text.length() >= this.field_146415_a.func_146208_g())
            && cursorInVisible >= 0 && cursorInVisible <= visible.length();
        int split = nudged ? MathHelper.func_76125_a(cursorInVisible, visFrom, visTo) : visTo;

        int left = this.field_146415_a.field_146209_f;
        int y = this.field_146415_a.field_146210_g;
        if (split > visFrom)
            this.field_146289_q.func_175063_a(visible.substring(visFrom, split), left + this.field_146289_q.func_78256_a(visible.substring(0, visFrom)), y, color);
        if (visTo > split)
            this.field_146289_q.func_175063_a(visible.substring(split, visTo), left + this.field_146289_q.func_78256_a(visible.substring(0, split)) - 1, y, color);
    }

    /** The part of the text the box currently shows. */
    private String visibleText()
    {
        // Clamped so a stale scroll offset never indexes past the end of the text.
        int lineScroll = Math.min(this.lineScroll(), this.lastText.length());
        return this.field_146289_q.func_78269_a(this.lastText.substring(lineScroll), this.field_146415_a.func_146200_o());
    }

    /** The box's scroll offset, or 0 when the field can't be read. */
    private int lineScroll()
    {
        if (LINE_SCROLL == null) return 0;
        try
        {
            // Any failure reading the field is treated as no scroll, like a field that wasn't
            // found.
            return LINE_SCROLL.getInt(this.field_146415_a);
        }
        catch (Throwable t)
        {
            return 0;
        }
    }

    static private Field findLineScrollField()
    {
        try
        {
            // Looks up the field by its mapped name and its plain name, so either naming works.
            return ReflectionHelper.findField(GuiTextField.class, "field_146225_q", "lineScrollOffset");
        }
        catch (Throwable t)
        {
            return null; // the text is then treated as unscrolled
        }
    }

    private boolean isOverBox(int mouseX, int mouseY)
    {
        return !this.suggestions.isEmpty() && mouseX >= this.boxX && mouseX < this.boxX + this.boxWidth
            && mouseY >= this.boxY && mouseY < this.boxY + this.boxHeight;
    }

    // --- Token helpers, from the text box's own word boundaries -----------

    private int tokenStart()
    {
        return this.field_146415_a.func_146197_a(-1, this.field_146415_a.func_146198_h(), false);
    }

    private String typedToken()
    {
        int end = Math.min(this.lastCursor, this.lastText.length());
        // Start is clamped into 0..end, so a word start left over from older text never gives a
        // bad substring.
        int start = MathHelper.func_76125_a(this.lastTokenStart, 0, Math.max(end, 0));
        return end <= 0 ? "" : this.lastText.substring(start, end);
    }
}
