/*
 * Runs three checks on each of the two chaturmaas screens, DispChaturmaasActivity and
 * DispFacilityChaturmaasActivity. A known id shows the record, saves its image and shares it. The
 * record still loads without the phone-state permission. An unknown id leaves nothing to share or
 * open.
 */
package com.raldetor.jainsadhuvihar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;

public class ChaturmaasTest extends AppTestCase {

    @Test
    public void chaturmaasShowsSavesItsImageAndShares() throws Exception {
        showsRecordSavesImageAndShares(open(DispChaturmaasActivity.class, "id", "1", "name", "Pragya ji"));
    }

    @Test
    public void facilityChaturmaasShowsSavesItsImageAndShares() throws Exception {
        showsRecordSavesImageAndShares(open(DispFacilityChaturmaasActivity.class, "id", "1", "name", "Pragya ji"));
    }

    @Test
    public void chaturmaasLoadsWithoutPhoneStatePermission() throws Exception {
        loadsWithoutPhoneStatePermission(DispChaturmaasActivity.class);
    }

    @Test
    public void facilityChaturmaasLoadsWithoutPhoneStatePermission() throws Exception {
        loadsWithoutPhoneStatePermission(DispFacilityChaturmaasActivity.class);
    }

    @Test
    public void chaturmaasOfUnknownIdShowsNothingToShareOrOpen() throws Exception {
        unknownIdShowsNothingToShareOrOpen(DispChaturmaasActivity.class);
    }

    @Test
    public void facilityChaturmaasOfUnknownIdShowsNothingToShareOrOpen() throws Exception {
        unknownIdShowsNothingToShareOrOpen(DispFacilityChaturmaasActivity.class);
    }

    private void loadsWithoutPhoneStatePermission(Class<? extends Activity> screenClass) throws Exception {
        // The permission is denied before open so that the screen's onCreate sees the denial.
        denyPhoneState();
        Activity screen = open(screenClass, "id", "1", "name", "Pragya ji");
        settle();
        assertEquals("Sadhvi Shri Pragya ji", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    private void unknownIdShowsNothingToShareOrOpen(Class<? extends Activity> screenClass) throws Exception {
        Activity screen = open(screenClass, "id", "99", "name", "Unknown");
        settle();
        // Both the share button and the image are tapped; no started intent afterwards means
        // neither opened anything.
        screen.findViewById(R.id.btnshare).performClick();
        screen.findViewById(R.id.imgDetailImage).performClick();
        assertNull(nextStarted(screen));
    }

    private void showsRecordSavesImageAndShares(Activity screen) throws Exception {
        TextView name = screen.findViewById(R.id.name);
        waitUntil(() -> "Sadhvi Shri Pragya ji".equals(name.getText().toString()));
        assertEquals("Sadhvi Shri Pra...2026", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("Location(City) : Pune", ((TextView) screen.findViewById(R.id.location)).getText().toString());

        // The image is saved in the public Music directory under JSV/pictures and is named after
        // the record's name.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
                "JSV/pictures/Sadhvi Shri Pragya ji.png");
        File served = new File("stubs/server/images/chaturmaas.png");
        // The file is written in the background, so the test waits until its size equals that of
        // the image the server serves.
        waitUntil(() -> saved.length() == served.length());

        screen.findViewById(R.id.btnshare).performClick();
        // The share action starts a chooser, and the actual share intent travels inside it as
        // EXTRA_INTENT.
        Intent share = nextStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals(Uri.parse("file:///" + saved.getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Only the text before "\n\nLocation" is compared, so whatever the share text holds after
        // it is not checked here.
        assertEquals("Sadhvi Shri Pragya ji\n\nChaturmaas with daily pravachan at 9 am.", text.substring(0, text.indexOf("\n\nLocation")).trim());
    }
}
