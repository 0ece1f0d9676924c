/*
 * Checks the profile screen. It fills name, mobile, email and city from the user's server record,
 * and submitting a changed city shows a success toast and stores the city in the users table. The
 * record is still fetched with phone-state denied, and a five-digit mobile is refused by the
 * 10-to-15-digit rule.
 */
package com.raldetor.jainsadhuvihar;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;

public class ProfileTest extends AppTestCase {

    @Test
    public void fieldsFillFromServerAndUpdateIsStored() throws Exception {
        UpdateProfile screen = open(UpdateProfile.class);
        EditText name = screen.findViewById(R.id.editUserName);
        // The name field is polled because the fields are filled only when the server reply
        // arrives.
        waitUntil(() -> "Neha Shah".equals(name.getText().toString()));
        assertEquals("9822012345", ((EditText) screen.findViewById(R.id.editMobileNumber)).getText().toString());
        assertEquals("neha@example.com", ((EditText) screen.findViewById(R.id.editEmail)).getText().toString());
        assertEquals("Pune", ((EditText) screen.findViewById(R.id.ETcity)).getText().toString());

        ((EditText) screen.findViewById(R.id.ETcity)).setText("Nashik");
        screen.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> "Profile updated successfully".equals(lastToast()));
        // The single user is row 0 of the table, and usrCity holds the submitted city.
        assertEquals("Nashik", server.table("users").get(0).getAsJsonObject().get("usrCity").getAsString());
    }

    @Test
    public void withoutPhoneStatePermissionTheAndroidIdFetchesTheProfile() throws Exception {
        // Denying phone state must not stop the profile from being fetched and shown.
        denyPhoneState();
        UpdateProfile screen = open(UpdateProfile.class);
        EditText name = screen.findViewById(R.id.editUserName);
        waitUntil(() -> "Neha Shah".equals(name.getText().toString()));
    }

    @Test
    public void fiveDigitMobileIsRefused() throws Exception {
        UpdateProfile screen = open(UpdateProfile.class);
        EditText mobile = screen.findViewById(R.id.editMobileNumber);
        // Waiting until the field is filled keeps the server fill from overwriting the value typed
        // next.
        waitUntil(() -> mobile.getText().length() > 0);
        mobile.setText("98220");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter 10 to 15 digit Mobile Number", lastToast());
    }
}
