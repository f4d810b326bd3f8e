/*
 * Serializable place suggestion with SearchModel's fields minus distance and type, and placeImg in
 * place of imageUrl.
 */
package com.obrovia.brain.model;

import java.io.Serializable;

public class SuggestionModel implements Serializable {

    public String placeType;
    public String name;
    public String city;
    public String state;
    public String id;
    public String lat;
    public String lng;
    public String placeImg;

}
