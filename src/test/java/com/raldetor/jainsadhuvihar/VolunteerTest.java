/*
 * Robolectric tests for the two volunteer forms: VolinteerRegisterActivity, and AddVolinteerForm,
 * which shows a confirm dialog before it sends. They fill spinners and fields, then check which
 * validation toast appears at each step. They pick a photo through the gallery flow and read the
 * stored row back from the stub server's volunteers table. They also cover offline spinners, a
 * refused phone-state permission, an empty gallery answer and the storage-permission request.
 */
package com.raldetor.jainsadhuvihar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;

public class VolunteerTest extends AppTestCase {

    /**
     * The toast is read right after the click, so this only suits messages that the click handler
     * shows synchronously.
     */
    private static void register(Activity screen, String expectedToast) {
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals(expectedToast, lastToast());
    }

    /**
     * Opens the photo-source dialog and clicks its item at index 1, the "Choose from Library"
     * entry.
     */
    private static void chooseFromLibrary(Activity screen) {
        screen.findViewById(R.id.BTchoose).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
    }

    /**
     * Picks "Choose from Library" in the photo dialog and answers the gallery with the picture.
     */
    private static void pickPhoto(Activity screen, Uri picture) {
        chooseFromLibrary(screen);
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        // The gallery is answered with RESULT_OK and an intent whose data is the picture's URI.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /**
     * Reads the first volunteers row. Its photo URL must serve a non-empty body, which shows the
     * picture was uploaded.
     */
    private JsonObject storedVolunteer() throws Exception {
        JsonObject volunteer = server.table("volunteers").get(0).getAsJsonObject();
        assertNotEquals(0, new URL(volunteer.get("photo").getAsString()).openStream().readAllBytes().length);
        return volunteer;
    }

    @Test
    public void registrationWithPhotoIsStored() throws Exception {
        Uri picture = FakeMediaStore.withPicture(new File("stubs/server/images/news.png"));
        VolinteerRegisterActivity screen = open(VolinteerRegisterActivity.class);
        choose(screen.findViewById(R.id.SPstate), "Maharashtra");
        choose(screen.findViewById(R.id.SPcity), "Pune");
        choose(screen.findViewById(R.id.SPPstate), "Gujarat");
        choose(screen.findViewById(R.id.SPPcity), "Ahmedabad");
        type(screen, R.id.f_name, "Meera");
        type(screen, R.id.l_name, "Shah");
        type(screen, R.id.cnct_mob, "9822011111");
        pickPhoto(screen, picture);

        screen.findViewById(R.id.btn_register).performClick();
        // Registration goes over the network, so the success toast is awaited instead of being
        // read at once.
        waitUntil(() -> "Volunteer registered successfully".equals(lastToast()));
        JsonObject volunteer = storedVolunteer();
        // The office values come from SPstate and SPcity, and the residence values from SPPstate
        // and SPPcity.
        assertEquals("Pune", volunteer.get("office_city").getAsString());
        assertEquals("Maharashtra", volunteer.get("office_state").getAsString());
        assertEquals("Ahmedabad", volunteer.get("resident_city").getAsString());
        assertEquals("9822011111", volunteer.get("cnct_mob").getAsString());
    }

    @Test
    public void registrationChecksItsFieldsInOrder() throws Exception {
        VolinteerRegisterActivity screen = open(VolinteerRegisterActivity.class);
        Spinner officeState = screen.findViewById(R.id.SPstate);
        // Waiting for the three office states means each spinner check below depends only on what
        // was chosen.
        waitUntil(() -> officeState.getAdapter() != null && officeState.getAdapter().getCount() == 3);
        // Each press shows the first unmet check, in this order: first name, office state, office
        // city, resident state, resident city, then last name.
        register(screen, "Please enter First Name");
        type(screen, R.id.f_name, "Meera");
        register(screen, "Please Select Office State");
        choose(officeState, "Maharashtra");
        register(screen, "Please Select Office City");
        choose(screen.findViewById(R.id.SPcity), "Mumbai");
        register(screen, "Please Select Resident State");
        choose(screen.findViewById(R.id.SPPstate), "Maharashtra");
        register(screen, "Please Select Resident City");
        choose(screen.findViewById(R.id.SPPcity), "Nashik");
        register(screen, "Please enter Last Name");
    }

    /**
     * Fills every field AddVolinteerForm asks for, with the office in Nepal (state and city typed)
     * and the residence in India, and presses Register.
     */
    private static AddVolinteerForm registerWithTypedOffice() throws Exception {
        Uri picture = FakeMediaStore.withPicture(new File("stubs/server/images/event.png"));
        AddVolinteerForm screen = open(AddVolinteerForm.class);
        choose(screen.findViewById(R.id.SPblood), "B+");
        // Choosing Nepal as office country means the office state and city are typed rather than
        // chosen from spinners.
        choose(screen.findViewById(R.id.SPcountry), "Nepal");
        type(screen, R.id.office_state, "Bagmati");
        type(screen, R.id.office_city, "Kathmandu");
        choose(screen.findViewById(R.id.SPcountry2), "India");
        choose(screen.findViewById(R.id.SPPstate), "Gujarat");
        choose(screen.findViewById(R.id.SPPcity), "Ahmedabad");
        type(screen, R.id.f_name, "Meera");
        type(screen, R.id.l_name, "Shah");
        type(screen, R.id.native_place, "Palitana");
        type(screen, R.id.resident_add1, "CG road");
        type(screen, R.id.resident_tal, "City");
        type(screen, R.id.resident_dist, "Ahmedabad");
        type(screen, R.id.resident_zipcode, "380009");
        type(screen, R.id.cnct_mob, "9822011111");
        pickPhoto(screen, picture);
        // This press only shows the confirm dialog; callers answer it with answerConfirmDialog.
        screen.findViewById(R.id.btn_register).performClick();
        return screen;
    }

    private static void answerConfirmDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    @Test
    public void addVolunteerConfirmedWithPhotoIsStoredAndFormClears() throws Exception {
        AddVolinteerForm screen = registerWithTypedOffice();
        answerConfirmDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "Volunteer registered successfully".equals(lastToast()));
        JsonObject volunteer = storedVolunteer();
        assertEquals("Nepal", volunteer.get("office_country").getAsString());
        assertEquals("Bagmati", volunteer.get("other_office_state").getAsString());
        assertEquals("Kathmandu", volunteer.get("other_office_city").getAsString());
        // With a typed office, the office state and city are stored under other_office_*, and
        // office_city is sent empty.
        assertEquals("", volunteer.get("office_city").getAsString());
        assertEquals("India", volunteer.get("resident_country").getAsString());
        assertEquals("Gujarat", volunteer.get("resident_state").getAsString());
        assertEquals("Ahmedabad", volunteer.get("resident_city").getAsString());
        assertEquals("B+", volunteer.get("b_group").getAsString());
        // After success the form is cleared.
        assertEquals("", ((EditText) screen.findViewById(R.id.f_name)).getText().toString());
    }

    @Test
    public void typedOfficeStateAndCitySurviveEditInTheConfirmDialog() throws Exception {
        AddVolinteerForm screen = registerWithTypedOffice();
        // The negative button goes back to editing; the typed office must still be in place on the
        // second submit.
        answerConfirmDialog(DialogInterface.BUTTON_NEGATIVE);
        type(screen, R.id.cnct_mob, "9822022222");
        screen.findViewById(R.id.btn_register).performClick();
        answerConfirmDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "Volunteer registered successfully".equals(lastToast()));
        JsonObject volunteer = storedVolunteer();
        assertEquals("9822022222", volunteer.get("cnct_mob").getAsString());
        assertEquals("Bagmati", volunteer.get("other_office_state").getAsString());
        assertEquals("Kathmandu", volunteer.get("other_office_city").getAsString());
    }

    @Test
    public void addVolunteerChecksItsFieldsInOrder() throws Exception {
        AddVolinteerForm screen = open(AddVolinteerForm.class);
        Spinner residence = screen.findViewById(R.id.SPcountry2);
        waitUntil(() -> residence.getAdapter() != null && residence.getAdapter().getCount() == 3);
        // The order here is first name, last name, blood group, native place, residence country,
        // then the country-dependent residence fields, address, and mobile.
        register(screen, "Please enter First Name");
        type(screen, R.id.f_name, "Meera");
        register(screen, "Please enter Last Name");
        type(screen, R.id.l_name, "Shah");
        register(screen, "Invalid Selection Blood Group");
        choose(screen.findViewById(R.id.SPblood), "O+");
        register(screen, "Please enter native place");
        type(screen, R.id.native_place, "Palitana");
        register(screen, "Please Select Country(Residence)");
        choose(residence, "Nepal");
        // With Nepal the residence state and city are typed. Switching back to India before the
        // city is typed brings back the State spinner check.
        register(screen, "Please enter state (Residence)");
        type(screen, R.id.resident_state, "Bagmati");
        register(screen, "Please enter city (Residence)");
        choose(residence, "India");
        register(screen, "Please Select State (Residence)");
        choose(screen.findViewById(R.id.SPPstate), "Maharashtra");
        choose(screen.findViewById(R.id.SPPcity), "Pune");
        register(screen, "Please enter address (Residence)");
        type(screen, R.id.resident_add1, "FC road");
        type(screen, R.id.resident_tal, "Haveli");
        type(screen, R.id.resident_dist, "Pune");
        type(screen, R.id.resident_zipcode, "411004");
        // The expected message ends with a space.
        register(screen, "Please enter Mobile No. ");
    }

    @Test
    public void withoutPhoneStatePermissionTheFormsSendTheAndroidId() {
        denyPhoneState();
        // With phone state refused, both forms take DEVICE_ID as device_id.
        assertEquals(DEVICE_ID, open(VolinteerRegisterActivity.class).device_id);
        assertEquals(DEVICE_ID, open(AddVolinteerForm.class).device_id);
    }

    @Test
    public void offlineRegisterAsksForTheChoicesThatDidNotLoad() throws Exception {
        // No active network means the spinners never load, so validation stops at the first
        // spinner each form checks.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        VolinteerRegisterActivity screen = open(VolinteerRegisterActivity.class);
        type(screen, R.id.f_name, "Meera");
        register(screen, "Please Select Office State");

        AddVolinteerForm form = open(AddVolinteerForm.class);
        type(form, R.id.f_name, "Meera");
        type(form, R.id.l_name, "Shah");
        choose(form.findViewById(R.id.SPblood), "O+");
        type(form, R.id.native_place, "Palitana");
        register(form, "Please Select Country(Residence)");
    }

    @Test
    public void aGalleryAnswerWithoutAPictureIsIgnored() {
        VolinteerRegisterActivity screen = open(VolinteerRegisterActivity.class);
        chooseFromLibrary(screen);
        // A RESULT_OK answer with no intent leaves picturePath null on both forms.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertNull(screen.picturePath);
        AddVolinteerForm form = open(AddVolinteerForm.class);
        chooseFromLibrary(form);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertNull(form.picturePath);
    }

    @Test
    public void storageIsAskedForWithCode123AndTheGrantOpensTheGallery() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AddVolinteerForm screen = open(AddVolinteerForm.class);
        chooseFromLibrary(screen);
        // With storage refused, picking from the library requests the permission with code 123,
        // and the started activity-for-result also uses 123.
        assertEquals(123, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertEquals(123, shadowOf(screen).getNextStartedActivityForResult().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the grant is reported under code 123, the gallery chooser is started.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }
}
