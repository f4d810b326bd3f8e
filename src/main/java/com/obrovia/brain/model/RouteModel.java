/*
 * One route stop: station code and name, distance, and the scharr and schdep strings.
 */
package com.obrovia.brain.model;

public class RouteModel {
    public String stationCode;
    public String stationName;
    public String distance;
    public String scharr;
    public String schdep;
}
