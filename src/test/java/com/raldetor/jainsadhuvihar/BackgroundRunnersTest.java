/*
 * Tests BackgroundTaskRunner's two modes and AsyncTaskRunner against the server that AppTestCase
 * starts. In list mode the runner fills a FacilityModels list and refreshes its adapter. In detail
 * mode it writes one facility's fields into a list of TextViews by position. AsyncTaskRunner is
 * run directly, and its get() is read once settle has finished the background work.
 */
package com.raldetor.jainsadhuvihar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.widget.TextView;

import com.raldetor.jainsadhuvihar.AdapterClass.FacilityAdapter;
import com.raldetor.jainsadhuvihar.BackgroundProcess.AsyncTaskRunner;
import com.raldetor.jainsadhuvihar.BackgroundProcess.BackgroundTaskRunner;
import com.raldetor.jainsadhuvihar.ModelClass.FacilityModels;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BackgroundRunnersTest extends AppTestCase {

    private static List<TextView> views(MainActivity screen) {
        List<TextView> views = new ArrayList<>();
        // Detail mode is handed 35 blank views and fills them by position; these tests read
        // indexes 0 to 21.
        for (int i = 0; i < 35; i++) {
            views.add(new TextView(screen));
        }
        return views;
    }

    @Test
    public void listModeFillsTheAdaptersListAndRefreshesIt() throws Exception {
        MainActivity screen = open(MainActivity.class);
        ArrayList<FacilityModels> list = new ArrayList<>();
        FacilityAdapter adapter = new FacilityAdapter(screen, list);
        boolean[] refreshed = {false};
        // The flag is set when the runner calls notifyDataSetChanged. The runner finishes on
        // another thread, so waitUntil polls the flag.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshed[0] = true;
            }
        });
        BackgroundTaskRunner runner = new BackgroundTaskRunner();
        runner.FacilityList(screen, list, adapter, "FacilityItems");
        runner.listDetails("ws_categoires_spinner_list.php", "POST", "");
        waitUntil(() -> refreshed[0]);
        // Four rows are expected from the server's seed, with "Upashray" at index 1 and its image
        // URL built on the server's address.
        assertEquals(4, adapter.getCount());
        assertEquals("Upashray", list.get(1).getName());
        assertEquals("http://localhost:8765/images/category.png", list.get(1).getFacility_image());
    }

    @Test
    public void detailModeFillsTheViewsInOrder() throws Exception {
        MainActivity screen = open(MainActivity.class);
        List<TextView> views = views(screen);
        BackgroundTaskRunner runner = new BackgroundTaskRunner();
        runner.FacilityDisp(screen, views, "DispFacility");
        runner.listDetails("ws_faclity_detail.php?id=2", "GET", "");
        // Waits only until index 6 has text and then checks the other positions.
        waitUntil(() -> views.get(6).length() > 0);
        assertEquals("Old Mumbai Pune highway", views.get(0).getText().toString());
        assertEquals("Khopoli", views.get(4).getText().toString());
        assertEquals("Maharashtra", views.get(5).getText().toString());
        assertEquals("410203", views.get(6).getText().toString());
        assertEquals("Khopoli Jain Dharamshala", views.get(11).getText().toString());
        assertEquals("Rahul", views.get(19).getText().toString());
        assertEquals("9822000002", views.get(21).getText().toString());
    }

    @Test
    public void unknownFacilityLeavesTheViewsAsTheyWere() throws Exception {
        MainActivity screen = open(MainActivity.class);
        List<TextView> views = views(screen);
        views.get(0).setText("unchanged");
        BackgroundTaskRunner runner = new BackgroundTaskRunner();
        runner.FacilityDisp(screen, views, "DispFacility");
        runner.listDetails("ws_faclity_detail.php?id=99", "GET", "");
        // settle is enough here because nothing is expected to change: id 99 is unknown, so the
        // preset text must remain.
        settle();
        assertEquals("unchanged", views.get(0).getText().toString());
    }

    @Test
    public void asyncTaskRunnerReturnsTheBodyOfOneRequest() throws Exception {
        AsyncTaskRunner runner = new AsyncTaskRunner();
        runner.execute(app.getString(R.string.SERVER_URL), "ws_categoires_spinner_list.php", "POST", "FacilityItems", "1");
        settle();
        // get() returns right away because settle has already run the background work and its
        // result.
        String body = runner.get();
        assertTrue(body, body.startsWith("{\"status\":\"1\",\"List\":[{\"id\":\"0\",\"name\":\"Select Facility\""));
    }

    @Test
    public void asyncTaskRunnerWithNoServerReturnsAnEmptyBody() throws Exception {
        AsyncTaskRunner runner = new AsyncTaskRunner();
        // Nothing listens on port 1, so the request fails and the runner returns an empty body.
        runner.execute("http://localhost:1/", "ws_categoires_spinner_list.php", "POST", "FacilityItems", "1");
        settle();
        assertEquals("", runner.get());
    }
}
