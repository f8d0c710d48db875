/*
 * Handles the tempmute command for the console and for players. It refuses a name that already has
 * a temporary or permanent mute entry, turns the duration into an absolute end time, and stores
 * time, staff and reason under punishments.tempmute.<lowercased name> in the plugin's bans file.
 * The result goes to TempmuteManager and the file is saved, then reloaded; unlike the tempban
 * command, nothing here acts on an online target and no event is fired. Players who give only a
 * name get a clickable menu of configured reasons, and each failure sends config lines with '&'
 * turned into '§'.
 */
package com.jalderix.gxbans.Commands;

import com.jalderix.gxbans.Enums.TimeEnum;
import com.jalderix.gxbans.Main;
import com.jalderix.gxbans.Managers.TempmuteManager;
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
 * Holds no fields; every call reads the bans file and config through Main.plugin, so an entry
 * stored by one call blocks the next for the same name.
 */
public class TempmuteCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {
        // The console needs at least three arguments and gets no messages; failed checks end at
        // the final return false, except a letters-only duration, which returns true.
        if (sender instanceof ConsoleCommandSender) {
            if (cmd.getName().equalsIgnoreCase("tempmute")) {
                if (!(args.length<3)) {
                    OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);
                    // A non-null value at this path means a tempmute is on record; "Alex" and
                    // "alex" share it because the name is lowercased.
                    if ((Main.plugin.getBans().getString("punishments.tempmute." + target.getName().toLowerCase()) == null)) {
                        // A permanent mute entry blocks a temporary one as well.
                        if ((Main.plugin.getBans().getString("punishments.mute." + target.getName().toLowerCase()) == null)) {
                            // Strip letters to keep the amount; the unit is the argument with digits removed
                            String timeArg = args[1].replaceAll("([a-z])", "");
                            timeArg = timeArg.replaceAll("([A-Z])", "");
                            // The whole argument must be letters to stop here, so "m" ends the
                            // call while "m5" goes on with unit "m" and amount 5.
                            if (Pattern.matches("[a-zA-Z]+", args[1])) {
                                return true;
                            }
                            // "30m" gives unit "m" and amount 30, while "2d5h" gives unit "dh" and
                            // amount 25. Only digits, '_' and '-' are kept.
                            long tempoFinal = System.currentTimeMillis();
                            try {
                                // The unit string is handed to getMillis as left after removing
                                // digits, so which units count is decided by TimeEnum.
                                tempoFinal += TimeEnum.getMillis(args[1].replaceAll("([0-9])", ""), Integer.parseInt(timeArg.replaceAll("[^a-zA-Z0-9_-]", "")));
                            } catch (NumberFormatException e) {
                                // An amount that is no int, such as "1_d", "-d" or too many digits, leaves the end at now, refused below.
                            }
                            // Zero or negative added time, or time used up between the two clock
                            // reads, stores nothing.
                            long restante = tempoFinal - System.currentTimeMillis();
                            if (restante > 0) {
                                String mensagem = TimeManager.pegarMensagem(tempoFinal, true);
                                // The stored value is the end moment in epoch milliseconds; the
                                // staff label for the console is the fixed text "Console".
                                Main.plugin.getBans().set("punishments.tempmute." + target.getName().toLowerCase() + ".time", tempoFinal);
                                Main.plugin.getBans().set("punishments.tempmute." + target.getName().toLowerCase() + ".staff", "Console");
                                StringBuilder builder = new StringBuilder();
                                // The arguments "Alex 30m spam links" give the reason "spam
                                // links": words from the third on, joined by single spaces and
                                // trimmed.
                                for(int i = 2; i<args.length; i++) {
                                    builder.append(args[i]).append(" ");
                                }
                                String argumentos = builder.toString().trim();
                                // TempmuteManager receives the name, staff label, time text and
                                // reason as arguments, before the reason is written to the file.
                                TempmuteManager.anunciar(target.getName(), "Console", mensagem, argumentos);
                                Main.plugin.getBans().set("punishments.tempmute." + target.getName().toLowerCase() + ".reason", argumentos);
                                // Saving comes before reloading, so the reload sees the new entry.
                                Main.plugin.saveBans();
                                Main.plugin.reloadBans();
                                return true;
                            }
                        }
                    }
                }

            }
        }

        // Players repeat the console's steps with a permission check, a message for each failure
        // and a reason menu when only a name is given.
        if (sender instanceof Player) {
            Player p = (Player) sender;
            if (cmd.getName().equalsIgnoreCase("tempmute")) {
                // The permission node is read from the config and also fills %permission% in each
                // denial line.
                if (!(p.hasPermission(Main.plugin.getConfig().getString("permissions.tempmute")))) {
                    for (String line: Main.plugin.getConfig().getStringList("tempmute.no_permission")) {
                        String message = line.replace("%permission%",Main.plugin.getConfig().getString("permissions.tempmute"));
                        p.sendMessage(message.replace("&", "§"));
                    }
                    // Returning false after the denial lines makes Bukkit add the usage text as
                    // well.
                    return false;
                }
                // The two-argument case below re-runs the bare command, which ends up in this
                // branch.
                if (args.length == 0) {
                    for (String line : Main.plugin.getConfig().getStringList("tempmute.no_args")) {
                        p.sendMessage(line.replace("&", "§"));
                    }
                    return true;
                }
                if (!(args.length<3)) {
                    OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);
                    if ((Main.plugin.getBans().getString("punishments.tempmute." + target.getName().toLowerCase()) == null)) {
                        if ((Main.plugin.getBans().getString("punishments.mute." + target.getName().toLowerCase()) == null)) {
                            // Strip letters to keep the amount; the unit is the argument with digits removed
                            String timeArg = args[1].replaceAll("([a-z])", "");
                            timeArg = timeArg.replaceAll("([A-Z])", "");
                            // A letters-only duration sends the format_error lines to the player.
                            if (Pattern.matches("[a-zA-Z]+", args[1])) {
                                for (String line: Main.plugin.getConfig().getStringList("tempmute.format_error")) {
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
                                Main.plugin.getBans().set("punishments.tempmute." + target.getName().toLowerCase() + ".time", tempoFinal);
                                // The staff entry records the player's name instead of "Console".
                                Main.plugin.getBans().set("punishments.tempmute." + target.getName().toLowerCase() + ".staff", p.getName());
                                StringBuilder builder = new StringBuilder();
                                for(int i = 2; i<args.length; i++) {
                                    builder.append(args[i]).append(" ");
                                }
                                String argumentos = builder.toString().trim();
                                TempmuteManager.anunciar(target.getName(), p.getName(), mensagem, argumentos);
                                Main.plugin.getBans().set("punishments.tempmute." + target.getName().toLowerCase() + ".reason", argumentos);
                                Main.plugin.saveBans();
                                Main.plugin.reloadBans();
                                return true;
                            } else {
                                // An amount that failed to parse, or a duration adding no time,
                                // ends here; false adds the usage text after format_error.
                                for (String line: Main.plugin.getConfig().getStringList("tempmute.format_error")) {
                                    p.sendMessage(line.replace("&", "§"));
                                }
                                return false;
                            }
                        } else {
                            // The permanent-mute refusal reads its lines from the mute section of
                            // the config, with %player% replaced by the target's name.
                            for (String line: Main.plugin.getConfig().getStringList("mute.player_already_muted")) {
                                String message = line.replace("%player%",target.getName());
                                p.sendMessage(message.replace("&", "§"));
                            }
                            return true;
                        }
                    } else {
                        // The temporary-mute check runs first, so a name holding both kinds of
                        // entry gets this message.
                        for (String line: Main.plugin.getConfig().getStringList("tempmute.player_already_muted")) {
                            String message = line.replace("%player%",target.getName());
                            p.sendMessage(message.replace("&", "§"));
                        }
                        return true;
                    }
                } else if (args.length == 1) {
                    OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);
                    // Without an 'Others' entry the player gets only the no_reasons lines.
                    if (Main.plugin.getConfig().getString("reasons.tempmute.required.Others")==null) {
                        for (String line : Main.plugin.getConfig().getStringList("tempmute.no_reasons")) {
                            p.sendMessage(line.replace("&", "§"));
                        }
                        return true;
                    } else {
                        // getKeys(true) includes nested keys, so any key under the reasons section
                        // lets the menu be built.
                        if (Main.plugin.getConfig().getConfigurationSection("reasons.tempmute.reasons") == null || Main.plugin.getConfig().getConfigurationSection("reasons.tempmute.reasons").getKeys(true).isEmpty()) {
                            for (String line : Main.plugin.getConfig().getStringList("tempmute.no_reasons")) {
                                p.sendMessage(line.replace("&", "§"));
                            }
                            return true;
                        }
                        // Each top-level reason key gives one line whose click suggests "/tempmute
                        // <name> <time> <reason>" without running it; for Alex with time "30m" and
                        // reason "spam" that is "/tempmute Alex 30m spam".
                        for (String reason: Main.plugin.getConfig().getConfigurationSection("reasons.tempmute.reasons").getKeys(false)) {
                            String name = Main.plugin.getConfig().getString("reasons.tempmute.reasons." + reason + ".name");
                            String description = Main.plugin.getConfig().getString("reasons.tempmute.reasons." + reason + ".description");
                            TextComponent report = new TextComponent(name.replace("&", "§"));
                            report.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/tempmute " + target.getName() + " " + Main.plugin.getConfig().getString("reasons.tempmute.reasons." + reason + ".time") + " " + Main.plugin.getConfig().getString("reasons.tempmute.reasons." + reason + ".reason"))
                            );
                            report.setHoverEvent(new HoverEvent(
                                    HoverEvent.Action.SHOW_TEXT,
                                    new ComponentBuilder(description.replace("&", "§")).create()));
                            p.spigot().sendMessage(report);
                        }

                        // The closing 'Others' line suggests only "/tempmute <name> ", so duration
                        // and reason are typed by hand.
                        String name = Main.plugin.getConfig().getString("reasons.tempmute.required.Others.name");
                        String description = Main.plugin.getConfig().getString("reasons.tempmute.required.Others.description");
                        TextComponent report = new TextComponent(name.replace("&", "§"));
                        report.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/tempmute " + target.getName() + " " ));
                        report.setHoverEvent(new HoverEvent(
                                HoverEvent.Action.SHOW_TEXT,
                                new ComponentBuilder(description.replace("&", "§")).create()));
                        p.spigot().sendMessage(report);
                        return true;
                    }
                } else {
                    // Exactly two arguments, a name and a duration with no reason: the nested
                    // "/tempmute" reaches the no_args branch, then this call falls through to
                    // return false.
                    p.chat("/tempmute");
                }
            }
        }
    // Reached by console calls that store nothing and by the two-argument player case after its
    // nested command.
    return false;
    }
}
