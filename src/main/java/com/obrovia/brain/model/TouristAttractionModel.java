package com.obrovia.brain.model;

import java.util.ArrayList;

public class TouristAttractionModel {
    public int type;
    public TouristAttraction touristAttraction;
    public ArrayList<String> bannarList;
    public String bannarId;

    /**
     * Sets only type; touristAttraction, bannarList and bannarId all stay null, so readers must null-check
     * each.
     */
    public TouristAttractionModel(int type) {
        this.type = type;
    }

    public TouristAttractionModel(int type, ArrayList<String> bannarList, String bannarId) {
        this.type = type;
        this.bannarList = bannarList;
        this.bannarId = bannarId;
    }

    public TouristAttractionModel(int type, TouristAttraction touristAttraction) {
        this.type = type;
        this.touristAttraction = touristAttraction;
    }
}
