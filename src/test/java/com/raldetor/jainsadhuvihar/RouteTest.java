/*
 * Robolectric tests for route creation: choose two cities, search, and check what is drawn on the
 * map. The map is captured through getMapAsync, and the search result is read back as polylines
 * and markers. Marker taps are checked against the activities they start. The tests also cover a
 * failed request, a refused phone-state permission, and searching before both cities are picked.
 */
package com.raldetor.jainsadhuvihar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.List;

/**
 * CityGeocoder is installed as a shadow, so city names geocode to the fixed coordinates it holds.
 * The polyline ends are compared against those coordinates.
 */
@Config(shadows = CityGeocoder.class)
public class RouteTest extends AppTestCase {

    /**
     * Types the start of a city and taps the first suggestion. The host keeps the activity's
     * window hidden, so it is the test that shows the filtered suggestions.
     */
    private static void pickCity(AutoCompleteTextView field, String typed) throws Exception {
        // The field is focused before text is set. The filter runs off the main thread, so the
        // wait below requires each typed prefix to match exactly one city.
        field.requestFocus();
        field.setText(typed);
        waitUntil(() -> field.getAdapter().getCount() == 1);
        field.showDropDown();
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Clicking the row at position 0 puts that city's text into the field; the first test
        // checks this with "Mumbai".
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
    }

    /**
     * Expects {latitude, longitude} and allows 1e-5 degrees on each.
     */
    private static void assertNear(double[] expected, LatLng actual) {
        assertEquals(expected[0], actual.latitude, 1e-5);
        assertEquals(expected[1], actual.longitude, 1e-5);
    }

    @Test
    public void routeBetweenTwoCitiesShowsItsWayAndFacilities() throws Exception {
        CreateRoute screen = open(CreateRoute.class);
        AutoCompleteTextView from = screen.findViewById(R.id.acv_cities_from);
        // Cities are loaded asynchronously and the adapter may not exist yet, so it is
        // null-checked before the expected three entries are counted.
        waitUntil(() -> from.getAdapter() != null && from.getAdapter().getCount() == 3);
        pickCity(from, "Pu");
        pickCity(screen.findViewById(R.id.acv_cities_to), "Mu");
        assertEquals("Mumbai", ((AutoCompleteTextView) screen.findViewById(R.id.acv_cities_to)).getText().toString());

        // A one-element array lets the callback lambda store the map it is given.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        screen.findViewById(R.id.BTsearch).performClick();
        // The Pune to Mumbai search draws one polyline and two facility markers.
        waitUntil(() -> map[0].getPolylines().size() == 1 && map[0].getMarkers().size() == 2);

        List<LatLng> way = map[0].getPolylines().get(0).getPoints();
        // The way must start at the start city and end at the destination city.
        assertNear(CityGeocoder.PUNE, way.get(0));
        assertNear(CityGeocoder.MUMBAI, way.get(way.size() - 1));
        Marker lonavala = map[0].getMarkers().get(0);
        assertEquals("Shri Lonavala Jain Sangh", lonavala.getTitle());
        assertEquals("Khopoli Jain Dharamshala", map[0].getMarkers().get(1).getTitle());

        // Tapping a facility marker starts DispFacility with that facility's id and name as
        // extras.
        map[0].clickMarker(lonavala);
        Intent detail = nextStarted(screen);
        assertEquals(DispFacility.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
        assertEquals("Shri Lonavala Jain Sangh", detail.getStringExtra("name"));
    }

    @Test
    public void cityMarkersOpenNothingAndALoneFacilityOpensItsDetail() throws Exception {
        CreateRoute screen = open(CreateRoute.class);
        AutoCompleteTextView from = screen.findViewById(R.id.acv_cities_from);
        waitUntil(() -> from.getAdapter() != null && from.getAdapter().getCount() == 3);
        pickCity(from, "Mu");
        pickCity(screen.findViewById(R.id.acv_cities_to), "Na");
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        screen.findViewById(R.id.BTsearch).performClick();
        waitUntil(() -> map[0].getMarkers().size() == 2);
        // On the Mumbai to Nashik route the second marker is the city itself. Tapping it starts no
        // activity.
        assertEquals("Nashik", map[0].getMarkers().get(1).getTitle());
        map[0].clickMarker(map[0].getMarkers().get(1));
        assertNull(shadowOf(screen).getNextStartedActivity());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.9975);
        fix.setLongitude(73.7898);
        // A GPS last-known fix is set before the facility screen opens, and that screen's button
        // appears only after its asynchronous work.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        View fab = open(DispFacility.class, "id", "3", "name", "Nashik Upashray").findViewById(R.id.fab);
        waitUntil(() -> fab.getVisibility() == View.VISIBLE);
        fab.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        screen.findViewById(R.id.BTsearch).performClick();
        // Searching again after the facility dialog gives one marker and one polyline, and that
        // lone marker opens facility "3".
        waitUntil(() -> map[0].getMarkers().size() == 1 && map[0].getPolylines().size() == 1);
        map[0].clickMarker(map[0].getMarkers().get(0));
        assertEquals("3", nextStarted(screen).getStringExtra("id"));
    }

    @Test
    public void startCityWithTwoMatchesRoutesToTheDestination() throws Exception {
        CreateRoute screen = open(CreateRoute.class);
        AutoCompleteTextView from = screen.findViewById(R.id.acv_cities_from);
        waitUntil(() -> from.getAdapter() != null && from.getAdapter().getCount() == 3);
        pickCity(from, "Na");
        pickCity(screen.findViewById(R.id.acv_cities_to), "Pu");
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        screen.findViewById(R.id.BTsearch).performClick();
        waitUntil(() -> map[0].getPolylines().size() == 1);
        List<LatLng> way = map[0].getPolylines().get(0).getPoints();
        // Picking "Na" then "Pu" routes from Nashik to Pune, and the polyline's end points must
        // match those cities.
        assertNear(CityGeocoder.NASHIK, way.get(0));
        assertNear(CityGeocoder.PUNE, way.get(way.size() - 1));
    }

    @Test
    public void failedRouteRequestLeavesTheMapEmpty() throws Exception {
        CreateRoute screen = open(CreateRoute.class);
        AutoCompleteTextView from = screen.findViewById(R.id.acv_cities_from);
        waitUntil(() -> from.getAdapter() != null && from.getAdapter().getCount() == 3);
        pickCity(from, "Pu");
        pickCity(screen.findViewById(R.id.acv_cities_to), "Mu");
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The server is taken away before the search, so no markers can be added once settle has
        // run the pending work.
        serverGoesAway();
        screen.findViewById(R.id.BTsearch).performClick();
        settle();
        assertEquals(0, map[0].getMarkers().size());
    }

    @Test
    public void withoutPhoneStateCitiesLoad() throws Exception {
        denyPhoneState();
        AutoCompleteTextView from = open(CreateRoute.class).findViewById(R.id.acv_cities_from);
        // Cities still load, all three of them, with the phone-state permission refused.
        waitUntil(() -> from.getAdapter() != null && from.getAdapter().getCount() == 3);
    }

    @Test
    public void searchWithoutPickedCitiesAsksForThem() throws Exception {
        CreateRoute screen = open(CreateRoute.class);
        AutoCompleteTextView from = screen.findViewById(R.id.acv_cities_from);
        waitUntil(() -> from.getAdapter() != null);
        screen.findViewById(R.id.BTsearch).performClick();
        // The toasts are read right after each click, so this check runs in the click handler
        // before any request. The start city is asked for first, then the destination.
        assertEquals("Please enter City from for search..", lastToast());
        pickCity(from, "Pu");
        screen.findViewById(R.id.BTsearch).performClick();
        assertEquals("Please enter City To for search..", lastToast());
    }
}
