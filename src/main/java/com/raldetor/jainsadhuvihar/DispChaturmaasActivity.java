/*
 * Shows the detail of one chaturmaas record whose id arrives in the launching intent. onCreate
 * resolves a device id, binds the views and starts getChaturmaas. That call posts the id to the
 * server, parses the JSON reply into chaturmaasModel on a background thread and fills the views on
 * the UI thread. It then starts DownloadFile, which saves the image under public storage and
 * records its path in imageLoc for the share button. The like button posts device_id and id, and
 * on a status of "1" adds one to the shown like count.
 */
package com.raldetor.jainsadhuvihar;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldetor.jainsadhuvihar.ModelClass.ModelChaturmasView;

import java.io.BufferedReader;
import java.io.File;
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

public class DispChaturmaasActivity extends AppCompatActivity {

    TextView txtTitle, txtName, txtDescription,txtlocation,txtdob,txtdodiksha,txtdodevlok,txtlike;
    ImageView imgDetailImage;
    ProgressBar progressBar;
    ImageButton BTback,btnshare,btnlike;
    /**
     * The empty default is replaced by the intent's "name" extra in onCreate, which may be null.
     */
    String id,name="";
    String device_id;
    ModelChaturmasView chaturmaasModel;
    /**
     * imageLoc stays empty until DownloadFile sets it on its background thread; the share button
     * reads it whenever it is tapped.
     */
    String imageLoc="",imageExtension,isNtfc="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disp_news);

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony id is read only with READ_PHONE_STATE granted.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            device_id = telephonyManager.getDeviceId();
        }
        // Fall back to the Android ID when no device id is available
        if(device_id == null){
            device_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        // The same id is sent as "chaturmaas_id" when fetching and as "id" when liking.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        initWidgets();
        getChaturmaas();
        BTback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar being visible means getChaturmaas is still running. Pressing
                // back then ends the whole app process, not just this screen.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right,
                        R.anim.anim_slide_out_left);
            }
        });
        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // chaturmaasModel is null until getChaturmaas has parsed a record, so taps before
                // then do nothing.
                if (chaturmaasModel != null) {
                    Log.e("ImagePath",""+imageLoc);
                    android.content.Intent i = new android.content.Intent(android.content.Intent.ACTION_SEND);
                    i.putExtra(android.content.Intent.EXTRA_SUBJECT, txtTitle.getText());
                    i.putExtra(android.content.Intent.EXTRA_TEXT, (chaturmaasModel.getName() + "\n\n" +txtDescription.getText()+"\n\n"+txtlocation.getText()+"\n\n"+txtdob.getText() ));
                    i.putExtra(Intent.EXTRA_STREAM,Uri.parse("file:///"+imageLoc));
                    i.setType("image/*");
                    startActivity(Intent.createChooser(i, "Share Chaturmaas"));
                }
            }
        });
        btnlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLikeForChaturmaas();
            }
        });

        imgDetailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chaturmaasModel != null) {
                    Intent intent = new Intent(getApplicationContext(), ImageDisplayActivity.class);
                    // The image URL travels under the key "description", which
                    // ImageDisplayActivity must read under that name.
                    intent.putExtra("description", chaturmaasModel.getImage());
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_left,
                            R.anim.anim_slide_out_right);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through onBackPressed and is consumed here. Other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        // Returns true for back, so the key is consumed after onBackPressed, and for other keys
        // returns whatever the default handler returns.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back button: a visible progress bar means the fetch is still running,
        // and the whole process is killed rather than only this screen.
        if (progressBar.getVisibility() == View.VISIBLE) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_left);
    }

    private void initWidgets() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        BTback = (ImageButton) findViewById(R.id.BTback);
        btnlike = (ImageButton) findViewById(R.id.btnlike1);
        // The like button and its count start hidden, and no code in this activity makes them
        // visible again.
        btnlike.setVisibility(View.GONE);
        txtTitle = (TextView) findViewById(R.id.title);
        txtlike = (TextView) findViewById(R.id.txtlike);
        txtlike.setVisibility(View.GONE);
        btnshare=(ImageButton)findViewById(R.id.btnshare);
        txtName = (TextView) findViewById(R.id.name);
        txtDescription = (TextView) findViewById(R.id.description);
        imgDetailImage = (ImageView) findViewById(R.id.imgDetailImage);
        txtlocation = (TextView) findViewById(R.id.location);
        txtdob = (TextView) findViewById(R.id.dob);
        txtdodiksha = (TextView) findViewById(R.id.dodiksha);
        txtdodevlok = (TextView) findViewById(R.id.dodevlok);
    }

    private void getChaturmaas() {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // This visibility is the flag that onBackPressed and the back button read to tell
                // whether a fetch is in progress.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... arg0) {
                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    // The SERVER_URL resource must end with a path separator, because the script
                    // name is appended directly.
                    String strURL = getResources().getString(R.string.SERVER_URL)
                            + "ws_chaturmaas_view.php";
                    HttpPost httppost = new HttpPost(strURL);

                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("chaturmaas_id", id));

                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                    HttpResponse response = httpclient.execute(httppost);
                    // Blank lines are dropped and the rest are joined without newlines, so the
                    // JSON text must not rely on line breaks.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String json = "", line;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().equals("")) {
                            json += line;
                        }

                    }
                    Log.i("JSON", "= " + json);
                    JsonParser parser = new JsonParser();
                    // A reply that is not a JSON object throws here and lands in the catch below,
                    // leaving chaturmaasModel null.
                    JsonElement jsonTree = parser.parse(json);
                    JsonObject jsonObject = jsonTree.getAsJsonObject();
                    if (jsonObject.has("ChaturmaasDetail")) {
                        JsonArray jsonArray = jsonObject.getAsJsonArray("ChaturmaasDetail");
                        if (jsonArray.size() > 0) {
                            // The loop runs from the last element to the first and each pass
                            // overwrites chaturmaasModel, so the first element wins; with three
                            // entries it visits 2, 1, 0 and keeps index 0.
                            for (int i = jsonArray.size() - 1; i >= 0; i--) {
                                jsonObject = jsonArray.get(i).getAsJsonObject();

                                // A missing key makes get return null and the chained call throws;
                                // the model then keeps whatever an earlier pass built, or stays
                                // null.
                                chaturmaasModel = new ModelChaturmasView(
                                        jsonObject.get("chaturmaas_id").getAsInt(),
                                        jsonObject.get("name").getAsString(),
                                        jsonObject.get("image").getAsString(),
                                        jsonObject.get("discription").getAsString(),
                                        jsonObject.get("location").getAsString(),
                                        jsonObject.get("date").getAsString(),
                                        jsonObject.get("year").getAsString());

                                }
                        }
                    }
                } catch (Exception e) {
                    // Every failure is only logged; onPostExecute decides what to show from
                    // whether chaturmaasModel was set.
                    e.printStackTrace();
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The bar is hidden before the null check, so a failed fetch still clears it.
                progressBar.setVisibility(View.GONE);
                // Nothing was loaded (request failed or no detail returned)
                if (chaturmaasModel == null) {
                    return;
                }
                if (chaturmaasModel.getName().equals("") || chaturmaasModel.getName() == null) {
                    chaturmaasModel.setName("");
                }
                // Long names are cut to 15 characters and the year is added only in that case; a
                // 23-character name becomes its first 15 characters plus "..." plus the year.
                if(chaturmaasModel.getName().length()>15)
                {
                    txtTitle.setText(chaturmaasModel.getName().substring(0,15)+"..."+chaturmaasModel.getYear());
                }
                else
                {
                    txtTitle.setText(chaturmaasModel.getName());
                }

                txtName.setText(chaturmaasModel.getName());
                if (chaturmaasModel.getDiscription().equals("") || chaturmaasModel.getDiscription() == null) {
                    chaturmaasModel.setDiscription("");
                }
                // FROM_HTML_MODE_LEGACY needs API 24; older devices use the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    txtDescription.setText(Html.fromHtml(chaturmaasModel.getDiscription(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    txtDescription.setText(Html.fromHtml(chaturmaasModel.getDiscription()));
                }
                // An empty location hides the row, but its text is still set just below.
                if (chaturmaasModel.getLocation().equals("") || chaturmaasModel.getLocation() == null) {
                    txtlocation.setVisibility(View.GONE);
                }
                txtlocation.setText("Location(City) : " + chaturmaasModel.getLocation());

                if (chaturmaasModel.getImage().equals("") || chaturmaasModel.getImage() == null) {
                    chaturmaasModel.setImage("");
                }
                // The extension is the text after the last dot, so "photo.jpg" gives "jpg"; with
                // no dot, lastIndexOf returns -1 and the whole string is used.
                imageExtension= chaturmaasModel.getImage().substring(chaturmaasModel.getImage().lastIndexOf('.') + 1);
                Log.e("ImagePa","ImagePa"+imageExtension);
                Glide.with(getApplicationContext()).load(chaturmaasModel.getImage()).into(imgDetailImage);
                // The saved file is named after the record plus the extension, and the kind
                // "picture" selects the "pictures" folder.
                new DownloadFile().execute(chaturmaasModel.getImage(), chaturmaasModel.getName() + "."+imageExtension, "picture");

            }
        };
        // Without a connection only a toast is shown; no request is made and the progress bar
        // stays hidden.
        if (isInternetAvailable())
            asyncTask.execute();
        else
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
    }
    private void sendLikeForChaturmaas() {

        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            // status stays 0 unless the reply parses and its "status" field equals "1".
            int status = 0;

            @Override
            protected Void doInBackground(Void... arg0) {
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(getResources().getString(R.string.SERVER_URL) + "ws_chaturmaas_like.php");
                    System.out.println("device_id" + device_id);
                    System.out.println("id: " + id);
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                    nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
                    nameValuePairs.add(new BasicNameValuePair("id", id));
                    // No charset is passed here, unlike the UTF-8 used in getChaturmaas.
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
                    System.out.println("nameValuePairs" + nameValuePairs);
                    httpPost.setEntity(entity);
                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String json = "", line;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().equals("")) {
                            json += line;
                        }

                    }
                    System.out.println("RES: " + json);
                    //Convert json to object
                    JSONTokener tokener = new JSONTokener(json);
                    JSONObject j = new JSONObject(tokener);
                    // getString throws JSONException when "status" is absent, which leaves status
                    // at 0.
                    if (j.getString("status").equals("1"))
                        status = 1;
                    else status = 0;

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (status == 1) {
                    // The new count is the shown text parsed as an integer plus one, so a count
                    // showing "4" becomes "5"; the server's own total is not read back.
                    txtlike.setText("" + (Integer.parseInt(txtlike.getText().toString()) + 1));
                }
            }
        };
        // No connectivity check runs here; a failed request simply leaves status at 0 and the
        // count unchanged.
        asyncTask.execute();
    }
    /**
     * Returns true only when an active network exists and reports itself both connected and
     * available.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Service.CONNECTIVITY_SERVICE);
        return ((connectivityManager.getActiveNetworkInfo() != null) &&
                connectivityManager.getActiveNetworkInfo().isConnected()
                && connectivityManager.getActiveNetworkInfo().isAvailable());
    }

    /**
     * Takes three strings in order: the file URL, the file name and a folder kind, which gets an
     * "s" appended as its subfolder name.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String folderKind = strings[2];


            // Files go under JSV/<kind>s inside the public Music directory, whatever the media
            // type.
            String extStorageDirectory = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MUSIC).toString();
            File folder;

            folder = new File(extStorageDirectory, "JSV" + File.separatorChar + folderKind +"s");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File mediaFile = new File(folder, fileName);

            try {
                // Rejects names that resolve outside the folder; a name of "../x.jpg" resolves
                // into JSV itself, fails the prefix test, and nothing is created.
                if (!isInsideFolder(folder, mediaFile)) {
                    return null;
                }
                // An existing file is reused without downloading again; imageLoc is set on both
                // branches.
                if (!mediaFile.exists()) {
                    // The empty file is created before the download, so it exists even if
                    // FileDownloader fails, and a later run will take the reuse branch.
                    mediaFile.createNewFile();
                    imageLoc = mediaFile.getPath();
                    Log.d("JSV", "0=>" + imageLoc);
                    FileDownloader.downloadFile(fileUrl, mediaFile);
                }
                else{
                    imageLoc = mediaFile.getPath();
                    Log.d("Songpath", "00=>" + imageLoc);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);

        }

        private boolean isInsideFolder(File folder, File file) throws IOException {
            // The trailing separator keeps a sibling such as "pictures2" from passing a plain
            // prefix test against "pictures".
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }
    }

}
