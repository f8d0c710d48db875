/*
 * Ban helpers that build messages from config string lists. They announce a ban to the server,
 * kick the online target, and send a staff member a clickable list of preset reasons. In the
 * templates, %reason%, %staff% and %player% are replaced, and & becomes the § color prefix. These
 * methods never write to the bans store.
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

public class BanManager {

  /**
   * Sends one chat broadcast per entry in ban.player_banned, using argumentos as the reason.
   */
  public static void anunciar(String vitima, String staff, String argumentos) {
    for (String line : Main.plugin.getConfig().getStringList("ban.player_banned")) {
      line = line.replace("%reason%", argumentos);
      line = line.replace("%staff%", staff);
      line = line.replace("%player%", vitima);
      Bukkit.broadcastMessage(line.replace("&", "§"));
    }

  }

  /**
   * Joins the ban.kick_player lines, each ending in a newline, into one kick text. The target must
   * be online, because Bukkit's getPlayer returns null otherwise.
   */
  public static void ban(String vitima, String staff, String argumentos) {
    String reason = "";
    for (String line : Main.plugin.getConfig().getStringList("ban.kick_player")) {
      line = line.replace("%reason%", argumentos);
      line = line.replace("%staff%", staff);
      reason = reason + line.replace("&", "§") + "\n";
    }
    Bukkit.getServer().getPlayer(vitima).kickPlayer(reason);
  }

  public static void getReasons(Player p, OfflinePlayer jg) {
    // Each key under reasons.ban.reasons becomes one clickable line. Hovering shows its
    // description, and clicking puts "/ban <name> <reason>" into the chat box without sending it.
    for (String key : Main.plugin.getConfig().getConfigurationSection("reasons.ban.reasons").getKeys(false)) {
      String name = Main.plugin.getConfig().getString("reasons.ban.reasons."+key+".name");
      String description = Main.plugin.getConfig().getString("reasons.ban.reasons."+key+".description");
      TextComponent report = new TextComponent(name.replace("&", "§"));
      report.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/ban " + jg.getName() + " " + Main.plugin.getConfig().getString("reasons.ban.reasons." + key + ".reason")));
      report.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(description.replace("&", "§")).create()));
      p.spigot().sendMessage(report);
    }
    // The Others entry always comes last and suggests only "/ban <name> ", leaving the reason for
    // the staff member to type.
    String name = Main.plugin.getConfig().getString("reasons.ban.required.Others.name");
    String description = Main.plugin.getConfig().getString("reasons.ban.required.Others.description");
    TextComponent report = new TextComponent(name.replace("&", "§"));
    report.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/ban " + jg.getName() + " "));
    report.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(description.replace("&", "§")).create()));
    p.spigot().sendMessage(report);
  }
}
