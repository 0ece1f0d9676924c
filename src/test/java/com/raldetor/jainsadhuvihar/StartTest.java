/*
 * Checks the main menu: each row after the first starts its own screen, passing the row's label as
 * the "title" extra.
 */
package com.raldetor.jainsadhuvihar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        MainActivity main = open(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.RecyclerView);
        Class<?>[] screens = {News.class, Event.class, JainKnowledge.class, UseFullLinks.class, CreateRoute.class,
                Route_List.class, AddFacilitiesForm.class, AddVolinteerForm.class, VolinteerRegisterActivity.class,
                NewUser.class, UpdateProfile.class, ComplaintHelp.class};
        // The adapter has one more row than there are screens; row 0 is not clicked, so the screen
        // for index i sits at position i + 1.
        assertEquals(screens.length + 1, list.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            final int position = i + 1;
            list.scrollToPosition(position);
            // Rows off screen have no view holder, so the list is scrolled to the row and the test
            // waits for it to be laid out.
            waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            row.itemView.performClick();
            Intent started = nextStarted(main);
            // The label text shown in the row must arrive as the started screen's "title".
            assertEquals(((TextView) row.itemView.findViewById(R.id.label)).getText(), started.getStringExtra("title"));
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
