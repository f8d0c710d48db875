/*
 * Turns an end timestamp into a phrase for the time left, using unit words from the timeformat
 * config. The remaining seconds are split into days, hours, minutes and seconds, largest first.
 * Parts that come out zero are left out, and the singular word is used when a count is 1.
 */
package com.jalderix.gxbans.Managers;

import com.jalderix.gxbans.Main;

public class TimeManager {
  /**
   * Formats the time left until tempoFinal. When semSegundos is true, the seconds part is omitted.
   * Each part ends with a space.
   */
  public static String pegarMensagem(long tempoFinal, boolean semSegundos) {
    long agora = System.currentTimeMillis();
    long diff = tempoFinal - agora;

    // One second is added so a partly elapsed second still counts. For example, 90500 ms left
    // gives 90 + 1 = 91 seconds, shown as "1 minute 31 seconds ".
    int seconds = (int) (diff / 1000) + 1;
    String mensagem = "";
    String tmss = Main.plugin.getConfig().getString("timeformat.seconds");
    String tms = Main.plugin.getConfig().getString("timeformat.second");
    String tmms = Main.plugin.getConfig().getString("timeformat.minutes");
    String tmm = Main.plugin.getConfig().getString("timeformat.minute");
    String tmhs = Main.plugin.getConfig().getString("timeformat.hours");
    String tmh = Main.plugin.getConfig().getString("timeformat.hour");
    String tmds = Main.plugin.getConfig().getString("timeformat.days");
    String tmd = Main.plugin.getConfig().getString("timeformat.day");

    // For example, 90061 seconds give 1 day with 3661 left. That becomes 1 hour with 61 left, then
    // 1 minute and 1 second.
    if (seconds >= 86400) {
      int days = seconds/86400;
      seconds %= 86400;

      if (days == 1) {
        mensagem = mensagem + days + " " + tmd + " ";
      } else {
        mensagem = mensagem + days + " " + tmds + " ";
      }
    }

    if (seconds >= 3600) {
      int hours = seconds/3600;
      seconds %= 3600;
      if (hours == 1) {
        mensagem = mensagem + hours + " " + tmh + " ";
      } else {
        mensagem = mensagem + hours + " " + tmhs + " ";
      }
    }

    if (seconds >= 60) {
      int min = seconds/60;
      seconds %= 60;
      if (min == 1) {
        mensagem = mensagem + min + " " + tmm + " ";
      } else {
        mensagem = mensagem + min + " " + tmms + " ";
      }
    }


    // Zero or negative leftover seconds end the text here. An end time 1000 ms or more in the past
    // gives an empty string.
    if (!(seconds>=0)||(seconds==0)) {
      return mensagem;
    } else {
      if (semSegundos) {
        return mensagem;
      } else {
        if (seconds==1) {
          mensagem = mensagem + seconds + " " + tms + " ";
        } else {
          mensagem = mensagem + seconds + " " + tmss + " ";
        }
      }

    }

    return mensagem;
  }
}
