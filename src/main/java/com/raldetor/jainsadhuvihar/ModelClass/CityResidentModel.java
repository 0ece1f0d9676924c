package com.raldetor.jainsadhuvihar.ModelClass;

/**
 * A city of the residence address spinner.
 */
public class CityResidentModel extends CountryModel {

    public CityResidentModel(String id, String name) {
        super(id, name);
    }
}
