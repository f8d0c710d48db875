/*
 * Acts as the plugin entry point. On enable it stores the static instance used by every command,
 * creates bans.yml from the bundled resource if it is missing, hooks chat handling when Legendchat
 * is present, and registers commands and the pre-login listener. It also owns the cached bans
 * configuration: getBans loads it lazily, saveBans writes it back, and reloadBans rereads it.
 * Callers save and then reload after each change.
 */
package com.jalderix.gxbans;

import com.jalderix.gxbans.Commands.BanCommand;
import com.jalderix.gxbans.Commands.GXBansCommand;
import com.jalderix.gxbans.Commands.KickCommand;
import com.jalderix.gxbans.Commands.TempbanCommand;
import com.jalderix.gxbans.Commands.TempmuteCommand;
import com.jalderix.gxbans.Commands.UnbanCommand;
import com.jalderix.gxbans.Listener.ChatMessageListener;
import com.jalderix.gxbans.Listener.PlayerPreLoginListener;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    //Reference
    public static Main plugin;
    /**
     * This is set by either getBans or reloadBans, so saveBans can rely on it once getBans has
     * run.
     */
    private File file = null;
    /**
     * This holds the in-memory copy of bans.yml. Every read and write goes through it until it is
     * replaced by reloadBans.
     */
    private FileConfiguration fileConfiguration = null;

    @Override
    public void onEnable() {

        //Put Reference in a variable
        plugin = this;

        //VerificarDados!
        File verificarDados = new File(getDataFolder(), "bans.yml");
        if (!verificarDados.exists()) {
            // Passing false means an existing bans.yml is never overwritten. The check above only
            // skips the call.
            this.saveResource("bans.yml", false);
        }

        //Hooks
        if (getServer().getPluginManager().getPlugin("Legendchat") != null) {
            // The chat listener is registered only when the Legendchat plugin is loaded, and the
            // console is told either way.
            Bukkit.getPluginManager().registerEvents(new ChatMessageListener(), this);
            Bukkit.getServer().getConsoleSender().sendMessage("§6[GX_Bans] §aLegendChat was finded and all resources have been enabled");
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage("§6[GX_Bans] §cLegendChat was not finded and some resources have been disabled");
        }

        //Register commands
        getCommand("ban").setExecutor(new BanCommand());
        // Each command must be declared in plugin.yml, because getCommand is dereferenced
        // directly.
        getCommand("tempban").setExecutor(new TempbanCommand());
        getCommand("unban").setExecutor(new UnbanCommand());
        getCommand("kick").setExecutor(new KickCommand());
        getCommand("tempmute").setExecutor(new TempmuteCommand());
        getCommand("gxbans").setExecutor(new GXBansCommand());

        //Register events
        Bukkit.getPluginManager().registerEvents(new PlayerPreLoginListener(), this);

        //SaveDefaultConfig!
        this.saveDefaultConfig();
    }

    public FileConfiguration getBans(){
        // The file loads on first use and is then reused. Loading sets file too, so later saves
        // have a target.
        if (this.fileConfiguration == null) {
            this.file = new File(this.getDataFolder(), "bans.yml");
            this.fileConfiguration = YamlConfiguration.loadConfiguration(this.file );
        }
        return this.fileConfiguration;
    }

    public void saveBans(){
        try {
            // getBans() runs before this.file is read as the argument, so file is already set on
            // the first save. A failed save is only reported to the console.
            getBans().save(this.file);
        } catch (Exception e) {
            Bukkit.getServer().getConsoleSender().sendMessage("§6[GX_Bans] §cCould not save bans.yml: " + e);
        }
    }

    public void reloadBans(){
        if (this.file == null) {
            this.file= new File(this.getDataFolder(), "bans.yml");
        }

        // This replaces the cached copy with a fresh read from disk, which drops any unsaved
        // in-memory changes.
        this.fileConfiguration = YamlConfiguration.loadConfiguration(this.file);

        if (this.fileConfiguration != null) {
            // A second, separate read of the same file is used as the defaults for the new copy.
            YamlConfiguration bans = YamlConfiguration.loadConfiguration(this.file);
            this.fileConfiguration.setDefaults(bans);
        }
    }
}
