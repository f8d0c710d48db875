/*
 * Checks the time rules that the timed commands share: unit letters are turned into milliseconds,
 * an unknown unit gives zero, and the remaining time is spelled out with singular or plural words.
 */
package com.jalderix.gxbans;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalderix.gxbans.Enums.TimeEnum;
import com.jalderix.gxbans.Managers.TimeManager;

import org.junit.jupiter.api.Test;

/** Runs with the plug-in enabled, as TimeManager reads its words from config.yml. */
class TimeRulesTest extends ServerTest {

    @Test
    void getMillisConvertsEachUnitAndGivesZeroForAnUnknownOne() {
        assertEquals(1_800_000, TimeEnum.getMillis("m", 30));
        assertEquals(7_200_000, TimeEnum.getMillis("h", 2));
        assertEquals(604_800_000, TimeEnum.getMillis("d", 7));
        assertEquals(0, TimeEnum.getMillis("y", 5));
    }

    @Test
    void pegarMensagemNamesEachUnitAndLeavesSecondsOutWhenAsked() {
        long now = System.currentTimeMillis();
        // 90,061,000 ms is one day (86,400,000), one hour (3,600,000), one minute (60,000) and one
        // second (1,000); half a second is taken off so that the result sits mid-second while the
        // call runs.
        assertEquals("1 day 1 hour 1 minute 1 second ", TimeManager.pegarMensagem(now + 90_061_000 - 500, false));
        assertEquals("2 days 2 hours 2 minutes 2 seconds ", TimeManager.pegarMensagem(now + 180_122_000 - 500, false));
        assertEquals("2 days 2 hours 2 minutes ", TimeManager.pegarMensagem(now + 180_122_000 - 500, true));
        assertEquals("", TimeManager.pegarMensagem(now - 5_000, false));
    }
}
