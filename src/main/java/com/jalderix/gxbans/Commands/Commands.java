/*
 * Handles the kick, ban, tempban and unban commands for both the server console and players.
 * Message templates, permission nodes and reason menus come from the plugin config, while
 * punishment records are kept in the plugin's separate bans configuration. onCommand branches
 * first on the sender type and then on the command name. Console branches act silently on bad
 * input, while player branches check a configured permission and answer with configured messages.
 * Records live under punishments.ban.<name> and punishments.tempban.<name>, keyed by the
 * lowercased player name, and each change is followed by saveBans then reloadBans. desbanirPlayer
 * holds the player unban path, and pegarMensagem turns a tempban end time into readable text for
 * the %time% placeholder.
 */
package com.jalderix.gxbans.Commands;

import com.jalderix.gxbans.Enums.BanEnum;
import com.jalderix.gxbans.Main;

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

public class Commands implements CommandExecutor {

    /**
     * Looked up once by plugin name when the class is initialized and cast to Main. It is static
     * so that the static pegarMensagem can read the config through it as well as onCommand.
     */
    private static Main plugin = (Main) Bukkit.getPluginManager().getPlugin("GX_Bans");

    /**
     * When this returns false, Bukkit also shows the command's usage text. That happens on
     * permission failures, on some tempban errors and in every branch that reaches the final
     * return. Placeholders in config lines are filled with String.replace, and then every &
     * becomes the section sign so colour codes work.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        /*#########################################
                       CONSOLE SENDER
        #########################################*/
        if(sender instanceof ConsoleCommandSender) {
            /*
                CONSOLE KICK
             */
            if(cmd.getName().equalsIgnoreCase("kick")) {

                // Console kick needs at least a name; with none it returns without any output.
                if(args.length == 0) { return true; }

                Player target = Bukkit.getPlayer(args[0]);

                // Bukkit.getPlayer only finds online players, so an offline or unknown name ends
                // here silently.
                if(target == null) { return true; }

                // With only a name and no reason the console kick does nothing, since the reason
                // menu further down is only built for players.
                if(args.length >= 2) {

                    StringBuilder sb = new StringBuilder();
                    for(int i = 1; i < args.length; i++) {

                        sb.append(args[i]).append(" ");

                    }
                    // Joins args[1..] with single spaces, and trim drops the trailing one. For
                    // args {"Steve","spam","links"} the reason is "spam links".
                    String argumentos = sb.toString().trim();

                    // Each line of kick.player_kicked is broadcast to the whole server with
                    // %reason%, %staff% and %player% filled in, before the target is removed.
                    for(String lines : plugin.getConfig().getStringList("kick.player_kicked")) {

                        lines = lines.replace("%reason%", argumentos);
                        lines = lines.replace("%staff%", "Console");
                        lines = lines.replace("%player%", target.getName());
                        Bukkit.broadcastMessage(lines.replace("&", "§"));

                    }
                    String reason = "";
                    // The kick screen text is built from kick.kick_player, each line followed by a
                    // newline, so a two-line template gives "line1\nline2\n".
                    for(String lines : plugin.getConfig().getStringList("kick.kick_player")) {

                        lines = lines.replace("%reason%", argumentos);
                        lines = lines.replace("%staff%", "Console");
                        reason += lines.replace("&", "§") + "\n";

                    }

                    // The target is disconnected last. No record is written, so a kick leaves
                    // nothing in the bans configuration.
                    target.kickPlayer(reason);

                }

            }

            /*
                CONSOLE UNBAN
             */
            if(cmd.getName().equalsIgnoreCase("unban")) {

                // Console unban is silent both on a missing name and when the player has no
                // record.
                if(args.length == 0) { return true; }

                OfflinePlayer vitima = Bukkit.getServer().getOfflinePlayer(args[0]);
                // Lookup keys use the lowercased name, so "Steve" and "steve" reach the same
                // record, punishments.tempban.steve. A tempban is cleared in preference to a
                // permanent ban, and only one of the two is removed per call.
                if(plugin.getBans().getString("punishments.tempban." + vitima.getName().toLowerCase()) != null) {

                    // Setting the path to null removes the whole record, including its time, staff
                    // and reason children.
                    plugin.getBans().set("punishments.tempban." + vitima.getName().toLowerCase(), null);
                    plugin.saveBans();
                    plugin.reloadBans();
                    for(String lines : plugin.getConfig().getStringList("unban.player_unbanned")) {

                        lines = lines.replace("%staff%", "Console");
                        lines = lines.replace("%player%", vitima.getName());
                        Bukkit.broadcastMessage(lines.replace("&", "§"));

                    }
                }
                else if(plugin.getBans().getString("punishments.ban." + vitima.getName().toLowerCase()) != null) {

                    plugin.getBans().set("punishments.ban." + vitima.getName().toLowerCase(), null);
                    plugin.saveBans();
                    plugin.reloadBans();
                    for(String lines : plugin.getConfig().getStringList("unban.player_unbanned")) {

                        lines = lines.replace("%staff%", "Console");
                        lines = lines.replace("%player%", vitima.getName());
                        Bukkit.broadcastMessage(lines.replace("&", "§"));

                    }
                }
            }
            /*
                CONSOLE BAN
             */
            if(cmd.getName().equalsIgnoreCase("ban")) {

                // Console ban needs a name and at least one reason word; shorter input does
                // nothing.
                if(args.length >= 2) {

                    OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);

                    // The ban is written only when the player has neither a tempban nor a ban
                    // record. Otherwise the console gets no message and nothing changes.
                    if(plugin.getBans().getString("punishments.tempban." + target.getName().toLowerCase()) == null) {
                        if(plugin.getBans().getString("punishments.ban." + target.getName().toLowerCase()) == null) {

                            // The staff field is set before the reason is built. Both are stored
                            // in getBans() and persisted by the saveBans call at the end of this
                            // branch.
                            plugin.getBans().set("punishments.ban." + target.getName().toLowerCase() + ".staff", "Console");

                            StringBuilder sb = new StringBuilder();
                            for(int i = 1; i < args.length; i++) {

                                sb.append(args[i]).append(" ");

                            }
                            // Everything after the name is the reason, so "/ban Steve hacking fly"
                            // stores "hacking fly".
                            String argumentos = sb.toString().trim();

                            for(String lines : plugin.getConfig().getStringList("ban.player_banned")) {

                                lines = lines.replace("%reason%", argumentos);
                                lines = lines.replace("%staff%", "Console");
                                lines = lines.replace("%player%", target.getName());
                                Bukkit.broadcastMessage(lines.replace("&", "§"));

                            }

                            // The reason is stored after the broadcast, which leaves the record
                            // holding staff and reason under the lowercased name.
                            plugin.getBans().set("punishments.ban." + target.getName().toLowerCase() + ".reason", argumentos);

                            // An offline target only gets the stored record and is not kicked. The
                            // online handle is fetched again by name because an OfflinePlayer
                            // cannot be kicked.
                            if(target.isOnline()) {

                                String reason = "";
                                for(String lines : plugin.getConfig().getStringList("ban.kick_player")) {

                                    lines = lines.replace("%reason%", argumentos);
                                    lines = lines.replace("%staff%", "Console");
                                    reason += lines.replace("&", "§") + "\n";

                                }
                                Bukkit.getServer().getPlayer(target.getName()).kickPlayer(reason);

                            }

                            // Saving comes after the kick, once the record holds both staff and
                            // reason.
                            plugin.saveBans();
                            plugin.reloadBans();

                        }
                    }
                }
            }
            /*
                CONSOLE TEMPBAN
             */
            if(cmd.getName().equalsIgnoreCase("tempban")) {

                // Console tempban needs a name, a duration and at least one reason word.
                if(args.length >= 3) {

                    OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);

                    // As with ban, an existing tempban or ban on the name makes the console
                    // tempban a silent no-op.
                    if(plugin.getBans().getString("punishments.tempban." + target.getName().toLowerCase()) == null) {
                        if(plugin.getBans().getString("punishments.ban." + target.getName().toLowerCase()) == null) {


                            String timeArg = args[1];

                            // Stripping ASCII letters leaves the numeric amount, so for "30m"
                            // timeArg becomes "30".
                            timeArg = timeArg.replaceAll("([a-z])","");
                            timeArg = timeArg.replaceAll("([A-Z])","");

                            // A duration made only of letters, such as "d", has no amount and is
                            // rejected before parsing. Pattern.matches needs the whole string to
                            // match, so "30m" passes.
                            if(Pattern.matches("[a-zA-Z]+", args[1])) { return true; }

                            // The end time is absolute epoch millis: now plus the length
                            // BanEnum.getMillis gives for unit and amount. A filtered remainder that
                            // is not an integer, such as a lone "-", leaves the end at now.
                            long tempoFinal = System.currentTimeMillis();
                            try {
                                tempoFinal += BanEnum.getMillis(args[1].replaceAll("([0-9])", ""),
                                        Integer.parseInt(timeArg.replaceAll("[^a-zA-Z0-9_-]", "")));
                            } catch(NumberFormatException e) { }
                            // diff is the length still ahead after parsing. Zero or less means the
                            // parse failed or BanEnum.getMillis gave no positive length, and the
                            // console tempban then does nothing.
                            long diff = tempoFinal - System.currentTimeMillis();
                            if(diff > 0) {
                                // The readable duration is computed once and reused for the
                                // broadcast and the kick screen. With semSegundos true, any
                                // leftover seconds are dropped.
                                String mensagem = pegarMensagem(tempoFinal, true);
                                // time holds the absolute end in epoch milliseconds, not the
                                // duration. It is the same value pegarMensagem measures against
                                // the current clock.
                                plugin.getBans().set("punishments.tempban." + target.getName().toLowerCase() + ".time", tempoFinal);
                                plugin.getBans().set("punishments.tempban." + target.getName().toLowerCase() + ".staff", "Console");

                                StringBuilder sb = new StringBuilder();
                                // The reason starts at args[2] because args[1] is the duration, so
                                // "/tempban Steve 30m spam" stores "spam".
                                for(int i = 2; i < args.length; i++) {

                                    sb.append(args[i]).append(" ");

                                }
                                String argumentos = sb.toString().trim();

                                for(String lines : plugin.getConfig().getStringList("tempban.player_banned")) {

                                    lines = lines.replace("%time%", mensagem);
                                    lines = lines.replace("%reason%", argumentos);
                                    lines = lines.replace("%staff%", "Console");
                                    lines = lines.replace("%player%", target.getName());
                                    Bukkit.broadcastMessage(lines.replace("&", "§"));

                                }

                                plugin.getBans().set("punishments.tempban." + target.getName().toLowerCase() + ".reason", argumentos);

                                // Same online-only kick as the ban branch, with %time% also filled
                                // in.
                                if(target.isOnline()) {

                                    String reason = "";
                                    for(String lines : plugin.getConfig().getStringList("tempban.kick_player")) {

                                        lines = lines.replace("%time%", mensagem);
                                        lines = lines.replace("%reason%", argumentos);
                                        lines = lines.replace("%staff%", "Console");
                                        reason += lines.replace("&", "§") + "\n";

                                    }
                                    Bukkit.getServer().getPlayer(target.getName()).kickPlayer(reason);

                                }

                                plugin.saveBans();
                                plugin.reloadBans();

                            }
                        }
                    }
                }
            }
        }

        /*#########################################
                         PLAYERS
        #########################################*/
        if(sender instanceof Player) {
            // Player branches check a permission node whose name is read from the config at call
            // time, so editing permissions.* changes which node is required.
            Player p = (Player) sender;

            /*
                PLAYER KICK
             */
            if(cmd.getName().equalsIgnoreCase("kick")) {

                if(!p.hasPermission(plugin.getConfig().getString("permissions.kick"))) {
                    for(String lines : plugin.getConfig().getStringList("kick.no_permission")) {

                        lines = lines.replace("%permission%", plugin.getConfig().getString("permissions.kick"));
                        p.sendMessage(lines.replace("&", "§"));
                    }

                    // Returning false here also makes Bukkit print the command's usage text after
                    // the no_permission lines.
                    return false;
                }

                if(args.length == 0) {
                    for(String lines : plugin.getConfig().getStringList("kick.no_args")) {

                        p.sendMessage(lines.replace("&", "§"));

                    }
                    return true;
                }

                // Only online players can be kicked, because getPlayer does not match offline
                // names.
                Player target = Bukkit.getPlayer(args[0]);
                if(target == null) {
                    for(String lines : plugin.getConfig().getStringList("kick.player_not_online")) {

                        // target is null on this path, so the name for the not-online message is
                        // taken from getOfflinePlayer instead.
                        lines = lines.replace("%player%", Bukkit.getServer().getOfflinePlayer(args[0]).getName());
                        p.sendMessage(lines.replace("&", "§"));

                    }
                    return true;
                }

                // With a reason, the kick runs just like the console kick but with the sender's
                // name as %staff%.
                if(args.length >= 2) {

                    StringBuilder sb = new StringBuilder();
                    for(int i = 1; i < args.length; i++) {

                        sb.append(args[i]).append(" ");

                    }
                    String argumentos = sb.toString().trim();

                    for(String lines : plugin.getConfig().getStringList("kick.player_kicked")) {

                        lines = lines.replace("%reason%", argumentos);
                        lines = lines.replace("%staff%", p.getName());
                        lines = lines.replace("%player%", target.getName());
                        Bukkit.broadcastMessage(lines.replace("&", "§"));

                    }
                    String reason = "";
                    for(String lines : plugin.getConfig().getStringList("kick.kick_player")) {

                        lines = lines.replace("%reason%", argumentos);
                        lines = lines.replace("%staff%", p.getName());
                        reason += lines.replace("&", "§") + "\n";

                    }

                    target.kickPlayer(reason);

                }

                // With only a name, the sender gets a clickable reason menu instead of a kick, and
                // nothing is done to the target here.
                if(args.length == 1) {

                    // The menu needs both the Others entry and at least one configured reason. If
                    // either is missing, kick.no_reasons is shown and no menu is built.
                    if(plugin.getConfig().getString("reasons.kick.required.Others") == null) {
                        for(String lines : plugin.getConfig().getStringList("kick.no_reasons")) {

                            p.sendMessage(lines.replace("&", "§"));

                        }
                        return true;
                    }
                    // getKeys(true) also counts nested keys, so a reasons section with any content
                    // passes this check.
                    if(plugin.getConfig().getConfigurationSection("reasons.kick.reasons") == null || plugin.getConfig().getConfigurationSection("reasons.kick.reasons").getKeys(true).isEmpty()) {
                        for(String lines : plugin.getConfig().getStringList("kick.no_reasons")) {

                            p.sendMessage(lines.replace("&", "§"));

                        }
                        return true;
                    }

                    // getKeys(false) walks only the top-level reason ids. Each id s supplies name,
                    // description and reason under reasons.kick.reasons.<s>.
                    for (String s : plugin.getConfig().getConfigurationSection("reasons.kick.reasons").getKeys(false)) {

                        String name = plugin.getConfig().getString("reasons.kick.reasons." + s + ".name");
                        String description = plugin.getConfig().getString("reasons.kick.reasons." + s + ".description");

                        TextComponent report = new TextComponent(name.replace("&", "§"));
                        // Clicking fills the chat box with "/kick <target> <reason>" without
                        // sending it, so the staff member still confirms the kick. For reason
                        // "Spam" and target Steve that is "/kick Steve Spam".
                        report.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND,
                                "/kick " + target.getName() + " " + plugin.getConfig().getString("reasons.kick.reasons." + s + ".reason")));
                        report.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT ,new ComponentBuilder(description.replace("&", "§")).create()));
                        p.spigot().sendMessage(report);

                    }

                    // The Others entry is sent last and suggests only "/kick <target> ", leaving
                    // the reason for the staff member to type.
                    String name = plugin.getConfig().getString("reasons.kick.required.Others.name");
                    String description = plugin.getConfig().getString("reasons.kick.required.Others.description");

                    TextComponent report = new TextComponent(name.replace("&", "§"));
                    report.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND,
                            "/kick " + target.getName() + " "));
                    report.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT ,new ComponentBuilder(description.replace("&", "§")).create()));
                    p.spigot().sendMessage(report);

                }
            }

            /*
                PLAYER UNBAN
             */
            if(cmd.getName().equalsIgnoreCase("unban")) {

                // Unban has no reason menu. After the permission and argument checks the work is
                // handed to desbanirPlayer, which also reports when the player has no record.
                if(!p.hasPermission(plugin.getConfig().getString("permissions.unban"))) {
                    for(String lines : plugin.getConfig().getStringList("unban.no_permission")) {

                        lines = lines.replace("%permission%", plugin.getConfig().getString("permissions.unban"));
                        p.sendMessage(lines.replace("&", "§"));
                    }

                    return false;
                }

                if(args.length == 0) {
                    for(String lines : plugin.getConfig().getStringList("unban.no_args")) {

                        p.sendMessage(lines.replace("&", "§"));

                    }
                    return true;
                }
                OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);
                desbanirPlayer(p, target);

            }

            /*
                PLAYER BAN
             */
            if(cmd.getName().equalsIgnoreCase("ban")) {

                // Same permission pattern as kick, using permissions.ban and the ban message
                // section.
                if(!p.hasPermission(plugin.getConfig().getString("permissions.ban"))) {
                    for(String lines : plugin.getConfig().getStringList("ban.no_permission")) {

                        lines = lines.replace("%permission%", plugin.getConfig().getString("permissions.ban"));
                        p.sendMessage(lines.replace("&", "§"));
                    }

                    return false;
                }
                if(args.length == 0) {
                    for(String lines : plugin.getConfig().getStringList("ban.no_args")) {

                        p.sendMessage(lines.replace("&", "§"));

                    }
                    return true;
                }

                // A single name opens the ban reason menu, built the same way as the kick menu but
                // suggesting /ban.
                if(args.length == 1) {

                    OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);

                    // target comes from getOfflinePlayer, so the menu also works for players who
                    // are not online.
                    if(plugin.getConfig().getString("reasons.ban.required.Others") == null) {
                        for(String lines : plugin.getConfig().getStringList("ban.no_reasons")) {

                            p.sendMessage(lines.replace("&", "§"));

                        }
                        return true;
                    }
                    if(plugin.getConfig().getConfigurationSection("reasons.ban.reasons") == null || plugin.getConfig().getConfigurationSection("reasons.ban.reasons").getKeys(true).isEmpty()) {
                        for(String lines : plugin.getConfig().getStringList("ban.no_reasons")) {

                            p.sendMessage(lines.replace("&", "§"));

                        }
                        return true;
                    }

                    for (String s : plugin.getConfig().getConfigurationSection("reasons.ban.reasons").getKeys(false)) {

                        String name = plugin.getConfig().getString("reasons.ban.reasons." + s + ".name");
                        String description = plugin.getConfig().getString("reasons.ban.reasons." + s + ".description");

                        TextComponent report = new TextComponent(name.replace("&", "§"));
                        report.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND,
                                "/ban " + target.getName() + " " + plugin.getConfig().getString("reasons.ban.reasons." + s + ".reason")));
                        report.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT ,new ComponentBuilder(description.replace("&", "§")).create()));
                        p.spigot().sendMessage(report);

                    }

                    String name = plugin.getConfig().getString("reasons.ban.required.Others.name");
                    String description = plugin.getConfig().getString("reasons.ban.required.Others.description");

                    TextComponent report = new TextComponent(name.replace("&", "§"));
                    report.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND,
                            "/ban " + target.getName() + " "));
                    report.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT ,new ComponentBuilder(description.replace("&", "§")).create()));
                    p.spigot().sendMessage(report);

                }

                // Two or more arguments write a permanent ban. When args.length is 1 the menu
                // above was shown and this block is skipped.
                if(args.length >= 2) {

                    OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);

                    // A tempban is checked first, so a player holding both kinds of record gets
                    // the tempban.player_already_banned message.
                    if(plugin.getBans().getString("punishments.tempban." + target.getName().toLowerCase()) == null) {
                        if(plugin.getBans().getString("punishments.ban." + target.getName().toLowerCase()) == null) {

                            plugin.getBans().set("punishments.ban." + target.getName().toLowerCase() + ".staff", p.getName());

                            StringBuilder sb = new StringBuilder();
                            for(int i = 1; i < args.length; i++) {

                                sb.append(args[i]).append(" ");

                            }
                            String argumentos = sb.toString().trim();

                            for(String lines : plugin.getConfig().getStringList("ban.player_banned")) {

                                lines = lines.replace("%reason%", argumentos);
                                lines = lines.replace("%staff%", p.getName());
                                lines = lines.replace("%player%", target.getName());
                                Bukkit.broadcastMessage(lines.replace("&", "§"));

                            }

                            plugin.getBans().set("punishments.ban." + target.getName().toLowerCase() + ".reason", argumentos);

                            if(target.isOnline()) {

                                String reason = "";
                                for(String lines : plugin.getConfig().getStringList("ban.kick_player")) {

                                    lines = lines.replace("%reason%", argumentos);
                                    lines = lines.replace("%staff%", p.getName());
                                    reason += lines.replace("&", "§") + "\n";

                                }
                                // The kick text comes from ban.kick_player with the sender as
                                // %staff%. The player is fetched again by name because target is
                                // an OfflinePlayer.
                                Bukkit.getServer().getPlayer(target.getName()).kickPlayer(reason);
                            }

                            plugin.saveBans();
                            plugin.reloadBans();

                        }
                        else {
                            // The name is already permanently banned, so nothing is changed and
                            // only the sender sees ban.player_already_banned.
                            for(String lines : plugin.getConfig().getStringList("ban.player_already_banned")) {

                                lines = lines.replace("%player%", target.getName());
                                p.sendMessage(lines.replace("&", "§"));
                            }
                        }
                    }
                    else {
                        for(String lines : plugin.getConfig().getStringList("tempban.player_already_banned")) {

                            lines = lines.replace("%player%", target.getName());
                            p.sendMessage(lines.replace("&", "§"));

                        }
                    }
                }
            }

            /*
                PLAYER TEMPBAN
             */
            if(cmd.getName().equalsIgnoreCase("tempban")) {

                if(!p.hasPermission(plugin.getConfig().getString("permissions.tempban"))) {
                    for(String lines : plugin.getConfig().getStringList("tempban.no_permission")) {

                        lines = lines.replace("%permission%", plugin.getConfig().getString("permissions.tempban"));
                        p.sendMessage(lines.replace("&", "§"));
                    }

                    return false;
                }
                if(args.length == 0) {
                    for(String lines : plugin.getConfig().getStringList("tempban.no_args")) {

                        p.sendMessage(lines.replace("&", "§"));

                    }
                    return true;
                }

                // Three or more arguments mean name, duration and reason. Every outcome in this
                // block returns, so neither the menu nor the else below is reached from here.
                if(args.length >= 3) {

                    OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);

                    if(plugin.getBans().getString("punishments.tempban." + target.getName().toLowerCase()) == null) {
                        if(plugin.getBans().getString("punishments.ban." + target.getName().toLowerCase()) == null) {

                            // timeArg starts as the duration argument and has its letters removed
                            // to leave the amount. args[1] keeps its letters so the unit can be
                            // taken from it.
                            String timeArg = args[1];

                            timeArg = timeArg.replaceAll("([a-z])","");
                            timeArg = timeArg.replaceAll("([A-Z])","");

                            // A duration with no digits, such as "h", gets tempban.format_error
                            // and ends here.
                            if(Pattern.matches("[a-zA-Z]+", args[1])) {
                                for(String lines : plugin.getConfig().getStringList("tempban.format_error")) {

                                    p.sendMessage(lines.replace("&", "§"));
                                }
                                return true;
                            }

                            // Same split as the console path: letters removed give the amount,
                            // digits removed give the unit passed to BanEnum.getMillis.
                            // An amount that is no integer leaves the end at now, which is refused.
                            long tempoFinal = System.currentTimeMillis();
                            try {
                                tempoFinal += BanEnum.getMillis(args[1].replaceAll("([0-9])", ""),
                                        Integer.parseInt(timeArg.replaceAll("[^a-zA-Z0-9_-]", "")));
                            } catch(NumberFormatException e) { }
                            // A non-positive diff, from a failed parse or a unit giving no
                            // positive length, goes to the format_error branch below.
                            long diff = tempoFinal - System.currentTimeMillis();
                            if(diff > 0) {
                                // For an end about 90 minutes ahead this yields "1",
                                // timeformat.hour, "30", timeformat.minutes, each followed by a
                                // space. The leftover seconds are dropped.
                                String mensagem = pegarMensagem(tempoFinal, true);

                                plugin.getBans().set("punishments.tempban." + target.getName().toLowerCase() + ".time", tempoFinal);
                                plugin.getBans().set("punishments.tempban." + target.getName().toLowerCase() + ".staff", p.getName());

                                StringBuilder sb = new StringBuilder();
                                for(int i = 2; i < args.length; i++) {

                                    sb.append(args[i]).append(" ");

                                }
                                String argumentos = sb.toString().trim();

                                for(String lines : plugin.getConfig().getStringList("tempban.player_banned")) {

                                    lines = lines.replace("%time%", mensagem);
                                    lines = lines.replace("%reason%", argumentos);
                                    lines = lines.replace("%staff%", p.getName());
                                    lines = lines.replace("%player%", target.getName());
                                    Bukkit.broadcastMessage(lines.replace("&", "§"));

                                }

                                plugin.getBans().set("punishments.tempban." + target.getName().toLowerCase() + ".reason", argumentos);

                                if(target.isOnline()) {

                                    String reason = "";
                                    for(String lines : plugin.getConfig().getStringList("tempban.kick_player")) {

                                        lines = lines.replace("%time%", mensagem);
                                        lines = lines.replace("%reason%", argumentos);
                                        lines = lines.replace("%staff%", p.getName());
                                        reason += lines.replace("&", "§") + "\n";

                                    }

                                    Bukkit.getServer().getPlayer(target.getName()).kickPlayer(reason);
                                }

                                plugin.saveBans();
                                plugin.reloadBans();
                                // Success returns true, so Bukkit shows no usage text.
                                return true;
                            }
                            else {
                                // Reached when diff is not positive. Returning false adds Bukkit's
                                // usage text after the format error.
                                for(String lines : plugin.getConfig().getStringList("tempban.format_error")) {

                                    p.sendMessage(lines.replace("&", "§"));
                                }
                                return false;
                            }
                        }
                        else {
                            // The permanent-ban case uses the ban.* message, while the tempban
                            // case below uses tempban.*.
                            for(String lines : plugin.getConfig().getStringList("ban.player_already_banned")) {

                                lines = lines.replace("%player%", target.getName());
                                p.sendMessage(lines.replace("&", "§"));

                            }
                            return false;
                        }
                    }
                    else {
                        for(String lines : plugin.getConfig().getStringList("tempban.player_already_banned")) {

                            lines = lines.replace("%player%", target.getName());
                            p.sendMessage(lines.replace("&", "§"));

                        }
                        return false;
                    }
                }

                // With one argument the tempban reason menu is shown. Each entry suggests
                // "/tempban <target> <time> <reason>" from its configured time and reason.
                if(args.length == 1) {

                    OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);

                    if(plugin.getConfig().getString("reasons.tempban.required.Others") == null) {
                        for(String lines : plugin.getConfig().getStringList("tempban.no_reasons")) {

                            p.sendMessage(lines.replace("&", "§"));

                        }
                        return true;
                    }
                    if(plugin.getConfig().getConfigurationSection("reasons.tempban.reasons") == null || plugin.getConfig().getConfigurationSection("reasons.tempban.reasons").getKeys(true).isEmpty()) {
                        for(String lines : plugin.getConfig().getStringList("tempban.no_reasons")) {

                            p.sendMessage(lines.replace("&", "§"));

                        }
                        return true;
                    }

                    for (String s : plugin.getConfig().getConfigurationSection("reasons.tempban.reasons").getKeys(false)) {

                        String name = plugin.getConfig().getString("reasons.tempban.reasons." + s + ".name");
                        String description = plugin.getConfig().getString("reasons.tempban.reasons." + s + ".description");

                        TextComponent report = new TextComponent(name.replace("&", "§"));
                        // For target Steve and a reason configured with time "1d" and reason
                        // "Spam", the suggestion is "/tempban Steve 1d Spam". When sent, it goes
                        // through the duration parsing above.
                        report.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND,
                                "/tempban " + target.getName() + " " + plugin.getConfig().getString("reasons.tempban.reasons." + s + ".time") +
                                        " " + plugin.getConfig().getString("reasons.tempban.reasons." + s + ".reason")));
                        report.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT ,new ComponentBuilder(description.replace("&", "§")).create()));
                        p.spigot().sendMessage(report);

                    }

                    String name = plugin.getConfig().getString("reasons.tempban.required.Others.name");
                    String description = plugin.getConfig().getString("reasons.tempban.required.Others.description");

                    TextComponent report = new TextComponent(name.replace("&", "§"));
                    report.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND,
                            "/tempban " + target.getName() + " "));
                    report.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT ,new ComponentBuilder(description.replace("&", "§")).create()));
                    p.spigot().sendMessage(report);

                    // Returning false adds Bukkit's usage text after the menu.
                    return false;
                }
                else {
                    // Reached only with exactly two arguments, a name and a duration with no
                    // reason. The player is made to chat "/tempban", which runs this command again
                    // with no arguments and so shows tempban.no_args.
                    p.chat("/tempban");
                }

            }

        }
        // Senders that are neither console nor player, and every branch above that does not return
        // earlier, end here with false.
        return false;
    }

    /**
     * Removes one record for vitima, a tempban before a permanent ban, then broadcasts
     * unban.player_unbanned with the staff member's name. If neither record exists, only staff is
     * told, through unban.player_not_banned. Keys use the lowercased name, matching how ban and
     * tempban write them.
     */
    public void desbanirPlayer(Player staff, OfflinePlayer vitima) {

        if(plugin.getBans().getString("punishments.tempban." + vitima.getName().toLowerCase()) != null) {
            // Nulling the tempban path deletes the record with its time, staff and reason. A
            // permanent ban record, if any, stays until a second unban.
            plugin.getBans().set("punishments.tempban." + vitima.getName().toLowerCase(), null);
            plugin.saveBans();
            plugin.reloadBans();

            for(String lines : plugin.getConfig().getStringList("unban.player_unbanned")) {

                lines = lines.replace("%staff%", staff.getName());
                lines = lines.replace("%player%", vitima.getName());
                Bukkit.broadcastMessage(lines.replace("&", "§"));

            }
        }
        else if(plugin.getBans().getString("punishments.ban." + vitima.getName().toLowerCase()) != null) {

            plugin.getBans().set("punishments.ban." + vitima.getName().toLowerCase(), null);
            plugin.saveBans();
            plugin.reloadBans();

            for(String lines : plugin.getConfig().getStringList("unban.player_unbanned")) {

                lines = lines.replace("%staff%", staff.getName());
                lines = lines.replace("%player%", vitima.getName());
                Bukkit.broadcastMessage(lines.replace("&", "§"));

            }
        }
        else {
            // Nothing is stored for this name, so nothing is saved and nothing is broadcast.
            for(String lines : plugin.getConfig().getStringList("unban.player_not_banned")) {

                lines = lines.replace("%player%", vitima.getName());
                staff.sendMessage(lines.replace("&", "§"));

            }
        }
    }

    /**
     * Builds a duration text from now until tempoFinal, largest unit first: days, hours, minutes,
     * then seconds unless semSegundos is true. Each part is a number, a space, the singular or
     * plural word from timeformat.*, and a trailing space.
     */
    public static String pegarMensagem(long tempoFinal, boolean semSegundos) {

        long diff = tempoFinal - System.currentTimeMillis();
        // Adding one rounds partial seconds up, so 59,999 ms left gives 60 seconds and prints as 1
        // minute rather than 59 seconds. An end at least two seconds in the past gives a negative
        // count and an empty result.
        int seconds = (int) (diff / 1000) + 1;
        String mensagem = "";

        // All eight unit words are read from the config on every call. The singular forms are used
        // only when a count is exactly 1.
        String tmss = plugin.getConfig().getString("timeformat.seconds");
        String tms = plugin.getConfig().getString("timeformat.second");
        String tmms = plugin.getConfig().getString("timeformat.minutes");
        String tmm = plugin.getConfig().getString("timeformat.minute");
        String tmhs = plugin.getConfig().getString("timeformat.hours");
        String tmh = plugin.getConfig().getString("timeformat.hour");
        String tmds = plugin.getConfig().getString("timeformat.days");
        String tmd = plugin.getConfig().getString("timeformat.day");

        // Days are taken out first and seconds keeps the remainder, so 90,061 seconds becomes 1
        // day with 3,661 left for the hour step.
        if(seconds >= 86400) {
            int days = seconds / 86400;
            seconds %= 86400;

            if(days == 1) {
                mensagem += days + " " + tmd + " ";

            } else {
                mensagem += days + " " + tmds + " ";

            }
        }
        // Continuing the example, 3,661 seconds gives 1 hour and leaves 61.
        if(seconds >= 3600) {
            int hours = seconds / 3600;
            seconds %= 3600;

            if(hours == 1) {
                mensagem += hours + " " + tmh + " ";

            } else {
                mensagem += hours + " " + tmhs + " ";

            }
        }
        // 61 seconds gives 1 minute and leaves 1, which is printed only when semSegundos is false.
        if(seconds >= 60) {
            int min = seconds / 60;
            seconds %= 60;

            if(min == 1) {
                mensagem += min + " " + tmm + " ";

            } else {
                mensagem += min + " " + tmms + " ";

            }
        }
        if(seconds >= 0) {
            if(seconds != 0) {
                // With semSegundos true, leftover seconds are never printed and the text built so
                // far is returned. So 90 seconds left gives only "1" and the minute word, and
                // under a minute gives an empty string.
                if(semSegundos) {
                    return mensagem;
                }

                // With semSegundos false, a count of 1 uses timeformat.second and any other count
                // uses timeformat.seconds.
                if(seconds == 1) {
                    mensagem += seconds + " " + tms + " ";

                } else {
                    mensagem += seconds + " " + tmss + " ";

                }
            }
        }
        // Reached when no seconds are left over or semSegundos is false. For 90,061 seconds with
        // semSegundos false the result reads "1 day 1 hour 1 minute 1 second " with the configured
        // words, trailing space included.
        return mensagem;
    }
}
