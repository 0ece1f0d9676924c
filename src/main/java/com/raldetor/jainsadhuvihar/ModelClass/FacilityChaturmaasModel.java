package com.raldetor.jainsadhuvihar.ModelClass;

/**
 * One chaturmaas row of a facility: the name, the year and the image shown for it.
 */
public class FacilityChaturmaasModel {

    private String name, year, img;

    public FacilityChaturmaasModel(String name, String year, String img) {
        this.name = name;
        this.year = year;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public String getYear() {
        return year;
    }

    public String getImg() {
        return img;
    }
}
