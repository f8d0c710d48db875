/*
 * Runs each staff command end to end, from the console and from a player holding every permission.
 * The tests check the broadcast, the kick or refused login shown to the target, and the entry in
 * bans.yml: it is kept under the lower-cased name with staff and reason, and for timed punishments
 * with an end time in epoch milliseconds.
 */
package com.jalderix.gxbans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class StaffCommandsTest extends ServerTest {

    @Test
    void consoleBanIsStoredBroadcastAndRefusesTheLogin() {
        String out = run("ban Alex griefing");
        assertTrue(out.contains("[broadcast] §cAlex §7was banned by §cConsole§7. Reason: §fgriefing"), out);
        assertEquals("Console", bans().getString("punishments.ban.alex.staff"));
        assertEquals("griefing", bans().getString("punishments.ban.alex.reason"));
        assertTrue(run("join Alex").contains("[refused Alex] §cYou are banned from this server."));
    }

    @Test
    void playerBanKicksTheOnlineTarget() {
        run("join Mod *", "join Steve");
        String out = run("Mod: /ban Steve hacking again");
        assertTrue(out.contains("[broadcast] §cSteve §7was banned by §cMod§7. Reason: §fhacking again"), out);
        assertTrue(out.contains("[kick Steve] §7Banned by: §fMod"), out);
        assertEquals("Mod", bans().getString("punishments.ban.steve.staff"));
        assertNull(server.getPlayer("Steve"));
    }

    @Test
    void tempbanStoresTheEndTimeBroadcastsAndKicks() {
        run("join Mod *", "join Bob");
        long before = System.currentTimeMillis();
        String out = run("Mod: /tempban Bob 2h spam");
        assertTrue(out.contains("[broadcast] §cBob §7was tempbanned by §cMod§7. Reason: §fspam"), out);
        assertTrue(out.contains("[broadcast] §7Time: §f2 hours"), out);
        assertTrue(out.contains("[kick Bob] §7Reason: §fspam"), out);
        long end = bans().getLong("punishments.tempban.bob.time");
        // The end should be now plus 2 × 3,600,000 = 7,200,000 ms; bounding it by the clock read
        // before and after the command allows for the time the command takes.
        assertTrue(end >= before + 7_200_000 && end <= System.currentTimeMillis() + 7_200_000, "end " + end);
        assertEquals("Mod", bans().getString("punishments.tempban.bob.staff"));
    }

    @Test
    void unbanLiftsBanAndTempbanSoTheLoginWorks() {
        run("join Mod *", "ban Steve hacking", "tempban Bob 1h spam");
        // The console unbans Steve and a player unbans the lower-case "bob"; each broadcast echoes
        // the name as typed, and both entries go, so the joins below succeed.
        String out = run("unban Steve", "Mod: /unban bob");
        assertTrue(out.contains("[broadcast] §aSteve §7was unbanned by §aConsole§7."), out);
        assertTrue(out.contains("[broadcast] §abob §7was unbanned by §aMod§7."), out);
        assertNull(bans().getString("punishments.ban.steve"));
        assertNull(bans().getString("punishments.tempban.bob"));
        out = run("join Steve", "join Bob");
        assertTrue(out.contains("[console] Steve joined the game") && out.contains("[console] Bob joined the game"), out);
    }

    @Test
    void kickBroadcastsAndKicks() {
        run("join Mod *", "join Steve");
        String out = run("Mod: /kick Steve afk");
        assertTrue(out.contains("[broadcast] §cSteve §7was kicked by §cMod§7. Reason: §fafk"), out);
        assertTrue(out.contains("[kick Steve] §cYou were kicked from this server."), out);
        assertNull(server.getPlayer("Steve"));
    }

    @Test
    void tempmuteIsStoredAndBroadcast() {
        run("join Mod *");
        String out = run("Mod: /tempmute Steve 30m spam");
        assertTrue(out.contains("[broadcast] §cSteve §7was muted by §cMod§7. Reason: §fspam"), out);
        assertTrue(out.contains("[broadcast] §7Time: §f30 minutes"), out);
        assertEquals("spam", bans().getString("punishments.tempmute.steve.reason"));
        // Steve never joined, yet the mute is stored, and its end must lie in the future.
        assertTrue(bans().getLong("punishments.tempmute.steve.time") > System.currentTimeMillis());
    }

    @Test
    void reloadRereadsConfigEditedOnDisk() throws Exception {
        run("join Mod *", "Mod: /gxbans");
        Path config = dataFile("config.yml").toPath();
        // Only the reload message is edited on disk, so seeing the new text proves that /gxbans
        // reload reads config.yml again rather than keeping a copy in memory.
        Files.writeString(config, Files.readString(config).replace("config.yml was reloaded.", "Fresh text."));
        String out = run("Mod: /gxbans reload");
        assertTrue(out.contains("[to Mod] §aFresh text."), out);
    }

    @Test
    void loginCheckRefusesATempbanUntilItRunsOut() {
        run("tempban Bob 1h spam");
        String out = run("join BOB");
        // The login as "BOB" in capitals still matches the lower-cased tempban, and the refusal
        // shows both the reason and the time left.
        assertTrue(out.contains("[refused BOB] §7Reason: §fspam") && out.contains("[refused BOB] §7Time left: §f"), out);
        // With the end in the past, the next login is allowed and the expired tempban is removed
        // from bans.yml.
        Main.plugin.getBans().set("punishments.tempban.bob.time", System.currentTimeMillis() - 1000);
        assertTrue(run("join Bob").contains("[console] Bob joined the game"));
        assertNull(bans().getString("punishments.tempban.bob"));
    }

    @Test
    void punishmentsOutliveARestart() throws Exception {
        run("ban Steve hacking", "tempban Bob 1h spam");
        // start builds a new server on the same folder, so the refusals below can only come from
        // what bans.yml kept on disk.
        start(true);
        String out = run("join steve", "join Bob");
        assertTrue(out.contains("[refused steve] §7Reason: §fhacking"), out);
        assertTrue(out.contains("[refused Bob] §7Reason: §fspam"), out);
    }
}
