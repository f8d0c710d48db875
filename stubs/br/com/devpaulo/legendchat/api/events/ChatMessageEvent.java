package br.com.devpaulo.legendchat.api.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Stand-in for Legendchat's ChatMessageEvent: called by the Legendchat stand-in for each chat line
 * before it is delivered; a listener that cancels it stops the line.
 */
public class ChatMessageEvent extends Event implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    private final Player sender;
    private boolean cancelled;

    public ChatMessageEvent(Player sender) {
        this.sender = sender;
    }

    public Player getSender() {
        return sender;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
