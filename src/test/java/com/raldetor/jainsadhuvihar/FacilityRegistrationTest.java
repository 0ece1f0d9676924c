/*
 * Walks the add-facility form. Spinners and text fields are filled, and a picture is chosen
 * through the pick intent, answered with a URI from FakeMediaStore. Confirming the dialog uploads
 * the image and registers the facility, after which the fields clear and My Uploads lists the new
 * entry. Other cases check the order of the validation toasts and that with no network the
 * facility type is asked for first. They also check that with phone-state denied the form and
 * uploads still load, and that destroying the form removes its one location listener.
 */
package com.raldetor.jainsadhuvihar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

public class FacilityRegistrationTest extends AppTestCase {

    @Test
    public void fullFormUploadsItsImageRegistersClearsAndShowsInMyUploads() throws Exception {
        // The same file is copied into the media store and later compared byte for byte with what
        // the server holds.
        File picture = new File("stubs/server/images/facility.png");
        Uri picked = FakeMediaStore.withPicture(picture);
        AddFacilitiesForm screen = open(AddFacilitiesForm.class);
        // The spinners are chosen in order, country before state before city, so each one is set
        // after its parent choice.
        choose(screen.findViewById(R.id.SPFacilityName), "Dharamshala");
        choose(screen.findViewById(R.id.SPcountry), "India");
        choose(screen.findViewById(R.id.SPstate), "Maharashtra");
        choose(screen.findViewById(R.id.SPcity), "Pune");
        type(screen, R.id.ET_name_of_institute, "Pune Jain Dharamshala");
        type(screen, R.id.ET_vihar_team_leader_first_name, "Kiran");
        type(screen, R.id.ET_vihar_team_leader_last_name, "Doshi");
        type(screen, R.id.ET_vihar_team_leader_mobile, "9822000009");

        screen.findViewById(R.id.BTchoose).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick request as a gallery would, with the media-store URI of the copied
        // picture.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        screen.findViewById(R.id.btn_register).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Facility registered successfully".equals(lastToast()));

        // The three existing facilities fill indexes 0 to 2, so the new one is at index 3.
        JsonObject stored = server.table("facilities").get(3).getAsJsonObject();
        // Category is stored as a number string, and Dharamshala is saved as "2".
        assertEquals("2", stored.get("category").getAsString());
        assertEquals("Pune", stored.get("city").getAsString());
        assertEquals("Maharashtra", stored.get("state").getAsString());
        assertEquals("Kiran", stored.get("vihar_Tleader_fname").getAsString());
        // The stored image field is a URL the server serves. Fetching it proves that the upload
        // carried the exact picture bytes.
        byte[] uploaded = new URL(stored.get("img_facility").getAsString()).openStream().readAllBytes();
        assertArrayEquals(Files.readAllBytes(picture.toPath()), uploaded);
        assertEquals("", ((EditText) screen.findViewById(R.id.ET_vihar_team_leader_first_name)).getText().toString());
        assertEquals("", ((EditText) screen.findViewById(R.id.ET_name_of_institute)).getText().toString());

        Menu menu = ((Toolbar) screen.findViewById(R.id.tool_bar)).getMenu();
        assertEquals("My Uploads", menu.findItem(R.id.myuploads).getTitle());
        menu.performIdentifierAction(R.id.myuploads, 0);
        MyUpload uploads = show(MyUpload.class, nextStarted(screen));
        assertEquals("Facilities", ((TextView) uploads.findViewById(R.id.title)).getText().toString());
        ListView list = uploads.findViewById(R.id.listView);
        // One upload already belongs to this device, so the new facility makes two, at index 1.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        // Grid labels are cut to 20 characters plus "...". "Pune Jain Dharamshala" has 21
        // characters, so it shows as "Pune Jain Dharamshal...".
        assertEquals("Pune Jain Dharamshal...", ((TextView) row.findViewById(R.id.grid_text)).getText().toString());
    }

    @Test
    public void registerWithListsNeverLoadedAsksForTheFacility() {
        // Without an active network the spinner lists never load. The facility check still comes
        // first and fails.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AddFacilitiesForm screen = open(AddFacilitiesForm.class);
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("Invalid Selection Name Of Facility", lastToast());
    }

    @Test
    public void withoutPhoneStateTheFormAndMyUploadsLoad() throws Exception {
        denyPhoneState();
        AddFacilitiesForm screen = open(AddFacilitiesForm.class);
        Spinner country = screen.findViewById(R.id.SPcountry);
        // Three countries are expected once loaded. Checking for a null adapter avoids failing
        // before the fetch has filled it.
        waitUntil(() -> country.getAdapter() != null && country.getAdapter().getCount() == 3);
        ListView list = open(MyUpload.class, "title", "Facilities").findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void closingTheFormStopsItsLocationUpdates() {
        ActivityController<AddFacilitiesForm> form = Robolectric.buildActivity(AddFacilitiesForm.class).setup();
        LocationManager locations = form.get().getSystemService(LocationManager.class);
        // Setup registers exactly one location listener, and destroy must remove it.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
        form.destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void firstMissingFieldGivesItsToast() throws Exception {
        AddFacilitiesForm screen = open(AddFacilitiesForm.class);
        Spinner country = screen.findViewById(R.id.SPcountry);
        waitUntil(() -> country.getAdapter() != null && country.getAdapter().getCount() == 3);
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("Invalid Selection Name Of Facility", lastToast());

        choose(screen.findViewById(R.id.SPFacilityName), "Upashray");
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("Please Select Country", lastToast());

        // A country other than India asks for a typed state, while India asks for a state chosen
        // from the spinner, as the next two toasts show.
        choose(country, "Nepal");
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("Please enter state", lastToast());

        choose(country, "India");
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("Please Select State", lastToast());

        choose(screen.findViewById(R.id.SPstate), "Gujarat");
        choose(screen.findViewById(R.id.SPcity), "Ahmedabad");
        type(screen, R.id.ET_vihar_team_leader_first_name, "Kiran");
        type(screen, R.id.ET_vihar_team_leader_last_name, "Doshi");
        // Five digits fail the 10-digit mobile check even with every other field filled.
        type(screen, R.id.ET_vihar_team_leader_mobile, "98220");
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("Please enter valid 10 digit Mobile No", lastToast());
    }
}
