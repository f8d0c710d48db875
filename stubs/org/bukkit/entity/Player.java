package org.bukkit.entity;

import java.util.Collection;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

import standin.StandInServer;

/**
 * Stand-in for Bukkit's Player: a player on the stand-in server. What it is sent is printed as
 * "[to name] ...".
 */
public class Player extends OfflinePlayer implements CommandSender {

    private final StandInServer server;
    private final Collection<String> permissions;

    /** "*" among the permissions grants every one. */
    public Player(StandInServer server, String name, Collection<String> permissions) {
        super(name);
        this.server = server;
        this.permissions = permissions;
    }

    @Override
    public boolean isOnline() {
        return server.getPlayer(getName()) == this;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains("*") || permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        server.print("to " + getName(), message);
    }

    /** The player leaves the server and is shown the reason. */
    public void kickPlayer(String message) {
        server.kick(this, message);
    }

    /** Says the text in chat, or runs it as a command when it starts with "/". */
    public void chat(String message) {
        server.chat(this, message);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {

        /** Shows the text with the command a click suggests and the text shown on hover. */
        public void sendMessage(BaseComponent component) {
            String shown = component.toPlainText();
            if (component.getClickEvent() != null) {
                shown += " (click: " + component.getClickEvent().getValue() + ")";
            }
            if (component.getHoverEvent() != null) {
                for (Content content : component.getHoverEvent().getContents()) {
                    Object value = ((Text) content).getValue();
                    shown += " (hover: " + (value instanceof BaseComponent[] ? BaseComponent.toPlainText((BaseComponent[]) value) : value) + ")";
                }
            }
            Player.this.sendMessage(shown);
        }
    }
}
