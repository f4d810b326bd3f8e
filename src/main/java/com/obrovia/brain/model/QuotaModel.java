/*
 * Holder pairing a quota's code with its name.
 */
package com.obrovia.brain.model;

public class QuotaModel {
    public String quotaCode;
    public String quotaName;
}
