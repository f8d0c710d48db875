package org.bukkit.command;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's PluginCommand: a command that a plug-in's plugin.yml declares, run by the
 * executor that the plug-in sets.
 */
public class PluginCommand extends Command {

    private final String usage;
    private final Plugin plugin;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, Plugin plugin) {
        super(name);
        this.usage = usage;
        this.plugin = plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    /**
     * Runs the executor. When it answers false the sender is shown the usage; when it throws, the
     * console is told and the sender gets an error line, as on a server.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean success;
        try {
            success = executor != null && executor.onCommand(sender, this, label, args);
        } catch (RuntimeException e) {
            Bukkit.getServer().getConsoleSender().sendMessage("Unhandled exception executing command '" + label + "' in plugin " + plugin.getName() + ": " + e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
        if (!success && !usage.isEmpty()) {
            sender.sendMessage(usage.replace("<command>", label));
        }
        return success;
    }
}
