/*
 * Carries the banned offline player, the staff name and the ban reason to Bukkit listeners,
 * together with a cancellation flag that starts as false and that listeners can read or change.
 */
package com.jalderix.gxbans.Listener;

import org.bukkit.OfflinePlayer;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public final class PlayerBannedEvent extends Event {

    private OfflinePlayer player;
    private String reason;
    private boolean isCancelled;
    private String staff;

    /**
     * Bukkit finds an event's listeners through the static getHandlerList, and getHandlers returns
     * the same shared list.
     */
    private static final HandlerList handlers = new HandlerList();

    public PlayerBannedEvent(final OfflinePlayer player, final String staff, final String reason) {
        this.player = player;
        this.staff = staff;
        this.reason = reason;
        this.isCancelled = false;
    }

    public OfflinePlayer getPlayer() {
        return player;
    }

    public String getReason() {
        return reason;
    }

    public String getStaff() {
        return staff;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public void setCancelled(final boolean cancel) {
        this.isCancelled = cancel;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
