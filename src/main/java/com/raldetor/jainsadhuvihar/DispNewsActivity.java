/*
 * Shows one news item that is fetched from the server by its id, and lets the user like it and
 * share its text. onCreate works out a device id and the news id from the launching intent, binds
 * the views, then calls getNews. getNews posts the id to ws_news_detail.php on an AsyncTask and,
 * back on the UI thread, fills the title, HTML description, like count and image. The loaded
 * newsModel and the shown like count are shared with the image-tap handler and with
 * sendLikeForNews. sendLikeForNews posts the device id and news id to ws_send_like.php and raises
 * the shown count by one when the server answers with status "1". Back, from the button or the
 * key, opens the News screen with the id and closes this one.
 */
package com.raldetor.jainsadhuvihar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import com.raldetor.jainsadhuvihar.ModelClass.NewsModel;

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

public class DispNewsActivity extends AppCompatActivity {
    ImageButton BTback,btnlike,btnshare,btnshareText;
    TextView txtTitle ,txtNewsTitle,txtDescription,txtlike;
    ProgressBar progressBar;
    String isNtfc="",device_id;
    String NewsTitle="";
    AppAdapter adapter = null;
    /**
     * Stays null until a detail response has been parsed; onPostExecute and the image tap both
     * test it before use.
     */
    NewsModel newsModel;
    /**
     * newsId is sent with both the detail request and the like request.
     */
    String newsId,title,imageExtension;
    ImageView imgDetailImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disp_news_activity);

        // The device id is sent with every like. When telephony returns null, or READ_PHONE_STATE
        // is not granted so it may not be asked, ANDROID_ID is used instead.
        final TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            device_id=telephonyManager.getDeviceId();
        }
        if (device_id == null) {
            device_id= Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // On a normal launch the id comes from the "NewsId" extra.
        newsId= getIntent().getStringExtra("NewsId");
        isNtfc= getIntent().getStringExtra("isNtfc");
        NewsTitle= getIntent().getStringExtra("NewsTitle");

        // On a launch from a notification ("isNtfc" is "1"), the id is read from the lower-case
        // "newsId" extra instead and is also stored in Global.NEWS_ID.
        if (getIntent().getStringExtra("isNtfc").equals("1")){
            newsId= getIntent().getStringExtra("newsId");
            Global.NEWS_ID=newsId;
            isNtfc= getIntent().getStringExtra("isNtfc");
        }

        initWidgets();
        getNews();

        BTback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is visible from onPreExecute until onPostExecute, so pressing back
                // during a fetch ends the app's whole process instead of navigating.
                if(progressBar.getVisibility() == View.VISIBLE) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                // Rather than only finishing, the News screen is started again, and finish then
                // removes this screen from the stack.
                Intent intent = new Intent(getApplicationContext(), News.class);
                // The id this screen was opened with, which is at hand even when the fetch failed.
                intent.putExtra("id",newsId);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
        });

        btnshareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the text that is on screen, so before the detail loads the subject and
                // body are whatever the views hold.
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, txtNewsTitle.getText());
                sendIntent.putExtra(Intent.EXTRA_TEXT, txtDescription.getText());
                sendIntent.setType("text/*");
                startActivity(Intent.createChooser(sendIntent, "Share News"));
            }
        });

        btnlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendLikeForNews();
            }
        });

        imgDetailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the detail has loaded there is no image to open.
                if (newsModel != null) {
                    Intent intent = new Intent(getApplicationContext(), ImageDisplayActivity.class);
                    intent.putExtra("description", newsModel.getNewsThumb());
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                }
            }
        });
    }

    /**
     * Back is routed to onBackPressed; other keys, such as volume, go on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for back consumes the key, so the default back handling does not also
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Same steps as the back button's click handler.
        if(progressBar.getVisibility() == View.VISIBLE) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        Intent intent = new Intent(getApplicationContext(), News.class);
        intent.putExtra("id",newsId);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    private void initWidgets()
    {
        progressBar   = (ProgressBar)findViewById(R.id.progressBar);
        // Hidden until getNews starts a fetch; its visibility also decides what back does.
        progressBar.setVisibility(View.GONE);
        BTback        = (ImageButton)findViewById(R.id.BTback);
        btnlike       = (ImageButton)findViewById(R.id.btnlike1);
        txtTitle      = (TextView)findViewById(R.id.title);
        txtlike       = (TextView)findViewById(R.id.txtlike);
        btnshare      = (ImageButton)findViewById(R.id.btnshare);
        btnshareText  = (ImageButton)findViewById(R.id.btnshare_text);
        txtNewsTitle  = (TextView)findViewById(R.id.txtNewsTitle);
        txtDescription= (TextView)findViewById(R.id.txtDescription);
        imgDetailImage= (ImageView)findViewById(R.id.imgDetailImage);
    }

    private void getNews()
    {
        AsyncTask<Void, Void, Void> newsTask = new AsyncTask<Void, Void, Void>() {
            // Like count as text, written in the background and read by onPostExecute on the UI
            // thread.
            String likeCnt="";
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try
                {
                    HttpClient httpClient = new DefaultHttpClient();
                    // The endpoint is the SERVER_URL string resource followed by the script name.
                    String url = getResources().getString(R.string.SERVER_URL) + "ws_news_detail.php";
                    HttpPost httpPost = new HttpPost(url);
                    System.out.println("NewsId: "+newsId);
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("NewsId", newsId));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
                    String line = "", response = "";
                    // Lines that are blank or only whitespace are dropped; the rest are joined
                    // with no separator.
                    while ((line = reader.readLine()) != null)
                    {
                        if (!line.trim().equals(""))
                        {
                            response += line;
                        }
                    }
                    Log.e("json=>", response);
                    // Malformed or non-object JSON throws here, and the catch below only logs it,
                    // leaving newsModel null.
                    JsonObject jsonResponse = new JsonParser().parse(response).getAsJsonObject();
                    String status = jsonResponse.get("status").getAsString();
                    // Any status other than "1", or a missing or empty NewsDetail array, leaves
                    // newsModel null and no detail is shown.
                    if (status.equals("1"))
                    {
                        if (jsonResponse.has("NewsDetail"))
                        {
                            final JsonArray newsArray = jsonResponse.getAsJsonArray("NewsDetail");
                            if (newsArray.size() > 0)
                            {
                                // The loop walks from the last element to the first and overwrites
                                // newsModel and likeCnt each time, so the first element wins; with
                                // two entries j goes 1 then 0 and index 0 is kept.
                                for (int j = newsArray.size() - 1; j >= 0; j--)
                                {
                                    JsonObject newsObj                = newsArray.get(j).getAsJsonObject();
                                    newsModel           = new NewsModel(
                                            newsObj.get("NewsId").getAsInt(),
                                            newsObj.get("NewsTitle").getAsString(),
                                            newsObj.get("NewsThumb").getAsString(),
                                            newsObj.get("newsDesc").isJsonNull() ? "" : newsObj.get("newsDesc").getAsString(),
                                            newsObj.get("like_cnt").getAsString());
                                    likeCnt=newsObj.get("like_cnt").getAsString();
                                    // An empty count is shown as "0", which also lets the like
                                    // handler parse it as a number.
                                    if(likeCnt.equals("")){likeCnt="0";}
                                }
                            }
                        }
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    Log.i("Exception", "Http Response : " + ex.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Hidden on every path, including failure, so back navigates normally afterwards.
                progressBar.setVisibility(View.GONE);
                // Nothing was loaded (request or parsing failed, or the id is unknown)
                if (newsModel == null) {
                    return;
                }
                if (newsModel.getNewsTitle().equals("") || newsModel.getNewsTitle() == null) {
                    newsModel.setNewsTitle("");
                }

                // Long titles are cut for the header: a 25-character title shows its first 20
                // characters plus "...", 23 in all; the full title goes to txtNewsTitle.
                if (newsModel.getNewsTitle().length() > 20) {
                    txtTitle.setText(newsModel.getNewsTitle().substring(0, 20) + "...");
                } else {
                    txtTitle.setText(newsModel.getNewsTitle());
                }

                txtNewsTitle.setText(  newsModel.getNewsTitle());
                txtlike.setText(likeCnt);

                if (newsModel.getNewsDesc().equals("") || newsModel.getNewsDesc() == null) {
                    newsModel.setNewsDesc("");
                }

                // From API 24 on, the overload that takes a mode flag is used; older devices use
                // the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    txtDescription.setText(Html.fromHtml(newsModel.getNewsDesc(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    txtDescription.setText(Html.fromHtml(newsModel.getNewsDesc()));
                }

                if (newsModel.getNewsThumb().equals("") || newsModel.getNewsThumb() == null) {
                    newsModel.setNewsThumb("");
                }

                // Takes the text after the last '.'; "a/b.jpg" gives "jpg", and with no '.'
                // lastIndexOf is -1, so the whole string is taken. The value is only logged.
                imageExtension= newsModel.getNewsThumb().substring(newsModel.getNewsThumb().lastIndexOf('.') + 1);
                Log.e("ImagePa","="+imageExtension);
                // Glide loads the thumbnail URL into the view asynchronously.
                Glide.with(getApplicationContext()).load(newsModel.getNewsThumb()).into(imgDetailImage);
            }
        };

        if (isInternetAvailable()) {
            newsTask.execute();
        } else {
            Toast.makeText(getApplicationContext(),"Internet service is not available",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the like request without a progress bar and without the connectivity check used by
     * getNews.
     */
    private void sendLikeForNews() {
        AsyncTask<Void, Void, Void> likeTask = new AsyncTask<Void, Void, Void>() {
            // Remains 0 unless the server replies with status "1", so a failed request leaves the
            // count unchanged.
            int status=0;
            @Override
            protected Void doInBackground(Void... voids) {
                try
                {
                    HttpClient httpClient = new DefaultHttpClient();
                    String url = getResources().getString(R.string.SERVER_URL) + "ws_send_like.php";
                    HttpPost httpPost = new HttpPost(url);
                    System.out.println("device_id"+device_id);
                    System.out.println("newsId: "+newsId);
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
                    nameValuePairs.add(new BasicNameValuePair("news_id", newsId));
                    // No charset is passed here, unlike the detail request, so the library's
                    // default form encoding applies.
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
                    System.out.println("nameValuePairs"+nameValuePairs);
                    httpPost.setEntity(entity);
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
                    String line = "", response = "";
                    while ((line = reader.readLine()) != null)
                    {
                        if (!line.trim().equals(""))
                        {
                            response += line;
                        }
                    }
                    System.out.println("RES: "+response);
                    JSONTokener tokener = new JSONTokener(response);
                    JSONObject finalResult = new JSONObject(tokener);
                    String success_=finalResult.getString("status");
                    if(success_.equals("1")){status=1;}else{status=0;}
                }
                catch (IOException e1) {
                    e1.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if(status==1)
                {
                    System.out.println("Like Cnt: "+txtlike.getText());
                    // The count is raised locally and not fetched again, so "7" becomes "8"; this
                    // depends on the label holding an integer.
                    txtlike.setText(""+(Integer.parseInt(txtlike.getText().toString())+1));
                }
            }
        };
        likeTask.execute();
    }

    public boolean isInternetAvailable() {
        ConnectivityManager conectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, and the check stops there; otherwise the
        // network must be both connected and available.
        return conectivityManager.getActiveNetworkInfo() != null && conectivityManager.getActiveNetworkInfo().isConnected() && conectivityManager.getActiveNetworkInfo().isAvailable();
    }

    /**
     * Lists ResolveInfo entries, each shown in R.layout.row as a label and icon loaded through the
     * given PackageManager.
     */
    class AppAdapter extends ArrayAdapter<ResolveInfo> {
        private PackageManager pm=null;

        AppAdapter(PackageManager pm, List<ResolveInfo> apps) {
            super(DispNewsActivity.this, R.layout.row, apps);
            this.pm=pm;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            // Inflates a row only when the list does not offer a recycled one, then binds data in
            // either case.
            if (convertView==null) {
                convertView=newView(parent);
            }

            bindView(position, convertView);

            return(convertView);
        }

        private View newView(ViewGroup parent) {
            return(getLayoutInflater().inflate(R.layout.row,
                    parent, false));
        }

        private void bindView(int position, View row) {
            TextView label=(TextView)row.findViewById(R.id.label);

            label.setText(getItem(position).loadLabel(pm));

            ImageView icon=(ImageView)row.findViewById(R.id.icon);

            icon.setImageDrawable(getItem(position).loadIcon(pm));
        }
    }
}
