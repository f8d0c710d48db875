package com.jalderix.gxbans.Enums;

public enum TimeEnum {
  MINUTOS("m", 1),
  HORAS("h", 60),
  DIAS("d", 24 * 60);

  public String nome;
  public int multiplicador;

  TimeEnum(String nome, int multiplicador) {
    this.nome = nome;
    this.multiplicador = multiplicador;
  }

  /**
   * Returns milliseconds, with the unit picked by prefix: getMillis("h", 2) gives 2*60*60*1000 =
   * 7200000. An unknown unit gives 0.
   */
  public static long getMillis(String unidade, int tempo) {
    long segundos = tempo * 60;
    for (TimeEnum unit : values()) {
      if (unidade.startsWith(unit.nome)) {
        segundos *= unit.multiplicador;
        return segundos * 1000;
      }
    }
    return 0;
  }
}
