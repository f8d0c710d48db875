package org.bukkit.event;

/**
 * Stand-in for Bukkit's EventPriority: handlers are called in this order, LOWEST first.
 */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
