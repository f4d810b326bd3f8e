/*
 * Snapshot of a train's running status at a station, with scheduled and actual times, dates, delay
 * and current position as strings.
 */
package com.obrovia.brain.model;

public class RunningStatusModel {
    public String status;
    public String trainName;
    public String trainNumber;
    public String stationName;
    public String stationCode;
    public String curentStation;
    public String currentStationCode;
    public String stationStatus;
    public String distance;
    public String lateMin;
    public String day;
    /**
     * Both flags default to false until set, so a new instance reads as neither departed nor
     * arrived.
     */
    public boolean hasDeparted;
    public boolean hasArrived;
    public String schArrival;
    public String schDept;
    public String actualArrival;
    public String actualDept;
    public String schArrivalDate;
    public String actualArrivalDate;
    public String startDate;

}
