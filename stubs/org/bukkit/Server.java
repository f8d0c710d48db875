package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for Bukkit's Server: the calls a plug-in makes on the server. standin.StandInServer
 * implements it.
 */
public interface Server {

    PluginManager getPluginManager();

    ConsoleCommandSender getConsoleSender();

    /** The online player of that name, case ignored, or null. */
    Player getPlayer(String name);

    /** The online player of that name, else an offline player with the name as typed. */
    OfflinePlayer getOfflinePlayer(String name);

    /** Sends the message to every online player and the console. */
    void broadcastMessage(String message);
}
