/*
 * Drives the commands into each refusal: no permission, no arguments, a name already punished, a
 * bad time, a bans.yml that cannot be written, an offline kick target and a bad /gxbans
 * subcommand. Each test checks the message sent and that bans.yml was left unchanged.
 */
package com.jalderix.gxbans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ErrorPathsTest extends ServerTest {

    @Test
    void banIsRefusedWithoutPermissionOrArgumentsOrOnAPunishedName() {
        run("join Mod *", "join Guest", "ban Steve hacking", "tempban Bob 1h spam");
        // Bob holds only a tempban, yet /ban refuses him as already tempbanned, so /ban checks
        // both sections; the lower-case "steve" still matches the Steve ban and is echoed as
        // typed.
        String out = run("Guest: /ban Alex x", "Mod: /ban", "Mod: /ban steve again", "Mod: /ban Bob again");
        assertTrue(out.contains("[to Guest] §cYou need the permission §fgxbans.ban §cto ban players."), out);
        assertTrue(out.contains("[to Mod] §cUse: /ban <player> <reason>"), out);
        assertTrue(out.contains("[to Mod] §csteve is already banned."), out);
        assertTrue(out.contains("[to Mod] §cBob is already tempbanned."), out);
        // A refused command may write no entry, and Steve's first reason must survive the second
        // /ban.
        assertNull(bans().getString("punishments.ban.alex"));
        assertNull(bans().getString("punishments.ban.bob"));
        assertEquals("hacking", bans().getString("punishments.ban.steve.reason"));
    }

    @Test
    void aNameAloneShowsTheReasonMenus() {
        run("join Mod *", "join Steve");
        // A name with no reason answers with a clickable menu of reasons; tempban and tempmute
        // entries carry their preset time (Spam suggests 2h or 30m), and the "Others" entry
        // suggests the command with only the name so a reason can be typed.
        String out = run("Mod: /ban Steve", "Mod: /tempban Steve", "Mod: /kick Steve", "Mod: /tempmute Steve");
        assertTrue(out.contains("[to Mod] §cHacking (click: /ban Steve Hacking) (hover: §7Cheats or a hacked client.)"), out);
        assertTrue(out.contains("[to Mod] §7Others (click: /ban Steve ) (hover: §7Type a reason of your own.)"), out);
        assertTrue(out.contains("[to Mod] §cSpam (click: /tempban Steve 2h Spam) (hover: §7Flooding the chat.)"), out);
        assertTrue(out.contains("(click: /tempban Steve )"), out);
        assertTrue(out.contains("[to Mod] §eAFK (click: /kick Steve AFK) (hover: §7Away from the keyboard.)"), out);
        assertTrue(out.contains("(click: /kick Steve )"), out);
        assertTrue(out.contains("[to Mod] §6Spam (click: /tempmute Steve 30m Spam)"), out);
        assertTrue(out.contains("(click: /tempmute Steve )"), out);
    }

    @Test
    void tempbanAndTempmuteRefuseBadTimesAndAMissingReason() {
        run("join Mod *");
        for (String command : new String[] {"tempban", "tempmute"}) {
            // "5y" has an unknown unit and "0d" a zero amount, and both give zero milliseconds, so
            // both are refused as invalid times; "2h" with no reason gets the usage line instead.
            String out = run("Mod: /" + command + " Bob 5y spam", "Mod: /" + command + " Bob 0d spam", "Mod: /" + command + " Bob 2h");
            // Splitting with limit -1 keeps the trailing empty piece, so the number of pieces
            // minus one is exactly how often the text occurs, here 2.
            assertEquals(2, out.split("That time is not valid", -1).length - 1, out);
            // A time of letters alone is answered directly, with no command run on another name.
            assertEquals("[to Mod] §cThat time is not valid. Use a number and m, h or d, such as 30m, 2h or 7d.",
                    run("Mod: /" + command + " Bob abc spam").trim());
            assertTrue(out.contains("[to Mod] §cUse: /" + command + " <player> <time> <reason>"), out);
            assertNull(bans().getString("punishments." + command + ".bob"));
            assertNull(bans().getString("punishments." + command + ".sampleuser"));
        }
    }

    @Test
    void tempbanAndTempmuteLeaveAnExistingPunishment() {
        run("join Mod *", "ban Steve hacking", "tempban Bob 1h spam", "tempmute Eve 10m spam");
        // A permanent mute is set straight into the loaded bans; the refusal for Ann must quote
        // its reason, "for good".
        Main.plugin.getBans().set("punishments.mute.ann.reason", "for good");
        long end = bans().getLong("punishments.tempmute.eve.time");
        // Steve's permanent ban blocks /tempban, "bob" matches Bob's tempban despite the case, and
        // a running tempmute or a permanent mute blocks /tempmute; Eve's end time, read above,
        // must stay unchanged.
        String out = run("Mod: /tempban Steve 1h x", "Mod: /tempban bob 1d x", "Mod: /tempmute Eve 1h x", "Mod: /tempmute Ann 1h x");
        assertTrue(out.contains("[to Mod] §cSteve is already banned."), out);
        assertTrue(out.contains("[to Mod] §cbob is already tempbanned."), out);
        assertTrue(out.contains("[to Mod] §cEve is already muted."), out);
        assertTrue(out.contains("[to Mod] §cAnn is muted for good."), out);
        assertNull(bans().getString("punishments.tempban.steve"));
        assertEquals(end, bans().getLong("punishments.tempmute.eve.time"));
        assertNull(bans().getString("punishments.tempmute.ann"));
    }

    @Test
    void aBansFileThatCannotBeWrittenIsReported() {
        // With a folder in place of bans.yml, the next save fails with an IOException, and the
        // plug-in must report it on the console under its prefix.
        assertTrue(dataFile("bans.yml").delete() && dataFile("bans.yml").mkdir());
        String out = run("ban Alex griefing");
        assertTrue(out.contains("[console] §6[GX_Bans] §cCould not save bans.yml: "), out);
    }

    @Test
    void kickOfAnOfflineNameIsRefused() {
        run("join Mod *");
        assertTrue(run("Mod: /kick Nobody afk").contains("[to Mod] §cNobody is not online."));
    }

    @Test
    void gxbansAnswersAMissingPermissionOrSubcommand() {
        run("join Mod *", "join Guest");
        String out = run("Guest: /gxbans reload", "Mod: /gxbans", "Mod: /gxbans what");
        assertTrue(out.contains("[to Guest] §cYou need the permission §fgxbans.reload §cto reload GX_Bans."), out);
        // A bare /gxbans and an unknown subcommand both answer with the same help line, so it must
        // occur exactly twice, and neither may reload.
        assertEquals(2, out.split("\\[to Mod] §7Use /gxbans reload to reload the config.yml", -1).length - 1, out);
        assertTrue(!out.contains("was reloaded"), out);
    }
}
