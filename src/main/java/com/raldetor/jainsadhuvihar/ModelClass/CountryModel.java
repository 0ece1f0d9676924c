package com.raldetor.jainsadhuvihar.ModelClass;

/**
 * One entry of a list the server sends for a spinner: its id and its name. The other spinner
 * models (states, cities, facility categories) have the same shape and extend this one.
 */
public class CountryModel {

    private String id, name;

    public CountryModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
