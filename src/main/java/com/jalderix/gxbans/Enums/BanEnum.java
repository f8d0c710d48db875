package com.jalderix.gxbans.Enums;

public enum BanEnum {

    MINUTOS("m", 1), HORAS("h", 60), DIAS("d", 1440);

    public String nome;
    public int multiplicador;

    BanEnum(String nome, int multiplicador) {
        this.nome = nome;
        this.multiplicador = multiplicador;
    }

    // Converts an amount of the unit named by the prefix of "unidade" into milliseconds; 0 for an unknown unit
    public static long getMillis(String unidade, int tempo) {
        // Value is minutes times the unit's minutes factor, in milliseconds: "h" with 2 gives 120,
        // then 7200 seconds, then 7,200,000.
        long segundos = tempo * 60;
        for (BanEnum unit : values()) {
            if (unidade.startsWith(unit.nome)) {
                segundos *= unit.multiplicador;
                return segundos * 1000L;
            }
        }
        return 0;
    }

}
