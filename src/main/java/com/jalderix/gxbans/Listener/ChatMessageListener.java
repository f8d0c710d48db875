/*
 * Blocks chat from players whose temporary mute is still running, using the plugin's bans store
 * and config. Each chat message looks up the sender under punishments.tempmute. If the stored end
 * time is still ahead, the configured muted lines go to the sender and the message is cancelled.
 * An expired entry is deleted, saved and reloaded, and the message goes through.
 */
package com.jalderix.gxbans.Listener;

import br.com.devpaulo.legendchat.api.events.ChatMessageEvent;

import com.jalderix.gxbans.Main;
import com.jalderix.gxbans.Managers.TimeManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class ChatMessageListener implements Listener {

  @EventHandler
  public void messageSent(ChatMessageEvent e) {
    // The key is the lowercased name, so a mute stored under a lowercase name matches whatever
    // case the sender uses.
    String nome = e.getSender().getName().toLowerCase();
    if (Main.plugin.getBans().getString("punishments.tempmute." + nome) != null) {
      long tempoFinal = Main.plugin.getBans().getLong("punishments.tempmute." + nome + ".time");
      long agora = System.currentTimeMillis();
      long diff = tempoFinal - agora;
      // A diff of zero or less counts as expired.
      if (diff>0) {
        for (String line : Main.plugin.getConfig().getStringList("tempmute.you_are_muted")) {
          line = line.replace("%time%", TimeManager.pegarMensagem(Main.plugin.getBans().getLong("punishments.tempmute." + nome + ".time"), false));
          line = line.replace("%reason%", Main.plugin.getBans().getString("punishments.tempmute." + nome + ".reason"));
          e.getSender().sendMessage(line.replace("&", "§"));
        }
        e.setCancelled(true);
      } else {
        Main.plugin.getBans().set("punishments.tempmute." + nome, null);
        Main.plugin.saveBans();
        Main.plugin.reloadBans();
        return;
      }
    }
  }
}
