package org.bukkit.command;

import standin.StandInServer;

/**
 * Stand-in for Bukkit's ConsoleCommandSender: what it is sent is printed as "[console] ...".
 */
public class ConsoleCommandSender implements CommandSender {

    private final StandInServer server;

    public ConsoleCommandSender(StandInServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.print("console", message);
    }
}
