package com.raldetor.jainsadhuvihar.ModelClass;

/**
 * A country of the residence address spinner.
 */
public class CountryModel2 extends CountryModel {

    public CountryModel2(String id, String name) {
        super(id, name);
    }
}
