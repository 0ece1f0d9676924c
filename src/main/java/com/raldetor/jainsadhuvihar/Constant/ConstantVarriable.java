package com.raldetor.jainsadhuvihar.Constant;

import java.util.Arrays;
import java.util.List;

/**
 * Key names of the facility services' JSON entries, in the order BackgroundTaskRunner reads them
 * by position.
 */
public class ConstantVarriable {

    /**
     * A List entry of ws_categoires_spinner_list.php, in the order FacilityModels takes them.
     */
    public static List<String> getStringFicilityList() {
        return Arrays.asList("id", "cnt", "name", "facility_image");
    }

    /**
     * A Detail entry of ws_faclity_detail.php: three keys that are only read, then one per view of
     * DispFacility's textViewList, with other_city and other_state (9 and 10) as the fall-backs of
     * city and state (7 and 8).
     */
    public static List<String> getStringFicilityDetail() {
        return Arrays.asList("id", "name_of_facility", "img_facility",
                "add1", "add2", "taluka", "district",
                "city", "state", "other_city", "other_state",
                "zip_code", "country", "website", "email", "office_landline", "name_of_institution",
                "president_fname", "president_lname", "president_mob", "president_landline",
                "secretary_fname", "secretary_lname", "secretary_mob",
                "vihar_Tleader_fname", "vihar_Tleader_lname", "vihar_Tleader_mob",
                "mahila_president_name", "secretary_landline", "mahila_president_mob",
                "mahila_secretary_name", "mahila_secretary_mob",
                "yuvak_president_name", "yuvak_president_mob", "yuvak_secretary_name", "yuvak_secretary_mob",
                "fcp_fname", "fcp_lname", "fcp_mob", "fcp_landline");
    }
}
