/*
 * Tagged wrapper in which type travels with either a banner list and id or a single Malls record,
 * chosen by constructor.
 */
package com.obrovia.brain.model;

import java.util.ArrayList;

public class MallsModel {
    public int type;
    public Malls mall;
    public ArrayList<String> bannarList;
    public String bannarId;

    /**
     * Leaves mall null and keeps the list by reference.
     */
    public MallsModel(int type, ArrayList<String> bannarList, String bannarId) {
        this.type = type;
        this.bannarList = bannarList;
        this.bannarId = bannarId;
    }

    public MallsModel(int type, Malls mall) {
        this.type = type;
        this.mall = mall;
    }
}
