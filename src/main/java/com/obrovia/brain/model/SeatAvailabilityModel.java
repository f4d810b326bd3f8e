/*
 * Serializable pair of a date and its availability status text.
 */
package com.obrovia.brain.model;

import java.io.Serializable;

public class SeatAvailabilityModel implements Serializable {
    public String availabilityStatus;
    public String date;
}
