package com.raldetor.jainsadhuvihar;

import com.raldetor.jainsadhuvihar.ModelClass.CountryModel;

/**
 * A state of the office address spinner of AddVolinteerForm.
 */
public class StateModels extends CountryModel {

    public StateModels(String id, String name) {
        super(id, name);
    }
}
