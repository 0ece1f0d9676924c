/*
 * Fetches the complaints registered under this device's id and lists their texts, and a tap hands
 * the matching complaint id to the edit screen. onCreate first resolves device_id, then builds the
 * adapter over the shared complaints list, then calls getComplaints. getComplaints runs a
 * background task that posts device_id and collects ids and texts into the task's own lists.
 * onPostExecute then appends both lists on the main thread, so complaintIds and complaints stay
 * index-aligned with the rows. With no network a toast is shown instead and the list stays empty.
 */
package com.raldetor.jainsadhuvihar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

/**
 * Lists this device's complaints from ws_get_complaints.php. A tap on one opens it in
 * EditComplaintActivity, which comes back here once it is updated.
 */
public class ComplaintHelp extends AppCompatActivity {

    TextView title;
    ProgressBar progressBar;
    ImageButton BTback;
    ListView listView;
    /**
     * Parallel lists: entry i of complaintIds is the id of the text shown at row i of complaints,
     * which mAdapter displays.
     */
    ArrayList<String> complaintIds, complaints;
    ArrayAdapter<String> mAdapter;
    /**
     * Telephony id when it can be read, otherwise ANDROID_ID; it is the only form field sent to
     * the service.
     */
    String device_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.links_activity);

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony ID is read only with READ_PHONE_STATE.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            device_id = tm.getDeviceId();
        }
        // Covers both a missing permission and a null telephony id, so device_id is set before
        // getComplaints posts it.
        if (device_id == null) {
            device_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        title = (TextView) findViewById(R.id.title);
        title.setText("Complaints");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        BTback = (ImageButton) findViewById(R.id.BTback);
        complaintIds = new ArrayList<>();
        complaints = new ArrayList<>();
        // The adapter is built over the complaints list itself, so rows appear only by adding to
        // that list and calling notifyDataSetChanged.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, complaints);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(mAdapter);

        BTback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called after finish so the exit uses these slide animations.
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), EditComplaintActivity.class);
                // position indexes complaintIds directly, which holds because both lists are
                // appended together in onPostExecute.
                intent.putExtra("t_comId", complaintIds.get(position));
                startActivity(intent);
                // EditComplaintActivity opens a new list when it is done.
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
            }
        });

        // Runs once per creation of the screen, and each visit starts from empty lists.
        getComplaints();
    }

    private void getComplaints() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            // Results gather here off the main thread and reach the adapter's lists only in
            // onPostExecute, on the main thread.
            ArrayList<String> foundIds = new ArrayList<>(), found = new ArrayList<>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    // The base address comes from the SERVER_URL string resource, and the service
                    // name is appended to it.
                    HttpPost httpPost = new HttpPost(getResources().getString(R.string.SERVER_URL) + "ws_get_complaints.php");
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String line, result = "";
                    while ((line = reader.readLine()) != null) {
                        // Blank lines are dropped and the rest joined with no separator, so a body
                        // split over several lines still parses as one JSON object.
                        if (!line.trim().equals(""))
                            result += line;
                    }
                    JsonObject finalResult = new JsonParser().parse(result).getAsJsonObject();
                    // Only status "1" with an Edit array yields rows; any other answer leaves both
                    // lists empty with no message.
                    if (finalResult.get("status").getAsString().equals("1") && finalResult.has("Edit")) {
                        JsonArray jsonArray = finalResult.getAsJsonArray("Edit");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonObject complaint = jsonArray.get(i).getAsJsonObject();
                            foundIds.add(complaint.get("t_comId").getAsString());
                            // The complaint text may carry HTML, which Html.fromHtml turns into
                            // plain text, so "a &amp; b" shows as "a & b".
                            found.add(Html.fromHtml(complaint.get("t_complent").getAsString()).toString());
                        }
                    }
                } catch (Exception e) {
                    // Network and parsing failures alike are logged, and the task still returns,
                    // so onPostExecute runs and hides the progress bar.
                    e.printStackTrace();
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                progressBar.setVisibility(View.GONE);
                // Ids and texts are appended in the same step so row i and id i keep matching.
                complaintIds.addAll(foundIds);
                complaints.addAll(found);
                mAdapter.notifyDataSetChanged();
            }
        };
        // Connectivity is checked before execute, so offline the task never starts and the
        // progress bar is never shown.
        if (isInternetAvailable()) {
            task.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }
    }

    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when there is an active network that reports itself both connected and
        // available; with no active network it is false.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected() && cm.getActiveNetworkInfo().isAvailable();
    }
}
