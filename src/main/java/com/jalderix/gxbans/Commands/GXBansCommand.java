/*
 * Runs /gxbans for players: it shows a usage line when no arguments are given, and "reload"
 * rereads config.yml from disk. A missing usage line is first written into the config, saved and
 * reloaded, so later calls find it.
 */
package com.jalderix.gxbans.Commands;

import com.jalderix.gxbans.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GXBansCommand implements CommandExecutor {

    public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {
        if(sender instanceof Player){
            Player p = (Player) sender;

            if(cmd.getName().equalsIgnoreCase("gxbans")){
                // A player without the configured reload permission gets the no_permission lines,
                // with %permission% filled in, and the command returns false.
                if(!p.hasPermission(Main.plugin.getConfig().getString("permissions.reload"))){
                    for(String s: Main.plugin.getConfig().getStringList("reload.no_permission")){
                        String s1 = s.replace("%permission%", Main.plugin.getConfig().getString("permissions.reload"));
                        p.sendMessage(s1.replace("&", "§"));
                    }
                    return false;
                }
                if(args.length == 0){
                    // reload.no_args is read as one string, not a list. When it is absent, a
                    // default is saved and reloaded before it is sent.
                    if(Main.plugin.getConfig().getString("reload.no_args") == null){
                        Main.plugin.getConfig().set("reload.no_args", "&7Use /gxbans reload to reload the config.yml");
                        Main.plugin.saveConfig();
                        Main.plugin.reloadConfig();
                        p.sendMessage(Main.plugin.getConfig().getString("reload.no_args").replace("&", "§"));
                        return true;
                    }
                    p.sendMessage(Main.plugin.getConfig().getString("reload.no_args").replace("&", "§"));
                    return true;
                }
                if(args.length >= 1){

                    if (args[0].equalsIgnoreCase("reload")) {
                        // reloadConfig replaces the cached config with the file's current
                        // contents, so edits made on disk take effect.
                        Main.plugin.reloadConfig();
                        for (String s : Main.plugin.getConfig().getStringList("reload.reloaded")) {
                            p.sendMessage(s.replace("&", "§"));
                        }
                        return true;
                    }
                    // For any other subcommand, the player sends "/gxbans" as chat, which runs
                    // this command again with no arguments and shows the usage line. This call
                    // then returns false.
                    p.chat("/gxbans");
                }
            }
        }
        return false;
    }
}
