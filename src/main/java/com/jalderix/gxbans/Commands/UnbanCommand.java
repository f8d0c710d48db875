/*
 * Lifts a ban by passing the sender's label and the target's name to UnbanManager.desbanirPlayer;
 * whether a ban exists is left to that method. The console must give exactly one name, while a
 * player needs the configured permission and at least one argument.
 */
package com.jalderix.gxbans.Commands;

import com.jalderix.gxbans.Main;
import com.jalderix.gxbans.Managers.UnbanManager;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class UnbanCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {
        if (sender instanceof ConsoleCommandSender) {
            if (cmd.getName().equalsIgnoreCase("unban")) {
                if (args.length==1) {
                    OfflinePlayer vitima = Bukkit.getServer().getOfflinePlayer(args[0]);
                    // The console is recorded under the fixed label "Console".
                    UnbanManager.desbanirPlayer("Console", vitima.getName());
                    return true;
                }
            }
        }
        if (sender instanceof Player) {
            Player p = (Player) sender;
            if (cmd.getName().equalsIgnoreCase("unban")) {
                // The permission node comes from the config and also fills %permission% in each
                // denial line; false then adds the usage text.
                if (!(p.hasPermission(Main.plugin.getConfig().getString("permissions.unban")))) {
                    for (String line: Main.plugin.getConfig().getStringList("unban.no_permission")) {
                        String message = line.replace("%permission%",Main.plugin.getConfig().getString("permissions.unban"));
                        p.sendMessage(message.replace("&", "§"));
                    }
                    return false;
                }
                if (args.length == 0) {
                    for (String line : Main.plugin.getConfig().getStringList("unban.no_args")) {
                        p.sendMessage(line.replace("&", "§"));
                    }
                    return true;
                }
                // Only the first argument is used, so "/unban Steve now" unbans Steve and ignores
                // the rest.
                OfflinePlayer vitima = Bukkit.getServer().getOfflinePlayer(args[0]);
                UnbanManager.desbanirPlayer(p.getName(), vitima.getName());
                return true;
            }
        }

        // Reached when the console gives other than one name, so Bukkit sends the usage text.
        return false;
    }
}
