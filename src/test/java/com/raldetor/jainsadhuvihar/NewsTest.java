/*
 * Covers the news list and detail screens. Three items load, a search narrows them to one, and a
 * tapped row passes NewsId. The detail shows title, description, like count and image, and a like
 * raises the count from 4 to 5 only once. Share wraps subject and text in a chooser, and tapping
 * the image opens the image viewer, which loads the same URL. Further cases check the delayed
 * delivery of list rows, and that an unknown item with phone-state denied ignores the image tap
 * and goes back to the list with its id.
 */
package com.raldetor.jainsadhuvihar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class NewsTest extends AppTestCase {

    @Test
    public void listSearchDetailLikeShareAndImage() throws Exception {
        News news = open(News.class);
        ListView list = news.findViewById(R.id.listViewNews);
        waitUntil(() -> list.getAdapter().getCount() == 3);

        ((EditText) news.findViewById(R.id.ETsearch)).setText("pune");
        news.findViewById(R.id.BTsearch).performClick();
        // Search is compared case-insensitively, since "pune" matches a title spelled with a
        // capital P.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        TextView rowTitle = list.getAdapter().getView(0, null, list).findViewById(R.id.txtNewsTitle);
        // Row titles are cut to 20 characters plus "...": "Chaturmaas pravesh a" is the first 20
        // of "Chaturmaas pravesh at Pune".
        assertEquals("Chaturmaas pravesh a...", rowTitle.getText().toString());

        clickRow(list, 0);
        Intent opened = nextStarted(news);
        assertEquals("1", opened.getStringExtra("NewsId"));

        DispNewsActivity detail = show(DispNewsActivity.class, opened);
        TextView like = detail.findViewById(R.id.txtlike);
        // This item starts with 4 likes. Waiting on that value means the detail fetch has been
        // applied.
        waitUntil(() -> "4".equals(like.getText().toString()));
        assertEquals("Chaturmaas pravesh at Pune", ((TextView) detail.findViewById(R.id.txtNewsTitle)).getText().toString());
        assertEquals("Sadhvi ji enter Pune for chaturmaas on Sunday morning.",
                ((TextView) detail.findViewById(R.id.txtDescription)).getText().toString().trim());
        ImageView image = detail.findViewById(R.id.imgDetailImage);
        waitUntil(() -> image.getDrawable() != null);

        detail.findViewById(R.id.btnlike1).performClick();
        waitUntil(() -> "5".equals(like.getText().toString()));
        // The repeated tap leaves 5, because a second like from the same device does not count.
        detail.findViewById(R.id.btnlike1).performClick();
        settle();
        assertEquals("5", like.getText().toString());

        detail.findViewById(R.id.btnshare_text).performClick();
        Intent share = nextStarted(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Chaturmaas pravesh at Pune", share.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
        assertEquals("Sadhvi ji enter Pune for chaturmaas on Sunday morning.", share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());

        image.performClick();
        Intent full = nextStarted(detail);
        assertEquals(ImageDisplayActivity.class.getName(), full.getComponent().getClassName());
        // The image URL travels in an extra named "description".
        assertEquals("http://localhost:8765/images/news.png", full.getStringExtra("description"));
        // The intent produced by the tap is fed to the viewer, so the test checks that this URL
        // really loads a picture.
        ImageDisplayActivity display = show(ImageDisplayActivity.class, full);
        ImageView shown = display.findViewById(R.id.imgDisplay);
        waitUntil(() -> shown.getDrawable() != null);
        assertNotNull(shown.getDrawable());
    }

    @Test
    public void rowsReachTheListOnlyWhenItIsTold() throws Exception {
        ListView list = open(News.class).findViewById(R.id.listViewNews);
        runBackgroundWorkOnly();
        // The fetch is done; until onPostExecute tells the list view, its adapter holds no rows.
        assertEquals(0, list.getAdapter().getCount());
        settle();
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void unknownNewsWithoutPhonePermissionStaysOpenAndGoesBack() throws Exception {
        denyPhoneState();
        DispNewsActivity detail = open(DispNewsActivity.class, "NewsId", "99", "NewsTitle", "Old news", "isNtfc", "0");
        settle();
        detail.findViewById(R.id.imgDetailImage).performClick();
        // Id 99 has no record and so no image URL, and the tap starts nothing.
        assertNull(nextStarted(detail));
        detail.onBackPressed();
        Intent back = nextStarted(detail);
        assertEquals(News.class.getName(), back.getComponent().getClassName());
        // Back starts the news list and passes the detail's id along as "id".
        assertEquals("99", back.getStringExtra("id"));
    }
}
