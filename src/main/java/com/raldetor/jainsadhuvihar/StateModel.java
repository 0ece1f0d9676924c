package com.raldetor.jainsadhuvihar;

import com.raldetor.jainsadhuvihar.ModelClass.CountryModel;

/**
 * A state of an office or facility address spinner.
 */
public class StateModel extends CountryModel {

    public StateModel(String id, String name) {
        super(id, name);
    }
}
