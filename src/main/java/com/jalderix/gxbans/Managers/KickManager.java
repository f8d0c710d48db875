/*
 * Kick helpers that build messages from config string lists. They announce a kick to the server,
 * kick the target, and send a staff member a clickable list of preset kick reasons. In the
 * templates, %reason%, %staff% and %player% are replaced, and & becomes the § color prefix.
 */
package com.jalderix.gxbans.Managers;

import com.jalderix.gxbans.Main;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class KickManager {

  /**
   * Sends one chat broadcast per entry in kick.player_kicked.
   */
  public static void broadcast(String vitima, String staff, String motivo) {
    for (String line : Main.plugin.getConfig().getStringList("kick.player_kicked")) {
      line = line.replace("%reason%", motivo);
      line = line.replace("%staff%", staff);
      line = line.replace("%player%", vitima);
      Bukkit.broadcastMessage(line.replace("&", "§"));
    }
  }

  /**
   * Joins the kick.kick_player lines, each ending in a newline, into one kick text. The target
   * must be online, because Bukkit's getPlayer returns null otherwise.
   */
  public static void kick(String vitima, String staff, String motivo) {
    String kickreason = "";
    for (String line : Main.plugin.getConfig().getStringList("kick.kick_player")) {
      line = line.replace("%reason%", motivo);
      line = line.replace("%staff%", staff);
      kickreason = kickreason + line.replace("&", "§") + "\n";
    }
    Bukkit.getPlayer(vitima).kickPlayer(kickreason);
  }

  /**
   * jg is the player being kicked, whose name goes into the suggested command, and p receives the
   * list. Both must be online Player objects.
   */
  public static void getReasons(Player jg, Player p) {
    // Each key under reasons.kick.reasons becomes a clickable line that suggests "/kick <name>
    // <reason>" and shows its description on hover.
    for (String key : Main.plugin.getConfig().getConfigurationSection("reasons.kick.reasons").getKeys(false)) {
      String name = Main.plugin.getConfig().getString("reasons.kick.reasons."+key+".name");
      String description = Main.plugin.getConfig().getString("reasons.kick.reasons."+key+".description");
      TextComponent report = new TextComponent(name.replace("&", "§"));
      report.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/kick " + jg.getName() + " " + Main.plugin.getConfig().getString("reasons.kick.reasons." + key + ".reason")));
      report.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(description.replace("&", "§")).create()));
      p.spigot().sendMessage(report);
    }
    // The Others entry always comes last and suggests only "/kick <name> " so a custom reason can
    // be typed.
    String name = Main.plugin.getConfig().getString("reasons.kick.required.Others.name");
    String description = Main.plugin.getConfig().getString("reasons.kick.required.Others.description");
    TextComponent report = new TextComponent(name.replace("&", "§"));
    report.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/kick " + jg.getName() + " "));
    report.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(description.replace("&", "§")).create()));
    p.spigot().sendMessage(report);
  }
}
