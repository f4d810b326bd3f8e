/*
 * Serializable holder for a station's code, name and distance text.
 */
package com.obrovia.brain.model;

import java.io.Serializable;

public class StationModel implements Serializable {
    public String stationCode;
    public String stationName;
    public String distance;
}
