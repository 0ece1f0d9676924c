package com.raldetor.jainsadhuvihar.ModelClass;

/**
 * A place on a route: a facility's id and name and its coordinates as the server writes them.
 */
public class Latlong {

    private String id, name_of_facility, latitude, longitude;

    public Latlong(String id, String name_of_facility, String latitude, String longitude) {
        this.id = id;
        this.name_of_facility = name_of_facility;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getId() {
        return id;
    }

    public String getName_of_facility() {
        return name_of_facility;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
