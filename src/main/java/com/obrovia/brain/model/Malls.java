/*
 * Serializable record of one mall; every scalar, including rating, coordinates, floor and shop
 * count, is a String that must be parsed before use as a number. MallsModel wraps it in its item
 * constructor.
 */
package com.obrovia.brain.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Malls implements Serializable {
    public String id;
    public String coverImage;
    public String floor;
    public String rating;
    public String nearestMetroStation;
    public String address;
    public String city;
    public String country;
    public String state;
    public String description;
    public String area;
    public String name;
    public String status;
    public String type;
    public String vendorId;
    public String distance;
    public String lat;
    public String lng;
    public String location;
    public String timing;
    public String numShop;
    /**
     * Null until a caller assigns a list; ArrayList is Serializable, so the gallery is serialized
     * with the mall.
     */
    public ArrayList<String> galleryArrayList;
}
