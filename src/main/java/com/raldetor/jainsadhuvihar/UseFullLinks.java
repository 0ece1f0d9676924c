/*
 * Shows a screen of useful links fetched from the server. onCreate reads the title extra, builds
 * the widgets and the adapter over an empty listLinks, then starts getLinks. An AsyncTask posts to
 * the links endpoint and parses the JSON reply into LinksModel rows off the UI thread. It adds
 * those rows to listLinks and refreshes the ListView only in onPostExecute. AdapterLinks renders
 * each row's name and link as HTML. Tapping a link opens it with an ACTION_VIEW intent after
 * ensuring it has an http or https prefix.
 */
package com.raldetor.jainsadhuvihar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class UseFullLinks extends AppCompatActivity {
    /**
     * Shared by getLinks, which fills it, and AdapterLinks, which reads it; it starts empty in
     * initWidgets.
     */
    ArrayList<LinksModel> listLinks;
    AdapterLinks mAdapter;
    ProgressBar progressBar;
    ImageButton BTback;
    ListView listViewLinks;
    /**
     * Set to the current instance in onCreate and held in a static field.
     */
    public static AppCompatActivity fa;
    /**
     * Written both while parsing in the background and by getView on the UI thread; it holds
     * whichever model was touched last.
     */
    LinksModel linksModel;
    String cat_id,type;
    TextView title;
    String title1;
    String isTarunSagarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.links_activity);
        title1 = getIntent().getStringExtra("title");
        fa = this;
        isTarunSagarm = getIntent().getStringExtra("isTarunSagarm");
        cat_id = getIntent().getStringExtra("cat_id");
        type = getIntent().getStringExtra("type");
        initWidgets();
        // The fetch starts only after initWidgets, because the task uses progressBar, listLinks
        // and mAdapter.
        getLinks();
        BTback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the fetch still shows progress, the whole app process is killed instead of
                // only this screen being closed.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
        });
        listViewLinks.setItemsCanFocus(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // In this file only onStart writes this flag, setting it true.
        active = true;
    }

    public void initWidgets() {
        title = (TextView)findViewById(R.id.title);
        title.setText(title1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Hidden until onPreExecute shows it, so its visibility also tells the back handlers
        // whether a fetch is running.
        progressBar.setVisibility(View.GONE);
        BTback = (ImageButton) findViewById(R.id.BTback);
        // listLinks must exist before the adapter is attached, because getCount reads its size.
        listLinks = new ArrayList<LinksModel>();
        // Uses the application context only for inflating rows; starting the browser goes through
        // the activity's own startActivity.
        mAdapter = new AdapterLinks(getApplicationContext());
        listViewLinks = (ListView) findViewById(R.id.listView);
        listViewLinks.setAdapter(mAdapter);
    }

    /**
     * Posts to ws_links_list.php and appends the returned entries to listLinks in onPostExecute,
     * where the list view is refreshed.
     */
    public void getLinks() {

        AsyncTask<Void, Void, Void> linksTask = new AsyncTask<Void, Void, Void>() {
            // Entries parsed in the background, added to listLinks on the UI thread
            ArrayList<LinksModel> rows = new ArrayList<LinksModel>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... arg0) {
                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    String URL = getResources().getString(R.string.SERVER_URL) + "ws_links_list.php";
                    HttpPost request = new HttpPost(URL);
                    HttpResponse response = httpclient.execute(request);
                    // The reply is read as UTF-8 line by line; blank lines are dropped and the
                    // rest are joined with no separator, so the JSON must not rely on line breaks.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String sResponse = "";
                    String results = "";
                    while ((sResponse = reader.readLine()) != null) {
                        if (!sResponse.trim().equals("")) {
                            results = results + sResponse;

                        }
                    }
                    JsonParser parser1 = new JsonParser();
                    JsonObject root1 = parser1.parse(results).getAsJsonObject();
                    Log.i("Activity", "Response : " + root1.toString());
                    Log.i("Activity", "Response: " + root1.get("status"));
                    // Rows are parsed only when status is the string "1" and a "List" array is
                    // present; any other reply leaves rows empty and the list unchanged.
                    if (root1.get("status").getAsString().equals("1")) {
                        if (root1.has("List")){
                            JsonArray linksArray = root1.getAsJsonArray("List");
                            Log.i("Links", "List: " + linksArray.size());
                            if (linksArray.size() > 0) {
                                for (int i = 0; i < linksArray.size(); i++) {
                                    JsonObject linkObj = linksArray.get(i).getAsJsonObject();
                                    Log.e("Links", "Responce :" + linkObj.toString());
                                    // Each entry needs an integer "id" and string "name" and
                                    // "links"; a missing key throws, which is caught below, so
                                    // entries parsed before it are still shown.
                                    linksModel = new LinksModel(linkObj.get("id").getAsInt(),
                                            linkObj.get("name").getAsString(), linkObj.get("links").getAsString());
                                    // These join listLinks only in onPostExecute, right before
                                    // notifyDataSetChanged.
                                    rows.add(linksModel);
                                    Log.i("Links", "List: " + rows);
                                }
                                Log.i("Links", "List: " + rows);
                                return null;

                            } else {
                                return null;
                            }
                        } else {
                            return null;
                        }

                    } else {
                        return null;
                    }

                } catch (final Exception e) {
                    e.printStackTrace();
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the UI thread, which is why rows are added to listLinks here rather than
                // in doInBackground.
                progressBar.setVisibility(View.GONE);
                listLinks.addAll(rows);
                mAdapter.notifyDataSetChanged();
            }

        };

        // With no connection the task never runs, so the progress bar stays hidden and the list
        // stays empty apart from the toast.
        if (isInternetAvailable() == true) {
            linksTask.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }
    }

    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        // Requires an active network that is both connected and available; no active network at
        // all counts as offline.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected() && cm.getActiveNetworkInfo().isAvailable();

    }

    @Override
    public void onBackPressed() {
        // Same rule as the on-screen back button: a running fetch kills the app process, otherwise
        // the screen closes with the slide animation.
        if (progressBar.getVisibility() == View.VISIBLE) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    static boolean active = false;

    /**
     * Reads the outer listLinks directly and holds no copy, so the row count is always the list's
     * current size.
     */
    public class AdapterLinks extends BaseAdapter {
        /**
         * Reassigned on every getView call, so after a bind they point at the views of the row
         * bound last.
         */
        public TextView name,links;
        Context mContext;

        public AdapterLinks(Context context) {
            mContext = context;

        }

        @Override
        public int getCount() {
            return listLinks.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(mContext, R.layout.links_list_item, null);
            }

            // Views are looked up on every bind because this adapter keeps no per-row holder.
            name = (TextView) view.findViewById(R.id.name);
            links = (TextView) view.findViewById(R.id.links);
            // keep the row's own model for the click listener
            final LinksModel model = listLinks.get(position);
            // Overwrites the outer field too, but the click listener below uses the local model,
            // so each row opens its own link.
            linksModel = model;

            // From API level N the legacy HTML mode is passed explicitly; older devices use the
            // one-argument fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                name.setText(Html.fromHtml(linksModel.name, Html.FROM_HTML_MODE_LEGACY));
                links.setText(Html.fromHtml(linksModel.links, Html.FROM_HTML_MODE_LEGACY));
            } else {

                name.setText(Html.fromHtml(linksModel.name));
                links.setText(Html.fromHtml(linksModel.links));
            }
            // Every link text is drawn red and made tappable through its own listener.
            links.setTextColor(Color.RED);
            links.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(model.links.startsWith("http://") || model.links.startsWith("https://"))){
                        model.links = "http://" + model.links;
                    }

                    // startActivity here is the enclosing activity's method, reachable because
                    // AdapterLinks is an inner class.
                    Uri webpage = Uri.parse(model.links);
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                    startActivity(myIntent);
                }
            });
            return view;
        }
    }

    /**
     * Plain holder for one parsed entry; links can be rewritten by the row's click listener, and
     * name and links may contain HTML.
     */
    public class LinksModel {
        int id;
        String name;
        String links;

        public LinksModel(int id, String name, String links) {
            this.id = id;
            this.name = name;
            this.links = links;
        }
    }
}
