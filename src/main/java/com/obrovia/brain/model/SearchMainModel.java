package com.obrovia.brain.model;

import java.util.ArrayList;

public class SearchMainModel {
    public int type;
    public SearchModel searchModel;
    public ArrayList<String> bannarList;
    public String bannarId;

    /**
     * Banner form; searchModel stays null. The other constructor leaves bannarList and bannarId
     * null instead.
     */
    public SearchMainModel(int type, ArrayList<String> bannarList, String bannarId) {
        this.type = type;
        this.bannarList = bannarList;
        this.bannarId = bannarId;
    }

    public SearchMainModel(int type, SearchModel searchModel) {
        this.type = type;
        this.searchModel = searchModel;
    }
}
