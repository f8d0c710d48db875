/*
 * Refuses logins for players banned in the bans store; it runs at HIGHEST priority. Temporary bans
 * are checked first: an unexpired one disallows the login with the configured kick text and the
 * remaining time, reason and staff. An expired one is deleted, saved and reloaded. The permanent
 * ban check always runs afterward. When it matches, disallow is called again, so its message
 * replaces the temporary one.
 */
package com.jalderix.gxbans.Listener;

import com.jalderix.gxbans.Main;
import com.jalderix.gxbans.Managers.TimeManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPreLoginEvent;

public class PlayerPreLoginListener implements Listener {

  @EventHandler (priority = EventPriority.HIGHEST)
  public void aoEntrar(PlayerPreLoginEvent e) {
    String nome = e.getName().toLowerCase();

    if (Main.plugin.getBans().getString("punishments.tempban." + nome) != null) {
      long tempoFinal = Main.plugin.getBans().getLong("punishments.tempban." + nome + ".time");
      long agora = System.currentTimeMillis();
      long diff = tempoFinal - agora;
      // A ban whose end time is exactly now, or already past, no longer blocks the login.
      if (diff>0) {
        String reason = "";
        for (String line : Main.plugin.getConfig().getStringList("tempban.kick_player")) {
          line = line.replace("%time%", TimeManager.pegarMensagem(Main.plugin.getBans().getLong("punishments.tempban." + nome + ".time"), false));
          line = line.replace("%reason%", Main.plugin.getBans().getString("punishments.tempban." + nome + ".reason"));
          line = line.replace("%staff%", Main.plugin.getBans().getString("punishments.tempban." + nome + ".staff"));
          // Each configured line is joined with a newline, and & becomes the § color prefix. For
          // example, two lines a and b give "a\nb\n", which shows one line per entry on the kick
          // screen.
          reason = reason + line.replace("&", "§") + "\n";
        }
        e.disallow(PlayerPreLoginEvent.Result.KICK_BANNED, reason);
      } else {
               // Setting the path to null removes the whole entry, including the time, reason and
               // staff under it.
               Main.plugin.getBans().set("punishments.tempban." + nome, null);
               Main.plugin.saveBans();
               Main.plugin.reloadBans();
      }
    }
    if (Main.plugin.getBans().getString("punishments.ban." + nome) != null) {
      String reason = "";
      for (String line : Main.plugin.getConfig().getStringList("ban.kick_player")) {
        line = line.replace("%reason%", Main.plugin.getBans().getString("punishments.ban." + nome + ".reason"));
        line = line.replace("%staff%", Main.plugin.getBans().getString("punishments.ban." + nome + ".staff"));
        reason = reason + line.replace("&", "§") + "\n";
      }
      e.disallow(PlayerPreLoginEvent.Result.KICK_BANNED, reason);
      return;
    }

  }
}
