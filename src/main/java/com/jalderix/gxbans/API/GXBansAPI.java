/*
 * Answers ban questions for a player and clears their bans, using the bans file kept by the main
 * plugin class. Entries are keyed by the lowercased player name under punishments.ban and
 * punishments.tempban.
 */
package com.jalderix.gxbans.API;

import com.jalderix.gxbans.Main;

import org.bukkit.entity.Player;

public class GXBansAPI {

    public static Boolean isBanned(Player p){
        // Any entry stored under the lowercased name counts as a ban, including the staff and
        // reason section that the ban command writes.
        if(Main.plugin.getBans().getString("punishments.ban." + p.getName().toLowerCase()) != null){
            return true;
        }
        return false;
    }

    public static Boolean isTempBanned(Player p){
        if(Main.plugin.getBans().getString("punishments.tempban." + p.getName().toLowerCase()) != null){
            return true;
        }
        return  false;
    }

    public static void unbanPlayer(Player p){
        // Each kind is removed separately, so a player with both entries has both cleared. Each
        // removal saves and then reloads, so the cached file matches what is on disk.
        if(isTempBanned(p)){
            Main.plugin.getBans().set("punishments.tempban." + p.getName().toLowerCase(), null);
            Main.plugin.saveBans();
            Main.plugin.reloadBans();
        }
        if(isBanned(p)){
            Main.plugin.getBans().set("punishments.ban." + p.getName().toLowerCase(), null);
            Main.plugin.saveBans();
            Main.plugin.reloadBans();
        }
    }
}
