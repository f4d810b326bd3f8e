/*
 * Serializable holder for one category's id, name and image, all as strings.
 */
package com.obrovia.brain.model;

import java.io.Serializable;

public  class AttractionCatModel implements Serializable {

    public String catId;
    public String catName;
    public String catImage;
}
