/*
 * Serializable record of one transportation entry, with catId linking it to a category, location
 * and coordinates as strings, and a gallery list that starts null.
 */
package com.obrovia.brain.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Transportation implements Serializable {
    public String catId;
    public String id;
    public String coverImage;
    public String nearestMetroStation;
    public String address;
    public String city;
    public String country;
    public String state;
    public String description;
    public String name;
    public String status;
    public String distance;
    public String lat;
    public String lng;
    public String location;
    public String availableFor;
    public ArrayList<String> galleryArrayList;

}
