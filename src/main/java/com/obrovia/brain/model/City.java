/*
 * Plain holder for a city, its state and an image; unlike several models here it is not
 * Serializable.
 */
package com.obrovia.brain.model;

public class City {
    public String city;
    public String state;
    public String cityImage;
}
