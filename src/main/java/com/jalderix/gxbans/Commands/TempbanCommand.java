/*
 * Handles the tempban command for the console and for players. It refuses a name that already has
 * a temporary or permanent ban entry, turns the duration argument into an absolute end time, and
 * stores time, staff and reason under the lowercased name in the plugin's bans file. After
 * writing, it passes the ban to TempbanManager, calls TempbanManager.tempban only for an online
 * target, saves and reloads the bans file, and fires a PlayerBannedEvent. Players who give only a
 * name get a clickable menu of configured reasons, and every player message is read as config
 * lines with '&' turned into the '§' colour sign.
 */
package com.jalderix.gxbans.Commands;

import com.jalderix.gxbans.Enums.TimeEnum;
import com.jalderix.gxbans.Listener.Custom.PlayerBannedEvent;
import com.jalderix.gxbans.Main;
import com.jalderix.gxbans.Managers.TempbanManager;
import com.jalderix.gxbans.Managers.TimeManager;

import java.util.regex.Pattern;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

/**
 * Keeps no fields: every call reads Main.plugin's config and bans file afresh, so an entry stored
 * by one call is what makes the existence checks refuse the next one.
 */
public class TempbanCommand implements CommandExecutor {
    /**
     * The console needs a name, a duration and a reason, gets no permission check and no feedback.
     * Players get a config message for each failure. A successful ban returns true.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {
        // The console branch sends no messages; any check that fails here falls past the player
        // branch to the final return false, except a letters-only duration, which returns true.
        if (sender instanceof ConsoleCommandSender) {
            if (cmd.getName().equalsIgnoreCase("tempban")) {
                // The reason is built from the third argument on, so with fewer than three
                // arguments nothing is stored.
                if (!(args.length<3)) {
                    OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);
                    // A non-null value at this path counts as an existing temporary ban;
                    // lowercasing the name makes "Steve" and "steve" share one entry.
                    if ((Main.plugin.getBans().getString("punishments.tempban." + target.getName().toLowerCase()) == null)) {
                        // A permanent ban entry also blocks a temporary one, so this command never
                        // adds a tempban on top of a ban.
                        if ((Main.plugin.getBans().getString("punishments.ban." + target.getName().toLowerCase()) == null)) {
                            // Strip letters to keep the amount; the unit is the argument with digits removed
                            String timeArg = args[1].replaceAll("([a-z])", "");
                            timeArg = timeArg.replaceAll("([A-Z])", "");
                            // Pattern.matches tests the whole string, so "d" stops here with
                            // nothing stored, while "7d" or "d7" goes on; "d7" gives unit "d" and
                            // amount 7.
                            if (Pattern.matches("[a-zA-Z]+", args[1])) {
                                return true;
                            }
                            // "7d" gives unit "d" and amount 7, while "1h30m" gives unit "hm" and
                            // amount 130. Only digits, '_' and '-' survive the last filter.
                            long tempoFinal = System.currentTimeMillis();
                            try {
                                // Any leftover unit string reaches getMillis, including stray
                                // characters such as "d!" from "7d!", so which units are accepted
                                // is decided by TimeEnum alone.
                                tempoFinal += TimeEnum.getMillis(args[1].replaceAll("([0-9])", ""), Integer.parseInt(timeArg.replaceAll("[^a-zA-Z0-9_-]", "")));
                            } catch (NumberFormatException e) {
                                // An amount that is no int, such as "1_d", "-d" or too many digits, leaves the end at now, refused below.
                            }
                            // The remainder is the added milliseconds minus the time that passed
                            // between the two clock reads, so an addition of zero or less stores
                            // nothing.
                            long restante = tempoFinal - System.currentTimeMillis();
                            if (restante > 0) {
                                // The remaining-time text is built once and passed both to the
                                // announcement and to the online action, so both show the same
                                // wording.
                                String mensagem = TimeManager.pegarMensagem(tempoFinal, true);
                                // The entry holds an end moment in epoch milliseconds, not a
                                // length.
                                Main.plugin.getBans().set("punishments.tempban." + target.getName().toLowerCase() + ".time", tempoFinal);
                                Main.plugin.getBans().set("punishments.tempban." + target.getName().toLowerCase() + ".staff", "Console");
                                StringBuilder builder = new StringBuilder();
                                // Words from the third argument on are rejoined with single
                                // spaces, so the arguments "Steve 7d x ray" give the reason "x
                                // ray"; trim drops the trailing space.
                                for(int i = 2; i<args.length; i++) {
                                    builder.append(args[i]).append(" ");
                                }
                                String argumentos = builder.toString().trim();
                                // TempbanManager gets the display-case name, the staff label, the
                                // time text and the reason as arguments, before the reason is
                                // written to the file.
                                TempbanManager.anunciar(target.getName(), "Console", mensagem, argumentos);
                                Main.plugin.getBans().set("punishments.tempban." + target.getName().toLowerCase() + ".reason", argumentos);
                                // Only an online target gets the TempbanManager.tempban call; an
                                // offline one has just the stored entry.
                                if (target.isOnline()) {
                                    TempbanManager.tempban(target.getName(), "Console", mensagem, argumentos);
                                }
                                // Saving comes before reloading, so the reload reads back a file
                                // that already holds the new entry.
                                Main.plugin.saveBans();
                                Main.plugin.reloadBans();
                                // The event is fired only after the entry is saved, carrying the
                                // target, the staff label "Console" and the reason.
                                PlayerBannedEvent event = new PlayerBannedEvent(target, "Console", argumentos);
                                Bukkit.getServer().getPluginManager().callEvent(event);
                                return true;
                            }
                        }
                    }
                }

            }
        }

        // Players go through the same steps as the console, plus a permission check, a message for
        // each failure and a reason menu when only a name is given.
        if (sender instanceof Player) {
            Player p = (Player) sender;
            if (cmd.getName().equalsIgnoreCase("tempban")) {
                // The permission node itself comes from the config, and the same node text
                // replaces %permission% in each denial line.
                if (!(p.hasPermission(Main.plugin.getConfig().getString("permissions.tempban")))) {
                    for (String line: Main.plugin.getConfig().getStringList("tempban.no_permission")) {
                        String message = line.replace("%permission%",Main.plugin.getConfig().getString("permissions.tempban"));
                        p.sendMessage(message.replace("&", "§"));
                    }
                    // Returning false after the denial lines also makes Bukkit send the command's
                    // usage text.
                    return false;
                }
                // The two-argument case further down routes back into this branch by running the
                // bare command.
                if (args.length == 0) {
                    for (String line : Main.plugin.getConfig().getStringList("tempban.no_args")) {
                        p.sendMessage(line.replace("&", "§"));
                    }
                    return true;
                }
                if (!(args.length<3)) {
                    OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);
                    if ((Main.plugin.getBans().getString("punishments.tempban." + target.getName().toLowerCase()) == null)) {
                        if ((Main.plugin.getBans().getString("punishments.ban." + target.getName().toLowerCase()) == null)) {
                            // Strip letters to keep the amount; the unit is the argument with digits removed
                            String timeArg = args[1].replaceAll("([a-z])", "");
                            timeArg = timeArg.replaceAll("([A-Z])", "");
                            // Unlike the console, a letters-only duration sends the format_error
                            // lines before returning.
                            if (Pattern.matches("[a-zA-Z]+", args[1])) {
                                for (String line: Main.plugin.getConfig().getStringList("tempban.format_error")) {
                                    p.sendMessage(line.replace("&", "§"));
                                }
                                return true;
                            }
                            long tempoFinal = System.currentTimeMillis();
                            try {
                                tempoFinal += TimeEnum.getMillis(args[1].replaceAll("([0-9])", ""), Integer.parseInt(timeArg.replaceAll("[^a-zA-Z0-9_-]", "")));
                            } catch (NumberFormatException e) {
                                // An amount that is no int, such as "1_d", "-d" or too many digits, leaves the end at now, refused below.
                            }
                            long restante = tempoFinal - System.currentTimeMillis();
                            if (restante > 0) {
                                String mensagem = TimeManager.pegarMensagem(tempoFinal, true);
                                Main.plugin.getBans().set("punishments.tempban." + target.getName().toLowerCase() + ".time", tempoFinal);
                                // The staff entry holds the player's name, where the console
                                // branch writes "Console".
                                Main.plugin.getBans().set("punishments.tempban." + target.getName().toLowerCase() + ".staff", p.getName());
                                StringBuilder builder = new StringBuilder();
                                for(int i = 2; i<args.length; i++) {
                                    builder.append(args[i]).append(" ");
                                }
                                String argumentos = builder.toString().trim();
                                TempbanManager.anunciar(target.getName(), p.getName(), mensagem, argumentos);
                                Main.plugin.getBans().set("punishments.tempban." + target.getName().toLowerCase() + ".reason", argumentos);
                                if (target.isOnline()) {
                                    // As in the console branch, only an online target reaches
                                    // TempbanManager.tempban.
                                    TempbanManager.tempban(target.getName(), p.getName(), mensagem, argumentos);
                                }
                                Main.plugin.saveBans();
                                Main.plugin.reloadBans();
                                PlayerBannedEvent event = new PlayerBannedEvent(target, p.getName(), argumentos);
                                Bukkit.getServer().getPluginManager().callEvent(event);
                                return true;
                            } else {
                                // A duration that adds no time, including an amount that failed to
                                // parse, ends here; returning false adds Bukkit's usage text after
                                // the format_error lines.
                                for (String line: Main.plugin.getConfig().getStringList("tempban.format_error")) {
                                    p.sendMessage(line.replace("&", "§"));
                                }
                                return false;
                            }
                        } else {
                            // The permanent-ban refusal takes its lines from the ban section of
                            // the config, not the tempban one, with %player% replaced by the
                            // target's name.
                            for (String line: Main.plugin.getConfig().getStringList("ban.player_already_banned")) {
                                String message = line.replace("%player%", target.getName());
                                p.sendMessage(message.replace("&", "§"));
                            }
                            return true;
                        }
                    } else {
                        // The temporary-ban check runs first, so a name holding both kinds of
                        // entry gets this message.
                        for (String line: Main.plugin.getConfig().getStringList("tempban.player_already_banned")) {
                            String message = line.replace("%player%",target.getName());
                            p.sendMessage(message.replace("&", "§"));
                        }
                        return true;
                    }
                } else if (args.length == 1) {
                    OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);
                    // The menu needs an 'Others' entry; when the lookup at that key is null, the
                    // player gets only the no_reasons lines.
                    if (Main.plugin.getConfig().getString("reasons.tempban.required.Others")==null) {
                        for (String line : Main.plugin.getConfig().getStringList("tempban.no_reasons")) {
                            p.sendMessage(line.replace("&", "§"));
                        }
                        return true;
                    } else {
                        // getKeys(true) counts nested keys too, so a reasons section holding any
                        // key at any depth passes this test.
                        if (Main.plugin.getConfig().getConfigurationSection("reasons.tempban.reasons") == null || Main.plugin.getConfig().getConfigurationSection("reasons.tempban.reasons").getKeys(true).isEmpty()) {
                            for (String line : Main.plugin.getConfig().getStringList("tempban.no_reasons")) {
                                p.sendMessage(line.replace("&", "§"));
                            }
                            return true;
                        }
                        // Each top-level reason key becomes one clickable line; clicking puts the
                        // command into the player's chat box without running it, and hovering
                        // shows the description. A reason with time "7d" and reason "hacking" for
                        // Steve suggests "/tempban Steve 7d hacking".
                        for (String reason: Main.plugin.getConfig().getConfigurationSection("reasons.tempban.reasons").getKeys(false)) {
                            String name = Main.plugin.getConfig().getString("reasons.tempban.reasons." + reason + ".name");
                            String description = Main.plugin.getConfig().getString("reasons.tempban.reasons." + reason + ".description");
                            TextComponent report = new TextComponent(name.replace("&", "§"));
                            report.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/tempban " + target.getName() + " " + Main.plugin.getConfig().getString("reasons.tempban.reasons." + reason + ".time") + " " + Main.plugin.getConfig().getString("reasons.tempban.reasons." + reason + ".reason"))
                            );
                            report.setHoverEvent(new HoverEvent(
                                    HoverEvent.Action.SHOW_TEXT,
                                    new ComponentBuilder(description.replace("&", "§")).create()));
                            p.spigot().sendMessage(report);
                        }

                        // The 'Others' line comes after the configured reasons and suggests only
                        // "/tempban <name> ", leaving the duration and reason to be typed.
                        String name = Main.plugin.getConfig().getString("reasons.tempban.required.Others.name");
                        String description = Main.plugin.getConfig().getString("reasons.tempban.required.Others.description");
                        TextComponent report = new TextComponent(name.replace("&", "§"));
                        report.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/tempban " + target.getName() + " " ));
                        report.setHoverEvent(new HoverEvent(
                                HoverEvent.Action.SHOW_TEXT,
                                new ComponentBuilder(description.replace("&", "§")).create()));
                        p.spigot().sendMessage(report);
                        return true;
                    }
                } else {
                    // Reached with exactly two arguments, a name and a duration but no reason: the
                    // nested "/tempban" lands in the no_args branch, and this call then falls
                    // through to return false.
                    p.chat("/tempban");
                }
            }
        }
        // Console calls that store nothing end here with false.
        return false;
    }
}
