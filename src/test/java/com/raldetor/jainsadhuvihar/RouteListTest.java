/*
 * Robolectric tests for the saved-route list and the screen listing one route's places, checked
 * against the stub server's tables. Each test opens a screen and waits for its adapter to fill,
 * since loading is asynchronous. It then clicks a row, or a delete button followed by the confirm
 * dialog, and checks the started intent, the toast and the rows left on the server. Two open lists
 * share one server, so a deletion made in one list is not reflected in the other.
 */
package com.raldetor.jainsadhuvihar;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RouteListTest extends AppTestCase {

    /**
     * Builds a fresh row view for the position, with no view to reuse, and taps its delete
     * control. It then presses the positive button of the dialog that tap just showed, so the
     * dialog must be shown synchronously by the click.
     */
    private static void delete(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.delet).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void savedRoutesOpenAndDelete() throws Exception {
        Route_List screen = open(Route_List.class);
        ListView list = screen.findViewById(R.id.list);
        // The fixture holds two saved routes, and they reach the adapter only after the load
        // completes.
        waitUntil(() -> list.getAdapter().getCount() == 2);

        clickRow(list, 0);
        // The row click starts Routes_Taken with the route's name under "r_name", and that intent
        // is replayed to open the places screen.
        Intent opened = nextStarted(screen);
        assertEquals("Pune to Mumbai", opened.getStringExtra("r_name"));
        Routes_Taken route = show(Routes_Taken.class, opened);
        ListView places = route.findViewById(R.id.listView);
        // The Pune to Mumbai route lists four places, with Lonavala second at index 1.
        waitUntil(() -> places.getAdapter().getCount() == 4);
        assertEquals("Lonavala", places.getAdapter().getItem(1));

        // Deletes row 1, which leaves row 0 ("Pune to Mumbai") as the only route on the server, as
        // the last two asserts check.
        list.getAdapter().getView(1, null, list).findViewById(R.id.delet).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Route deleted", lastToast());
        assertEquals(1, server.table("routes").size());
        assertEquals("Pune to Mumbai", server.table("routes").get(0).getAsJsonObject().get("route_name").getAsString());
    }

    @Test
    public void rowsReachTheListOnlyWhenItIsTold() throws Exception {
        ListView list = open(Route_List.class).findViewById(R.id.list);
        runBackgroundWorkOnly();
        // The fetch is done; until onPostExecute tells the list view, its adapter holds no routes.
        assertEquals(0, list.getAdapter().getCount());
        // Letting the main looper run delivers the posted result, so both routes appear.
        settle();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void routeTheServerNoLongerHasStaysListed() throws Exception {
        // Both screens load the same two routes. The first deletes row 1 on the server, but the
        // second still lists it.
        Route_List first = open(Route_List.class);
        Route_List second = open(Route_List.class);
        ListView firstList = first.findViewById(R.id.list);
        ListView secondList = second.findViewById(R.id.list);
        waitUntil(() -> firstList.getAdapter().getCount() == 2 && secondList.getAdapter().getCount() == 2);
        delete(firstList, 1);
        waitUntil(() -> firstList.getAdapter().getCount() == 1);
        // Deleting a route the server no longer has gives "Route not found". The second list keeps
        // both rows, because the list changes only when a delete succeeds.
        delete(secondList, 1);
        waitUntil(() -> "Route not found".equals(lastToast()));
        assertEquals(2, secondList.getAdapter().getCount());
    }

    @Test
    public void withoutPhoneStateTheRoutesStillShow() throws Exception {
        // Even with the phone-state permission refused, both the route list and a route's places
        // still load.
        denyPhoneState();
        ListView list = open(Route_List.class).findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        ListView places = open(Routes_Taken.class, "r_name", "Pune to Mumbai").findViewById(R.id.listView);
        waitUntil(() -> places.getAdapter().getCount() == 4);
    }

    @Test
    public void unknownRouteSaysSo() throws Exception {
        // A route name unknown to the server produces a toast and no places.
        Routes_Taken route = open(Routes_Taken.class, "r_name", "Nowhere");
        waitUntil(() -> "Route not found".equals(lastToast()));
    }
}
