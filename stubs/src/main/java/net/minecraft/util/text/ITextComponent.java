// Stand-in for Minecraft 1.12.2's chat text interface (net.minecraft.util.text.ITextComponent).
package net.minecraft.util.text;

/**
 * Minecraft's interface has many more methods than this one.
 */
public interface ITextComponent {
    String func_150260_c();
}
