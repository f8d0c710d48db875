/*
 * Checks that mutes are enforced through Legendchat's ChatMessageEvent. With Legendchat, a
 * tempmuted player's lines are stopped and he is told the reason and the time left until the
 * stored end passes; a server started without Legendchat checks no chat at all.
 */
package com.jalderix.gxbans;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MuteCheckTest extends ServerTest {

    @Test
    void legendchatStopsAMutedPlayersChatUntilTheMuteRunsOut() {
        run("join Mod *", "join Steve", "Mod: /tempmute Steve 10m spam");
        String out = run("Steve: hello", "Mod: hello");
        assertFalse(out.contains("[chat] Steve"), out);
        assertTrue(out.contains("[to Steve] §cYou are muted. Reason: §fspam"), out);
        // Either 10 or 9 minutes is accepted, as time passes between the mute and the chat.
        assertTrue(out.contains("[to Steve] §7Time left: §f10 minutes") || out.contains("[to Steve] §7Time left: §f9 minutes"), out);
        assertTrue(out.contains("[chat] Mod: hello"), out);

        // Setting the end into the past lets the next line through and removes the expired entry
        // from bans.yml.
        Main.plugin.getBans().set("punishments.tempmute.steve.time", System.currentTimeMillis() - 1000);
        assertTrue(run("Steve: back").contains("[chat] Steve: back"));
        assertNull(bans().getString("punishments.tempmute.steve"));
    }

    @Test
    void withoutLegendchatNoChatIsChecked() throws Exception {
        assertTrue(start(false).contains("[console] §6[GX_Bans] §cLegendChat was not finded"));
        run("join Steve", "tempmute Steve 10m spam");
        assertTrue(run("Steve: hello").contains("[chat] Steve: hello"));
    }
}
