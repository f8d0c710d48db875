/*
 * Checks the plug-in's public side. A PlayerBannedEvent listener that a separate plug-in registers
 * receives every ban and tempban, whether from the console or from a player, with the staff name
 * and reason. GXBansAPI reads bans.yml to tell a ban from a tempban, and unbanning lifts both
 * entries so the players can join again.
 */
package com.jalderix.gxbans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalderix.gxbans.API.GXBansAPI;
import com.jalderix.gxbans.Listener.Custom.PlayerBannedEvent;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

class ApiTest extends ServerTest {

    /** Another plug-in's listener. */
    static class BanRecorder implements Listener {
        final List<String> bans = new ArrayList<>();

        @EventHandler
        public void onBan(PlayerBannedEvent e) {
            // A console ban names the staff as Console, so "ban Alex griefing" is recorded as
            // "Alex by Console: griefing".
            bans.add(e.getPlayer().getName() + " by " + e.getStaff() + ": " + e.getReason());
        }
    }

    @Test
    void everyBanAndTempbanCallsPlayerBannedEvent() {
        BanRecorder recorder = new BanRecorder();
        // The listener is registered under its own anonymous plug-in, as another plug-in would
        // register it.
        server.getPluginManager().registerEvents(recorder, new JavaPlugin() { });
        run("join Mod *", "join Steve", "ban Alex griefing", "Mod: /ban Steve hacking", "tempban Bob 1h spam", "Mod: /tempban Eve 2d insults");
        assertEquals(List.of("Alex by Console: griefing", "Steve by Mod: hacking", "Bob by Console: spam", "Eve by Mod: insults"), recorder.bans);
    }

    @Test
    void apiAnswersFromBansYmlAndUnbanLiftsBothEntries() {
        // Names are joined and punished in differing case (STEVE then "ban steve", Bob then
        // "tempban BOB"), while the entries sit under lower-case keys, so the API must match names
        // case-insensitively.
        Player steve = server.join("STEVE", List.of());
        Player bob = server.join("Bob", List.of());
        run("ban steve hacking", "tempban BOB 1h spam");
        assertTrue(GXBansAPI.isBanned(steve));
        assertFalse(GXBansAPI.isTempBanned(steve));
        assertTrue(GXBansAPI.isTempBanned(bob));
        assertFalse(GXBansAPI.isBanned(bob));

        // A tempban for steve is added by hand, so that unbanPlayer is shown to remove both a ban
        // and a tempban held by one name.
        Main.plugin.getBans().set("punishments.tempban.steve.time", System.currentTimeMillis() + 60_000);
        GXBansAPI.unbanPlayer(steve);
        GXBansAPI.unbanPlayer(bob);
        assertNull(bans().getString("punishments.ban.steve"));
        assertNull(bans().getString("punishments.tempban.steve"));
        assertNull(bans().getString("punishments.tempban.bob"));
        String out = run("join Steve", "join Bob");
        assertTrue(out.contains("[console] Steve joined the game") && out.contains("[console] Bob joined the game"), out);
    }
}
