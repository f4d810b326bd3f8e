/*
 * Serializable record of one restaurant. Address, city, coordinates, name and type carry a
 * restaurant prefix, while the amenity fields match NightLife exactly. All values are strings and
 * the four lists start null.
 */
package com.obrovia.brain.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Restaurant implements Serializable {
    public String id;
    public String coverImage;
    public String galleryImage;
    public String rating;
    public String nearestMetroStation;
    /**
     * The prefixed names differ from NightLife's address, city and name, so code copying between
     * the two must map fields by hand.
     */
    public String restaurantAddress;
    public String restaurantCity;
    public String restaurantCountry;
    public String restaurantState;
    public String description;
    public String restaurantName;
    public String status;
    public String restaurantType;
    public String vendorId;
    public String distance;
    /**
     * Coordinates are text; parse them before any distance math, and expect failure on empty or
     * malformed values.
     */
    public String restaurantLat;
    public String restaurantLng;
    public String price;
    public String openingHours;
    public String restaurantLocation;
    /**
     * Each amenity flag from wifi to creditCard is a String, not a boolean.
     */
    public String wifi;
    public String parking;
    public String music;
    public String airCon;
    public String takeAway;
    public String delivery;
    public String outdoor_sitting;
    public String livePerformance;
    public String screening;
    public String reservation;
    public String lift;
    public String smokeArea;
    public String voletParking;
    public String hookah;
    public String danceFloor;
    public String bar;
    public String diffrentlyAbeled;
    public String drink;
    public String roofTop;
    public String creditCard;
    /**
     * Null until assigned; the lists are not tied to one another in length.
     */
    public ArrayList<String> galleryList;
    public ArrayList<String> menuList;
    public ArrayList<String> offerList;
    public ArrayList<String> lastDateList;

}
