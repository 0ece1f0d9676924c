/*
 * Lists events from the server, can filter them by a search term, and opens one event's detail
 * screen on tap. getEvent posts the optional search text, parses the reply on a worker thread into
 * a local list, then swaps that list into listEvent on the UI thread and tells AdapterEvent to
 * redraw. AdapterEvent reads listEvent directly, so the list is changed only on the UI thread,
 * followed by notifyDataSetChanged. The search button clears the list at once and calls getEvent
 * again. The progress bar's visibility marks a running request, which the back handlers check.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldetor.jainsadhuvihar.ModelClass.EventModel;

import de.hdodenhof.circleimageview.CircleImageView;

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

public class Event extends AppCompatActivity {

    /**
     * Set to this instance in onCreate, so other classes can reach the most recently created event
     * list screen.
     */
    public static AppCompatActivity fa;
    EditText ETsearch;
    ProgressBar progressBar;
    ListView listViewEvent;
    ImageButton BTback,BTsearch;
    ArrayList<EventModel> listEvent;
    EventModel eventModel;

    /**
     * An empty string means no "search" parameter is sent, so the server's full list is requested.
     */
    String search = "";
    /**
     * Set true in onStart; shared by all instances because it is static.
     */
    static boolean active = false;
    AdapterEvent mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_activity);

        // Keeps the keyboard closed on entry, so it does not open because of the search box alone.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        fa = this;

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        // Must run first: getEvent and the listeners below use the list, adapter and buttons it
        // creates.
        initWidgets();
        getEvent();

        BTsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The term is read when tapped; clearing and redrawing now empties the screen
                // until the new reply arrives.
                search = ETsearch.getText().toString();
                listEvent.clear();
                mAdapter.notifyDataSetChanged();

                getEvent();
            }
        });

        BTback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(progressBar.getVisibility()== View.VISIBLE)
                {
                    int pid = android.os.Process.myPid();
                    android.os.Process.killProcess(pid);
                }
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_left);
            }
        });

        // Lets the row, not its child views, take the tap, so the item click listener fires.
        listViewEvent.setItemsCanFocus(false);

        listViewEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // Sets the shared eventModel field, which getView also overwrites while drawing
                // rows.
                eventModel = listEvent.get(position);

                Intent intent=new Intent(getApplicationContext(), DispEventActivity.class);
                // Values go as strings through "" concatenation; isNtfc "0" is the value this
                // screen passes when opening an event from the list.
                intent.putExtra("event_id",""+eventModel.getEvent_id());
                intent.putExtra("isNtfc","0");
                intent.putExtra("heading",""+eventModel.getHeading());
                intent.putExtra("ethumb",""+eventModel.getEthumb());
                startActivity(intent);
                // This screen is finished, so it is not left behind the detail screen on the back
                // stack.
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_slide_out_right);
            }
        });

    }

    /************ Detects Mobile Back Button **************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        // Other keys, such as volume, go on to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the process is then ended if a
        // request is still loading, and finish is called again.
        super.onBackPressed();
        if(progressBar.getVisibility()== View.VISIBLE)
        {
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
        }
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_left);
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    private void initWidgets() {
        BTsearch =(ImageButton) findViewById(R.id.BTsearch);
        ETsearch =(EditText) findViewById(R.id.ETsearch);
        BTback =(ImageButton) findViewById(R.id.BTback);

        listEvent = new ArrayList<EventModel>();
        // Built with the application context, which getView uses to inflate rows.
        mAdapter = new AdapterEvent(getApplicationContext());
        listViewEvent = (ListView) findViewById(R.id.listViewEvent);
        listViewEvent.setAdapter(mAdapter);
    }

    private void getEvent() {

        AsyncTask<Void,Void,Void> getDetails = new AsyncTask<Void, Void, Void>() {
            // This request's rows, read on the worker thread and put in the list in
            // onPostExecute, on the UI thread.
            ArrayList<EventModel> rows = new ArrayList<EventModel>();
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try{

                    HttpClient httpClient = new DefaultHttpClient();
                    String url = getResources().getString(R.string.SERVER_URL)+"ws_events_list.php";
                    HttpPost httpPost = new HttpPost(url);
                    UrlEncodedFormEntity ent;

                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


                    // Only a non-empty term adds the parameter; the term is sent untrimmed.
                    if(!search.equals("") ){
                        nameValuePairs.add(new BasicNameValuePair("search",search));
                    }

                    // Encoded as UTF-8, as the reply is read, so non-Latin search text arrives as
                    // typed.
                    ent = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
                    // Logs the form parameters, including the search text, at error level.
                    Log.e("nameValuePairs","=>"+nameValuePairs.toString());
                    httpPost.setEntity(ent);
                    HttpResponse response;
                    response = httpClient.execute(httpPost);
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"UTF-8"));

                    String line;
                    String result = "";
                    // Blank lines are skipped and the rest joined without separators before
                    // parsing.
                    while ((line = bufferedReader.readLine()) != null)
                    {
                        if (!line.trim().equals(""))
                            result += line;
                    }

                    JsonParser parser = new JsonParser();
                    JsonObject finalResult = parser.parse(result).getAsJsonObject();

                    // A missing "status" key throws into the catch, so this request gives no rows.
                    if (finalResult.get("status").getAsString().equals("1") && finalResult.has("List"))
                    {
                        JsonArray jsonArray = finalResult.getAsJsonArray("List");
                        Log.i("Event", "=: " + jsonArray.size());
                        // An empty "List" array leaves rows empty, and onPostExecute then shows an
                        // empty list.
                        if (jsonArray.size() > 0)
                        {
                            for (int i = 0; i < jsonArray.size(); i++)
                            {
                                JsonObject memberObject = jsonArray.get(i).getAsJsonObject();

                                // A missing key here throws into the catch, as does a JSON null in
                                // any field other than description; rows parsed before that
                                // element are kept and still shown.
                                int event_id = memberObject.get("event_id").getAsInt();
                                String heading = memberObject.get("heading").getAsString();
                                // Only description may be JSON null; it becomes "" so getView
                                // shows an empty description.
                                String description = memberObject.get("description").isJsonNull() ? "" : memberObject.get("description").getAsString();
                                String edate = memberObject.get("edate").getAsString();
                                String ethumb = memberObject.get("ethumb").getAsString();
                                // The row's createdby value is taken from the "city" key.
                                String createdby = memberObject.get("city").getAsString();

                                rows.add(new EventModel(event_id,heading,description,edate,ethumb,createdby));
                            }
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                progressBar.setVisibility(View.GONE);
                // This request's rows replace the list, so a search tapped while an earlier request
                // runs shows only its own result. The list is redrawn even if the request failed.
                listEvent.clear();
                // Runs on the UI thread, so the adapter never sees listEvent change while drawing.
                listEvent.addAll(rows);
                mAdapter.notifyDataSetChanged();

            }
        };
        if (isInternetAvailable())
        {
            getDetails.execute();
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }}

    public boolean isInternetAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected() && activeNetwork.isAvailable();

        return isConnected;
    }

    /**
     * Reads the outer listEvent directly, so rows track that list and any change needs
     * notifyDataSetChanged.
     */
    public class AdapterEvent extends BaseAdapter {

        Context mContext;

        public AdapterEvent(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return listEvent.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the EventModel; the item click reads listEvent itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View myView = convertView;

            // A recycled row view is reused as it is; only a missing one is inflated.
            if (convertView == null) {
                myView = View.inflate(mContext, R.layout.item_event, null);
            }

            // A fresh holder is made on each call and not stored on the view, so the lookups below
            // run for every row drawn.
            final ViewHolder holder = new ViewHolder();

            holder.heading = (TextView) myView.findViewById(R.id.heading);
            holder.description = (TextView) myView.findViewById(R.id.description);
            holder.date = (TextView) myView.findViewById(R.id.date);
            holder.createdby = (TextView) myView.findViewById(R.id.createdby);
            holder.ethumb = (CircleImageView) myView.findViewById(R.id.ethumb);

            eventModel = listEvent.get(position);

            // Headings over 20 characters are cut. A 25-character heading shows its first 20
            // characters plus "...", and one of 20 or fewer is shown whole.
            if (eventModel.getHeading().length() > 20) {

                holder.heading.setText(eventModel.getHeading().substring(0, 20) + "...");
            } else {
                holder.heading.setText(eventModel.getHeading());
            }

            if (eventModel.getDescription() != null && !eventModel.getDescription().equals("")) {

                // The cut is made on the raw string before HTML parsing, so markup characters
                // count toward the 20.
                if (eventModel.getDescription().length() > 20) {


                    // API 24 and later take the parsing mode explicitly; FROM_HTML_MODE_LEGACY
                    // keeps the older one-argument behaviour.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        holder.description.setText(Html.fromHtml(eventModel.getDescription().substring(0, 20) + "...", Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        holder.description.setText(Html.fromHtml(eventModel.getDescription().substring(0, 20) + "..."));
                    }


                } else {

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        holder.description.setText(Html.fromHtml(eventModel.getDescription(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        holder.description.setText(Html.fromHtml(eventModel.getDescription()));
                    }

                }
            } else {
                // Cleared so a recycled row does not keep the previous row's description.
                holder.description.setText("");
            }

            holder.date.setText(eventModel.getDate());
            holder.createdby.setText(eventModel.getCreatedby());

            // Glide loads the ethumb value as an image source into the round view, bound to the
            // application context rather than this activity.
            Glide.with(getApplicationContext()).load(listEvent.get(position).getEthumb()).into(holder.ethumb);

            return myView;
        }

        class ViewHolder  {

            public TextView heading;
            public TextView description;
            public TextView date;
            public TextView createdby;
            public CircleImageView ethumb;
        }
    }

}
