/*
 * Lifts a ban by deleting the player's entry from the bans store, saving and reloading it, then
 * broadcasting the unban.player_unbanned lines. A temporary ban is checked first, and a permanent
 * ban is removed only when there is none. So a player with both still has the permanent ban after
 * one call. Nothing is broadcast when neither entry exists.
 */
package com.jalderix.gxbans.Managers;

import com.jalderix.gxbans.Main;

import org.bukkit.Bukkit;

public class UnbanManager {

  public static void desbanirPlayer(String staff, String vitima) {
    // Store keys use the lowercased name, while the broadcast shows vitima exactly as given.
    if (Main.plugin.getBans().getString("punishments.tempban." + vitima.toLowerCase()) != null) {
      Main.plugin.getBans().set("punishments.tempban." + vitima.toLowerCase(), null);
      Main.plugin.saveBans();
      Main.plugin.reloadBans();
      for (String line : Main.plugin.getConfig().getStringList("unban.player_unbanned")) {
        line = line.replace("%staff%", staff);
        line = line.replace("%player%", vitima);
        Bukkit.broadcastMessage(line.replace("&", "§"));
      }
    } else {
      if (Main.plugin.getBans().getString("punishments.ban." + vitima.toLowerCase()) != null) {
        Main.plugin.getBans().set("punishments.ban." + vitima.toLowerCase(), null);
        Main.plugin.saveBans();
        Main.plugin.reloadBans();
        for (String line : Main.plugin.getConfig().getStringList("unban.player_unbanned")) {
          line = line.replace("%staff%", staff);
          line = line.replace("%player%", vitima);
          Bukkit.broadcastMessage(line.replace("&", "§"));
        }
      }
    }
  }
}
