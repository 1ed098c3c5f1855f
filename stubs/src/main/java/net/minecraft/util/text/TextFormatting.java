// Stand-in for Minecraft 1.12.2's formatting codes (net.minecraft.util.text.TextFormatting).
package net.minecraft.util.text;

/**
 * The stripper removes § with any following character, not just valid codes.
 */
public enum TextFormatting {
    GRAY('7'), ITALIC('o');

    private final char code;

    TextFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String func_110646_a(String text) {
        return text == null ? null : text.replaceAll("(?s)\u00a7.", "");
    }
}
