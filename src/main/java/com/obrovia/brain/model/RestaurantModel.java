package com.obrovia.brain.model;

import java.util.ArrayList;

public class RestaurantModel {
    public int type;
    public Restaurant restaurant;
    public ArrayList<String> bannarList;
    public String bannarId;

    /**
     * Banner constructor: restaurant stays null and the given list is held, not copied.
     */
    public RestaurantModel(int type, ArrayList<String> bannarList, String bannarId) {
        this.type = type;
        this.bannarList = bannarList;
        this.bannarId = bannarId;
    }

    public RestaurantModel(int type, Restaurant restaurant) {
        this.type = type;
        this.restaurant = restaurant;
    }
}
