/*
 * Shows one knowledge entry fetched from the server by the "jainid" intent extra, with like and
 * share buttons. onCreate picks a device identifier, binds the views, then starts getJainDetail.
 * getJainDetail posts the id on a background task, parses the JSON into jainModel and a like
 * count, and renders them as HTML on the UI thread. sendLikeForJain posts the device and entry ids
 * and adds one to the shown count when the server answers status "1". The back button and the back
 * key both open JainKnowledge and finish this screen, ending the process instead if the progress
 * bar is still showing.
 */
package com.raldetor.jainsadhuvihar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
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
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DispJainActivity extends AppCompatActivity {

    /**
     * Filled from the intent in onCreate and sent with both requests; getStringExtra yields null
     * when the extra is absent, replacing the "" default.
     */
    String jainid = "";
    String isNtfc = "";
    /**
     * Sent as "device_id" with each like request; set once in onCreate.
     */
    String device_id;
    ProgressBar progressBar;
    TextView jaintitle, jaininfo, title1, txtlike;
    ImageButton BTback, btnlike, btnshareText;
    /**
     * Written on the background thread by getJainDetail and read in its onPostExecute; null there
     * means nothing was loaded.
     */
    JainModel jainModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disp_jain);

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
        Context.TELEPHONY_SERVICE);

        // The telephony identifier is read only when READ_PHONE_STATE is granted; otherwise
        // device_id stays null and the fallback below applies.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

            device_id = telephonyManager.getDeviceId();
        }

        // Covers both a denied permission and getDeviceId returning null, using the
        // Settings.Secure ANDROID_ID instead.
        if (device_id == null) {

            device_id = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);

        }

        progressBar = findViewById(R.id.progressBar);
        // Visibility doubles as an "in-flight request" flag: the back handlers test it to decide
        // whether to end the process.
        progressBar.setVisibility(View.GONE);

        jainid  = getIntent().getStringExtra("jainid");
        isNtfc  = getIntent().getStringExtra("isNtfc");

        // Must run before getJainDetail and the listener setup below, which dereference these view
        // fields.
        initWidgets();

        getJainDetail();

        BTback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible progress bar means the detail request has not finished, so the app
                // process is ended here instead of navigating.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                // Opens a new JainKnowledge screen and finishes this one, so returning does not
                // reuse this activity.
                Intent intent = new Intent(getApplicationContext(), JainKnowledge.class);
                startActivity(intent);
                finish();
                overridePendingTransition (R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
        });


            btnshareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the rendered title as subject and the rendered info as body; before
                    // loading completes these are whatever text the layout holds.
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.putExtra(android.content.Intent.EXTRA_SUBJECT, jaintitle.getText().toString());
                    share.putExtra(android.content.Intent.EXTRA_TEXT, jaininfo.getText().toString());
                    share.setType("text/*");
                    startActivity(Intent.createChooser(share, "Share Jain Knowledge"));

                }
            });

        btnlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLikeForJain();
            }
        });


    }

    /**
     * Binds view fields; the ids btnlike1 and btnshare_text differ from their field names.
     */
    private void initWidgets() {
        BTback = findViewById(R.id.BTback);
        btnlike = findViewById(R.id.btnlike1);
        txtlike = findViewById(R.id.txtlike);
        title1 = findViewById(R.id.title);
        btnshareText = findViewById(R.id.btnshare_text);
        jaintitle = findViewById(R.id.jaintitle);
        jaininfo = findViewById(R.id.jaininfo);
    }

    private  void getJainDetail()
    {
        AsyncTask<Void,Void,Void> mTask = new AsyncTask<Void, Void, Void>()
        {
            // Stays "" when no detail arrives; onPostExecute only shows it after a model is
            // loaded.
            String likeCnt = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before doInBackground, marking the request as in flight
                // for the back handlers.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    // Endpoint is the SERVER_URL string resource followed by the script name.
                    String  url = getResources().getString(R.string.SERVER_URL) + "ws_jain_detail.php";
                    HttpPost httpPost = new HttpPost(url);

                    // 14 is only the initial capacity; one pair is added.
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(14);
                    nameValuePairs.add(new BasicNameValuePair("jainid", jainid));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String line = "";
                    String sResponse = "";

                    // Concatenates non-blank lines with no separator, so a body "{\n\"a\":1\n}"
                    // becomes "{\"a\":1}".
                    while ((line = rd.readLine()) != null) {
                        if (!line.trim().equals(""))
                            sResponse += line;
                    }

                    JsonParser parser = new JsonParser();
                    JsonElement element = parser.parse(sResponse);

                    Log.i("Jain", "Response: " + element.toString());

                    JsonObject resJObj = element.getAsJsonObject();

                    Log.i("JainDisplayActivity", "Response: " + resJObj.toString());

                    // A missing "status" key throws here; the catch below leaves jainModel
                    // unchanged.
                    String status = resJObj.get("status").getAsString();

                    if(status.equals("1") && resJObj.has("JainDetail"))
                    {
                        JsonArray detailArr = resJObj.getAsJsonArray("JainDetail");

                        if(detailArr.size() >0 )
                        {
                            // Iterates from the last element to the first, each pass overwriting
                            // jainModel and likeCnt, so with three elements indices 2, 1, 0 are
                            // visited and element 0 wins.
                            for(int i = detailArr.size()-1; i>=0; i--)
                            {
                                JsonObject obj = detailArr.get(i).getAsJsonObject();
                                // The info text is wrapped in a justified div before being handed
                                // to Html.fromHtml.
                                jainModel = new JainModel(obj.get("jainid").getAsInt(), obj.get("jaintitle").getAsString(), "<div style='text-align:justify'>"+obj.get("jaininfo").getAsString()+"</div>", obj.get("like_cnt").getAsString());
                                likeCnt = obj.get("like_cnt").getAsString();
                                // A blank count becomes "0" so the like handler's Integer.parseInt
                                // can read it.
                                if (likeCnt.equals("")) {
                                    likeCnt = "0";
                                }
                            }
                        }
                    }
                }
                catch (Exception e) {
                    // Network, parse and missing-key failures all end here; onPostExecute then
                    // finds jainModel null on a first load and returns early.
                    e.printStackTrace();
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                // Hidden whether or not the load succeeded.
                progressBar.setVisibility(View.GONE);

                // Nothing was loaded (request failed or no detail returned)
                if (jainModel == null) {
                    return;
                }

                // Null fields are replaced so the length and fromHtml calls below do not fail.
                if (jainModel.jaintitle == null) {
                    jainModel.jaintitle = "";
                }

                if (jainModel.jaininfo == null) {
                    jainModel.jaininfo = "";
                }

                // Header title is cut to 20 characters plus "...": a 25-character title shows as
                // 23 characters, while jaintitle below gets the full text.
                if(jainModel.jaintitle.length() > 20)
                {
                    title1.setText(Html.fromHtml(jainModel.jaintitle.substring(0, 20) + "..."));
                }
                else
                    title1.setText(Html.fromHtml(jainModel.jaintitle));

                jaintitle.setText(Html.fromHtml(jainModel.jaintitle));

                Log.e("asd test", "abc " + jainModel.jaininfo);
                // SPANNABLE text together with LinkMovementMethod lets links inside the info be
                // tapped.
                jaininfo.setText(Html.fromHtml(jainModel.jaininfo), TextView.BufferType.SPANNABLE);
                jaininfo.setMovementMethod(LinkMovementMethod.getInstance());
                txtlike.setText(Html.fromHtml(likeCnt));
            }
        };

        // When offline the task never runs, so the spinner stays hidden and the views keep their
        // layout text.
        if(isInternetAvailable()) //returns true if internet available
        {
            mTask.execute();
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Each tap sends its own request, and each successful reply adds one to the displayed count.
     */
    private void sendLikeForJain() {
        new AsyncTask<Void, Void, Void>() {
            // Stays 0 unless the reply parses and its status is "1".
            int status = 0;
            @Override
            protected Void doInBackground(Void... voids) {

                try {

                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(getResources().getString(R.string.SERVER_URL) + "ws_like_jain.php");

                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(14);
                    nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
                    nameValuePairs.add(new BasicNameValuePair("jainid", jainid));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String line = "";
                    String sResponse = "";

                    while ((line = rd.readLine()) != null) {
                        if (!line.trim().equals(""))
                            sResponse += line;
                    }

                    System.out.println("RES: " + sResponse);
                    JSONTokener tokener = new JSONTokener(sResponse);
                    JSONObject obj = new JSONObject(tokener);
                    // getString throws JSONException when "status" is absent, which is caught
                    // below with status left at 0.
                    String res = obj.getString("status");

                    if(res.equals("1"))
                    {
                        status = 1;
                    }
                    else
                    {
                        status = 0;
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Only the local counter changes; the server count is not fetched again.
                if (status == 1) {
                    System.out.println("Like Cnt: " + txtlike.getText());
                    // Assumes txtlike holds a plain integer, such as the value written by
                    // getJainDetail. "4" becomes "5".
                    txtlike.setText("" + (Integer.parseInt(txtlike.getText().toString()) + 1));
                }
            }
        }.execute();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed and reported as handled. Other keys go to
        // the default handling.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {

            onBackPressed();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then the same navigation as the BTback listener.
        super.onBackPressed();
        if (progressBar.getVisibility() == View.VISIBLE) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        Intent intent = new Intent(getApplicationContext(), JainKnowledge.class);
        startActivity(intent);
        finish();
        overridePendingTransition (R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    // Returns true if Internet available
    public boolean isInternetAvailable() {
        // getActiveNetworkInfo returns null with no active network; otherwise the network must be
        // both connected and available.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected() && cm.getActiveNetworkInfo().isAvailable();
    }
}
