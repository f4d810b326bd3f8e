package com.obrovia.brain.model;

import java.util.ArrayList;

/**
 * Holds either a banner list or one Malls; nothing checks that type matches which one is set.
 */
public class MallsModel {
    public int type;
    public Malls taList;
    public ArrayList<String> bannarList;
    public String bannarId;

    public MallsModel(int type, ArrayList<String> bannarList, String bannarId) {
        this.type = type;
        this.bannarList = bannarList;
        this.bannarId = bannarId;
    }

    public MallsModel(int type, Malls taList) {
        this.type = type;
        this.taList = taList;
    }
}
