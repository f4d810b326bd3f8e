/*
 * Serializable record of one train between two stations, each end named and coded, with times and
 * total duration kept as text.
 */
package com.obrovia.brain.model;

import java.io.Serializable;

public class BetweenStationModel implements Serializable {
    public String trainNumber;
    public String trainName;
    public String departureTime;
    public String arrivalTime;
    public String totalTime;
    public String arrivalStation;
    public String arrivalStationCode;
    public String departureStation;
    public String departureStationCode;
}
