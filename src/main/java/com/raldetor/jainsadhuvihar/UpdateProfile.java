/*
 * Loads the profile stored for this device from a server script, shows it in four editable fields,
 * and posts the edited values back to a second script. onCreate first settles on a device
 * identifier, then binds the widgets, then starts the fetch, which disables the submit button
 * until its response has filled the fields. The submit handler checks the fields in a fixed order,
 * shows a toast for the first failure, and posts only when every check passes. Both requests first
 * check connectivity and run on an AsyncTask. Their results reach the UI thread through fields:
 * Name/Contact/Email/City for the fetch and the static msg for the update.
 */
package com.raldetor.jainsadhuvihar;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UpdateProfile extends AppCompatActivity {

    /**
     * Key sent to both server scripts. It is set once in onCreate before either request starts and
     * is then read from background threads.
     */
    String device_id;
    ProgressBar progressBar;
    Button BTregister;
    EditText editUserName, editEmail, editMobileNumber, editCity;
    TextView texthide;
    int position;

    /**
     * Written by getData's background thread and read in its onPostExecute. They stay null when
     * the fetch fails, the status is not "1", or there are no "Edit" entries.
     */
    String Name, Contact, Email, City;

    /**
     * These statics hold the last values that passed validation. msg carries the server's or the
     * failure text from postUpdate's worker thread to its onPostExecute. Being static, they belong
     * to the class rather than to one activity instance.
     */
    public static String name="";
    public static String email="";
    public static String number="";
    public static String msg="";
    public static String city="";

    Matcher matcher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_registration);

        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Without the phone-state permission device_id stays null and the Android ID is used.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            device_id = manager.getDeviceId();
        }

        // Reached both when the permission is missing and when the telephony call itself yields
        // null.
        if (device_id == null) {
            device_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // initWidgets must come first, because getData's onPreExecute runs inside execute() and
        // touches progressBar and BTregister at once.
        initWidgets();
        getData();

        BTregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run as name present, email present, mobile present, mobile length,
                // city present, then email format. Only the first failing check's toast is shown.
                if (editUserName.getText().toString() != null && !editUserName.getText().toString().trim().equals(""))
                {
                    if (editEmail.getText().toString() != null && !editEmail.getText().toString().trim().equals(""))
                    {
                        if (editMobileNumber.getText().toString() != null && !editMobileNumber.getText().toString().trim().equals(""))
                        {
                            // Counts the characters as typed, untrimmed and not only digits. A
                            // 10-digit number passes, 9 characters fail, and 12 characters
                            // including spaces pass.
                            if (editMobileNumber.getText().toString().length()>=10 && editMobileNumber.getText().toString().length()<=15)
                            {
                                if (!editCity.getText().toString().trim().equals("") && editCity.getText().toString() != null)
                                {
                                    Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

                                    matcher = pattern.matcher(editEmail.getText().toString());

                                    if (matcher.matches())
                                    {
                                        // The untrimmed text is stored, so leading or trailing
                                        // spaces are sent to the server as typed.
                                        name = editUserName.getText().toString();
                                        email = editEmail.getText().toString();
                                        city = editCity.getText().toString();
                                        number = editMobileNumber.getText().toString();

                                        postUpdate(name, email, city , number);
                                    }
                                    else
                                    {
                                        Toast.makeText(getApplicationContext(), "Please enter valid Email", Toast.LENGTH_LONG).show();
                                    }
                                }
                                else
                                {
                                    Toast.makeText(getApplicationContext(), "Please enter City",Toast.LENGTH_LONG).show();
                                }
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "Please enter 10 to 15 digit Mobile Number", Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), "Please enter Mobile Number", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Please enter Email", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Please enter Name",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Both the extra label and the progress bar start hidden. The network tasks toggle the
     * progress bar.
     */
    private void initWidgets() {

        texthide = (TextView) findViewById(R.id.texthide);
        texthide.setVisibility(View.GONE);

        editUserName = (EditText) findViewById(R.id.editUserName);
        editEmail = (EditText) findViewById(R.id.editEmail);
        editMobileNumber = (EditText) findViewById(R.id.editMobileNumber);
        editCity = (EditText) findViewById(R.id.ETcity);
        BTregister = (Button) findViewById(R.id.btnSubmit);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

    }


    /**
     * Builds the update task but runs it only when a network is active. Otherwise a toast is shown
     * and nothing is sent.
     */
    private void postUpdate(final String name, final String email, final String city, final String number)
    {
        AsyncTask<Void, Void, Boolean> httpRequestAsync = new AsyncTask<Void, Void, Boolean>() {
            // Set to 1 only when the server's status is "1". It is printed but never changes what
            // the user sees.
            int status = 0;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Boolean doInBackground(final Void... params) {
                try {
                    HttpClient client = new DefaultHttpClient();
                    // The script name is appended directly to the SERVER_URL resource, so that
                    // value must end where a file name can follow.
                    String postURL = getResources().getString(R.string.SERVER_URL) + "ws_update_profile.php";
                    HttpPost post = new HttpPost(postURL);

                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("device_id", device_id));
                    params1.add(new BasicNameValuePair("usrName", name));
                    params1.add(new BasicNameValuePair("usrEmail", email));
                    params1.add(new BasicNameValuePair("usrContact", number));
                    params1.add(new BasicNameValuePair("usrCity", city));
                    Log.e("DEVICE_ID", "Device_ID responce :" + device_id);
                    // The form is encoded as UTF-8 here, while getData builds its entity without a
                    // charset argument.
                    UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params1, HTTP.UTF_8);
                    Log.i(MainActivity.class.getSimpleName(), "Response 11: " + ent.toString());
                    post.setEntity(ent);
                    HttpResponse responsePOST = client.execute(post);
                    Log.i(MainActivity.class.getSimpleName(), "Response33: " + responsePOST.toString());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(responsePOST.getEntity().getContent(), "UTF-8"));
                    String line;
                    String data = "";
                    // Blank lines are dropped and the rest are joined with no separator, so the
                    // whole body is parsed as one JSON text.
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().equals("")){
                            data += line;
                        }
                    }
                    System.out.println("jjj"+ data);
                    JSONTokener tokener = new JSONTokener(data);
                    JSONObject responseObj = new JSONObject(tokener);
                    Log.i(UpdateProfile.class.getSimpleName(), "Response obj: " + responseObj.toString());
                    // getString throws when "message" or "status" is absent. The catch then
                    // replaces msg with the generic failure text, even if message was already
                    // read.
                    msg=responseObj.getString("message");
                    if (responseObj.getString("status").equals("1")) {
                        status = 1;

                    } else {
                        status = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = "Request failed, please try again";
                }
                // The returned value is unused; the outcome travels through msg and status
                // instead.
                return null;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                System.out.println("SECOND: " + status);

                progressBar.setVisibility(View.GONE);

                // The same toast path serves success, server refusal and exceptions, since msg is
                // set in every case.
                Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_LONG).show();
            }
        };

        if (isInternetAvailable())
        {
            httpRequestAsync.execute();
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Internet service not available",Toast.LENGTH_SHORT).show();
        }
    }


    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports itself both connected and available.
        // This says nothing about whether the server can be reached.
        return (cm.getActiveNetworkInfo() != null) && cm.getActiveNetworkInfo().isConnected() && cm.getActiveNetworkInfo().isAvailable();

    }

    /**
     * Fetches the profile for device_id and copies it into the edit fields once the request ends.
     */
    public void getData() {

        AsyncTask<Void, Void, Void> httpRequestAsync1 = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                // Blocks submitting until the fetch finishes; onPostExecute re-enables the button.
                // Without network the task never starts, so the button is never disabled.
                BTregister.setEnabled(false);
                BTregister.setClickable(false);
            }

            @Override
            protected Void doInBackground(final Void... params) {
                try {
                    HttpClient client = new DefaultHttpClient();


                    String postURL = getResources().getString(R.string.SERVER_URL) + "ws_get_profile.php";
                    HttpPost post = new HttpPost(postURL);

                    // Construct the data that will be posted
                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                    params1.add(new BasicNameValuePair("device_id", device_id));
                    // No charset is passed here, unlike the UTF-8 form in postUpdate.
                    post.setEntity(new UrlEncodedFormEntity(params1));

                    HttpResponse response = client.execute(post);
                    BufferedReader reader = new BufferedReader(new InputStreamReader
                            (response.getEntity().getContent(), "UTF-8"));

                    String line;
                    String data = "";
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().equals(""))
                            data += line;
                    }


                    JsonParser jsonParser = new JsonParser();
                    JsonObject responseObj = jsonParser.parse(data).
                            getAsJsonObject();

                    Log.i(UpdateProfile.class.getSimpleName(), "Response : " + responseObj.toString());

                    // Only a status of "1" with an "Edit" array fills the fields. With several
                    // entries the loop overwrites each field, so the last entry's values win.
                    if (responseObj.get("status").getAsString().equals("1")) {
                        if (!responseObj.has("Edit")) {
                            return null;
                        }
                        JsonArray profileArray = responseObj.getAsJsonArray("Edit");
                        if (profileArray.size() > 0) {
                            for (int i = 0; i < profileArray.size(); i++) {

                                JsonObject profileObj = profileArray.get(i).getAsJsonObject();

                                // A missing key makes get return null and the next call throw. The
                                // fields set before that point keep their new values; for example,
                                // without usrEmail, Name and Contact are already set from that
                                // entry.
                                int id = profileObj.get("usrId").getAsInt();
                                Name = profileObj.get("usrName").getAsString();
                                Contact = profileObj.get("usrContact").getAsString();
                                Email = profileObj.get("usrEmail").getAsString();
                                City = profileObj.get("usrCity").getAsString();


                            }
                            return null;
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }
                // Reached on exceptions and on responses that do not fill the fields.
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                // Runs whether or not the fetch succeeded, so the fields receive whatever Name,
                // Contact, City and Email hold at that moment.
                progressBar.setVisibility(View.GONE);
                BTregister.setEnabled(true);
                BTregister.setClickable(true);

                    editUserName.setText(Name);
                    editMobileNumber.setText(Contact);
                    editCity.setText(City);
                    editEmail.setText(Email);



            }
        };

        // Without a network the fields keep their layout contents and only the toast is shown.
        if (isInternetAvailable()) {
            httpRequestAsync1.execute();

        } else {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }
    }
}
