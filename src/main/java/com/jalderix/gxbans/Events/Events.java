/*
 * Kicks joining players who have a stored temporary or permanent ban, building the kick message
 * from configured lines. Records are keyed by the lowercased player name under punishments.tempban
 * and punishments.ban in the plugin's bans file. Expired temporary bans are removed, saved and
 * reloaded.
 */
package com.jalderix.gxbans.Events;

import com.jalderix.gxbans.Commands.Commands;
import com.jalderix.gxbans.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Events implements Listener {

    /**
     * Fetched once when the class loads, so the GX_Bans plugin must already be registered by then.
     */
    private static Main plugin = (Main)Bukkit.getPluginManager().getPlugin("GX_Bans");

    @EventHandler(priority = EventPriority.HIGHEST)
    public void aoEntrar(PlayerJoinEvent e) {

        Player p = e.getPlayer();

        if(plugin.getBans().getString("punishments.tempban." + p.getName().toLowerCase()) != null) {

            long tempoFinal = plugin.getBans().getLong("punishments.tempban." + p.getName().toLowerCase() + ".time");
            long agora = System.currentTimeMillis();
            // Milliseconds left on the ban; for example time 10000 and now 4000 gives 6000, so the
            // player is kicked.
            long diff = tempoFinal - agora;
            if(diff > 0) {
                String reason = "";
                for(String s : plugin.getConfig().getStringList("tempban.kick_player")) {
                    String se = s.replace("%time%", Commands.pegarMensagem(plugin.getBans().getLong("punishments.tempban." + p.getName().toLowerCase() + ".time"), false)).replace("%reason%", plugin.getBans().getString("punishments.tempban." + p.getName().toLowerCase() + ".reason")).replace("%staff%", plugin.getBans().getString("punishments.tempban." + p.getName().toLowerCase() + ".staff"));

                    // Each config line becomes one line of the kick text, with & turned into the §
                    // colour prefix.
                    reason += se.replace("&", "§") + "\n";
                }
                p.kickPlayer(reason);
            } else {
                // Setting the path to null deletes the whole record, so later joins no longer
                // match it.
                plugin.getBans().set("punishments.tempban." + p.getName().toLowerCase(), null);
                plugin.saveBans();
                plugin.reloadBans();
            }
        }
        // Permanent bans have no expiry check; any record here kicks the player.
        if(plugin.getBans().getString("punishments.ban." + p.getName().toLowerCase()) != null) {
            String reason = "";
            for(String s : plugin.getConfig().getStringList("ban.kick_player")) {
                String se = s.replace("%reason%", plugin.getBans().getString("punishments.ban." + p.getName().toLowerCase() + ".reason")).replace("%staff%", plugin.getBans().getString("punishments.ban." + p.getName().toLowerCase() + ".staff"));

                reason += se.replace("&", "§") + "\n";
            }
            p.kickPlayer(reason);
        }
    }
}
