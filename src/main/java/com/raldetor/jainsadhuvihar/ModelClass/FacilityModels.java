package com.raldetor.jainsadhuvihar.ModelClass;

/**
 * One facility category of the grid: its id, how many facilities it holds, its name and image;
 * or one facility of My Uploads, with no count.
 */
public class FacilityModels {

    private String id, cnt, name, facility_image;

    public FacilityModels(String id, String cnt, String name, String facility_image) {
        this.id = id;
        this.cnt = cnt;
        this.name = name;
        this.facility_image = facility_image;
    }

    public String getName() {
        return name;
    }

    public String getFacility_image() {
        return facility_image;
    }
}
