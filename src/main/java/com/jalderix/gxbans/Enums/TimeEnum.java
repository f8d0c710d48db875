package com.jalderix.gxbans.Enums;

public enum TimeEnum {
  MINUTOS("m", 1),
  HORAS("h", 60),
  DIAS("d", 24 * 60);

  public String nome;
  public int multiplicador;

  TimeEnum(String objeto, int conta) {
    this.nome = objeto;
    this.multiplicador = conta;
  }

  /**
   * Returns milliseconds, with the unit picked by prefix: getTicks("h", 2) gives 2*60*60*1000 =
   * 7200000. An unknown unit gives 0.
   */
  public static long getTicks(String objeto, int tempo) {
    long segundos = tempo * 60;
    for (TimeEnum unit : values()) {
      if (objeto.startsWith(unit.nome)) {
        segundos *= unit.multiplicador;
        return segundos * 1000;
      }
    }
    return 0;
  }
}
