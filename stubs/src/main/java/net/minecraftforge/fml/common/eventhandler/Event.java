// Stand-in for Forge's event base (net.minecraftforge.fml.common.eventhandler.Event).
package net.minecraftforge.fml.common.eventhandler;

/**
 * No cancel or result state, unlike Forge's Event.
 */
public class Event {
}
