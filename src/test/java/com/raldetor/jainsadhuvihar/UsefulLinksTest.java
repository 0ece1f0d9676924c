/*
 * Checks that useful links load into the list, that tapping a link opens it as a URL, and that the
 * list fills only after the result is posted to the main thread.
 */
package com.raldetor.jainsadhuvihar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

public class UsefulLinksTest extends AppTestCase {

    @Test
    public void linksLoadAndOneWithoutSchemeOpensAsHttp() throws Exception {
        UseFullLinks screen = open(UseFullLinks.class, "title", "Useful Links");
        ListView list = screen.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 2);

        list.getAdapter().getView(0, null, list).findViewById(R.id.links).performClick();
        // The first link is opened exactly as it was given, with its https scheme.
        assertEquals("https://example.org/jain-calendar", nextStarted(screen).getDataString());
        list.getAdapter().getView(1, null, list).findViewById(R.id.links).performClick();
        Intent view = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.org/vihar-map", view.getDataString());
    }

    @Test
    public void linksReachTheListOnlyWhenItIsTold() throws Exception {
        ListView list = open(UseFullLinks.class, "title", "Useful Links").findViewById(R.id.listView);
        runBackgroundWorkOnly();
        // The fetch is done; until onPostExecute tells the list view, its adapter holds no links.
        assertEquals(0, list.getAdapter().getCount());
        // Letting the main looper run delivers both links to the list.
        settle();
        assertEquals(2, list.getAdapter().getCount());
    }
}
