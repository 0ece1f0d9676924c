package com.raldetor.jainsadhuvihar.ModelClass;

/**
 * A state of the residence address spinner.
 */
public class StateResidentModel extends CountryModel {

    public StateResidentModel(String id, String name) {
        super(id, name);
    }
}
