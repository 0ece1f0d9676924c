/*
 * Shows a searchable list of titles fetched from the server as JSON, and opens a detail screen for
 * a tapped row. onCreate sets up the widgets and starts a first fetch with no search term. The
 * search button stores the field's text in search, empties the list and fetches again. getJain
 * posts the request off the UI thread, parses JainTitleList entries into JainModel rows, then
 * appends them to listJain, which AdapterJain reads directly for its count and row views. The
 * progress bar's visibility also serves as the "request running" flag that both back paths check.
 */
package com.raldetor.jainsadhuvihar;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class JainKnowledge extends AppCompatActivity {

    /**
     * Reused both for each row parsed in the background and for the row tapped in the item click
     * handler.
     */
    JainModel jainModel;
    /**
     * Backing list that AdapterJain reads directly; it changes only on the UI thread, through
     * clear in the search click and addAll in onPostExecute.
     */
    ArrayList<JainModel> listJain;
    ListView listViewJain;
    AdapterJain mAdapter;
    ImageButton BTsearch,BTback;
    EditText ETsearch;
    ProgressBar progressBar;
    /**
     * Current search term; when it is empty the request carries no search field at all.
     */
    String search = "";
    /**
     * Set to true in onStart and never reset within this class.
     */
    static boolean active = false;
    /**
     * Static reference to the current instance, assigned in onCreate.
     */
    public static AppCompatActivity fa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jain_knowledge_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        fa = this;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Hidden at start; getJain shows it while a request runs, and both back handlers read its
        // visibility.
        progressBar.setVisibility(View.GONE);
        // Must run before getJain and the listeners, which use BTsearch, listJain and mAdapter.
        initWidgets();
        getJain();


        BTsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                search = ETsearch.getText().toString();
                // Clearing before the new fetch means the results replace the old rows instead of
                // being appended: with 10 rows shown and 3 returned by the new search, the list
                // ends with 3.
                listJain.clear();
                mAdapter.notifyDataSetChanged();
                getJain();
            }
        });

        BTback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A request is still running: end the whole process instead of waiting for it
                if (progressBar.getVisibility() == View.VISIBLE) {
                    int pid = android.os.Process.myPid();
                    android.os.Process.killProcess(pid);

                }
                // With no request running, only this screen closes, with a slide animation.
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
        });

        listViewJain.setItemsCanFocus(false);
        listViewJain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Log.i("News", "Clk: " + i);
                // Position i indexes listJain directly, because the adapter draws row n from
                // listJain.get(n).
                jainModel = listJain.get(i);
                Intent ui = new Intent(getApplicationContext(), DispJainActivity.class);
                // The id is sent as a String, made by concatenating it with an empty string.
                ui.putExtra("jainid", "" + jainModel.jainid);
                ui.putExtra("isNtfc", "0");
                startActivity(ui);
                // Finishing here keeps this list off the back stack once the detail screen opens.
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);

            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }


    private void initWidgets() {

        BTsearch = (ImageButton) findViewById(R.id.BTsearch);
        ETsearch = (EditText) findViewById(R.id.ETsearch);
        BTback = (ImageButton) findViewById(R.id.BTback);

        listJain = new ArrayList<JainModel>();
        // Rows are inflated with the application context.
        mAdapter = new AdapterJain(getApplicationContext());


        listViewJain = (ListView) findViewById(R.id.listViewJain);
        listViewJain.setAdapter(mAdapter);

    }

    /**
     * Fetches the title list and appends the results to listJain on the UI thread. Search is
     * disabled for the whole request so a second fetch cannot start alongside it.
     */
    private void getJain() {
        AsyncTask<Void, Void, Void> jainListTask = new AsyncTask<Void, Void, Void>() {
            // Rows parsed in the background, added to listJain in onPostExecute
            ArrayList<JainModel> rows = new ArrayList<JainModel>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                BTsearch.setEnabled(false);
                BTsearch.setClickable(false);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    // The SERVER_URL resource is joined directly to the script name, with no
                    // separator added.
                    String url = getResources().getString(R.string.SERVER_URL) + "ws_jain_title_list.php";
                    HttpPost httpPost=null;
                    httpPost = new HttpPost(url);

                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
                    // The search field is added only for a non-empty term; otherwise an empty form
                    // body is posted.
                    if(!search.equals("")){
                        nameValuePairs.add(new BasicNameValuePair("search",search));
                    }
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), HTTP.UTF_8));
                    String sResponse = "";
                    String inputLine;
                    // Blank lines are dropped and the others are joined without newlines, so lines
                    // "{", "\"status\":\"1\"" and "}" become one JSON string.
                    while ((inputLine = reader.readLine()) != null) {
                        if (!inputLine.trim().equals(""))
                            sResponse += inputLine;
                    }
                    JsonObject object = new JsonParser().parse(sResponse).getAsJsonObject();
                    Log.i("JainActivity", "Response : " + object.toString());
                    Log.i("JainActivity", "Response: " + object.get("status"));


                    // Rows are read only when status is "1" and JainTitleList is present;
                    // otherwise rows stays empty and nothing is added.
                    if (object.get("status").getAsString().equals("1")) {

                        if (object.has("JainTitleList")) {
                            JsonArray DataArray = object.getAsJsonArray("JainTitleList");
                            Log.i("JainActivity", "List: " + DataArray.size());
                            if (DataArray.size() > 0) {
                                for (int i = 0; i < DataArray.size(); i++) {
                                    JsonObject jobj = DataArray.get(i).getAsJsonObject();
                                    Log.e("Jain", "Responce :" + jobj.toString());
                                    // Each entry needs jainid as a number plus jaintitle, jaininfo
                                    // and date. A missing key makes get return null and the
                                    // chained call throw, which ends the loop, but rows parsed
                                    // before that entry are still shown.
                                    jainModel = new JainModel(jobj.get("jainid").getAsInt(), jobj.get("jaintitle").getAsString(), jobj.get("jaininfo").getAsString(), jobj.get("date").getAsString());
                                        rows.add(jainModel);
                                    Log.i("Activity......", "List: " + rows);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                // Undoes onPreExecute, so the back handlers stop treating a request as running.
                progressBar.setVisibility(View.GONE);
                BTsearch.setEnabled(true);
                BTsearch.setClickable(true);
                listJain.addAll(rows);
                mAdapter.notifyDataSetChanged();

            }
        };

        // Without a connection no task runs, so the progress bar stays hidden and search stays
        // enabled.
        if (isInternetAvailable())
            jainListTask.execute();
        else Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true only when an active network exists and reports itself both connected and
     * available; each check fetches the network info again.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        boolean isAvailable = false;
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected() && cm.getActiveNetworkInfo().isAvailable()) {
            isAvailable = true;
        }
        return isAvailable;
    }


    /**
     * Adapter over the outer listJain, not a copy, so changes to the list appear after
     * notifyDataSetChanged.
     */
    public class AdapterJain extends BaseAdapter {

        Context mContext;
        TextView jaintitle,jaininfo,date;

        public AdapterJain(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // The count follows listJain's size, which is why each change to the list is followed
            // by notifyDataSetChanged.
            return listJain.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the JainModel at that position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {


            // A recycled row view is reused; a new one is inflated only when none is given.
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_list_jain, null);
            }
            jaintitle = view.findViewById(R.id.jaintitle);
            jaininfo = view.findViewById(R.id.jaininfo);
            date = view.findViewById(R.id.date);


            JainModel jainModel = listJain.get(position);
            // The server's text is parsed as HTML, so tags and entities are rendered rather than
            // shown literally.
            jaintitle.setText(Html.fromHtml(jainModel.jaintitle));
            jaininfo.setText(Html.fromHtml(jainModel.jaininfo));
            date.setText(Html.fromHtml(jainModel.date));
            return view;
        }
    }


    @Override
    public void onBackPressed() {
        // A request is still running: end the whole process instead of waiting for it
        if (progressBar.getVisibility() == View.VISIBLE) {
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);

        }
        // Same closing path as the back button's handler.
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }
}
