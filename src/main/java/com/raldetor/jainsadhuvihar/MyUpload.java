/*
 * Lists the facilities registered from this device, fetched once when the screen opens. onCreate
 * resolves device_id, wires FacilityAdapter to the shared facilityModelArrayList, then calls
 * getUploads. getUploads runs a task that posts device_id and parses the list array into
 * FacilityModels off the main thread. onPostExecute then appends the results and refreshes the
 * adapter. An offline device gets a toast and an empty list.
 */
package com.raldetor.jainsadhuvihar;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.raldetor.jainsadhuvihar.AdapterClass.FacilityAdapter;
import com.raldetor.jainsadhuvihar.ModelClass.FacilityModels;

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
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The "my uploads" screen of a form, titled by the "title" extra: the facilities registered from
 * this device, each with its name and image, from ws_get_my_facility_list.php.
 */
public class MyUpload extends AppCompatActivity {

    TextView title;
    ProgressBar progressBar;
    ImageButton BTback;
    ListView listView;
    /**
     * The adapter shows this same list, and only onPostExecute adds to it, on the main thread.
     */
    ArrayList<FacilityModels> facilityModelArrayList;
    FacilityAdapter mAdapter;
    String device_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.links_activity);

        title = (TextView) findViewById(R.id.title);
        // A missing "title" extra passes null, which leaves the title empty.
        title.setText(getIntent().getStringExtra("title"));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        BTback = (ImageButton) findViewById(R.id.BTback);
        BTback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No transition is overridden here, so the system's default exit animation plays.
                finish();
            }
        });

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony ID is read only with READ_PHONE_STATE.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            device_id = tm.getDeviceId();
        }
        // Covers both a missing permission and a null telephony id, so device_id is always set
        // before getUploads posts it.
        if (device_id == null) {
            device_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        facilityModelArrayList = new ArrayList<>();
        mAdapter = new FacilityAdapter(this, facilityModelArrayList);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(mAdapter);

        // Fetches once per creation, so each visit starts from an empty list.
        getUploads();
    }

    private void getUploads() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            // Parsed facilities gather here and reach facilityModelArrayList only in
            // onPostExecute.
            ArrayList<FacilityModels> found = new ArrayList<>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    // The base address comes from the SERVER_URL string resource, and the service
                    // name is appended to it.
                    HttpPost httpPost = new HttpPost(getResources().getString(R.string.SERVER_URL) + "ws_get_my_facility_list.php");
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
                    // The single device_id field is sent form-encoded as UTF-8.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String line, json = "";
                    while ((line = reader.readLine()) != null) {
                        // Blank lines are dropped and the rest joined with no separator before
                        // parsing.
                        if (!line.trim().equals(""))
                            json += line;
                    }
                    JSONObject finalResult = new JSONObject(new JSONTokener(json));
                    // Only status "1" with a list array yields rows; any other answer leaves the
                    // screen empty with no message.
                    if (finalResult.getString("status").equals("1") && finalResult.has("list")) {
                        JSONArray jsonArray = finalResult.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject facility = jsonArray.getJSONObject(i);
                            // The count slot gets an empty string because no count is read from
                            // this service.
                            found.add(new FacilityModels(facility.getString("id"), "", facility.getString("name"), facility.getString("facility_image")));
                        }
                    }
                } catch (Exception e) {
                    // Network and parsing failures alike are logged, and the task still returns,
                    // so onPostExecute hides the progress bar.
                    e.printStackTrace();
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                progressBar.setVisibility(View.GONE);
                // Facilities are appended in the order the server sent them.
                facilityModelArrayList.addAll(found);
                mAdapter.notifyDataSetChanged();
            }
        };
        // Connectivity is checked before execute, so offline the task never starts and the
        // progress bar stays hidden.
        if (isInternetAvailable()) {
            task.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }
    }

    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when there is an active network that reports itself both connected and
        // available.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()
                && cm.getActiveNetworkInfo().isAvailable();
    }
}
