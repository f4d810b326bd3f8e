package com.obrovia.brain.model;

import java.util.ArrayList;

public class RestaurantModel {
    public int type;
    public Restaurant restList;
    public ArrayList<String> bannarList;
    public String bannarId;

    /**
     * Banner constructor: restList stays null and the given list is held, not copied.
     */
    public RestaurantModel(int type, ArrayList<String> bannarList, String bannarId) {
        this.type = type;
        this.bannarList = bannarList;
        this.bannarId = bannarId;
    }

    public RestaurantModel(int type, Restaurant restList) {
        this.type = type;
        this.restList = restList;
    }
}
