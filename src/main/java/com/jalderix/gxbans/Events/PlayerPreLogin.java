/*
 * Refuses the login of a player who has an active temporary or permanent ban in the bans data,
 * with a kick message built from lines in the plugin config. The temporary ban is checked first:
 * an end time still in the future blocks the login with the remaining time, reason and staff
 * filled in, while a past end time deletes the entry. The permanent ban is checked afterwards in
 * every case.
 */
package com.jalderix.gxbans.Events;

import com.jalderix.gxbans.Main;
import com.jalderix.gxbans.Managers.TimeManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPreLoginEvent;

public class PlayerPreLogin implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST)
    public void aoEntrar(PlayerPreLoginEvent e) {
        // Lowercased so that the bans path does not depend on the letter case the player typed.
        String nome = e.getName().toLowerCase();
        if (Main.plugin.getBans().getString("punishments.tempban." + nome) != null) {
            long tempoFinal = Main.plugin.getBans().getLong("punishments.tempban." + nome + ".time");
            long agora = System.currentTimeMillis();
            // For example, an end time 60000 ms after now gives a diff of 60000, so the ban still
            // holds; a diff of zero or less counts as expired.
            long diff = tempoFinal - agora;
            if(diff > 0) {
                String reason = "";
                for (String s : Main.plugin.getConfig().getStringList("tempban.kick_player")) {
                    // Each configured line gets its placeholders filled and every & turned into
                    // the § colour sign, then is joined to the message with a newline.
                    String s1 = s.replace("%time%", TimeManager.pegarMensagem(Main.plugin.getBans().getLong("punishments.tempban." + nome + ".time"), false)).replace("%reason%", Main.plugin.getBans().getString("punishments.tempban." + nome + ".reason")).replace("%staff%", Main.plugin.getBans().getString("punishments.tempban." + nome + ".staff")).replace("&", "§");
                    reason = reason + s1 + "\n";
                }
                e.disallow(PlayerPreLoginEvent.Result.KICK_BANNED, reason);
            }
            else {
                // Setting the whole tempban section to null removes the entry, and the save then
                // reload writes the removal and refreshes the loaded data.
                Main.plugin.getBans().set("punishments.tempban." + nome, null);
                Main.plugin.saveBans();
                Main.plugin.reloadBans();
            }
        }
        // Runs even after the temporary ban check, so for a player with both kinds of ban, this
        // disallow replaces the temporary ban message.
        if (Main.plugin.getBans().getString("punishments.ban." + nome) != null) {
            String reason = "";
            for (String s : Main.plugin.getConfig().getStringList("ban.kick_player")) {
                String s1 = s.replace("%reason%", Main.plugin.getBans().getString("punishments.ban." + nome + ".reason")).replace("%staff%", Main.plugin.getBans().getString("punishments.ban." + nome + ".staff")).replace("&", "§");
                reason = reason + s1 + "\n";
            }
            e.disallow(PlayerPreLoginEvent.Result.KICK_BANNED, reason);
            return;
        }

    }
}
