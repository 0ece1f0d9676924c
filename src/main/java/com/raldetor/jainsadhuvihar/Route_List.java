/*
 * Lists the routes saved for this device and lets the user open or delete one. onCreate resolves a
 * device id (the IMEI when READ_PHONE_STATE is already granted, else the Android ID), sets up the
 * list and adapter, then fetches the route list on an AsyncTask and appends the rows to
 * listProduct. The inner AdapterProduct draws every row straight from listProduct, with a number
 * badge, a shortened name and places, and a delete icon. Tapping a row opens Routes_Taken with
 * that row's number and name. The delete icon asks for confirmation, then posts the deletion and
 * removes the row only when the server reports success.
 */
package com.raldetor.jainsadhuvihar;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Screen state shared by the fetch task, the delete task and the inner adapter.
 */
public class Route_List extends AppCompatActivity {
    Context mContext2;
    AdapterProduct mAdapter;
    ListView listView;
    Toolbar toolbar;
    /**
     * Backing list for AdapterProduct; getCount and getView read it directly, and it is changed
     * only on the UI thread.
     */
    ArrayList<RouteListModel> listProduct;
    ImageView map_view;
    ImageView delet;
    ProgressBar progressBar;

    /**
     * Holds the last route-list reply. The delete task parses into its own local of the same name
     * instead.
     */
    JSONObject finalResult;
    String device_id;
    /**
     * Scratch slot reused by the row click handler, the fetch loop and getView, so it holds
     * whichever row was touched last.
     */
    RouteListModel productModel;
    /**
     * Set to 1 on the server's success status. The delete resets it before its request, so only
     * its own answer counts there.
     */
    int status;
    /**
     * Text for the delete task's toast, taken from the reply or set to the failure text.
     */
    String message;
    String route_name;
    String rn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_list);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        // No permission is requested here. Without it the IMEI is skipped and the Android ID
        // fallback below is used.
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // IMEI of the phone, read only with READ_PHONE_STATE, falling back to the Android ID
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            device_id = tm.getDeviceId();
        }

        // Null either because the permission is missing or because getDeviceId returned null.
        if (device_id == null) {
            device_id = Settings.Secure.getString(this.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Must run before getData, because the task adds to listProduct and notifies mAdapter.
        initWidgets();

        // Starts the fetch, which fills the list asynchronously; the rest of onCreate runs before
        // any rows arrive.
        getData();

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Route List");

        listView.setItemsCanFocus(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes listProduct directly, because the adapter's count is that
                // list's size.
                productModel = listProduct.get(position);
                listView.getItemAtPosition(position);

                Intent intent = new Intent(getApplicationContext(), Routes_Taken.class);
                // Extras are sent as strings: a row numbered 3 sends ID "3" along with its route
                // name.
                intent.putExtra("ID", "" + productModel.getC_id());
                intent.putExtra("r_name", "" + productModel.getRoute_name());

                startActivity(intent);

            }
        });
    }

    private void initWidgets() {
        // This list is shared with the adapter. getData collects the rows on the background thread
        // and adds them to it in onPostExecute, right before notifyDataSetChanged.
        listProduct = new ArrayList<>();
        // The adapter keeps no copy of the rows; it reads the activity's listProduct on each call.
        mAdapter = new AdapterProduct(getApplicationContext());
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(mAdapter);
    }

    private void getData() {
        AsyncTask<Void, Void, Boolean> mRegisterTask = new AsyncTask<Void, Void, Boolean>() {
            // Rows are collected here off the UI thread and merged into listProduct only in
            // onPostExecute.
            ArrayList<RouteListModel> found = new ArrayList<>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                try {
                    HttpClient mHttpClient = new DefaultHttpClient();
                    String url = getResources().getString(R.string.SERVER_URL) + "ws_get_route_list.php";

                    HttpPost mHttpPost = new HttpPost(url);

                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                    // The server selects the routes by this device id.
                    nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
                    UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);

                    Log.e("Data_Route_List", "nameValuePairs" + nameValuePairs.toString());

                    mHttpPost.setEntity(encodedFormEntity);

                    HttpResponse mHttpResponse = mHttpClient.execute(mHttpPost);

                    BufferedReader linebuffer = new BufferedReader(new InputStreamReader(mHttpResponse.getEntity().getContent(), "UTF-8"));

                    String jsonResult = "";
                    String aux = "";

                    while ((aux = linebuffer.readLine()) != null) {
                        if (!aux.trim().equals(""))
                            jsonResult += aux;
                    }

                    Log.i("Json11", "Response : " + jsonResult);

                    JSONTokener tokener = new JSONTokener(jsonResult);
                    finalResult = new JSONObject(tokener);

                    // A reply without "list" adds no rows and raises no error.
                    if (finalResult.has("list")) {
                        JSONArray jsonarray = finalResult.getJSONArray("list");
                        Log.e("finalResult", "jsnobject" + jsonarray.toString());
                        for (int i = 0; i < jsonarray.length(); i++) {

                            JSONObject jsnobject = jsonarray.getJSONObject(i);
                            // Rows are numbered from their index in the reply, so the first route
                            // gets 1. The numbers are not server ids. A missing key throws and
                            // ends the loop, but the rows already in found are still shown.
                            productModel = new RouteListModel(i+1, jsnobject.getString("route_name"),jsnobject.getString("route_places"));
                            found.add(productModel);
                            Log.i("LIST_Show", "LIST_SHOW" + "" + found);
                        }
                    }

                    Log.i("LoginSecondActivity22", "Response : " + finalResult.toString());

                    // toString on an org.json value gives "1" for both the number 1 and the string
                    // "1".
                    if (finalResult.get("status").toString().equals("1")) {

                        status = 1;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }

                return null;
            }

            @Override
            protected void onPostExecute(final Boolean success) {

                progressBar.setVisibility(View.GONE);

                // Appends to the rows already present, so calling getData again would add
                // duplicates rather than replace them.
                listProduct.addAll(found);
                mAdapter.notifyDataSetChanged();

            }

        };
        // Without a connection only a toast appears, and the list stays empty.
        if (isInternetAvailable()) {

            mRegisterTask.execute();

        } else {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }


    }


    /**
     * Same test as in other screens: an active network that is connected and available.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isConnected() && manager.getActiveNetworkInfo().isAvailable();
    }

    /**
     * position is the row's index in listProduct; the delete is sent only after Yes is pressed.
     */
    public void delet_route(final String device_id, final int position) {
        // position is the row index captured when the row was drawn.
        new AlertDialog.Builder(this)
                .setTitle("Delete Route")
                .setMessage("Are you sure you want to delete this route?")

                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delet_data(device_id, position);
                        dialog.dismiss();

                    }
                })

                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                })
                .setIcon(R.drawable.delete)
                .create()
                .show();

    }

    @Override
    public void onBackPressed() {
        // Closes this screen instead of the default Back handling.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up button also closes the screen, and the item is then still passed to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * pos is read against listProduct both when the request is built and when the row is removed,
     * so the list must not change order in between.
     */
    public void delet_data(final String device_id, final int pos) {

        AsyncTask<Void, Void, Boolean> deleteRouteTask = new AsyncTask<Void, Void, Boolean>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Reset on the UI thread before the request, so a success left over from the fetch
                // cannot remove a row.
                status = 0;
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                try {
                    HttpClient mHttpClient = new DefaultHttpClient();
                    String url = getResources().getString(R.string.SERVER_URL) + "ws_delete_route.php";
                    HttpPost mHttpPost = new HttpPost(url);

                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                    nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
                    // The route is identified to the server by its name, taken from the row at pos
                    // on the background thread.
                    nameValuePairs.add(new BasicNameValuePair("route_name", listProduct.get(pos).getRoute_name()));

                    UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);

                    Log.e("Delet_Route", "nameValuePairs" + nameValuePairs.toString());

                    mHttpPost.setEntity(encodedFormEntity);

                    HttpResponse mHttpResponse = mHttpClient.execute(mHttpPost);

                    BufferedReader linebuffer = new BufferedReader(new InputStreamReader(mHttpResponse.getEntity().getContent(), "UTF-8"));

                    String jsonResult = "";
                    String aux = "";

                    while ((aux = linebuffer.readLine()) != null) {
                        if (!aux.trim().equals(""))
                            jsonResult += aux;
                    }

                    Log.i("Json11", "Response : " + jsonResult);

                    JsonParser parser = new JsonParser();
                    // Parsed with Gson here. A body that is not a JSON object throws and lands in
                    // the catch.
                    JsonObject finalResult = parser.parse(jsonResult).getAsJsonObject();
                    // Read as a string, so the toast shows the message without JSON quotes.
                    message = finalResult.get("message").getAsString();

                    Log.i("MapActivity", "Response : " + finalResult.toString());

                    // Gson's toString returns JSON text, so a numeric 1 gives "1", but a string
                    // "1" gives "\"1\"" with quotes and does not count as success.
                    if (finalResult.get("status").toString().equals("1")) {
                        status = 1;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("Exception", "Http Response : " + e.getMessage());
                    // Shown by the toast in place of a server message.
                    message = "Request failed, please try again";
                }

                return null;
            }

            @Override
            protected void onPostExecute(final Boolean success) {

                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                // The row goes only when the server reports the route deleted.
                if (status == 1) {
                    listProduct.remove(pos);
                }

                // The remaining rows keep their numbers, so deleting row 2 of 3 leaves rows
                // numbered 1 and 3.
                mAdapter.notifyDataSetChanged();

            }

        };
        if (isInternetAvailable()) {

            deleteRouteTask.execute();

        } else {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Draws rows from the activity's listProduct. Item ids are the positions.
     */
    public class AdapterProduct extends BaseAdapter {


        View view;
        private ArrayList<RouteListModel> mOriginalValues;
        Context mContext;


        public AdapterProduct(Context mContext) {
            this.mContext = mContext;

        }

        @Override
        public int getCount() {
            // Follows listProduct, so rows appear after notifyDataSetChanged once the fetch or a
            // delete has changed that list.
            return listProduct.size();
        }

        @Override
        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {

            if (convertView == null) {
                view = new View(mContext);
            } else {
                view = convertView;
            }


            // A new row is inflated on every call and returned, whether or not convertView was
            // supplied.
            View row = View.inflate(mContext, R.layout.item_route_list, null);

            if (pos % 2 == 1) {
                row.setBackgroundColor(Color.WHITE);
            } else {
                row.setBackgroundColor(Color.WHITE);
            }

            // A fresh holder for each row; it only gathers the three child views found below.
            final ViewHolder holder = new ViewHolder();

            holder.sr_number = (TextView) row.findViewById(R.id.sr_number);
            holder.route_name = (TextView) row.findViewById(R.id.route_name);
            holder.delet = (ImageView) row.findViewById(R.id.delet);

            // Reads the row at pos and stores it in the shared productModel field; the model is
            // also set as the tag of all three views.
            productModel = listProduct.get(pos);

            holder.sr_number.setTag(productModel);
            holder.route_name.setTag(productModel);
            holder.delet.setTag(productModel);
            // Rows from the fetch are numbered from 1, so they take this branch and get the green
            // badge and a visible delete icon.
            if (productModel.getC_id() != 0) {

                holder.sr_number.setText(String.valueOf(productModel.getC_id()));
                holder.sr_number.setTextColor(getResources().getColor(R.color.White));
                holder.sr_number.setBackgroundResource(R.drawable.green_circular_border_imageview);
                holder.delet.setVisibility(View.VISIBLE);
            } else {
                holder.sr_number.setText((productModel.getC_id()));
            }

            if (!productModel.getRoute_name().equals("") || productModel.getRoute_name() != null) {
                // A name longer than 20 characters is cut to its first 20 plus "..." and the
                // places are shown in full. Otherwise the name is shown whole and the places are
                // cut at 20. For example, a 25-character name shows 20 characters and "...". The
                // Html.fromHtml result is joined into a plain String, so only its text remains.
                if (productModel.getRoute_name().length() > 20) {
                    holder.route_name.setText(Html.fromHtml(productModel.getRoute_name().substring(0, 20) + "...") + "\n" + productModel.getRoute_places());
                } else {
                    String places = productModel.getRoute_places();
                    holder.route_name.setText(Html.fromHtml(productModel.getRoute_name())+ "\n" + (places.length() > 20 ? places.substring(0, 20)+"..." : places));
                }
            }

            holder.delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position this row was drawn at, along with the activity's
                    // device_id field.
                    delet_route(device_id, pos);

                }
            });

            return row;
        }


        /**
         * Plain holder for one row's views; it is filled in getView but not stored on the row.
         */
        class ViewHolder {
            public TextView sr_number;
            public TextView route_name;
            public ImageView delet;
        }
    }

}
