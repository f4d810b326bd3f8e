/*
 * Serializable station-level status for one train: scheduled and actual times and delays for
 * arrival and departure.
 */
package com.obrovia.brain.model;

import java.io.Serializable;

public class StationStatusModel implements Serializable {
    public String schArrival;
    public String schDept;
    public String actArrival;
    public String actDept;
    public String delayArrival;
    public String delayDept;
    public String trainName;
    public String trainNumber;
}
