/*
 * Serializable holder for a suggestion's suggestName, canonical and shortName strings.
 */
package com.obrovia.brain.model;

import java.io.Serializable;

public class RomeSuggestionModel implements Serializable {
   public String suggestName;
   public String canonical;
   public String shortName;

}
