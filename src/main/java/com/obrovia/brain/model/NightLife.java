/*
 * Serializable record of one nightlife venue, with the same fields as Restaurant under unprefixed
 * names. Location, price and hours are strings, and each amenity is a separate String field rather
 * than a boolean. It holds four lists: gallery, menu, offers and last dates.
 */
package com.obrovia.brain.model;

import java.io.Serializable;
import java.util.ArrayList;

public class NightLife implements Serializable {
    public String id;
    public String coverImage;
    /**
     * Single image string, kept apart from galleryList below; neither is derived from the other.
     */
    public String galleryImage;
    public String rating;
    public String nearestMetroStation;
    public String address;
    public String city;
    public String country;
    public String state;
    public String description;
    public String name;
    public String status;
    public String type;
    public String vendorId;
    public String distance;
    public String lat;
    public String lng;
    public String price;
    public String openingHours;
    public String location;
    /**
     * Amenity fields from here to creditCard are plain strings, so a yes or no test means
     * comparing text.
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
     * These four lists start null and are independent; nothing keeps their sizes in step.
     */
    public ArrayList<String> galleryList;
    public ArrayList<String> menuList;
    public ArrayList<String> offerList;
    public ArrayList<String> lastDateList;

}
