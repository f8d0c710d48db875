/*
 * Custom Bukkit event holding the banned player, the staff name and the reason, with a cancel flag
 * that listeners can set and the caller can read back.
 */
package com.jalderix.gxbans.Listener.Custom;

import org.bukkit.OfflinePlayer;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public final class PlayerBannedEvent extends Event {

  private OfflinePlayer player;
  private String reason;
  private String staff;
  private boolean isCancelled;
  /**
   * Shared by every instance: getHandlers and the static getHandlerList return the same list, and
   * Bukkit uses getHandlerList to register listeners for this event type.
   */
  private static final HandlerList handlers = new HandlerList();

  public PlayerBannedEvent(OfflinePlayer player, String staff, String reason) {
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

  public void setCancelled(boolean cancel) {
    this.isCancelled = cancel;
  }

  @Override
  public HandlerList getHandlers() {
    return handlers;
  }


  public static HandlerList getHandlerList() {
    return handlers;
  }

}
