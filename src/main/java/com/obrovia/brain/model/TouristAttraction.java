/*
 * Serializable record of one tourist attraction, carrying place, location, dimensions, history and
 * visiting details as strings. Names take a place prefix for address and coordinates, and the
 * gallery sits both in galleryImage and in a separate list.
 */
package com.obrovia.brain.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TouristAttraction implements Serializable {
    public String id;
    public String coverImage;
    public String galleryImage;
    public String rating;
    public String nearestMetroStation;
    public String opened;
    public String area;
    public String timing;
    public String entryFee;
    public String designer;
    public String establisherName;
    public String width;
    public String depth;
    public String vendorId;
    public String description;
    public String height;
    public String length;
    public String status;
    public String placeName;
    public String placeAddress;
    public String placeCity;
    public String placeState;
    public String placeCountry;
    public String placeLocation;
    /**
     * Coordinates are text; parse them before use and expect failure on empty values.
     */
    public String placeLat;
    public String placeLng;
    public String placeType;
    public String elevation;
    public String distance;
    public String architecturalDesign;
    public String architecturalStyle;
    public String bestVisitingTime;
    public String builtYear;
    public String thingsToDo;
    public String architect;
    public String builtBy;
    /**
     * Separate from timing above; nothing keeps the three in agreement.
     */
    public String openningTime;
    public String closingTime;
    /**
     * Starts null and is independent of the single galleryImage string.
     */
    public ArrayList<String> galleyImageArray;
}
