package com.raldetor.jainsadhuvihar.ModelClass;

/**
 * One sadhu of a facility's chaturmaas: its id, the chaturmaas it belongs to, the name, the year
 * and the facility image.
 */
public class FacilityChaturmaasSadhuModel {

    private String id, chaturmaas_id, name, year, img_facility;

    public FacilityChaturmaasSadhuModel(String id, String chaturmaas_id, String name, String year, String img_facility) {
        this.id = id;
        this.chaturmaas_id = chaturmaas_id;
        this.name = name;
        this.year = year;
        this.img_facility = img_facility;
    }

    public String getId() {
        return id;
    }

    public String getChaturmaas_id() {
        return chaturmaas_id;
    }

    public String getName() {
        return name;
    }

    public String getYear() {
        return year;
    }

    public String getImg_facility() {
        return img_facility;
    }
}
