package com.obrovia.brain.model;

import java.util.ArrayList;

/**
 * Either bannarList and bannarId or nightLife is set, chosen by constructor; type is not checked
 * against it.
 */
public class NightLifeModel {
    public int type;
    public NightLife nightLife;
    public ArrayList<String> bannarList;
    public String bannarId;

    public NightLifeModel(int type, ArrayList<String> bannarList, String bannarId) {
        this.type = type;
        this.bannarList = bannarList;
        this.bannarId = bannarId;
    }

    public NightLifeModel(int type, NightLife nightLife) {
        this.type = type;
        this.nightLife = nightLife;
    }
}
