/*
 * Shows one chaturmaas record picked by the "id" extra. onCreate resolves a device identifier,
 * binds the views and starts getChaturmaas. getChaturmaas posts the id to the server on a
 * background thread, parses the reply into chaturmaasModel, and then fills the views on the UI
 * thread. After filling them it starts DownloadFile, which saves the image under public storage
 * and records its path in imageLoc for the share button. The like button posts the device
 * identifier and record id, and raises the shown count when the server answers status "1".
 */
package com.raldetor.jainsadhuvihar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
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

public class DispFacilityChaturmaasActivity extends AppCompatActivity
{
    ProgressBar progressBar;
    TextView txtName,txtTitle,txtDescription,txtdodiksha,txtdodevlok,txtlike,txtlocation,txtdob;
    ImageView imgDetailImage;
    /**
     * Stays null until a load succeeds; the share button and the image tap check it, so they do
     * nothing before then.
     */
    ModelChaturmasView chaturmaasModel;
    ImageButton BTback,btnshare,btnlike;
    String id;
    String name ="";
    /**
     * Empty until DownloadFile sets it on its background thread; the share intent builds its
     * stream URI from whatever value it holds when tapped.
     */
    String imageLoc  = "";
    /**
     * device_id is the telephony ID or, failing that, ANDROID_ID, and is sent with each like
     * request.
     */
    String device_id,imageExtension;
    String isNtfc = "";


    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disp_news);

        // On API 23+ the telephony ID is read only with READ_PHONE_STATE granted.
        TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
        {
            device_id = telephonyManager.getDeviceId();
        }
        // Covers both cases: the permission was missing so nothing was assigned, or getDeviceId
        // returned null.
        if(device_id==null){
            device_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        // The id is sent as "chaturmaas_id" when loading and as "id" when liking; a missing extra
        // leaves it null.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        initWidgets();
        // The load is asynchronous, and its onPostExecute can only run after onCreate returns, so
        // the listeners below are in place before any data appears.
        getChaturmaas();
        BTback.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // A visible progress bar means the load is still running; in that case the whole
                // process is terminated rather than just finishing this activity.
                if(progressBar.getVisibility()==View.VISIBLE){
                    Process.killProcess(Process.myPid());
                }
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
        });

        btnshare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (chaturmaasModel != null)
                {
                    Log.e("ImagePath",""+imageLoc);
                    Intent share = new Intent(Intent.ACTION_SEND);

                    share.putExtra(Intent.EXTRA_SUBJECT,txtTitle.getText());
                    // The body joins the model name with the texts already shown on screen,
                    // separated by blank lines.
                    share.putExtra(Intent.EXTRA_TEXT, chaturmaasModel.getName() + "\n\n" +txtDescription.getText() + "\n\n"  + txtlocation.getText() + "\n\n" + txtdob.getText());


                    share.putExtra(Intent.EXTRA_STREAM,Uri.parse("file:///" + imageLoc));
                    share.setType("image/*");
                    startActivity(Intent.createChooser(share, "Share Chaturmaas"));
                }
            }
        });
        btnlike.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendLikeForChaturmaas();
            }
        });
        imgDetailImage.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (chaturmaasModel != null)
                {
                    Intent i=new Intent(getApplicationContext(),ImageDisplayActivity.class);
                    // The image URL is passed under the key "description", which is the key the
                    // image screen receives here.
                    i.putExtra("description",chaturmaasModel.getImage());
                    startActivity(i);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is consumed here. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        // Returns true for BACK so the default handling is skipped; other keys report whatever the
        // superclass returns.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    public void onBackPressed() {
        if(progressBar.getVisibility()==View.VISIBLE){
            Process.killProcess(Process.myPid());
        }
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);

    }

    private void initWidgets()
    {
        progressBar =(ProgressBar)findViewById(R.id.progressBar);
        // Hidden at start; the load task shows it in onPreExecute and hides it again in
        // onPostExecute.
        progressBar.setVisibility(View.GONE);

        BTback = (ImageButton)findViewById(R.id.BTback);

        btnlike = (ImageButton)findViewById(R.id.btnlike1);
        // The like button and its counter start hidden, and nothing in this class makes them
        // visible.
        btnlike.setVisibility(View.GONE);
        txtTitle=(TextView)findViewById(R.id.title);
        txtlike=(TextView)findViewById(R.id.txtlike);
        txtlike.setVisibility(View.GONE);

        btnshare = (ImageButton)findViewById(R.id.btnshare);

        txtName=(TextView)findViewById(R.id.name);
        txtDescription=(TextView)findViewById(R.id.description);
        imgDetailImage=(ImageView)findViewById(R.id.imgDetailImage);
        txtlocation = (TextView)findViewById(R.id.location);
        txtdob = (TextView)findViewById(R.id.dob);
        txtdodiksha = (TextView)findViewById(R.id.dodiksha);
        txtdodevlok = (TextView)findViewById(R.id.dodevlok);
    }

    private void getChaturmaas()
    {

        AsyncTask<Void, Void, Void> sendDataToServerTAsk = new AsyncTask<Void, Void, Void>() {
            protected void onPreExecute()
            {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }
            @Override
            protected Void doInBackground(Void... voids) {
                try
                {
                    HttpClient client = new DefaultHttpClient();
                    String URL = getResources().getString(R.string.SERVER_URL);
                    // The endpoint name is appended directly to the SERVER_URL string resource.
                    HttpPost request = new HttpPost(URL+"ws_facility_chaturmaas_view.php");
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("chaturmaas_id",id));

                    request.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));

                    HttpResponse response = client.execute(request);
                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"UTF-8"));
                    String line = "", res = "";
                    // Blank lines are dropped and the other lines are joined with no separator, so
                    // a reply split across three lines becomes one string before parsing.
                    while((line = in.readLine()) != null)
                    {
                        if(!line.trim().equals(""))
                        {
                            res+=line;
                        }
                    }
                    Log.i("JSON", "= " + res);
                    // A reply that is not a JSON object throws here; the catch below swallows it
                    // and chaturmaasModel stays as it was.
                    JsonObject response_json = new JsonParser().parse(res).getAsJsonObject();
                    if(response_json.has("ChaturmaasDetail"))
                    {
                        JsonArray array = response_json.getAsJsonArray("ChaturmaasDetail");
                        if(array.size() > 0)
                        {
                            // Iterates backwards, so the first entry of the array ends up in the model
                            for(int i=array.size() - 1;i>=0;i--)
                            {
                                JsonObject obj = array.get(i).getAsJsonObject();
                                // Each entry needs all seven fields; a missing one makes obj.get
                                // return null and the getter throw. Because the loop runs
                                // backwards, a failure stops it part-way: with three entries and
                                // entry 0 malformed, the model keeps entry 1.
                                chaturmaasModel = new ModelChaturmasView(obj.get("chaturmaas_id").getAsInt(),
                                        obj.get("name").getAsString(),
                                        obj.get("image").getAsString(),
                                        obj.get("discription").getAsString(),
                                        obj.get("location").getAsString(),
                                        obj.get("date").getAsString(),
                                        obj.get("year").getAsString());
                            }
                        }
                    }
                }
                catch(Exception e)
                {
                    // Every failure is only logged. onPostExecute still runs afterwards and finds
                    // the model null or partly loaded.
                    e.printStackTrace();
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid)
            {
                progressBar.setVisibility(View.GONE);
                // Nothing was loaded (request failed or no detail returned)
                if (chaturmaasModel == null)
                {
                    return;
                }
                {
                    if(chaturmaasModel.getName().equals("") || chaturmaasModel.getName() == null)
                    {
                        chaturmaasModel.setName("");
                    }
                    // Long names are cut for the title bar: a 20-character name shows its first 15
                    // characters, then "...", then the year. Names of 15 characters or fewer
                    // appear without the year. txtName always gets the full name.
                    if(chaturmaasModel.getName().length() > 15)
                    {
                        txtTitle.setText(chaturmaasModel.getName().substring(0, 15) + "..." + chaturmaasModel.getYear() );
                    }
                    else
                    {
                        txtTitle.setText(chaturmaasModel.getName());
                    }
                    txtName.setText(chaturmaasModel.getName());
                    if(chaturmaasModel.getDiscription().equals("") || chaturmaasModel.getDiscription() == null)
                    {
                        chaturmaasModel.setDiscription("");
                    }

                    // The flag form of fromHtml exists from API 24; older versions use the
                    // single-argument form.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        txtDescription.setText(Html.fromHtml(chaturmaasModel.getDiscription(),Html.FROM_HTML_MODE_LEGACY));
                    }
                    else
                    {
                        txtDescription.setText(Html.fromHtml(chaturmaasModel.getDiscription()));
                    }


                    // An empty location hides the row, but the text is still set below, so the
                    // prefix is there if the row is shown later.
                    if(chaturmaasModel.getLocation().equals("") || chaturmaasModel.getLocation() == null)
                    {
                        txtlocation.setVisibility(View.GONE);
                    }
                    txtlocation.setText("Location(City) : " + chaturmaasModel.getLocation()
                    );
                    if(chaturmaasModel.getImage().equals("") || chaturmaasModel.getImage() == null)
                    {
                        chaturmaasModel.setImage("");
                    }

                    // Takes the text after the last '.'. "a/b/pic.jpg" gives "jpg". With no dot,
                    // lastIndexOf returns -1 and the whole string is used as the extension.
                    imageExtension= chaturmaasModel.getImage().substring(chaturmaasModel.getImage().lastIndexOf('.') + 1);
                    Log.e("ImagePa","ImagePa"+imageExtension);

                    // Glide loads the remote URL into the view independently of the file download
                    // started below.
                    Glide.with(getApplicationContext())
                            .load(chaturmaasModel.getImage())
                            .into(imgDetailImage);

                    // The arguments are the URL, the local file name (record name plus extension)
                    // and the kind "picture", which picks the subfolder.
                    new DownloadFile().execute(chaturmaasModel.getImage(), chaturmaasModel.getName()+"."+imageExtension,"picture");
                }
            }
        };
        // Only the detail load checks connectivity; the like request is sent without this check.
        if(isInternetAvailable())
        {
            sendDataToServerTAsk.execute();
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }
    }
    private void sendLikeForChaturmaas()
    {
        AsyncTask<Void, Void, Void> sendDataToServerTAsk = new AsyncTask<Void, Void, Void>()
        {
            // Stays 0 on any IO or JSON failure, so the counter is left unchanged.
            int status = 0;
            @Override
            protected Void doInBackground(Void... params)
            {
                try
                {
                    HttpClient client = new DefaultHttpClient();
                    HttpPost request = new HttpPost(getResources().getString(R.string.SERVER_URL) + "ws_chaturmaas_like.php");
                    System.out.println("device_id" + device_id);
                    System.out.println("id: " + id);
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
                    nameValuePairs.add(new BasicNameValuePair("id", id));
                    // No charset is passed here, unlike the UTF-8 entity in the load request.
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
                    System.out.println("nameValuePairs" + nameValuePairs);
                    request.setEntity(entity);
                    HttpResponse response = client.execute(request);
                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"UTF-8"));
                    String line = "", res = "";
                    while((line = in.readLine()) != null)
                    {
                        if(!line.trim().equals(""))
                        {
                            res+=line;
                        }
                    }
                    System.out.println("RES: " + res);
                    JSONTokener tokener = new JSONTokener(res);
                    JSONObject finalResult = new JSONObject(tokener);
                    // Any status value other than "1" counts as not liked; a reply without a
                    // "status" key throws JSONException and lands in the catch below.
                    if(finalResult.getString("status").equals("1"))
                    {
                        status=1;
                    }
                    else
                    {
                        status=0;
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected void onPostExecute(final Void result)
            {
                if(status==1)
                {
                    // Adds one to the number currently displayed rather than reading a total from
                    // the server.
                    int newLikes =  Integer.parseInt(txtlike.getText().toString()) + 1;
                    txtlike.setText("" +newLikes);
                }
            }
        };
        sendDataToServerTAsk.execute();
    }
    public  boolean isInternetAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null means there is no active network. Otherwise that network must also report connected
        // and available, and it is fetched again for each check.
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected()
                && connectivityManager.getActiveNetworkInfo().isAvailable();
    }

    /**
     * Takes three strings in order (source URL, file name, kind) and saves the file under public
     * storage, setting imageLoc to its path.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String fileUrl = strings[0];
            String filename = strings[1];
            // Files go under the public Music directory in "JSV/<kind>s", so the kind "picture"
            // gives "JSV/pictures".
            String extStorageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString();
            File folder = new File(extStorageDirectory, "JSV"+File.separatorChar+strings[2]+"s");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File imageFile = new File(folder, filename);

            try {
                String folderPath = folder.getCanonicalPath();
                // The file name comes from server data. A name with ".." or a separator, such as
                // "../x.jpg", resolves outside the folder; that file is skipped and imageLoc is
                // left as it was.
                if (!imageFile.getCanonicalPath().startsWith(folderPath + File.separator)) {
                    Log.d("JSV", "Skipping file outside download folder: " + filename);
                    return null;
                }
                // An existing file is reused without downloading again. For a new file, an empty
                // file is created and imageLoc is set before the download runs, so a file left
                // behind by a failed download is treated as existing on the next visit.
                if(!imageFile.exists()){
                    imageFile.createNewFile();
                    imageLoc = imageFile.getPath();
                    Log.d("JSV","0=>"+imageLoc);
                    FileDownloader.downloadFile(fileUrl, imageFile);

                } else {
                    imageLoc = imageFile.getPath();
                    Log.d("Songpath","00=>"+imageLoc);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
}
