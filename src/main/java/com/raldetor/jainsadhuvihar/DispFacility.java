/*
 * Shows one facility's registered details, fetched from a server, and offers a button to post the
 * device's current GPS coordinates back when the server reports no stored location for that
 * facility. onCreate reads the facility id and title from the launching intent and works out a
 * device identifier. It then starts the location-permission and GPS-settings checks, binds the
 * views in intWedget and starts getAllData. getAllData's background step fills the string fields,
 * and its onPostExecute copies them into the TextViews and, if is_location is "0", shows the
 * blinking tooltip and the fab. Tapping the fab reads a location through GPSTracker; for nonzero
 * coordinates DataSave posts it with id and device_id and shows the server's message on success.
 * The visible progress bar marks a running request, and both back and Up navigation check it
 * before leaving.
 */
package com.raldetor.jainsadhuvihar;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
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

/**
 * Activity for a single facility; its identity comes from the intent extras, and everything else
 * lives in instance fields shared by the UI thread and the two background tasks.
 */
public class DispFacility extends AppCompatActivity {
    List<TextView> textViewList;
    ProgressBar progressBar;
    ImageView image1;
    /**
     * id is posted to both server scripts and is set only from the intent. msg is written by
     * DataSave's background step and shown by its onPostExecute. device_id is set once in
     * onCreate.
     */
    String name, id, msg, device_id,isNtfc;
    Toolbar toolbar;
    ImageButton fab;
    LinearLayout tooltip;
    Spinner SPFacilityName;
    /**
     * Raw detail values written by getAllData's background step from a single Detail entry. They
     * stay null until then, and any still null when onPostExecute runs are displayed as the text
     * "null". is_location decides whether the location button is offered.
     */
    String add1, add2, city, country, district, email, name_of_institution, office_landline, other_city, other_state, president_fname, president_landline, president_lname, president_mob, secretary_fname, secretary_landline, secretary_lname, secretary_mob, state, taluka, vihar_Tleader_fname, vihar_Tleader_lname, vihar_Tleader_mob, website, zip_code, mahila_president_mob, mahila_president_name, mahila_secretary_mob, mahila_secretary_name, yuvak_president_mob, yuvak_president_name, yuvak_secretary_mob, yuvak_secretary_name, fcp_fname, fcp_lname, fcp_mob, fcp_landline, img_facility, is_location;
    TextView ET_faculty_add1, ET_faculty_add2, ET_faculty_taluka, ET_faculty_district, ET_faculty_city, ET_faculty_state, ET_faculty_zip, ET_faculty_country, ET_faculty_website, ET_faculty_email, ET_office_landline, ET_name_of_institute, ET_president_first_name, ET_president_last_name, ET_president_mobile, ET_president_land, ET_secretary_first_name, ET_secretary_last_name, ET_secretary_mobile, ET_secretary_landline, ET_vihar_team_leader_first_name, ET_vihar_team_leader_last_name, ET_vihar_team_leader_mobile, ET_mahila_president_full_name, ET_mahila_president_mobile, ET_mahila_secretary_full_name, ET_mahila_secretary_mobile, ET_yuvak_president_full_name, ET_yuvak_president_mobile, ET_yuvak_secretary_full_name, ET_yuvak_secretary_mobile, ET_faculty_contact_person_first_name, ET_faculty_contact_person_last_name, ET_faculty_contact_person_mobile, ET_faculty_contact_person_landline;
    /**
     * Coordinate boxes, disabled in intWedget so the user cannot type into them.
     */
    EditText ET_long,ET_lat;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code reaching that callback only gets the "disable" toast.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Request code under which the Play services resolution dialog started in settingsrequest
     * reports back to this activity.
     */
    protected final static int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Assigned in onCreate before checkLocationPermission or the pre-M GPS check runs, because
     * both read it to test whether the GPS provider is enabled.
     */
    LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //initiate the main layout
        setContentView(R.layout.disp_facility_register);

        // getStringExtra returns null for an absent extra; id is sent unchanged as the "id"
        // parameter by getAllData and DataSave.
        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        isNtfc=getIntent().getStringExtra("isNtfc");
        //initiate toolbar with title and back option
        toolbar = findViewById(R.id.tool_bar);
        // The tooltip and button start hidden; only getAllData's onPostExecute reveals them, and
        // only when the server's is_location is "0".
        fab=findViewById(R.id.fab);
        tooltip=findViewById(R.id.tooltip);
        tooltip.setVisibility(View.GONE);
        fab.setVisibility(View.GONE);
        toolbar.setTitle(name);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // getDeviceId() is called only with READ_PHONE_STATE, and may return null, for example on
        // devices without telephony. In either case ANDROID_ID is used instead, so DataSave always
        // sends a device_id value.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            device_id = telephonyManager.getDeviceId();
        }
        if(device_id==null){
            device_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Must be set here, before the branch below, because checkLocationPermission and the
        // provider test both dereference it.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // From Android 6.0 (M), runtime permission is handled first and the GPS check happens
        // inside checkLocationPermission. Older versions grant the permission at install time, so
        // only the provider state is checked here.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            checkLocationPermission();
        } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            settingsrequest();
        }else {
            // This reading is only logged; nothing is stored or sent until the fab is tapped.
            GPSTracker gpsTracker=new GPSTracker(this);
            Double latitude = gpsTracker.getLatitude();
            Double longitude = gpsTracker.getLongitude();
            Log.e("2Enabled=>", longitude + "," + latitude);
        }

        // Views must be bound before getAllData. execute() runs onPreExecute at once on this
        // thread and it uses progressBar, and onPostExecute later writes every detail view.
        intWedget();


        // method call to get retrive data from server
        if (isInternetAvailable())
            getAllData();
        else
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        if (Global.CHECK_ID.equals("1")){
            tooltip.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
        }
        // Each tap runs startLocationUpdates, which posts only when both coordinates are nonzero.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLocationUpdates();
            }
        });

    }

    /**
     * Reads one location through a new GPSTracker and hands it to DataSave as strings made with
     * String.valueOf. Both values must be nonzero for anything to be sent. For example, latitude
     * 19.07 with longitude 0.0 fails the && test, so nothing is posted and no dialog appears.
     */
    public void startLocationUpdates() {
        GPSTracker gpsTracker=new GPSTracker(this);
        Double latitude = gpsTracker.getLatitude();
        Double longitude = gpsTracker.getLongitude();
        Log.e("2Enabled=>", longitude + "," + latitude);
        if(longitude!=0.0 && latitude!=0.0)
        {
            DataSave(String.valueOf(latitude),String.valueOf(longitude));
        }
    }

    /**
     * Asks Google Play services whether the device location settings satisfy a high-accuracy
     * request, and if not, lets the system prompt the user to change them. The LocationRequest is
     * used only for this settings check; no location updates are subscribed here. Each call builds
     * and connects a fresh GoogleApiClient.
     */
    public void settingsrequest() {
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are in milliseconds: 30 * 1000 is 30 seconds and 5 * 1000 is 5 seconds.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // Asks that the enable-location dialog always be offered when a resolution is possible.
        builder.setAlwaysShow(true);
        // The check runs asynchronously; its outcome arrives in the callback below, not as a
        // return value.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                // SUCCESS and SETTINGS_CHANGE_UNAVAILABLE both leave things as they are; only
                // RESOLUTION_REQUIRED leads to a visible prompt.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:

                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Shows the system dialog for turning location on, reporting back
                            // under REQUEST_CHECK_SETTINGS (1). If the intent cannot be sent, the
                            // exception is swallowed and the user sees no prompt.
                            status.startResolutionForResult(DispFacility.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                }
            }
        });

    }


    /**
     * Returns false when ACCESS_FINE_LOCATION is not granted yet and a request has just been
     * started; the answer arrives in onRequestPermissionsResult with code 99. Returns true when
     * the permission is already granted. In that case it first prompts for location settings if
     * the GPS provider is off, or logs a GPSTracker reading if it is on. onCreate ignores the
     * return value.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Asking user if explanation is needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Both branches make the same request; no rationale is shown before it.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                settingsrequest();
                Toast.makeText(DispFacility.this, "1open", Toast.LENGTH_SHORT).show();
            } else {
                GPSTracker gpsTracker=new GPSTracker(this);
                Double latitude = gpsTracker.getLatitude();
                Double longitude = gpsTracker.getLongitude();
                Log.d("Location", "5=>" + longitude + "," + latitude);
            }
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            settingsrequest();
                        } else {
                            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            // no cached GPS fix may exist yet
                            if (location != null) {
                                double longitude = location.getLongitude();
                                double latitude = location.getLatitude();
                                Log.d("Location", "5=>" + String.valueOf(longitude) + "," + String.valueOf(latitude));
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                // Returning here keeps a code-99 result from falling through to the default toast.
                return;
            }
            // No other request code is used in this activity; any that arrives only produces a
            // toast.
            default:
                Toast.makeText(this, "disable", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * Plays R.anim.blinking_animation on the tooltip; getAllData's onPostExecute calls it right
     * after making the tooltip visible.
     */
    public void startBlinkingAnimation() {
        Animation blinkingAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking_animation);
        tooltip.startAnimation(blinkingAnimation);
    }

    /**
     * Binds every view the screen uses and sets its starting state: progress bar hidden,
     * coordinate boxes disabled and country defaulted to "India". onPostExecute later overwrites
     * that default with the server's country value.
     */
    private void intWedget() {
        // Collects all 35 detail views, in the order they are added below.
        textViewList = new ArrayList<>();
        image1 = findViewById(R.id.image1);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        SPFacilityName = findViewById(R.id.SPFacilityName);

        ET_long = findViewById(R.id.ET_long);
        ET_long.setEnabled(false);
        ET_lat = findViewById(R.id.ET_lat);
        ET_lat.setEnabled(false);

        ET_faculty_add1 = findViewById(R.id.ET_faculty_add1);
        ET_faculty_add2 = findViewById(R.id.ET_faculty_add2);
        ET_faculty_taluka = findViewById(R.id.ET_faculty_taluka);
        ET_faculty_district = findViewById(R.id.ET_faculty_district);
        ET_faculty_city = findViewById(R.id.ET_faculty_city);
        ET_faculty_state = findViewById(R.id.ET_faculty_state);
        ET_faculty_zip = findViewById(R.id.ET_faculty_zip);
        ET_faculty_country = findViewById(R.id.ET_faculty_country);
        ET_faculty_website = findViewById(R.id.ET_faculty_website);
        ET_faculty_email = findViewById(R.id.ET_faculty_email);
        ET_office_landline = findViewById(R.id.ET_office_landline);
        ET_name_of_institute = findViewById(R.id.ET_name_of_institute);
        ET_president_first_name = findViewById(R.id.ET_president_first_name);
        ET_president_last_name = findViewById(R.id.ET_president_last_name);
        ET_president_mobile = findViewById(R.id.ET_president_mobile);
        ET_president_land = findViewById(R.id.ET_president_land);

        ET_secretary_first_name = findViewById(R.id.ET_secretary_first_name);
        ET_secretary_last_name = findViewById(R.id.ET_secretary_last_name);
        ET_secretary_mobile = findViewById(R.id.ET_secretary_mobile);
        ET_secretary_landline = findViewById(R.id.ET_secretary_land);
        ET_vihar_team_leader_first_name = findViewById(R.id.ET_vihar_team_leader_first_name);
        ET_vihar_team_leader_last_name = findViewById(R.id.ET_vihar_team_leader_last_name);
        ET_vihar_team_leader_mobile = findViewById(R.id.ET_vihar_team_leader_mobile);
        ET_mahila_president_full_name = findViewById(R.id.ET_mahila_president_full_name);
        ET_mahila_president_mobile = findViewById(R.id.ET_mahila_president_mobile);
        ET_mahila_secretary_full_name = findViewById(R.id.ET_mahila_secretary_full_name);
        ET_mahila_secretary_mobile = findViewById(R.id.ET_mahila_secretary_mobile);
        ET_yuvak_president_full_name = findViewById(R.id.ET_yuvak_president_full_name);
        ET_yuvak_president_mobile = findViewById(R.id.ET_yuvak_president_mobile);
        ET_yuvak_secretary_full_name = findViewById(R.id.ET_yuvak_secretary_full_name);
        ET_yuvak_secretary_mobile = findViewById(R.id.ET_yuvak_secretary_mobile);
        ET_faculty_contact_person_first_name = findViewById(R.id.ET_faculty_contact_person_first_name);
        ET_faculty_contact_person_last_name = findViewById(R.id.ET_faculty_contact_person_last_name);
        ET_faculty_contact_person_mobile = findViewById(R.id.ET_faculty_contact_person_mobile);
        ET_faculty_contact_person_landline = findViewById(R.id.ET_faculty_contact_person_land);

        ET_faculty_country.setText("India");
        //add all views to arraylist
        textViewList.add(ET_faculty_add1);
        textViewList.add(ET_faculty_add2);
        textViewList.add(ET_faculty_taluka);
        textViewList.add(ET_faculty_district);
        textViewList.add(ET_faculty_city);
        textViewList.add(ET_faculty_state);
        textViewList.add(ET_faculty_zip);
        textViewList.add(ET_faculty_country);
        textViewList.add(ET_faculty_website);
        textViewList.add(ET_faculty_email);
        textViewList.add(ET_office_landline);
        textViewList.add(ET_name_of_institute);
        textViewList.add(ET_president_first_name);
        textViewList.add(ET_president_last_name);
        textViewList.add(ET_president_mobile);
        textViewList.add(ET_president_land);
        textViewList.add(ET_secretary_first_name);
        textViewList.add(ET_secretary_last_name);
        textViewList.add(ET_secretary_mobile);
        textViewList.add(ET_vihar_team_leader_first_name);
        textViewList.add(ET_vihar_team_leader_last_name);
        textViewList.add(ET_vihar_team_leader_mobile);
        textViewList.add(ET_mahila_president_full_name);
        textViewList.add(ET_secretary_landline);
        textViewList.add(ET_mahila_president_mobile);
        textViewList.add(ET_mahila_secretary_full_name);
        textViewList.add(ET_mahila_secretary_mobile);
        textViewList.add(ET_yuvak_president_full_name);
        textViewList.add(ET_yuvak_president_mobile);
        textViewList.add(ET_yuvak_secretary_full_name);
        textViewList.add(ET_yuvak_secretary_mobile);
        textViewList.add(ET_faculty_contact_person_first_name);
        textViewList.add(ET_faculty_contact_person_last_name);
        textViewList.add(ET_faculty_contact_person_mobile);
        textViewList.add(ET_faculty_contact_person_landline);
    }


    /**
     * @name get the facility details from server by id
     */
    private void getAllData() {
        // onPreExecute shows the progress bar, doInBackground fills the string fields, and
        // onPostExecute writes them into the views. The progress bar stays visible for the whole
        // request, and onBackPressed and the Up handler read it to tell whether a request is
        // running.
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    String SERVER_URL = getResources().getString(R.string.SERVER_URL);
                    //server url to access data
                    HttpPost httppost;
                    // The facility id is POSTed as a form-encoded parameter to the details script
                    // under the configured base URL.
                    String url = SERVER_URL + "ws_faclity_detail.php";
                    httppost = new HttpPost(url);
                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    //send parameters to server
                    nameValuePairs.add(new BasicNameValuePair("id", id));
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpclient.execute(httppost);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String sResponse = "";
                    String sBuffer = "";
                    // Blank and whitespace-only lines are dropped, and the rest are joined with no
                    // separator. For example, the lines "{", "  " and "\"status\":\"1\"}" become
                    // "{\"status\":\"1\"}".
                    while ((sBuffer = reader.readLine()) != null) {
                        if (!sBuffer.trim().equals(""))
                            sResponse += sBuffer;
                    }
                    Log.i("json", "=" + sResponse);
                    JsonParser jsonParser = new JsonParser();
                    // A body that is not a JSON object, or a missing status key, throws here; the
                    // catch below logs it and onPostExecute still runs with the fields unchanged.
                    JsonObject jsonObject = jsonParser.parse(sResponse).getAsJsonObject();
                    // Fields are filled only when status is "1" and a Detail array exists;
                    // otherwise they keep their previous values, which are null on first load.
                    if (jsonObject.get("status").getAsString().equals("1") && jsonObject.has("Detail")) {
                        JsonArray jsonArray = jsonObject.getAsJsonArray("Detail");
                        if (jsonArray.size() > 0) {
                            // The loop walks Detail from last to first and each pass overwrites
                            // the same fields, so the values left are those of index 0. With three
                            // entries the order is 2, 1, 0.
                            for (int i = jsonArray.size() - 1; i >= 0; i--) {
                                JsonObject jsonObjectInsside = jsonArray.get(i).getAsJsonObject();
                                // This local id shadows the activity's id field, so the field
                                // keeps the value from the intent.
                                String id = jsonObjectInsside.get("id").getAsString();
                                String name_of_facility = jsonObjectInsside.get("name_of_facility").getAsString();
                                // Each get(...).getAsString() throws if the key is missing or its
                                // value is JSON null. Fields assigned before that key keep their
                                // new values, and the ones after it keep their old values.
                                img_facility = jsonObjectInsside.get("img_facility").getAsString();
                                add1 = jsonObjectInsside.get("add1").getAsString();
                                add2 = jsonObjectInsside.get("add2").getAsString();
                                taluka = jsonObjectInsside.get("taluka").getAsString();
                                district = jsonObjectInsside.get("district").getAsString();
                                city = jsonObjectInsside.get("city").getAsString();
                                state = jsonObjectInsside.get("state").getAsString();
                                other_city = jsonObjectInsside.get("other_city").getAsString();
                                other_state = jsonObjectInsside.get("other_state").getAsString();
                                zip_code = jsonObjectInsside.get("zip_code").getAsString();
                                country = jsonObjectInsside.get("country").getAsString();
                                website = jsonObjectInsside.get("website").getAsString();
                                email = jsonObjectInsside.get("email").getAsString();
                                office_landline = jsonObjectInsside.get("office_landline").getAsString();
                                name_of_institution = jsonObjectInsside.get("name_of_institution").getAsString();
                                president_fname = jsonObjectInsside.get("president_fname").getAsString();
                                president_lname = jsonObjectInsside.get("president_lname").getAsString();
                                president_mob = jsonObjectInsside.get("president_mob").getAsString();
                                president_landline = jsonObjectInsside.get("president_landline").getAsString();
                                secretary_fname = jsonObjectInsside.get("secretary_fname").getAsString();
                                secretary_lname = jsonObjectInsside.get("secretary_lname").getAsString();
                                secretary_mob = jsonObjectInsside.get("secretary_mob").getAsString();
                                secretary_landline = jsonObjectInsside.get("secretary_landline").getAsString();
                                vihar_Tleader_fname = jsonObjectInsside.get("vihar_Tleader_fname").getAsString();
                                vihar_Tleader_lname = jsonObjectInsside.get("vihar_Tleader_lname").getAsString();
                                vihar_Tleader_mob = jsonObjectInsside.get("vihar_Tleader_mob").getAsString();
                                mahila_president_name = jsonObjectInsside.get("mahila_president_name").getAsString();
                                mahila_president_mob = jsonObjectInsside.get("mahila_president_mob").getAsString();
                                mahila_secretary_name = jsonObjectInsside.get("mahila_secretary_name").getAsString();
                                mahila_secretary_mob = jsonObjectInsside.get("mahila_secretary_mob").getAsString();
                                yuvak_president_name = jsonObjectInsside.get("yuvak_president_name").getAsString();
                                yuvak_president_mob = jsonObjectInsside.get("yuvak_president_mob").getAsString();
                                yuvak_secretary_name = jsonObjectInsside.get("yuvak_secretary_name").getAsString();
                                yuvak_secretary_mob = jsonObjectInsside.get("yuvak_secretary_mob").getAsString();
                                fcp_fname = jsonObjectInsside.get("fcp_fname").getAsString();
                                fcp_lname = jsonObjectInsside.get("fcp_lname").getAsString();
                                fcp_mob = jsonObjectInsside.get("fcp_mob").getAsString();
                                fcp_landline = jsonObjectInsside.get("fcp_landline").getAsString();
                                is_location=jsonObjectInsside.get("is_location").getAsString();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Network and parse failures all end here; the user sees no error message,
                    // only views showing whatever the fields hold.
                    e.printStackTrace();
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on the UI thread after doInBackground, even after a failure. Every value
                // gets a colon and three spaces in front, and string concatenation turns a null
                // field into ":   null".
                progressBar.setVisibility(View.GONE);
                ET_faculty_add1.setText(":   "+add1);
                ET_faculty_add2.setText(":   "+add2);
                ET_faculty_taluka.setText(":   "+taluka);
                ET_faculty_district.setText(":   "+district);
                // An empty city falls back to other_city. A null city does not equal "", so it is
                // shown as "null" rather than falling back. state follows the same rule with
                // other_state.
                if (!"".equals(city))
                    ET_faculty_city.setText(":   "+city);
                else
                    ET_faculty_city.setText(":   "+other_city);
                if (!"".equals(state))
                    ET_faculty_state.setText(":   "+state);
                else
                    ET_faculty_state.setText(":   "+other_state);
                ET_faculty_zip.setText(":   "+zip_code);
                ET_faculty_country.setText(":   "+country);
                ET_faculty_website.setText(":   "+website);
                ET_faculty_email.setText(":   "+email);
                ET_office_landline.setText(":   "+office_landline);
                ET_name_of_institute.setText(":   "+name_of_institution);
                ET_president_first_name.setText(":   "+president_fname);
                ET_president_last_name.setText(":   "+president_lname);
                ET_president_mobile.setText(":   "+president_mob);
                ET_president_land.setText(":   "+president_landline);
                ET_secretary_first_name.setText(":   "+secretary_fname);
                ET_secretary_last_name.setText(":   "+secretary_lname);
                ET_secretary_mobile.setText(":   "+secretary_mob);
                ET_vihar_team_leader_first_name.setText(":   "+vihar_Tleader_fname);
                ET_vihar_team_leader_last_name.setText(":   "+vihar_Tleader_lname);
                ET_vihar_team_leader_mobile.setText(":   "+vihar_Tleader_mob);
                ET_mahila_president_full_name.setText(":   "+mahila_president_name);
                ET_secretary_landline.setText(":   "+secretary_landline);
                ET_mahila_president_mobile.setText(":   "+mahila_president_mob);
                ET_mahila_secretary_full_name.setText(":   "+mahila_secretary_name);
                ET_mahila_secretary_mobile.setText(":   "+mahila_secretary_mob);
                ET_yuvak_president_full_name.setText(":   "+yuvak_president_name);
                ET_yuvak_president_mobile.setText(":   "+yuvak_president_mob);
                ET_yuvak_secretary_full_name.setText(":   "+yuvak_secretary_name);
                ET_yuvak_secretary_mobile.setText(":   "+yuvak_secretary_mob);
                ET_faculty_contact_person_first_name.setText(":   "+fcp_fname);
                ET_faculty_contact_person_last_name.setText(":   "+fcp_lname);
                ET_faculty_contact_person_mobile.setText(":   "+fcp_mob);
                ET_faculty_contact_person_landline.setText(":   "+fcp_landline);
                // Glide loads the image named by img_facility asynchronously into image1.
                Glide.with(getApplicationContext()).load(img_facility).into(image1);
                // Only the exact string "0" reveals the tooltip and button. "0".equals is
                // null-safe, so a failed load leaves them hidden.
                if ("0".equals(is_location)){
                    tooltip.setVisibility(View.VISIBLE);
                    fab.setVisibility(View.VISIBLE);
                    startBlinkingAnimation();
                }

            }
        };
        // Connectivity is tested again here, so a call from onCreate tests it twice; without a
        // connection onPreExecute never runs and the progress bar stays hidden.
        if (isInternetAvailable())
            asyncTask.execute();
        else
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
    }

    /**
     * @return boolean for internet
     * @note check internet available or not
     */
    public boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports itself both connected and available.
        // getActiveNetworkInfo is queried for each test, and a null first result short-circuits
        // the rest.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected() && connectivityManager.getActiveNetworkInfo().isAvailable();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Sends the hardware BACK key through onBackPressed so it gets the same
                // running-request check as the toolbar.
                onBackPressed();
                break;
        }
        // Only BACK is consumed here; every other key goes on to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // A visible progress bar means a request task is still running. In that case the whole app
        // process is ended, so finish() is never reached. Otherwise the activity simply finishes,
        // without calling the superclass handler.
        if (progressBar.getVisibility() == View.VISIBLE)
            android.os.Process.killProcess(android.os.Process.myPid());
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar Up arrow follows the same rule as back: end the process while a
                // request runs, otherwise finish.
                if (progressBar.getVisibility() == View.VISIBLE)
                    android.os.Process.killProcess(android.os.Process.myPid());
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Posts the device id, facility id and the given coordinates to the location-save script, then
     * shows the server's message in a dialog when status is "1". The form keys sent are literally
     * "latitute" and "longitude".
     */
    private void DataSave(final String latitute,final String longitute) {
        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

            // Outcome flag written in doInBackground and read in onPostExecute. It starts at 0, so
            // any exception leaves it at 0 and no dialog appears.
            int status = 0;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(
                            getResources().getString(R.string.SERVER_URL)
                                    + "ws_location_save.php");
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    //send the facility location to the server
                    nameValuePairs.add(new BasicNameValuePair("device_id", device_id ));
                    nameValuePairs.add(new BasicNameValuePair("id", id));
                    nameValuePairs.add(new BasicNameValuePair("latitute", latitute));
                    nameValuePairs.add(new BasicNameValuePair("longitude", longitute));
                    Log.e("nameValuePairs","=:"+nameValuePairs.toString());
                    // This form body is encoded with an explicit UTF-8 charset, while getAllData
                    // builds its entity without a charset argument.
                    HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
                    httppost.setEntity(entity);
                    HttpResponse response = httpclient.execute(httppost);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String sResponse = "";
                    String sBuffer = "";
                    while ((sBuffer = reader.readLine()) != null) {
                        if (!sBuffer.trim().equals(""))
                            sResponse += sBuffer;
                    }
                    Log.e("jjj=>", sResponse);
                    JSONTokener tokener = new JSONTokener(sResponse);
                    JSONObject finalResult = new JSONObject(tokener);
                    // getString throws when a key is missing. Because message is read before
                    // status, a reply without message leaves status at 0 even if its status is
                    // "1".
                    msg = finalResult.getString("message");
                    if(finalResult.getString("status").equals("1"))
                        status = 1;
                    else
                        status = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The Boolean result is always null; onPostExecute decides by the status field
                // instead.
                return null;
            }

            @Override
            protected void onPostExecute(Boolean value) {
                System.out.println("SECOND: " + status);
                progressBar.setVisibility(View.GONE);
                if (status == 1){
                    openMessage(msg);
                }
            }
        };
        // Without a connection nothing is sent and only a short toast is shown.
        if (isInternetAvailable())
            asyncTask.execute();
        else
            Toast.makeText(getApplicationContext(), "Internet service not available", Toast.LENGTH_SHORT).show();

    }

    /**
     * Shows a cancelable dialog with the given text. OK just cancels it, and nothing else reacts
     * to its closing.
     */
    private void openMessage(String messageDial) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DispFacility.this);
        builder.setMessage(messageDial);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog a = builder.create();
        a.show();
    }
}
