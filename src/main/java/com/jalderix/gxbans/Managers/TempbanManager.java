/*
 * Temporary ban helpers that build messages from config string lists. They announce the ban to the
 * server, kick the online target, and send a staff member clickable preset reasons. They work like
 * the permanent ban helpers but add a %time% placeholder, filled from mensagem, which is the
 * duration text the caller has already formatted.
 */
package com.jalderix.gxbans.Managers;

import com.jalderix.gxbans.Main;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class TempbanManager {

  public static void anunciar(String vitima, String staff, String mensagem, String argumentos) {
    for (String line : Main.plugin.getConfig().getStringList("tempban.player_banned")) {
      line = line.replace("%time%", mensagem);
      line = line.replace("%reason%", argumentos);
      line = line.replace("%staff%", staff);
      line = line.replace("%player%", vitima);
      Bukkit.broadcastMessage(line.replace("&", "§"));
    }
  }

  /**
   * Joins the tempban.kick_player lines, each ending in a newline, into one kick text. The target
   * must be online, because Bukkit's getPlayer returns null otherwise.
   */
  public static void tempban(String vitima, String staff, String mensagem, String argumentos) {
    String reason = "";
    for (String line : Main.plugin.getConfig().getStringList("tempban.kick_player")) {
      line = line.replace("%time%", mensagem);
      line = line.replace("%reason%", argumentos);
      line = line.replace("%staff%", staff);
      reason = reason + line.replace("&", "§") + "\n";
    }
    Bukkit.getServer().getPlayer(vitima).kickPlayer(reason);
  }

  /**
   * p receives the list, and jg is the target, who may be offline because only the name is used.
   */
  public static void getReasons(Player p, OfflinePlayer jg) {
    for (String key : Main.plugin.getConfig().getConfigurationSection("reasons.tempban.reasons").getKeys(false)) {
      String name = Main.plugin.getConfig().getString("reasons.tempban.reasons."+key+".name");
      String description = Main.plugin.getConfig().getString("reasons.tempban.reasons."+key+".description");
      TextComponent report = new TextComponent(name.replace("&", "§"));
      // Both the preset time and the preset reason go into the suggestion. For example, time 7d
      // and reason Hack give "/tempban Name 7d Hack".
      report.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/tempban " + jg.getName() + " " + Main.plugin.getConfig().getString("reasons.tempban.reasons." + key + ".time") + " " + Main.plugin.getConfig().getString("reasons.tempban.reasons." + key + ".reason")));
      report.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(description.replace("&", "§")).create()));
      p.spigot().sendMessage(report);
    }
    // The Others entry always comes last and suggests only "/tempban <name> ", so both the time
    // and the reason are typed by hand.
    String name = Main.plugin.getConfig().getString("reasons.tempban.required.Others.name");
    String description = Main.plugin.getConfig().getString("reasons.tempban.required.Others.description");
    TextComponent report = new TextComponent(name.replace("&", "§"));
    report.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/tempban " + jg.getName() + " "));
    report.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(description.replace("&", "§")).create()));
    p.spigot().sendMessage(report);
  }
}
