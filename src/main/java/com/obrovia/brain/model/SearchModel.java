/*
 * One search result whose place details are strings plus an int type; SearchMainModel and
 * MeMyModel each hold one.
 */
package com.obrovia.brain.model;

public class SearchModel{

    public String placeType;
    public String name;
    public String city;
     public String state;
     public String id;
     public String lat;
     public String lng;
    public String distance;
    public String imageUrl;
    /**
     * Separate from the string placeType; the two are not kept in sync.
     */
    public int type;
}
