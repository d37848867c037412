// Stand-in for org.bukkit.event.Event (Minecraft server API).
package org.bukkit.event;

public abstract class Event {
}
