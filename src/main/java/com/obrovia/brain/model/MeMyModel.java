package com.obrovia.brain.model;

public class MeMyModel {
    public int type;
    public String userName;
    public String userEmail;
    public SearchModel wishListItem;

    /**
     * Profile form leaves wishListItem null; the other constructor leaves userName and userEmail null.
     */
    public MeMyModel(int type, String userName, String userEmail) {
        this.type = type;
        this.userName = userName;
        this.userEmail = userEmail;
    }

    public MeMyModel(int type, SearchModel wishListItem) {
        this.type = type;
        this.wishListItem = wishListItem;
    }
}
