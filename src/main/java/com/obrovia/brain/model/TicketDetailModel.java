/*
 * Serializable seat entry: seat number, status and coach.
 */
package com.obrovia.brain.model;

import java.io.Serializable;

public class TicketDetailModel implements Serializable {
    public String seatNum;
    public String seatStatus;
    public String coachNum;
}
