// Stand-in for Forge's private field reader (net.minecraftforge.fml.common.ObfuscationReflectionHelper).
package net.minecraftforge.fml.common;

import net.minecraftforge.fml.relauncher.ReflectionHelper;

/**
 * Failures surface as RuntimeException, not Forge's UnableToAccessFieldException.
 */
public class ObfuscationReflectionHelper {
    @SuppressWarnings("unchecked")
    public static <T, E> T getPrivateValue(Class<? super E> classToAccess, E instance, String... fieldNames) {
        try {
            return (T) ReflectionHelper.findField(classToAccess, fieldNames).get(instance);
        } catch (final IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
