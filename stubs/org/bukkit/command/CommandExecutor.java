package org.bukkit.command;

/**
 * Stand-in for Bukkit's CommandExecutor: runs a command; false asks the server to show its usage.
 */
public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
