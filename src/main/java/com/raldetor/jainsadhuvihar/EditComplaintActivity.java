/*
 * Loads one complaint's text by the id passed in the intent, shows it for editing, and posts the
 * edited text back to the server. On start, getComplaints fetches the stored text on a background
 * task and puts it in the text box. The submit button copies the text into the static complaint
 * field, and postComplaint sends it with t_comId. A "1" status returns to ComplaintHelp. Both
 * tasks use the progress bar's visibility as the "request running" state that the back handlers
 * check, and both disable the submit button while they run.
 */
package com.raldetor.jainsadhuvihar;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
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
import org.json.JSONObject;
import org.json.JSONTokener;

public class EditComplaintActivity extends AppCompatActivity {

    EditText editComplaint;
    Button btnSubmit;
    /**
     * Written by the submit click on the UI thread and read by postComplaint's worker thread;
     * being static, it is shared by every instance of this screen.
     */
    public static String complaint;
    ProgressBar progressBar;
    /**
     * t_comId comes from the launching intent and is sent by both requests; fetchedComplaint is
     * set on the worker thread and read only in getComplaints' onPostExecute.
     */
    String t_comId ,fetchedComplaint;
    ImageButton BTback;
    ArrayList<StateModels> cityModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Hidden at start; from here on it is visible only while one of the two requests is
        // running, and the back handlers read it for that reason.
        progressBar.setVisibility(View.GONE);

        t_comId = getIntent().getStringExtra("t_comId");

        // Must run before getComplaints, whose onPreExecute disables btnSubmit on the UI thread as
        // soon as execute is called.
        initWidgets();
        getComplaints();

        BTback = (ImageButton) findViewById(R.id.BTback);
        cityModel = new ArrayList<StateModels>();

        BTback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(),ComplaintHelp.class);
                startActivity(intent);

                // While a request is still running, the whole app process is ended instead of just
                // this screen, after the ComplaintHelp start above has been issued.
                if(progressBar.getVisibility()== View.VISIBLE)
                {
                    int pid = android.os.Process.myPid();
                    android.os.Process.killProcess(pid);
                }
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_left);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an empty box is rejected; text of just spaces is posted as it stands.
                if(editComplaint.getText().toString()!= null && !editComplaint.getText().toString().equals("") )
                {
                    complaint = editComplaint.getText().toString();
                    postComplaint();
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Invalid Feedback/Suggestion",Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    private void initWidgets() {

        editComplaint = (EditText) findViewById(R.id.complaint);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
    }

    private void postComplaint() {
        // The outcome travels in the task's own status field rather than in the Boolean result,
        // which onPostExecute ignores.
        AsyncTask<Void,Void,Boolean> postComplaint = new AsyncTask<Void, Void, Boolean>() {

            // Stays 0 unless the reply parses and carries status "1", so any network or parse
            // exception ends in the error toast.
            int status =0;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                // Keeps a second tap from starting a parallel update while this one runs.
                btnSubmit.setEnabled(false);
                btnSubmit.setClickable(false);
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    String url = getResources().getString(R.string.SERVER_URL)+"ws_update_complaint.php";
                    HttpPost httpPost = new HttpPost(url);

                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("t_comId", t_comId));
                    nameValuePairs.add(new BasicNameValuePair("t_complent", complaint));
                    // Form body encoded as UTF-8, matching how the reply is decoded below, so
                    // non-Latin complaint text is sent as typed.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String line;
                    String result = "";
                    // Blank lines are dropped and the rest are joined with no separator, so the
                    // JSON must not depend on line breaks inside strings.
                    while ((line = bufferedReader.readLine()) != null) {
                        if (!line.trim().equals(""))
                            result += line;
                    }

                    JSONTokener tokener = new JSONTokener(result);
                    JSONObject finalResult = new JSONObject(tokener);

                    Log.i("MainActivity", "Response: " + finalResult.toString());

                    // A reply without a "status" key throws into the catch, leaving status at 0.
                    if(finalResult.getString("status").equals("1"))
                    {
                        status = 1;
                    }
                    else
                    {
                        status = 0;
                    }

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // Always null; onPostExecute decides from status alone.
                return null;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                progressBar.setVisibility(View.GONE);
                btnSubmit.setEnabled(true);
                btnSubmit.setClickable(true);
                // On success this screen is replaced by ComplaintHelp; on failure it stays open
                // with the text still in the box, so the user can submit again.
                if(status==1)
                {
                    Toast.makeText(getApplicationContext(), "Updated Successfully.", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(),ComplaintHelp.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Error to post complaint!!", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // With no network the task never starts, so the button stays enabled and the progress bar
        // hidden.
        if(isInternetAvailable())
        {
            postComplaint.execute();
        }
        else
        {
            Toast.makeText(getApplicationContext(),"Internet service not available",Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isInternetAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // All three must hold: an active network exists, reports connected, and reports available.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected() && activeNetwork.isAvailable();

        return isConnected;
    }


    public void getComplaints(){
        AsyncTask<Void,Void,Void> complaintTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                btnSubmit.setEnabled(false);
                btnSubmit.setClickable(false);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {

                    HttpClient httpClient = new DefaultHttpClient();
                    String url = getResources().getString(R.string.SERVER_URL) + "ws_get_complaints.php";
                    HttpPost httpPost = new HttpPost(url);
                    Log.i("t_comId", "Response: " + httpPost.toString());
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("t_comId", t_comId));
                    Log.i("t_comId ID", "Response : " + t_comId);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                    HttpResponse response = httpClient.execute(httpPost);
                    Log.i("Family", "Response : " + response.toString());
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String line;
                    String result = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        if (!line.trim().equals(""))
                            result += line;
                    }

                    JsonParser parser = new JsonParser();
                    JsonObject finalResult = parser.parse(result).getAsJsonObject();
                    Log.i("FamilyDisplayActivity", "Response : " + finalResult.toString());
                    // Only a "1" status with an "Edit" array fills the text; any other reply
                    // leaves fetchedComplaint null and the box empty.
                    if (finalResult.get("status").getAsString().equals("1") && finalResult.has("Edit")) {
                        JsonArray jsonArray = finalResult.getAsJsonArray("Edit");
                        if (jsonArray.size() > 0) {
                            // Each element overwrites fetchedComplaint, so with several entries
                            // the last one's text is shown.
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject complaintDetails = jsonArray.get(i).getAsJsonObject();
                                // The value is discarded, but a missing or non-numeric t_comId
                                // still throws into the catch and ends the loop.
                                complaintDetails.get("t_comId").getAsInt();
                                fetchedComplaint = complaintDetails.get("t_complent").getAsString();
                            }
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                progressBar.setVisibility(View.GONE);
                btnSubmit.setEnabled(true);
                btnSubmit.setClickable(true);
                // Null when the request failed or matched nothing; the box is then left as the
                // layout made it.
                if (fetchedComplaint != null) {
                    // The stored text is parsed as HTML, so tags become styling. The box then
                    // holds the styled plain text, so for "<b>Hi</b>" a later submit posts "Hi".
                    editComplaint.setText(Html.fromHtml(fetchedComplaint));
                }
            }
        };
        if(isInternetAvailable())
        {
            complaintTask.execute();
        }
        else
        {
            Toast.makeText(getApplicationContext(),"Internet service is not available",Toast.LENGTH_LONG).show();
        }
    }

    /************ Detects Mobile Back Button **************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        // Back is routed to onBackPressed and consumed; every other key goes on to the default
        // handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called; this screen moves to ComplaintHelp itself, matching
        // the on-screen back button.
        Intent intent = new Intent(getApplicationContext(),ComplaintHelp.class);
        startActivity(intent);

        if(progressBar.getVisibility()== View.VISIBLE)
        {
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
        }
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_left);
    }
}
