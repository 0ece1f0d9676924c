/*
 * Lets the user pick a start and a destination city from a server-supplied list, then maps the
 * route between them and the facilities along it. onCreate starts getCity, whose result fills
 * m_city; setMycity then wires the two autocomplete fields, and picking a suggestion sets
 * actvCityFrom or actvCityTo. A search click geocodes both cities. It starts FetchUrl, which calls
 * downloadUrl and then ParserTask to draw the Directions polyline, and it calls getLocation, which
 * posts the coordinates to the app server and turns the reply into markers. mMap is set only in
 * onMapReady, and the search and marker code needs it. The status field is written both by the
 * city load and by the confirm request.
 */
package com.raldetor.jainsadhuvihar;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldetor.jainsadhuvihar.ModelClass.Latlong;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Activity that owns the map and every background task here. The inner AsyncTasks read and write
 * its fields directly, so the fields act as shared state between the UI thread and the tasks.
 */
public class CreateRoute extends FragmentActivity implements OnMapReadyCallback{
    /**
     * Null until onMapReady runs. The search click, ParserTask and getLocation's onPostExecute all
     * dereference it.
     */
    private GoogleMap mMap;
    /**
     * Set only when a suggestion is picked in the start-city field. Text typed without picking
     * leaves it unchanged.
     */
    String actvCityFrom;
    String actvCityTo;
    /**
     * ll and ll2 hold the "lat,lng" text of the last geocoded match for each city. r_name and
     * X_MSG come from the confirm-route reply.
     */
    String ll,ll2,city,r_name,X_MSG;
    Button BTsearch;
    Button BTconfirm_route;
    /**
     * Shared by getCity and getLocation. Each onPreExecute replaces it, and the matching
     * onPostExecute dismisses whichever dialog is current.
     */
    ProgressDialog progressDialog;
    /**
     * City names from the server. The same list backs both autocomplete adapters.
     */
    public  ArrayList<String> m_city;
    /**
     * Set to 1 by getCity when the reply has status "1", and by the confirm task when X_STS is
     * "1". No shown code sets it back to 0.
     */
    public int status;
    /**
     * Geocoded points from one search: the start city's matches first, then the destination's.
     */
    ArrayList<LatLng> MarkerPoints;
    Marker locationMarker;
    /**
     * Facilities returned by the route lookup, or the two fallback city entries. The marker click
     * listener reads the first entry.
     */
    public ArrayList<Latlong> latlongs ;
    private static final String TAG="TAG";
    View view;
    /**
     * First geocoded match of the start city, used as the Directions origin.
     */
    LatLng origin;
    ArrayList<LatLng> points;
    String newtime,device_id="";
    /**
     * Coordinate text of the last usable match for each city. An empty value means no match was
     * found, and the search click resets all four before geocoding.
     */
    String strLat1 = "",strLong2 = "",strLat11 = "",strLong22 ="";
    /**
     * Number of entries in the last route-lookup list.
     */
    public int siee=0;
    /**
     * Sent to the server as its list string form when the route is confirmed.
     */
    public ArrayList<String> places;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maps_route_taken);

        // Needed only for the optional telephony device ID below.
        TelephonyManager tManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // This ID is posted as device_id when a route is confirmed. It is read only with the
        // phone-state permission; ANDROID_ID is used when the telephony ID is null.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // On newer platform versions this call can return null even with the permission, which
            // the next check handles.
            device_id = tManager.getDeviceId();
        }
        if (device_id == null){
            device_id =  Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        MarkerPoints=new ArrayList<>();
        SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yy HH:mm:ss", Locale.US);
        // Timestamp of when this screen was created, in the pattern above.
        newtime = sf.format(new Date(System.currentTimeMillis()));
        points=new ArrayList<LatLng>();
        m_city = new ArrayList<>();
        places = new ArrayList<>();


        // C A L L I N G C I T Y M Y E V E N T
        getCity();


        BTsearch = (Button)findViewById(R.id.BTsearch);

        BTconfirm_route = (Button)findViewById(R.id.BTconfirm_route);
        // Hidden initially, so the confirm flow is reachable only once code makes the button
        // visible again.
        BTconfirm_route.setVisibility(View.GONE);

        latlongs = new ArrayList<Latlong>();

        BTsearch.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                //   L A T L O N G I T U D E C O O R D I N A T E S
                latlongs.removeAll(latlongs);
                // Clears the previous search's facilities and points, and removes all markers and
                // polylines from the map. mMap must already be set by onMapReady here.
                latlongs.clear();
                MarkerPoints.clear();
                mMap.clear();
                // Resetting these strings ensures the checks after geocoding reflect only this
                // search.
                strLat1 = "";strLong2 = "";strLat11 = "";strLong22 ="";

                // Requires a start city picked from the suggestions, since only the item-click
                // listener assigns this field.
                if (actvCityFrom != "" && actvCityFrom != null) {

                    if (actvCityTo != "" && actvCityTo != null) {

                        // Without a geocoder backend the four strings stay empty, so the "strLat1"
                        // toast below is shown.
                        if(Geocoder.isPresent()){
                            try {
                                Geocoder gc = new Geocoder(getApplicationContext());
                                //   G E T   F R O M   L O C A T I O N   N A M E
                                List<Address> addresses= gc.getFromLocationName(actvCityFrom, 5); // get the found Address Objects

                                // Every match with both coordinates is added to MarkerPoints. The
                                // string fields are overwritten each time, so they end holding the
                                // last usable match.
                                for(Address a : addresses) {
                                    if(a.hasLatitude() && a.hasLongitude()) {
                                        strLat1 = String.valueOf(a.getLatitude());
                                        strLong2 = String.valueOf(a.getLongitude());
                                        Log.e("actvCityTogetLatitude", "=>" + strLat1);
                                        Log.e("actvCityTogetLongitude", "=>" + strLong2);

                                        String locationAddress = a.getLatitude() + "," + a.getLongitude();
                                        // Example: latitude 23.02 and longitude 72.57 give
                                        // "23.02,72.57", which getLocation posts as ll.
                                        ll = locationAddress.replaceAll("\\[", "").replaceAll("\\]", "");
                                        Log.e("actvCityTo-1", "=>" + ll.toString());

                                        LatLng point = new LatLng(a.getLatitude(),a.getLongitude());
                                        MarkerPoints.add(point);
                                    }
                                }

                                //   G E T   T O   L O C A T I O N   N A M E
                                List<Address> address = gc.getFromLocationName(actvCityTo, 5); // get the found Address Objects
                                // The destination's matches follow the start city's in MarkerPoints.
                                int firstTo = MarkerPoints.size();

                                for(Address ad : address) {
                                    if(ad.hasLatitude() && ad.hasLongitude()) {
                                        strLat11 = String.valueOf(ad.getLatitude());
                                        strLong22 = String.valueOf(ad.getLongitude());

                                        Log.e("actvCityTogetLatitude", "=>" + strLat11);
                                        Log.e("actvCityTogetLongitude", "=>" + strLong22);

                                        String locationAddress = ad.getLatitude() + "," + ad.getLongitude();
                                        ll2 = locationAddress.replaceAll("\\[", "").replaceAll("\\]", "");
                                        Log.e("actvCityTo-2", "=>" + ll2.toString());

                                        LatLng point = new LatLng(ad.getLatitude(),ad.getLongitude());
                                        MarkerPoints.add(point);
                                    }
                                }

                                // An origin and a destination are needed. The first match of each
                                // city is used, and the Directions request is skipped when either
                                // city has none.
                                if (firstTo > 0 && MarkerPoints.size() > firstTo) {
                                    // Example: 2 start matches and 3 destination matches give a
                                    // MarkerPoints size of 5 and firstTo of 2. The origin is index
                                    // 0 and the destination is index 2.
                                    origin = MarkerPoints.get(0);
                                    LatLng dest = MarkerPoints.get(firstTo);

                                    // Getting URL to the Google Directions API
                                    String url = getUrl(origin, dest);
                                    Log.d("onMapClick", url.toString());
                                    // Directions download and drawing run in parallel with
                                    // getLocation's server request. The two update the map
                                    // independently.
                                    FetchUrl FetchUrl = new FetchUrl();
                                    // Start downloading json data from Google Directions API
                                    FetchUrl.execute(url);


                                }
                            }
                            catch (IOException e){
                                e.printStackTrace();
                            }
                        }

                        // The nested checks reach getLocation only when both cities yielded
                        // coordinates. Otherwise a toast names the first empty coordinate field,
                        // in the order start latitude, start longitude, destination latitude,
                        // destination longitude.
                        if ( !strLat1.equals("") && strLat1 != null) {

                            if ( !strLong2.equals("") && strLong2 != null ) {

                                if ( !strLat11.equals("") && strLat11 != null) {

                                    if (!strLong22.equals("") && strLong22 != null) {
                                        getLocation();
                                    } else {
                                        Toast.makeText(CreateRoute.this, "strLong22", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(CreateRoute.this, "strLat11", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(CreateRoute.this, "strLong2", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(CreateRoute.this, "strLat1", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(CreateRoute.this.getApplicationContext(), "Please enter City To for search..", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(CreateRoute.this.getApplicationContext(), "Please enter City from for search..", Toast.LENGTH_LONG).show();
                }
            }
        });

        // O B T A I N   T H E   S U P P O R T M A P   F R A G M E N T   A N D   G E T   N O T I F I E D   W H E N   T H E   M A P   I S   R E A D Y   T O   B E   U S E D .
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Requests the map asynchronously. onMapReady receives it and stores it in mMap.
        mapFragment.getMapAsync(this);


        BTconfirm_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is posted while places is empty.
                if (places.size()==0){
                    Toast.makeText(getApplicationContext(),"No place is selected",Toast.LENGTH_LONG).show();
                }else{
                    AsyncTask<Void, Void, Void> AsyncTask = new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected Void doInBackground(Void... arg0) {

                            try {
                                // Server endpoint that stores the confirmed route for this device.
                                String url = getResources().getString(R.string.SERVER_URL) + "ws_route_location.php";

                                HttpClient client = new DefaultHttpClient();
                                HttpPost post = new HttpPost(url);

                                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                                // ArrayList.toString gives text such as "[a, b]", and that whole
                                // string is sent as one form field.
                                nameValuePairs.add(new BasicNameValuePair("latlong",places.toString()));
                                nameValuePairs.add(new BasicNameValuePair("device_id",device_id));

                                UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs);
                                Log.e("nameValuePairs22","nameValuePairs22"+nameValuePairs.toString());
                                post.setEntity(formEntity);

                                HttpResponse response = client.execute(post);
                                Log.e("response22","response22"+response.toString());
                                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

                                String line;
                                String str = "";
                                // Blank lines are dropped and the rest are joined without
                                // separators, so the JSON must not depend on line breaks.
                                while ((line = rd.readLine()) != null) {
                                    if (!"".trim().equals(line.trim())) {
                                        str += line;
                                    }

                                }
                                Log.i("Json22", "Response22 : " + str);


                                JsonParser jsonParser = new JsonParser();
                                // A reply that is not a JSON object throws, and the catch below
                                // leaves r_name, X_MSG and status unchanged.
                                JsonObject object = (JsonObject) jsonParser.parse(str);

                                // JsonElement.toString keeps JSON quoting, so a route_name of R1
                                // is stored with its surrounding double quotes.
                                r_name = object.get("route_name").toString();
                                Log.i("Route_Name", "Response : " + r_name);

                                X_MSG = object.get("X_MSG").toString();

                                // Only X_STS "1" changes status. Any other value leaves it as it
                                // was.
                                if (object.get("X_STS").getAsString().equals("1")) {
                                    status = 1;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("Exception", "Http Response : " + e.getMessage());
                            }

                            return null;
                        }

                        protected void onPostExecute(Void result) {
                            // Runs on the UI thread after the request. The server's message is
                            // shown whether or not the route was accepted.
                            Toast.makeText(CreateRoute.this.getApplicationContext(), X_MSG, Toast.LENGTH_LONG).show();
                            if (status==1) {
                                // Routes_Taken receives the route name under the key "r_name".
                                Intent intent = new Intent(getApplicationContext(), Routes_Taken.class);
                                intent.putExtra("r_name", r_name);
                                startActivity(intent);
                            }
                        }
                    };
                    // Connectivity is checked before the task is started. Without a network only a
                    // toast is shown.
                    if (isInternetAvailable()) {
                        AsyncTask.execute();
                    } else {
                        Toast.makeText(CreateRoute.this.getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }
    /**
     * Builds a Directions request URL from two points. Example: origin (23.02, 72.57) and
     * destination (19.07, 72.87) give "origin=23.02,72.57&destination=19.07,72.87&sensor=false".
     * This follows the host string plus "maps/api/directions/json?", and the API key is appended
     * last.
     */
    private String getUrl(LatLng origin, LatLng dest) {

        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        // Sensor parameter
        String sensor = "sensor=false";

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = getString(R.string.google_maps_host) + "maps/api/directions/" + output + "?" + parameters + "&key=" + getString(R.string.google_maps_key);

        Log.d(TAG, "getUrl: route url " + url);
        return url;
    }

    /**
     * Downloads the whole response body as one string, with lines joined and no separators. An
     * exception inside the try is logged and leaves the result as "". Blocking I/O, so it is
     * called only from FetchUrl's background thread.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";

            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            Log.d("downloadUrl", data.toString());
            br.close();
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            // The stream and connection are released in finally, so they are closed on both
            // success and failure.
            iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Downloads the Directions JSON off the UI thread, then hands it to ParserTask. The two tasks
     * run strictly one after the other.
     */
    private class FetchUrl extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try {
                data = downloadUrl(url[0]);
                Log.d("Background Task data", data.toString());
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Started even when the download returned "". ParserTask's JSON parse then fails and
            // no polyline is drawn.
            ParserTask parserTask = new ParserTask();
            parserTask.execute(result);
        }
    }

    /**
     * A class to parse the Google Directions response in JSON format
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        /**
         * Converts the Directions JSON into a list of routes, each a list of points. onPostExecute
         * reads each point through its "lat" and "lng" entries.
         */
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;
            try {
                // Empty or malformed input throws here, and routes stays null.
                jObject = new JSONObject(jsonData[0]);
                Log.d("ParserTask", jsonData[0].toString());
                DataParser parser = new DataParser();
                Log.d("ParserTask", parser.toString());

                // Starts parsing data
                routes = parser.parse(jObject);
                Log.d("ParserTask", "Executing routes");
                Log.d("ParserTask", routes.toString());
            } catch (Exception e) {
                Log.d("ParserTask", e.toString());
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points;
            PolylineOptions lineOptions = null;

            // Traversing through all the routes
            for (int i = 0; result != null && i < result.size(); i++) {
                // Each route gets fresh points and options, so earlier routes' options are
                // discarded.
                points = new ArrayList<LatLng>();
                lineOptions = new PolylineOptions();

                // Fetching i-th route
                List<HashMap<String, String>> path = result.get(i);

                // Fetching all the points in i-th route
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);

                    // The map values are decimal strings, converted back to doubles here.
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);
                    points.add(position);
                }

                // Adding all the points in the route to LineOptions
                lineOptions.addAll(points);
                // Line width is in screen pixels.
                lineOptions.width(10);
                lineOptions.color(Color.BLUE);
                Log.d("onPostExecute", "onPostExecute lineoptions decoded");
            }

            // Drawing polyline in the Google Map for the last route
            if (lineOptions != null) {
                // Adds the polyline on top of the markers that getLocation draws separately.
                mMap.addPolyline(lineOptions);
            } else {
                Log.d("onPostExecute", "without Polylines drawn");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map so later searches can draw on it.
        mMap = googleMap;
    }
    /**
     * Loads the city names for the autocomplete fields with a POST that has no body. The expected
     * reply looks like {"status":"1","list":[{"city":...}]}.
     */
    public void getCity() {

        AsyncTask<Void, Void, Void> AsyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog stays up until onPostExecute, so the user waits for the list.
                progressDialog = new ProgressDialog(CreateRoute.this);
                progressDialog.setMessage("Loading... please wait");
                progressDialog.show();
                Log.e("json=>1","Bha");
            }

            @Override
            protected Void doInBackground(Void... arg0) {
                try {
                    String str;
                    HttpClient client = new DefaultHttpClient();
                    String url = getResources().getString(R.string.SERVER_URL) + "ws_get_to_from_city.php";
                    HttpPost post = new HttpPost(url);
                    HttpResponse rp = client.execute(post);
                    BufferedReader rd = new BufferedReader(new InputStreamReader(rp.getEntity().getContent(), "UTF-8"));
                    str = "";
                    String line;
                    while ((line = rd.readLine()) != null) {
                        if (!"".trim().equals(line.trim())) {
                            str += line;
                        }
                    }
                    Log.e("json=>7", str);
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(str);
                    // Only status "1" leads to setMycity. The list is still parsed for any other
                    // value, but no adapter is attached.
                    if (jsonObject.get("status").getAsString().equals("1")) {
                        status = 1;
                    }
                    // Without a "list" key m_city stays empty, and the fields get adapters with no
                    // suggestions.
                    if (jsonObject.has("list")) {
                        JsonArray jsonArray = jsonObject.getAsJsonArray("list");
                        if (jsonArray.size() > 0) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject childObj = jsonArray.get(i).getAsJsonObject();

                                //     A D D   C I T Y   I N T O   A R R A Y L I S T
                                String city = childObj.get("city").getAsString();
                                // Names are appended as given, so duplicates from the server stay
                                // in the list.
                                m_city.add(city);

                                Log.i("m_city", "=:" + m_city.toString());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }
                return null;
            }

            protected void onPostExecute(Void result) {
                // Runs on the UI thread. Attaching the adapters here ensures m_city is complete
                // before they read it.
                progressDialog.dismiss();
                if (status == 1) {
                    setMycity();
                }
            }
        };

        // Without a network no dialog is shown and no suggestions appear. The city fields then
        // stay unset, and a search shows the "City from" toast.
        if (isInternetAvailable()) {
            AsyncTask.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Attaches the loaded city list to both autocomplete fields and records the user's picks.
     */
    private void setMycity() {

        final AutoCompleteTextView autocompleteCityFrom = findViewById(R.id.acv_cities_from);
        final AutoCompleteTextView autocompleteCityTo = findViewById(R.id.acv_cities_to);
        //    A R R A Y A D A P T E R   S H O W   S E P A R A T E
        final ArrayAdapter<String> adapterFrom = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, m_city);
        final ArrayAdapter<String> adapterTo = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, m_city);
        // Suggestions appear after the first typed character.
        autocompleteCityFrom.setThreshold(1);
        autocompleteCityFrom.setAdapter(adapterFrom);
        autocompleteCityFrom.setTextColor(Color.RED);
        autocompleteCityTo.setThreshold(1);
        autocompleteCityTo.setAdapter(adapterTo);
        autocompleteCityTo.setTextColor(Color.RED);

        autocompleteCityFrom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the exact list entry, which is later geocoded and used for the fallback
                // marker title.
                actvCityFrom = (String) parent.getItemAtPosition(position);
                Log.e("CityFrom", "=" + actvCityFrom);

            }
        });
        autocompleteCityTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                actvCityTo = (String) parent.getItemAtPosition(position);
                Log.e("CityTo", "=" + actvCityTo);

            }
        });
    }

    /**
     * Posts the two geocoded coordinates to the app server and turns the reply into map markers.
     * The reply's list entries become latlongs. With an empty list, two entries for the start and
     * destination cities are used instead.
     */
    private void getLocation() {

        AsyncTask<Void, Void, Void> AsyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(CreateRoute.this);
                progressDialog.setMessage("Loading... please wait");
                progressDialog.show();

            }

            @Override
            protected Void doInBackground(Void... arg0) {
                try {
                    String str;
                    HttpClient client = new DefaultHttpClient();
                    String url = getResources().getString(R.string.SERVER_URL) + "ws_get_route.php";
                    HttpPost post = new HttpPost(url);

                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    // Coordinate text from the last geocoded match of each city, such as
                    // "23.02,72.57".
                    nameValuePairs.add(new BasicNameValuePair("ll", ll));
                    nameValuePairs.add(new BasicNameValuePair("ll2", ll2));

                    UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs);
                    post.setEntity(formEntity);

                    HttpResponse rp = client.execute(post);
                    BufferedReader rd = new BufferedReader(new InputStreamReader(rp.getEntity().getContent(), "UTF-8"));
                    str = "";
                    String line;
                    while ((line = rd.readLine()) != null) {
                        if (!"".trim().equals(line.trim())) {
                            str += line;
                        }
                    }
                    Log.i("JsonMapResponse", "  : " + str);

                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(str);
                    // A reply without "list" leaves latlongs empty, so no markers are drawn and
                    // the camera does not move.
                    if (jsonObject.has("list")) {
                        JsonArray jsonArray = jsonObject.getAsJsonArray("list");
                        siee = jsonArray.size();
                        if (jsonArray.size() > 0) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject childObj = jsonArray.get(i).getAsJsonObject();
                                // The four string fields are read with the key names the server
                                // uses. A missing key throws, and the catch keeps whatever entries
                                // were already added.
                                Latlong latlong = new Latlong(childObj.get("id").getAsString(),
                                        childObj.get("name_of_facility").getAsString(),
                                        childObj.get("latitute").getAsString(),
                                        childObj.get("longitude").getAsString()
                                );
                                latlongs.add(latlong);
                            }

                        } else {
                            // No facilities on the route: show only the start and end cities
                            Latlong latlong = new Latlong("00",actvCityFrom,strLat1, strLong2);
                            latlongs.add(latlong);
                            // The destination fallback uses id "0000" and the last geocoded
                            // destination coordinates.
                            latlong = new Latlong("0000",actvCityTo,strLat11, strLong22);
                            latlongs.add(latlong);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }
                return null;
            }

            // Adds one marker per latlongs entry and fits the camera to all of them. The snippet
            // carries the id and the title carries the facility name, so the click listener can
            // read both back.
            protected void onPostExecute(Void result) {
                progressDialog.dismiss();

                //     A D D   M A R K E R S   I N   M A P
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // LatLngBounds.Builder.build() needs at least one included point, so the camera is
                // moved only when the background step filled latlongs.
                for (int i = 0; i < latlongs.size(); i++) {
                    // Coordinates are stored as text in Latlong, so each is parsed back to a
                    // double here.
                    locationMarker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(latlongs.get(i).getLatitude()), Double.parseDouble(latlongs.get(i).getLongitude())))
                            .title(latlongs.get(i).getName_of_facility())
                            .icon(BitmapDescriptorFactory.fromResource((R.drawable.ic_action_location)))
                            .snippet(latlongs.get(i).getId()));
                    builder.include(locationMarker.getPosition());
                }

                if (!latlongs.isEmpty()) {
                    //the include method will calculate the min and max bound.
                    LatLngBounds bounds = builder.build();
                    int width = getResources().getDisplayMetrics().widthPixels;
                    int height = getResources().getDisplayMetrics().heightPixels;
                    // The padding is a tenth of the screen width. Example: a width of 1080 px
                    // gives 108 px of margin around the bounds.
                    int padding = (int) (width * 0.1);
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                    mMap.animateCamera(cameraUpdate);
                }

                //     O N   M A R K E R   C L I C K   P A S S   I D   A N D   N A M E   I N   N E X T   S C R E E N
                mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                    @Override
                    public boolean onMarkerClick(Marker marker) {

                        // Only real facilities open the detail screen, not the fallback city markers
                        if (latlongs.get(0).getId() !="00") {
                            // Reads back the id stored as the snippet and the name stored as the
                            // title.
                            String facilityId = marker.getSnippet();
                            String facilityName = marker.getTitle();
                            Log.e("ID_1", "1=>" + facilityId + "name=>" + facilityName);
                            Intent intent = new Intent(CreateRoute.this.getApplicationContext(), DispFacility.class);
                            // Prefixing with "" turns a null snippet or title into the text "null"
                            // rather than a null extra.
                            intent.putExtra("id", "" + facilityId);
                            intent.putExtra("name", "" + facilityName);
                            Global.CHECK_ID = "1";
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);

                        }
                        // Returning false lets the map also do its default marker behaviour, which
                        // centres the camera on the marker and opens its info window.
                        return false;
                    }
                });
            }
        };

        // Same connectivity guard as the other server calls. Offline, the search ends with only
        // the Directions task started.
        if (isInternetAvailable()) {
            AsyncTask.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * True only when there is an active network that reports itself both connected and available.
     * With no active network the info is null and the result is false.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && connectivityManager.getActiveNetworkInfo().isConnected() && connectivityManager.getActiveNetworkInfo().isAvailable();
    }



}
