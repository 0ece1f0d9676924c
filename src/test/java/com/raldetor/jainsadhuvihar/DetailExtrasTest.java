/*
 * Checks that the team and chaturmaas detail screens fill their text views straight from intent
 * extras. Both screens are given the same name, designation, mobile, description and image extras
 * and pass through one shared check.
 */
package com.raldetor.jainsadhuvihar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

public class DetailExtrasTest extends AppTestCase {

    /**
     * Alternating key and value pairs for open. The desc value holds HTML markup, so the
     * description check can show that the tags are not displayed.
     */
    private static final String[] EXTRAS = {"name", "Amit Shah", "designation", "Vihar team leader",
            "mobile", "9822000001", "desc", "<b>Leads</b> the Pune vihar team", "img", "http://localhost:8765/images/news.png"};

    @Test
    public void teamDetailShowsItsExtras() {
        showsExtras(open(DispTeamDetail.class, EXTRAS));
    }

    @Test
    public void chaturmaasDetailShowsItsExtras() {
        showsExtras(open(DispChaturmaasDetail.class, EXTRAS));
    }

    private static void showsExtras(Activity screen) {
        // The name is expected both in the toolbar title and in the name field.
        assertEquals("Amit Shah", text(screen, R.id.title));
        assertEquals("Amit Shah", text(screen, R.id.txtname));
        assertEquals("Vihar team leader", text(screen, R.id.txtDesignation));
        assertEquals("9822000001", text(screen, R.id.txtMobile));
        // The bold tags are gone from the displayed text, so the description must be rendered as
        // HTML, not shown raw.
        assertEquals("Leads the Pune vihar team", text(screen, R.id.txtDescription));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
