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
        waitUntil(() -> list.getAdapter().getCount() == 2);

        ((EditText) screen.findViewById(R.id.ETsearch)).setText("vihar");
        screen.findViewById(R.id.BTsearch).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);

        clickRow(list, 0);
        Intent opened = nextStarted(screen);
        assertEquals("2", opened.getStringExtra("jainid"));

        DispJainActivity detail = show(DispJainActivity.class, opened);
        TextView like = detail.findViewById(R.id.txtlike);
        waitUntil(() -> "0".equals(like.getText().toString()));
        assertEquals("Vihar", ((TextView) detail.findViewById(R.id.jaintitle)).getText().toString());

        detail.findViewById(R.id.btnlike1).performClick();
        waitUntil(() -> "1".equals(like.getText().toString()));
        detail.findViewById(R.id.btnlike1).performClick();
        settle();
        assertEquals("1", like.getText().toString());

        detail.findViewById(R.id.btnshare_text).performClick();
        Intent share = nextStarted(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Vihar", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Sadhus and sadhvis travel on foot from place to place.", share.getStringExtra(Intent.EXTRA_TEXT).trim());
    }
}
