/*
 * Tagged wrapper in which type travels with either a banner list and id or one Shops record, set
 * by the constructor used.
 */
package com.obrovia.brain.model;

import java.util.ArrayList;

public class ShopsModel {
    public int type;
    public Shops shop;
    public ArrayList<String> bannarList;
    public String bannarId;

    /**
     * Leaves shop null; the list is stored by reference, not copied.
     */
    public ShopsModel(int type, ArrayList<String> bannarList, String bannarId) {
        this.type = type;
        this.bannarList = bannarList;
        this.bannarId = bannarId;
    }

    public ShopsModel(int type, Shops shop) {
        this.type = type;
        this.shop = shop;
    }
}
