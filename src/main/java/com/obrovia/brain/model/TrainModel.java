/*
 * Serializable pair of a train's name and number.
 */
package com.obrovia.brain.model;

import java.io.Serializable;

public class TrainModel implements Serializable {
    public String trainName;
    public String trainNumber;
}
