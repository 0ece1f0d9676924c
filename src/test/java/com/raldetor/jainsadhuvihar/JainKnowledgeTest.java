/*
 * Covers the Jain knowledge list and detail screens. The list loads, a search narrows it, and a
 * row tap passes the jainid extra to the detail. A like on the detail counts once, and share wraps
 * title and text in a chooser. Two more cases show that fetched rows reach the adapter only after
 * main-thread delivery, and that with phone-state denied the detail still loads and back starts
 * the list screen.
 */
package com.raldetor.jainsadhuvihar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class JainKnowledgeTest extends AppTestCase {

    @Test
    public void listSearchDetailLikeAndShare() throws Exception {
        JainKnowledge screen = open(JainKnowledge.class);
        ListView list = screen.findViewById(R.id.listViewJain);
        // Both items must be in before the search, or the narrowed count below could match an
        // unfinished load.
        waitUntil(() -> list.getAdapter().getCount() == 2);

        ((EditText) screen.findViewById(R.id.ETsearch)).setText("vihar");
        screen.findViewById(R.id.BTsearch).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);

        clickRow(list, 0);
        Intent opened = nextStarted(screen);
        // The only match for "vihar" is the item with id "2".
        assertEquals("2", opened.getStringExtra("jainid"));

        DispJainActivity detail = show(DispJainActivity.class, opened);
        TextView like = detail.findViewById(R.id.txtlike);
        // A like count of "0" marks the detail fetch as finished.
        waitUntil(() -> "0".equals(like.getText().toString()));
        assertEquals("Vihar", ((TextView) detail.findViewById(R.id.jaintitle)).getText().toString());

        detail.findViewById(R.id.btnlike1).performClick();
        waitUntil(() -> "1".equals(like.getText().toString()));
        // A second like from the same device must not raise the count; settle lets any reply
        // arrive first.
        detail.findViewById(R.id.btnlike1).performClick();
        settle();
        assertEquals("1", like.getText().toString());

        detail.findViewById(R.id.btnshare_text).performClick();
        // The share intent is the chooser's EXTRA_INTENT, and its extras are read as strings here.
        Intent share = nextStarted(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Vihar", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Sadhus and sadhvis travel on foot from place to place.", share.getStringExtra(Intent.EXTRA_TEXT).trim());
    }

    @Test
    public void rowsReachTheListOnlyWhenItIsTold() throws Exception {
        ListView list = open(JainKnowledge.class).findViewById(R.id.listViewJain);
        // Only background work runs here; main-thread delivery stays pending.
        runBackgroundWorkOnly();
        // The fetch is done; until onPostExecute tells the list view, its adapter holds no rows.
        assertEquals(0, list.getAdapter().getCount());
        // Draining the main thread delivers the result, and both rows appear.
        settle();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void detailLoadsWithoutPhoneStatePermission() throws Exception {
        denyPhoneState();
        DispJainActivity detail = open(DispJainActivity.class, "jainid", "2", "isNtfc", "0");
        settle();
        assertEquals("Vihar", ((TextView) detail.findViewById(R.id.jaintitle)).getText().toString());
        detail.onBackPressed();
        // Back from a detail opened with isNtfc "0" starts the list screen, not just closing the
        // detail.
        assertEquals(JainKnowledge.class.getName(), nextStarted(detail).getComponent().getClassName());
    }
}
