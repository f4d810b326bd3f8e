/*
 * Holder pairing a train class code with its name.
 */
package com.obrovia.brain.model;

public class TrainClassesModel {
    public String code;
    public String name;
}
