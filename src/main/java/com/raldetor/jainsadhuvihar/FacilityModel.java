package com.raldetor.jainsadhuvihar;

import com.raldetor.jainsadhuvihar.ModelClass.CountryModel;

/**
 * A facility category of the facility registration spinner.
 */
public class FacilityModel extends CountryModel {

    public FacilityModel(String id, String name) {
        super(id, name);
    }
}
