/*
 * Broadcasts a temporary mute to the server, sending one chat line per tempmute.player_muted entry
 * with %time%, %reason%, %staff% and %player% filled in and & turned into the § color prefix.
 */
package com.jalderix.gxbans.Managers;

import com.jalderix.gxbans.Main;

import org.bukkit.Bukkit;

public class TempmuteManager {
  public static void anunciar(String vitima, String staff, String mensagem, String argumentos) {
    for (String line : Main.plugin.getConfig().getStringList("tempmute.player_muted")) {
      line = line.replace("%time%", mensagem);
      line = line.replace("%reason%", argumentos);
      line = line.replace("%staff%", staff);
      line = line.replace("%player%", vitima);
      Bukkit.broadcastMessage(line.replace("&", "§"));
    }
  }
}
