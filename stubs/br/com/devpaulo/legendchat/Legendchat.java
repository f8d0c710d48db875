package br.com.devpaulo.legendchat;

import br.com.devpaulo.legendchat.api.events.ChatMessageEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Legendchat chat plug-in: every chat line goes through its ChatMessageEvent, and
 * a line whose event a listener cancelled is not delivered.
 */
public class Legendchat extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        ChatMessageEvent message = new ChatMessageEvent(e.getPlayer());
        getServer().getPluginManager().callEvent(message);
        e.setCancelled(message.isCancelled());
    }
}
