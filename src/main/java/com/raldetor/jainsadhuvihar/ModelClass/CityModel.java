package com.raldetor.jainsadhuvihar.ModelClass;

/**
 * A city of an office or facility address spinner.
 */
public class CityModel extends CountryModel {

    public CityModel(String id, String name) {
        super(id, name);
    }
}
