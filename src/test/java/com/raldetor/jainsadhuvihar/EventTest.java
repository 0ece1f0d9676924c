/*
 * Exercises the event list and its detail screen. The list loads, an English or Hindi search
 * narrows it, and a tapped row opens the detail with the event id. On the detail, a like raises
 * the count only once, and share wraps subject and text in a chooser. Tapping the loaded image
 * opens the full-screen image viewer with its URL. An unknown event with phone-state permission
 * denied must ignore the image tap.
 */
package com.raldetor.jainsadhuvihar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class EventTest extends AppTestCase {

    @Test
    public void listSearchDetailLikeShareAndImage() throws Exception {
        Event events = open(Event.class);
        ListView list = events.findViewById(R.id.listViewEvent);
        waitUntil(() -> list.getAdapter().getCount() == 2);

        ((EditText) events.findViewById(R.id.ETsearch)).setText("diksha");
        events.findViewById(R.id.BTsearch).performClick();
        // The lowercase query still finds the event whose heading begins with a capital D, so
        // matching ignores case.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // The createdby view of the row shows the sangh city for this event.
        assertEquals("Nashik", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.createdby)).getText().toString());

        clickRow(list, 0);
        Intent opened = nextStarted(events);
        assertEquals("2", opened.getStringExtra("event_id"));

        DispEventActivity detail = show(DispEventActivity.class, opened);
        TextView like = detail.findViewById(R.id.txtlike);
        // The like count is polled because it arrives with the detail fetch, after the screen is
        // shown.
        waitUntil(() -> "0".equals(like.getText().toString()));
        assertEquals("Diksha mahotsav", ((TextView) detail.findViewById(R.id.heading)).getText().toString());
        assertEquals("2026-05-18", ((TextView) detail.findViewById(R.id.date)).getText().toString());
        ImageView image = detail.findViewById(R.id.imgDetailImage);
        waitUntil(() -> image.getDrawable() != null);

        detail.findViewById(R.id.btnlike1).performClick();
        waitUntil(() -> "1".equals(like.getText().toString()));
        // A second like from the same device must not count again. settle lets any reply land
        // before the count is checked to be still 1.
        detail.findViewById(R.id.btnlike1).performClick();
        settle();
        assertEquals("1", like.getText().toString());

        detail.findViewById(R.id.btnshare_text).performClick();
        // The started intent is a chooser, and the actual share intent sits in its EXTRA_INTENT.
        Intent share = nextStarted(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Diksha mahotsav", share.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
        assertEquals("Diksha ceremony with the sangh of Nashik.", share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());

        // The tap is made only after the drawable has loaded, so the image URL is known to the
        // screen.
        image.performClick();
        Intent full = nextStarted(detail);
        assertEquals(ImageDisplayActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("http://localhost:8765/images/event.png", full.getStringExtra("description"));
    }

    @Test
    public void hindiSearchTappedWhileTheListLoadsShowsOnlyItsMatch() throws Exception {
        Event events = open(Event.class);
        ListView list = events.findViewById(R.id.listViewEvent);
        ((EditText) events.findViewById(R.id.ETsearch)).setText("जयंती");
        events.findViewById(R.id.BTsearch).performClick();
        // The search is tapped before the list has loaded. After settle only the match remains, so
        // a full list arriving late must not replace the filtered result.
        settle();
        assertEquals(1, list.getAdapter().getCount());
        // Row headings are cut to 20 characters with "..." added; "Mahavir Jayanti shob" is those
        // 20 characters.
        assertEquals("Mahavir Jayanti shob...", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.heading)).getText().toString());
    }

    @Test
    public void unknownEventWithoutPhonePermissionIgnoresTheImageTap() throws Exception {
        denyPhoneState();
        DispEventActivity detail = open(DispEventActivity.class, "event_id", "99", "heading", "Old event", "isNtfc", "0");
        settle();
        detail.findViewById(R.id.imgDetailImage).performClick();
        // Id 99 has no record, so no image URL is known and the tap must start no activity.
        assertNull(nextStarted(detail));
    }
}
