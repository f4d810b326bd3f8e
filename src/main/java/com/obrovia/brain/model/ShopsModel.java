package com.obrovia.brain.model;

import java.util.ArrayList;

public class ShopsModel {
    public int type;
    public Shops shopsList;
    public ArrayList<String> bannarList;
    public String bannarId;

    public ShopsModel(int type, ArrayList<String> bannarList, String bannarId) {
        this.type = type;
        this.bannarList = bannarList;
        this.bannarId = bannarId;
    }

    /**
     * Item form: bannarList and bannarId stay null; type is stored without any check.
     */
    public ShopsModel(int type, Shops shopsList) {
        this.type = type;
        this.shopsList = shopsList;
    }
}
