/*
 * Runs /kick from the console and from players. It finds the target among online players and then
 * has KickManager broadcast the kick and remove the player. A reason is the joined text after the
 * name. A player who gives only a name is sent to KickManager's reason menu, as long as reasons
 * are configured. Player messages come from config lists, with & turned into §.
 */
package com.jalderix.gxbans.Commands;

import com.jalderix.gxbans.Main;
import com.jalderix.gxbans.Managers.KickManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class KickCommand implements CommandExecutor {

    public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {

        if(sender instanceof ConsoleCommandSender && cmd.getName().equalsIgnoreCase("kick")){
            // The console gets no feedback. With no arguments, or an unknown or offline target, it
            // just returns true.
            if(args.length == 0){
                return true;
            }

            // Bukkit.getPlayer only looks at online players, so null means no match is online.
            Player jg = Bukkit.getPlayer(args[0]);

            if(jg == null){
                return true;
            }

            // A console call with a name but no reason skips this block and reaches the final
            // return false.
            if(args.length >= 2) {
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i < args.length; i++) {
                    sb.append(args[i]).append(" ");
                }
                String argumentos = sb.toString().trim();
                // Everyone gets the broadcast before the player is kicked, with "Console" as the
                // staff name.
                KickManager.broadcast(jg.getName(), "Console", argumentos);
                KickManager.kick(jg.getName(), "Console", argumentos);
                return true;
            }
        }

        if(sender instanceof Player){
            Player p = (Player) sender;

            if(cmd.getName().equalsIgnoreCase("kick")){
                if(!p.hasPermission(Main.plugin.getConfig().getString("permissions.kick"))){
                    for(String s: Main.plugin.getConfig().getStringList("kick.no_permission")){
                        String s1 = s.replace("%permission%", Main.plugin.getConfig().getString("permissions.kick"));
                        p.sendMessage(s1.replace("&", "§"));
                    }
                    // As with /ban, returning false after the denial lines also shows the
                    // command's usage text.
                    return false;
                }
                if(args.length == 0){
                    for(String s: Main.plugin.getConfig().getStringList("kick.no_args")){
                        p.sendMessage(s.replace("&", "§"));
                    }
                    return true;
                }

                Player jg = Bukkit.getPlayer(args[0]);

                if(jg == null){
                    for(String s: Main.plugin.getConfig().getStringList("kick.player_not_online")){
                        // The target isn't online, so the name for %player% comes from
                        // getOfflinePlayer on the typed argument.
                        String s1 = s.replace("%player%", Bukkit.getServer().getOfflinePlayer(args[0]).getName());
                        p.sendMessage(s1.replace("&", "§"));
                    }
                    return true;
                }

                // The reason check comes before the single-argument menu, so any extra words skip
                // the menu and kick at once. For example, "/kick Steve spam" kicks with the reason
                // "spam".
                if(args.length >= 2) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 1; i < args.length; i++) {
                        sb.append(args[i]).append(" ");
                    }
                    String argumentos = sb.toString().trim();
                    KickManager.broadcast(jg.getName(), p.getName(), argumentos);
                    KickManager.kick(jg.getName(), p.getName(), argumentos);
                    return true;
                }
                if(args.length == 1){
                    // The menu needs a value at reasons.kick.required.Others and a non-empty
                    // reasons.kick.reasons section, matching the checks in the ban command.
                    if(Main.plugin.getConfig().getString("reasons.kick.required.Others") == null) {
                        for (String s : Main.plugin.getConfig().getStringList("kick.no_reasons")) {
                            p.sendMessage(s.replace("&", "§"));
                        }
                        return true;
                    }
                    if(Main.plugin.getConfig().getConfigurationSection("reasons.kick.reasons") == null || Main.plugin.getConfig().getConfigurationSection("reasons.kick.reasons").getKeys(true).isEmpty()){
                        for (String s : Main.plugin.getConfig().getStringList("kick.no_reasons")) {
                            p.sendMessage(s.replace("&", "§"));
                        }
                        return true;
                    }
                    // KickManager.getReasons takes the target first and the staff member second,
                    // the reverse of BanManager.getReasons.
                    KickManager.getReasons(jg, p);
                    return true;
                }
            }
        }
        return false;
    }
}
