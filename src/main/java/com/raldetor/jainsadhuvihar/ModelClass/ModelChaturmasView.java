/*
 * Value holder for one chaturmaas record, in which name, image and discription can be replaced
 * after construction while the other fields stay fixed.
 */
package com.raldetor.jainsadhuvihar.ModelClass;

/**
 * One chaturmaas record as the view services send it.
 */
public class ModelChaturmasView {

    /**
     * chaturmaas_id and date are stored here but have no getter.
     */
    private int chaturmaas_id;
    private String name, image, discription, location, date, year;

    public ModelChaturmasView(int chaturmaas_id, String name, String image, String discription, String location, String date, String year) {
        this.chaturmaas_id = chaturmaas_id;
        this.name = name;
        this.image = image;
        this.discription = discription;
        this.location = location;
        this.date = date;
        this.year = year;
    }

    public String getName() {
        return name;
    }

    /**
     * Setters change this instance in place, so every holder of the same object sees the new
     * value.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public String getLocation() {
        return location;
    }

    public String getYear() {
        return year;
    }
}
