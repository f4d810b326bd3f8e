/*
 * One shop's id, name, cover image, location, rating text and an offer list that starts null.
 */
package com.obrovia.brain.model;

import java.util.ArrayList;

public class Shops {
    public String shopId;
    public String shopName;
    public String coverImage;
    public String shopLocation;
    public String rating;
    public ArrayList<String> offerList;
}
