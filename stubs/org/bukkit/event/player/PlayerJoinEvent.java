/*
 * Holds the joined player only; Bukkit's event also carries a join message.
 */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Stand-in for Bukkit's PlayerJoinEvent: called once a player is online.
 */
public class PlayerJoinEvent extends Event {

    private static final HandlerList handlers = new HandlerList();
    private final Player player;

    public PlayerJoinEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
