package org.bukkit.event.player;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Stand-in for Bukkit's PlayerPreLoginEvent: called before a player logs in; a listener may refuse
 * the login with a message.
 */
public class PlayerPreLoginEvent extends Event {

    public enum Result {
        ALLOWED, KICK_BANNED
    }

    private static final HandlerList handlers = new HandlerList();
    private final String name;
    private Result result = Result.ALLOWED;
    private String message = "";

    public PlayerPreLoginEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Result getResult() {
        return result;
    }

    public String getKickMessage() {
        return message;
    }

    public void disallow(Result result, String message) {
        this.result = result;
        this.message = message;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
