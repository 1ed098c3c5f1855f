// Stand-in for Forge's field finder (net.minecraftforge.fml.relauncher.ReflectionHelper).
package net.minecraftforge.fml.relauncher;

import java.lang.reflect.Field;

/**
 * When no name matches, a RuntimeException is thrown rather than Forge's
 * UnableToFindFieldException.
 */
public class ReflectionHelper {
    public static Field findField(Class<?> clazz, String... fieldNames) {
        for (final String name : fieldNames) {
            try {
                final Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (final NoSuchFieldException e) {
                // try the next name
            }
        }
        throw new RuntimeException("No field " + String.join(" or ", fieldNames) + " in " + clazz.getName());
    }
}
