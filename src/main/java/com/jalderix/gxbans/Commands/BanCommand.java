/*
 * Handles /ban from the console and from players, storing permanent bans in the bans file under
 * the lowercased target name. A call with a name and a reason writes the staff and reason,
 * announces the ban, applies it to an online target, saves and reloads the file, and then fires a
 * PlayerBannedEvent. A player who gives only a name is sent to the reason menu in BanManager, as
 * long as reasons are configured. Every message comes from config lists, with & turned into the §
 * color code.
 */
package com.jalderix.gxbans.Commands;

import com.jalderix.gxbans.Listener.Custom.PlayerBannedEvent;
import com.jalderix.gxbans.Main;
import com.jalderix.gxbans.Managers.BanManager;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class BanCommand implements CommandExecutor {

    public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {

        // The console path needs no permission. It acts only when a name and at least one reason
        // word are given and the target has neither kind of ban. In any other case it falls
        // through to the final return false.
        if(sender instanceof ConsoleCommandSender && cmd.getName().equalsIgnoreCase("ban")){
            if(args.length >= 2){
                OfflinePlayer jg = Bukkit.getServer().getOfflinePlayer(args[0]);
                // An existing tempban blocks a permanent ban. The tempban is checked first, so a
                // player with both entries gets the tempban message.
                if (Main.plugin.getBans().getString("punishments.tempban." + jg.getName().toLowerCase()) == null) {
                    if (Main.plugin.getBans().getString("punishments.ban." + jg.getName().toLowerCase()) == null) {

                        // The staff field is written before the reason is built. Both go under the
                        // same per-player section.
                        Main.plugin.getBans().set("punishments.ban." + jg.getName().toLowerCase() + ".staff", "Console");

                        StringBuilder sb = new StringBuilder();
                        // The reason is every argument after the name, joined by spaces. For
                        // example, "/ban Steve griefing spawn" gives "griefing spawn".
                        for (int i = 1; i < args.length; i++) {
                            sb.append(args[i]).append(" ");
                        }
                        String argumentos = sb.toString().trim();
                        // The announcement goes out before the entry is saved, and it uses the
                        // name as typed in the server's record, not the lowercased key.
                        BanManager.anunciar(jg.getName(), "Console", argumentos);
                        Main.plugin.getBans().set("punishments.ban." + jg.getName().toLowerCase() + ".reason", argumentos);
                        // Only an online target gets BanManager.ban. The stored entry is written
                        // in both cases.
                        if (jg.isOnline()) {
                            BanManager.ban(jg.getName(), "Console", argumentos);
                        }
                        // Saving comes before reloading, so the reload reads back the entry that
                        // was just written.
                        Main.plugin.saveBans();
                        Main.plugin.reloadBans();
                        // The event is fired only after the ban has been saved, and it carries the
                        // OfflinePlayer, the staff name and the reason.
                        PlayerBannedEvent event = new PlayerBannedEvent(jg, "Console", argumentos);
                        Bukkit.getServer().getPluginManager().callEvent(event);
                        return true;
                    }
                }
            }
        }

        if(sender instanceof Player) {
            Player p = (Player) sender;

            if(cmd.getName().equalsIgnoreCase("ban")) {
                // The permission node itself is read from config, and the same value fills
                // %permission% in the denial message.
                if (!p.hasPermission(Main.plugin.getConfig().getString("permissions.ban"))) {
                    for (String s : Main.plugin.getConfig().getStringList("ban.no_permission")) {
                        String s1 = s.replace("%permission%", Main.plugin.getConfig().getString("permissions.ban"));
                        p.sendMessage(s1.replace("&", "§"));
                    }
                    // Returning false makes Bukkit also show the command's usage text after the
                    // denial lines.
                    return false;
                }
                if (args.length == 0) {
                    for (String s : Main.plugin.getConfig().getStringList("ban.no_args")) {
                        p.sendMessage(s.replace("&", "§"));
                    }
                    return true;
                }
                // With only a name, no ban is written here. Control passes to the reason menu, but
                // only if both reason checks below pass.
                if (args.length == 1) {
                    OfflinePlayer jg = Bukkit.getServer().getOfflinePlayer(args[0]);
                    // A value must exist at reasons.ban.required.Others, or the player is told
                    // that no reasons exist.
                    if(Main.plugin.getConfig().getString("reasons.ban.required.Others") == null) {
                        for (String s : Main.plugin.getConfig().getStringList("ban.no_reasons")) {
                            p.sendMessage(s.replace("&", "§"));
                        }
                        return true;
                    }
                    // getKeys(true) also counts nested keys, so any key anywhere under the section
                    // is enough to allow the menu.
                    if(Main.plugin.getConfig().getConfigurationSection("reasons.ban.reasons") == null || Main.plugin.getConfig().getConfigurationSection("reasons.ban.reasons").getKeys(true).isEmpty()){
                        for (String s : Main.plugin.getConfig().getStringList("ban.no_reasons")) {
                            p.sendMessage(s.replace("&", "§"));
                        }
                        return true;
                    }
                    // BanManager.getReasons takes the staff member first and the target second.
                    BanManager.getReasons(p, jg);
                    return true;
                }
                if (args.length >= 2) {
                    OfflinePlayer jg = Bukkit.getServer().getOfflinePlayer(args[0]);
                    if (Main.plugin.getBans().getString("punishments.tempban." + jg.getName().toLowerCase()) == null) {
                        if (Main.plugin.getBans().getString("punishments.ban." + jg.getName().toLowerCase()) == null) {

                            Main.plugin.getBans().set("punishments.ban." + jg.getName().toLowerCase() + ".staff", p.getName());

                            StringBuilder sb = new StringBuilder();
                            for (int i = 1; i < args.length; i++) {
                                sb.append(args[i]).append(" ");
                            }
                            String argumentos = sb.toString().trim();
                            BanManager.anunciar(jg.getName(), p.getName(), argumentos);
                            Main.plugin.getBans().set("punishments.ban." + jg.getName().toLowerCase() + ".reason", argumentos);
                            if (jg.isOnline()) {
                                BanManager.ban(jg.getName(), p.getName(), argumentos);
                            }
                            Main.plugin.saveBans();
                            Main.plugin.reloadBans();
                            PlayerBannedEvent event = new PlayerBannedEvent(jg, p.getName(), argumentos);
                            Bukkit.getServer().getPluginManager().callEvent(event);
                            return true;
                        }
                        // This is reached when a permanent ban already exists. The %player%
                        // placeholder gets the target's name.
                        for (String s : Main.plugin.getConfig().getStringList("ban.player_already_banned")) {
                            String se = s.replace("%player%", jg.getName());
                            p.sendMessage(se.replace("&", "§"));
                        }
                        return true;
                    }
                    // This is reached when a tempban exists. It uses the tempban message list, not
                    // the ban one.
                    for (String s : Main.plugin.getConfig().getStringList("tempban.player_already_banned")) {
                        String se = s.replace("%player%", jg.getName());
                        p.sendMessage(se.replace("&", "§"));
                    }
                    return true;
                }
            }
        }
        // Console calls that wrote nothing, and senders that are neither console nor player, end
        // here.
        return false;
    }
}
