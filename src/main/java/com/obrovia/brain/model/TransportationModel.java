/*
 * Tagged wrapper in which type travels with either a banner list and id or one Transportation
 * record, set by the constructor chosen.
 */
package com.obrovia.brain.model;

import java.util.ArrayList;

public class TransportationModel {
    public int type;
    public Transportation transportation;
    public ArrayList<String> bannarList;
    public String bannarId;

    /**
     * Leaves transportation null and keeps the given list by reference.
     */
    public TransportationModel(int type, ArrayList<String> bannarList, String bannarId) {
        this.type = type;
        this.bannarList = bannarList;
        this.bannarId = bannarId;
    }

    /**
     * Leaves bannarList and bannarId null.
     */
    public TransportationModel(int type, Transportation transportation) {
        this.type = type;
        this.transportation = transportation;
    }
}
