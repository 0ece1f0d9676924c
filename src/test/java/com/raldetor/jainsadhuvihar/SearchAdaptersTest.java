/*
 * Checks that the two chaturmaas adapters lay out rows and filter them in the same way, using one
 * shared routine over equal data. Each adapter gets three rows, and filtering is asynchronous, so
 * results are awaited by count. Long names are shortened in the row title.
 */
package com.raldetor.jainsadhuvihar;

import static org.junit.Assert.assertEquals;

import android.widget.BaseAdapter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.raldetor.jainsadhuvihar.AdapterClass.FacilityChaturmaasAdapter;
import com.raldetor.jainsadhuvihar.AdapterClass.FacilityChaturmaasSadhuAdapter;
import com.raldetor.jainsadhuvihar.ModelClass.FacilityChaturmaasModel;
import com.raldetor.jainsadhuvihar.ModelClass.FacilityChaturmaasSadhuModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchAdaptersTest extends AppTestCase {

    @Test
    public void chaturmaasRowsFilterByNameOrYearPrefix() throws Exception {
        filtersByPrefix(new FacilityChaturmaasAdapter(app, new ArrayList<>(Arrays.asList(
                new FacilityChaturmaasModel("Sadhvi Shri Pragya ji Maharaj", "2019", ""),
                new FacilityChaturmaasModel("Sadhvi Anand ji", "2024", ""),
                new FacilityChaturmaasModel("Muni Prabhav ji", "2026", "")))));
    }

    @Test
    public void sadhuRowsFilterByNameOrYearPrefix() throws Exception {
        filtersByPrefix(new FacilityChaturmaasSadhuAdapter(app, new ArrayList<>(Arrays.asList(
                new FacilityChaturmaasSadhuModel("1", "1", "Sadhvi Shri Pragya ji Maharaj", "2019", ""),
                new FacilityChaturmaasSadhuModel("2", "1", "Sadhvi Anand ji", "2024", ""),
                new FacilityChaturmaasSadhuModel("3", "2", "Muni Prabhav ji", "2026", "")))));
    }

    private void filtersByPrefix(BaseAdapter adapter) throws Exception {
        ListView list = new ListView(app);
        TextView title = adapter.getView(0, null, list).findViewById(R.id.txtEDUTitle);
        // The title is cut to 20 characters plus "...": "Sadhvi Shri Pragya j" is 20 characters of
        // the 29-character name.
        assertEquals("Sadhvi Shri Pragya j...", title.getText().toString());

        ((Filterable) adapter).getFilter().filter("SADHVI");
        // "SADHVI" matches the two names starting "Sadhvi", so the match ignores case.
        waitUntil(() -> adapter.getCount() == 2);
        ((Filterable) adapter).getFilter().filter("2026");
        waitUntil(() -> adapter.getCount() == 1);
        // "2026" matches only the third row's year, and its date view shows that year.
        assertEquals("2026", ((TextView) adapter.getView(0, null, list).findViewById(R.id.date)).getText().toString());
        ((Filterable) adapter).getFilter().filter("");
        // An empty constraint brings back all three rows.
        waitUntil(() -> adapter.getCount() == 3);
    }
}
