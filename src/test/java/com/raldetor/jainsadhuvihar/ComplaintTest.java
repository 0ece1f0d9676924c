/*
 * Drives the complaint screens end to end. The list screen loads its rows, and a tapped row hands
 * its id to the edit screen as a string extra. A submitted edit shows a toast, finishes that
 * screen and starts the list again with the changed text. Two more cases check that the list still
 * loads with phone-state permission denied, and that an emptied complaint is refused with a toast.
 */
package com.raldetor.jainsadhuvihar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

public class ComplaintTest extends AppTestCase {

    @Test
    public void complaintOpensForEditingAndTheListShowsTheUpdate() throws Exception {
        ComplaintHelp help = open(ComplaintHelp.class);
        ListView list = help.findViewById(R.id.listView);
        // Rows arrive asynchronously, so the test polls until both are in rather than asserting at
        // once.
        waitUntil(() -> list.getAdapter().getCount() == 2);

        clickRow(list, 1);
        Intent opened = nextStarted(help);
        // The row at index 1 carries id "2", passed as a string extra rather than an int.
        assertEquals("2", opened.getStringExtra("t_comId"));
        EditComplaintActivity edit = show(EditComplaintActivity.class, opened);
        EditText complaint = edit.findViewById(R.id.complaint);
        // Waiting for the fetched text keeps the later server fill from overwriting the text typed
        // below.
        waitUntil(() -> "Please add the Igatpuri upashray.".equals(complaint.getText().toString()));

        complaint.setText("Please add the Igatpuri and Kasara upashrays.");
        edit.findViewById(R.id.btnSubmit).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("Updated Successfully.", lastToast());

        // The list screen is started by the edit screen as it finishes, so it is taken from the
        // edit screen's started intents.
        ComplaintHelp again = show(ComplaintHelp.class, nextStarted(edit));
        ListView updated = again.findViewById(R.id.listView);
        waitUntil(() -> updated.getAdapter().getCount() == 2);
        assertEquals("Please add the Igatpuri and Kasara upashrays.", updated.getAdapter().getItem(1));
    }

    @Test
    public void withoutPhoneStateTheComplaintsShow() throws Exception {
        denyPhoneState();
        ListView list = open(ComplaintHelp.class).findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void emptyComplaintIsRefused() throws Exception {
        EditComplaintActivity edit = open(EditComplaintActivity.class, "t_comId", "1");
        EditText complaint = edit.findViewById(R.id.complaint);
        waitUntil(() -> complaint.getText().length() > 0);
        complaint.setText("");
        edit.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Invalid Feedback/Suggestion", lastToast());
    }
}
