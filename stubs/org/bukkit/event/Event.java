package org.bukkit.event;

/**
 * Stand-in for Bukkit's Event: something the server or a plug-in calls its listeners with.
 */
public abstract class Event {

    public abstract HandlerList getHandlers();
}
