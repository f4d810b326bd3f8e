/*
 * Serializable record of one market, shaped like Malls but without floor, area or shop count.
 * Numbers and coordinates are strings to be parsed.
 */
package com.obrovia.brain.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Markets implements Serializable {
    public String id;
    public String coverImage;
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
    public String location;
    public String timing;
    /**
     * Stays null until assigned, so readers must check it before iterating.
     */
    public ArrayList<String> galleryArrayList;
}
