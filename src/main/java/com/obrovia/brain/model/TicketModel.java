/*
 * One ticket's journey details plus per-passenger seat entries.
 */
package com.obrovia.brain.model;

import java.util.ArrayList;

public class TicketModel {
    public String doj;
    public String pnrNum;
    public String fromStation;
    public String toStation;
    public String boardingStation;
    public String journeyClass;
    public String trainNumber;
    public String trainName;
    public String responseCode;
    /**
     * Null until assigned; its TicketDetailModel entries are Serializable but this class is not.
     */
    public ArrayList<TicketDetailModel> ticketDetailList;
    /**
     * Defaults to false when never set.
     */
    public boolean isChartPrepared;
}
