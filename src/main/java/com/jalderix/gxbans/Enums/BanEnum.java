package com.jalderix.gxbans.Enums;

public enum BanEnum {

    MINUTOS("m", 1), HORAS("h", 60), DIAS("d", 1440);

    public String nome;
    public int multiplicador;

    BanEnum(String objeto, int conta) {
        this.nome = objeto;
        this.multiplicador = conta;
    }

    // Converts an amount of the unit named by the prefix of "objeto" into milliseconds; 0 for an unknown unit
    public static long getTicks(String objeto, int tempo) {
        // Value is minutes times the unit's minutes factor, in milliseconds: "h" with 2 gives 120,
        // then 7200 seconds, then 7,200,000.
        long segundos = tempo * 60;
        for (BanEnum unit : values()) {
            if (objeto.startsWith(unit.nome)) {
                segundos *= unit.multiplicador;
                return segundos *= 1000L;
            }
        }
        return 0;
    }

}
