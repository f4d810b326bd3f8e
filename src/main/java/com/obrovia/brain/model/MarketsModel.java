package com.obrovia.brain.model;

import java.util.ArrayList;

public class MarketsModel {
    public int type;
    public Markets market;
    public ArrayList<String> bannarList;
    public String bannarId;

    /**
     * Leaves market null; the list is kept by reference, so later changes by the caller show
     * through.
     */
    public MarketsModel(int type, ArrayList<String> bannarList, String bannarId) {
        this.type = type;
        this.bannarList = bannarList;
        this.bannarId = bannarId;
    }

    public MarketsModel(int type, Markets market) {
        this.type = type;
        this.market = market;
    }
}
