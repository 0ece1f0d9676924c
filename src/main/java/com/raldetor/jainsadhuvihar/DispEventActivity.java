/*
 * Shows the detail of one event. onCreate reads the event id and title from the launching intent,
 * shows a shortened title, then calls getDetail. getDetail posts the id to the server on a
 * background task and fills the heading, description, date, like count and image from the reply.
 * The parsed reply is kept in eventModel, which the image tap handler checks for null and
 * storeImage reads. A like tap posts the device id and event id, and a reply status of 1 adds one
 * to the shown count. Back, by button or key, returns to the Event screen, or ends the whole
 * process while the progress bar shows the detail request is running.
 */
package com.raldetor.jainsadhuvihar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldetor.jainsadhuvihar.ModelClass.EventModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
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

public class DispEventActivity extends AppCompatActivity {

    ImageButton btnBack, btnlike,btnshare,btnshareText;
    /**
     * Identifies this device to the like service; onCreate sets it from the telephony ID, or from
     * ANDROID_ID when that is null.
     */
    String device_id;
    /**
     * Set by the detail task only after a reply with status 1 and a non-empty Detail array has
     * been parsed; it stays null until then.
     */
    EventModel eventModel;

    TextView title1;
    TextView  TVheading,  TVdescription, TVdate,txtlike;
    /**
     * imageExtension is the text after the last dot of the image URL. It is set after the detail
     * loads and becomes the file name suffix in storeImage.
     */
    String event_id, event_title, imageExtension = "";
    ImageView imgDetailImage;
    /**
     * Path of the file written or found by storeImage; it stays empty until that method gets past
     * file creation without an IOException.
     */
    String imageLoc = "";
    String isNtfc="", ethumb;
    /**
     * Visible only between the detail task's onPreExecute and onPostExecute, so the back handlers
     * can read its visibility as a sign that loading is in progress.
     */
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disp_event);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId requires READ_PHONE_STATE, so it is asked only when that is granted.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            device_id = TelephonyMgr.getDeviceId();
        }
        // Falls back to ANDROID_ID when the telephony ID is null or not allowed. device_id is sent
        // with each like request.
        if(device_id==null){
            device_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // The intent must carry isNtfc, because equals is called on it directly; event_title must
        // also end up non-null for the length check below.
        event_id = getIntent().getStringExtra("event_id");
        event_title = getIntent().getStringExtra("heading");
        ethumb = getIntent().getStringExtra("ethumb");
        isNtfc = getIntent().getStringExtra("isNtfc");
        // When opened from a notification (isNtfc is "1"), the title comes from the message extra
        // instead of heading; event_id and isNtfc are read again with the same values.
        if(getIntent().getStringExtra("isNtfc").equals("1")){
            event_id = getIntent().getStringExtra("event_id");
            isNtfc = getIntent().getStringExtra("isNtfc");
            event_title = getIntent().getStringExtra("message");
        }
        System.out.println("event_id Id Cr: "+event_id);
        initWidgets();

        // Titles over 20 characters are cut: a 25-character heading shows its first 20 characters
        // plus "...", 23 in all, while one of exactly 20 is shown whole.
        if(event_title.length()>20){
            title1.setText(""+event_title.substring(0,20)+"...");
        }else{
            title1.setText(event_title);
        }

        // The load starts before the listeners are set, but its onPostExecute runs on the UI
        // thread, so it cannot touch the views until onCreate has returned.
        getDetail();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the detail request is still running, this ends the whole app process
                // instead of going back; onBackPressed applies the same rule.
                if(progressBar.getVisibility() == View.VISIBLE){
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                // Otherwise starts the Event screen anew and finishes this one, with the slide
                // animation.
                Intent intentNotice = new Intent(getApplicationContext(), Event.class);
                startActivity(intentNotice);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
        });

        btnshareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                // Subject and text are read from the views at tap time, so whatever is on screen
                // then is what gets shared.
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, TVheading.getText());
                sharingIntent.putExtra(Intent.EXTRA_TEXT, (TVdescription.getText()));
                sharingIntent.setType("text/*");
                startActivity(Intent.createChooser(sharingIntent, "Share Events"));


            }
        });
        btnlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts its own like request.
                sendLikeForEvent();
            }
        });

        imgDetailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the detail has loaded there is no image to open.
                if (eventModel != null) {
                    Intent intent2 = new Intent(getApplicationContext(), ImageDisplayActivity.class);// New activity
                    // The image URL is passed under the description extra key.
                    intent2.putExtra("description", eventModel.getEthumb());
                    startActivity(intent2);
                }
            }
        });

    }
    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event){
        if(KeyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        // Only the back key is handled here, through onBackPressed; other keys, such as volume,
        // go on to the default handling.
        return KeyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(KeyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back button: kill the process while loading, otherwise return to Event
        // with the slide animation.
        if(progressBar.getVisibility() == View.VISIBLE){
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        Intent intentNotice = new Intent(getApplicationContext(), Event.class);
        startActivity(intentNotice);
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_left);
    }

    /**
     * Binds every view field; it must run before any of them is used, which is why onCreate calls
     * it before setting the title and listeners.
     */
    private void initWidgets() {
        btnBack = (ImageButton) findViewById(R.id.BTback);
        btnlike = (ImageButton) findViewById(R.id.btnlike1);
        title1 =(TextView)findViewById(R.id.title);
        txtlike =(TextView)findViewById(R.id.txtlike);
        btnshare = (ImageButton) findViewById(R.id.btnshare);
        btnshareText = (ImageButton) findViewById(R.id.btnshare_text);
         imgDetailImage = (ImageView) findViewById(R.id.imgDetailImage);

        TVheading = (TextView) findViewById(R.id.heading);
        TVdescription = (TextView) findViewById(R.id.description);
        TVdate = (TextView) findViewById(R.id.date);

    }

    private void getDetail() {

        // onPreExecute and onPostExecute run on the UI thread and doInBackground off it, so the
        // views are touched only in the first and last.
        AsyncTask<Void, Void, Void> mTask = new AsyncTask<Void, Void, Void>() {
            String likeCnt="";
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    // Posts event_id as a form field to ws_events_detail.php under the SERVER_URL
                    // string resource.
                    String url = getResources().getString(R.string.SERVER_URL)+"ws_events_detail.php";
                    HttpPost httpPost = new HttpPost(url);
                    List<NameValuePair> params1 = new ArrayList<>();
                    params1.add(new BasicNameValuePair("event_id", event_id));
                    httpPost.setEntity(new UrlEncodedFormEntity(params1));
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    Log.i("Event", "Response: " + httpResponse.toString());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
                    String sResponse = "";
                    StringBuilder responseBuilder = new StringBuilder();
                    // Blank lines are dropped and the rest joined without line breaks, then parsed
                    // as one JSON object.
                    while ((sResponse = reader.readLine()) != null) {
                        if (!sResponse.trim().equals("")) {
                            responseBuilder = responseBuilder.append(sResponse);
                        }
                    }
                    JsonParser parser = new JsonParser();
                    JsonObject json = parser.parse(responseBuilder.toString()).getAsJsonObject();
                    Log.i("Event", "Response Recipe: " + json.toString());
                    // Only a status of "1" with a Detail array of at least one entry sets
                    // eventModel; any other reply leaves it null.
                    if (json.get("status").getAsString().equals("1")) {
                        if (json.has("Detail")) {
                            JsonArray detailArr = json.getAsJsonArray("Detail");
                            if(detailArr.size()>0){
                                // The loop walks from the last entry down to index 0, and each
                                // pass overwrites eventModel and likeCnt, so the first entry wins:
                                // with three entries it parses 2, 1, then 0.
                                for (int i = detailArr.size() - 1; i >= 0; i--) {
                                    JsonObject detailObj = detailArr.get(i).getAsJsonObject();
                                    // A JSON null description becomes an empty string. A missing
                                    // field throws and is caught below, keeping whatever an
                                    // earlier pass had set.
                                    eventModel = new EventModel(detailObj.get("event_id").getAsInt(), detailObj.get("heading").getAsString(), detailObj.get("description").isJsonNull() ? "" : detailObj.get("description").getAsString(), detailObj.get("city").getAsString(), detailObj.get("edate").getAsString(),detailObj.get("ethumb").getAsString(),detailObj.get("like_cnt").getAsString());

                                    likeCnt =detailObj.get("like_cnt").getAsString();
                                    // An empty like count is shown as 0, so the like handler can
                                    // add one to it.
                                    likeCnt = likeCnt.equals("")?"0":likeCnt;




                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, whether network, JSON or a missing field, is only logged here.
                    e.printStackTrace();
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Hidden first, so the back handlers stop killing the process once loading is
                // over.
                progressBar.setVisibility(View.GONE);
                // Nothing was loaded (request or parsing failed)
                if (eventModel == null) {
                    return;
                }
                TVheading.setText(eventModel.getHeading());
                // The description is rendered as HTML, and LinkMovementMethod makes its links
                // tappable; the date text is also parsed as HTML.
                TVdescription.setText(Html.fromHtml(eventModel.getDescription()));
                TVdescription.setMovementMethod(LinkMovementMethod.getInstance());
                TVdate.setText(Html.fromHtml(eventModel.getDate()));
                txtlike.setText(likeCnt);

                // Glide loads the image URL into the view asynchronously; the extension below does
                // not wait for it.
                Glide.with(getApplicationContext()).load(eventModel.getEthumb()).into(imgDetailImage);
                if (eventModel.getEthumb() != null && !eventModel.getEthumb().equals("")) {
                    // For an ethumb of "photo.jpg" this gives "jpg"; with no dot, lastIndexOf
                    // gives -1, so the whole string is kept.
                    imageExtension = eventModel.getEthumb().substring(eventModel.getEthumb().lastIndexOf('.')+1);
                }
                Log.e("ImagePa","ImagePa"+imageExtension);
            }
        };
        // Without a connected network the task never runs, so the progress bar stays hidden and
        // eventModel stays null.
        if (isInternetAvailable()) {
            mTask.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Saves the bitmap as PNG under "Jai Jinendra/pictures" on external storage and records its
     * path in imageLoc. It needs eventModel and imageExtension to be set first.
     */
    public void storeImage(Bitmap image) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root, "Jai Jinendra" + File.separatorChar + "pictures");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        // The file name is built from the event heading plus imageExtension. If that file already
        // exists, it is reused as it is and not written again.
        File pictureFile = new File(myDir, "" + eventModel.getHeading() + "." + imageExtension);
        try {
            if (!pictureFile.exists()) {
                pictureFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(pictureFile);
                // PNG is lossless, so the compressor ignores the quality value 90.
                image.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.close();
                imageLoc = pictureFile.getPath();
            }else{
                imageLoc = pictureFile.getPath();
            }
        } catch (IOException e) {
            // On failure imageLoc keeps its earlier value.
            e.printStackTrace();
        }
    }

    private void sendLikeForEvent() {
        AsyncTask<Void, Void, Void> mAsync = new AsyncTask<Void, Void, Void>() {
            // Stays 0 unless the reply parses and its status is "1"; an IOException or
            // JSONException also leaves it 0.
            int status = 0;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    // Posts device_id and event_id as form fields to ws_like_event.php.
                    HttpPost httpPost = new HttpPost(getResources().getString(R.string.SERVER_URL)+"ws_like_event.php");
                    System.out.println("Server URL: " + Global.SERVER_URL + "/ws_store_loc");

                    List<NameValuePair> params1 = new ArrayList<>();
                    params1.add(new BasicNameValuePair("device_id", device_id));
                    params1.add(new BasicNameValuePair("event_id", event_id));

                    httpPost.setEntity(new UrlEncodedFormEntity(params1));
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
                    String sResponse = "";
                    StringBuilder s = new StringBuilder();
                    while ((sResponse = reader.readLine()) != null) {
                        if (!sResponse.trim().equals("")) {
                            s = s.append(sResponse);
                        }
                    }
                    System.out.println("RES: " + s);
                    JSONTokener token = new JSONTokener(s.toString());
                    JSONObject finalRes = new JSONObject(token);
                    if (finalRes.getString("status").equals("1")) {
                        status = 1;
                    } else {
                        status = 0;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (status == 1) {
                    System.out.println("Like Cnt: "+txtlike.getText());
                    // The shown count is parsed and raised by one in place, so "12" becomes "13";
                    // the server count is not read back.
                    txtlike.setText(""+(Integer.parseInt(txtlike.getText().toString())+1));
                }
            }
        };
        // This request does not touch the progress bar, so the back handlers do not see it as
        // loading.
        mAsync.execute();
    }
    /**
     * True only when there is an active network that reports being both connected and available.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected() && cm.getActiveNetworkInfo().isAvailable());
    }

}
