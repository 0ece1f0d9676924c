/*
 * Covers the facility detail screen. Fields come from the server record, each shown after a colon
 * prefix, and a floating button appears only for a facility without a stored location. Tapping
 * that button saves the device's last GPS fix to the facility's row and confirms with a dialog.
 * Further cases check that no fix sends nothing, that an empty city shows the other-city value,
 * that the detail loads and back closes it with phone-state denied, and that GPS switched off
 * sends the user to the location settings.
 */
package com.raldetor.jainsadhuvihar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FacilityDetailTest extends AppTestCase {

    private static String text(DispFacility screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void facilityWithoutLocationSavesTheFix() throws Exception {
        DispFacility screen = open(DispFacility.class, "id", "3", "name", "Nashik Upashray");
        View fab = screen.findViewById(R.id.fab);
        waitUntil(() -> fab.getVisibility() == View.VISIBLE);
        // Every value is prefixed with a colon and three spaces, so expected strings must include
        // ":   ".
        assertEquals(":   Nashik", text(screen, R.id.ET_faculty_city));
        assertEquals(":   Sunil", text(screen, R.id.ET_vihar_team_leader_first_name));
        assertEquals(":   Nashik Upashray", text(screen, R.id.ET_name_of_institute));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.9975);
        fix.setLongitude(73.7898);
        // The fix is planted on the GPS provider before the tap, so it is there when the button is
        // handled.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        fab.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Location saved successfully", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Facility id 3 sits at index 2 of the server's facilities table.
        JsonObject stored = server.table("facilities").get(2).getAsJsonObject();
        // The column name is spelled latitute. Coordinates come back as strings holding the fix's
        // four decimals.
        assertEquals("19.9975", stored.get("latitute").getAsString());
        assertEquals("73.7898", stored.get("longitude").getAsString());
    }

    @Test
    public void emptyCityShowsOtherCityAndLocatedFacilityHasNoFab() throws Exception {
        DispFacility screen = open(DispFacility.class, "id", "2", "name", "Khopoli Jain Dharamshala");
        // Khopoli is expected although the record's city is empty, so the screen falls back to the
        // other-city value.
        waitUntil(() -> text(screen, R.id.ET_faculty_city).equals(":   Khopoli"));
        assertEquals(":   Maharashtra", text(screen, R.id.ET_faculty_state));
        // This facility already has a location, so the button stays GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void fabWithoutFixSendsNothing() throws Exception {
        DispFacility screen = open(DispFacility.class, "id", "3", "name", "Nashik Upashray");
        View fab = screen.findViewById(R.id.fab);
        waitUntil(() -> fab.getVisibility() == View.VISIBLE);
        fab.performClick();
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        // No location_by key on the row shows that no save request reached the server.
        assertFalse(server.table("facilities").get(2).getAsJsonObject().has("location_by"));
    }

    @Test
    public void withoutPhoneStateTheDetailShowsAndBackCloses() throws Exception {
        denyPhoneState();
        DispFacility screen = open(DispFacility.class, "id", "2", "name", "Khopoli Jain Dharamshala");
        waitUntil(() -> text(screen, R.id.ET_faculty_city).equals(":   Khopoli"));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void gpsOffAsksForTheLocationSettings() {
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        DispFacility screen = open(DispFacility.class, "id", "3", "name", "Nashik Upashray");
        // Opening the screen alone, with GPS disabled, starts a for-result activity with the
        // location settings action.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }
}
