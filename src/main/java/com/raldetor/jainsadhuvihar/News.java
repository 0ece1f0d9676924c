/*
 * Shows a searchable list of news items fetched from the server, and opens one in a detail screen
 * when it is tapped. onCreate reads the intent extras, binds the widgets and starts the first
 * fetch; the search button clears the list and fetches again with the typed text as a filter. Each
 * fetch is a background task that posts to the news script, parses the JSON reply into NewsModel
 * rows on the worker thread, and hands them to listNews on the UI thread, where the inner adapter
 * draws them. Leaving the screen by the back button or the back key ends the whole process if a
 * fetch is still showing its progress bar.
 */
package com.raldetor.jainsadhuvihar;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.util.Log;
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
import com.raldetor.jainsadhuvihar.ModelClass.NewsModel;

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

public class News extends AppCompatActivity {
    /**
     * Becomes true in onStart; this class never sets it back to false.
     */
    static boolean active = false;
    AdapterNews mAdapter;
    ListView listViewNews;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static AppCompatActivity fa;
    ArrayList<NewsModel> listNews;
    ProgressBar progressBar;
    ImageButton btnBack, BTsearch;
    EditText ETsearch;
    /**
     * An empty search means no "search" parameter is sent, so the server receives an unfiltered
     * request.
     */
    String search = "", isNtfc = "";
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        fa = this;
        // Both are null when the launching intent lacks these extras.
        isNtfc = getIntent().getStringExtra("isNtfc");
        id = getIntent().getStringExtra("id");

        initWidgets();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // killProcess does not return, so the finish and transition below run only when no
                // fetch is in progress.
                if (progressBar.getVisibility() == View.VISIBLE)
                    Process.killProcess(Process.myPid());
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
        });

        getNews();

        BTsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search = ETsearch.getText().toString();
                // Emptying the list before the new fetch makes the results replace the old ones,
                // and notifying at once clears the screen while loading.
                listNews.clear();
                mAdapter.notifyDataSetChanged();
                getNews();
            }
        });


        listViewNews.setItemsCanFocus(false);
        listViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.i("News", "Clk: " + position);

                // The position indexes listNews directly because the adapter's count is
                // listNews.size().
                NewsModel model = listNews.get(position);

                Intent resIntent = new Intent(getApplicationContext(), DispNewsActivity.class);
                // Prefixing with "" turns the int id and the title into String extras; the detail
                // screen also receives isNtfc "0".
                resIntent.putExtra("NewsId", "" + model.getId());
                resIntent.putExtra("NewsTitle", "" + model.getNewsTitle());
                resIntent.putExtra("isNtfc", "0");
                startActivity(resIntent);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);


            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    private void initWidgets() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        BTsearch = (ImageButton) findViewById(R.id.BTsearch);
        ETsearch = (EditText) findViewById(R.id.ETsearch);
        btnBack = (ImageButton) findViewById(R.id.BTback);
        listNews = new ArrayList<NewsModel>();
        // The adapter reads the outer listNews, so the list is created before setAdapter can ask
        // for the count.
        mAdapter = new AdapterNews(getApplicationContext());
        listViewNews = (ListView) findViewById(R.id.listViewNews);
        listViewNews.setAdapter(mAdapter);
    }

    private void getNews() {
        AsyncTask<Void, Void, Void> newsTask = new AsyncTask<Void, Void, Void>() {
            // The items read on the worker thread; they are added to listNews in onPostExecute,
            // on the UI thread.
            ArrayList<NewsModel> rows = new ArrayList<NewsModel>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                // Disabling search while loading keeps a second fetch from starting until
                // onPostExecute enables it again.
                BTsearch.setEnabled(false);
                BTsearch.setClickable(false);
            }

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    String URL = getResources().getString(R.string.SERVER_URL) + "ws_news_list.php";
                    HttpPost httppost = new HttpPost(URL);
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    if (!search.equals("")) {
                        nameValuePairs.add(new BasicNameValuePair("search", search));
                    }
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                    HttpResponse response = httpclient.execute(httppost);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String line;
                    String json = "";
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().equals("")) {
                            json = json + line;
                        }
                    }
                    // A reply that is not a JSON object throws here, and the catch below leaves
                    // rows empty.
                    JsonObject jObject = new JsonParser().parse(json).getAsJsonObject();
                    Log.i("News", "Response News: " + jObject.get("status"));

                    // Rows are built only when status is "1" and the reply has an "imageList"
                    // array; otherwise the list stays as it is.
                    if (jObject.get("status").getAsString().equals("1")) {
                        if (jObject.has("imageList")) {
                            JsonArray newsList = jObject.getAsJsonArray("imageList");
                            Log.i("News", "newsList: "+newsList.size());
                            if (newsList.size() > 0) {
                                for (int i = 0; i < newsList.size(); i++) {
                                    JsonObject newsObj = newsList.get(i).getAsJsonObject();
                                    // A null description is read as empty. A missing key or a
                                    // non-integer NewsId throws. The catch below then ends the
                                    // loop, and items already read are still shown.
                                    NewsModel mModel = new NewsModel(newsObj.get("NewsId").getAsInt(),
                                            newsObj.get("NewsTitle").getAsString(),
                                            newsObj.get("NewsThumb").getAsString(),
                                            newsObj.get("newsDesc").isJsonNull() ? "" : newsObj.get("newsDesc").getAsString(),
                                            newsObj.get("newsDate").getAsString());

                                    rows.add(mModel);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("Exception", "Http Response : " + e.getMessage());
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                progressBar.setVisibility(View.GONE);
                BTsearch.setEnabled(true);
                BTsearch.setClickable(true);
                // Rows are appended on the UI thread; since search clears the list first, it holds
                // the results of the latest fetch only.
                listNews.addAll(rows);
                mAdapter.notifyDataSetChanged();

            }
        };

        if (isInternetAvailable()) {
            newsTask.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }
    }

    public boolean isInternetAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isConnected()
                && conMgr.getActiveNetworkInfo().isAvailable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Draws listNews from the enclosing activity; getItem and getItemId both return the position
     * itself, not the model.
     */
    public class AdapterNews extends BaseAdapter {

        Context mContext;
        /**
         * The view references are fields refilled on each getView call, so each call looks them up
         * again in the row it is filling.
         */
        TextView txtNewsTitle, txtNewsSubTitle, newsDate;
        CircleImageView imgPhoto;

        public AdapterNews(Context mContext) {
            this.mContext = mContext;
        }

        public int getCount() {

            return listNews.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a row only when no recycled view is offered; a recycled row has all of its
            // views overwritten below.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.items_news, null);
            }

            txtNewsTitle = (TextView) convertView.findViewById(R.id.txtNewsTitle);
            txtNewsSubTitle = (TextView) convertView.findViewById(R.id.txtNewsSubTitle);
            imgPhoto = (CircleImageView) convertView.findViewById(R.id.imgPhoto);
            newsDate = (TextView) convertView.findViewById(R.id.newsDate);

            NewsModel mModel = listNews.get(position);

            // A title longer than 20 characters is cut to its first 20 plus "...": a 25-character
            // title shows 20 characters and the dots. Shorter titles are shown whole.
            if (mModel.getNewsTitle().length() > 20) {
                String title_ = mModel.getNewsTitle().substring(0, 20) + "...";
                // From Android N on, the flagged fromHtml is used; older versions call the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    txtNewsTitle.setText(Html.fromHtml(title_, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    txtNewsTitle.setText(Html.fromHtml(title_));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    txtNewsTitle.setText(Html.fromHtml(mModel.getNewsTitle(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    txtNewsTitle.setText(Html.fromHtml(mModel.getNewsTitle()));
                }
            }

            // Both null and the literal text "null" give an empty subtitle; other descriptions are
            // cut at 20 characters, the same way as titles.
            if (mModel.getNewsDesc() != null && !mModel.getNewsDesc().equals("null")) {
                if (mModel.getNewsDesc().length() > 20) {
                    String Desc_ = mModel.getNewsDesc().substring(0, 20) + "...";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        txtNewsSubTitle.setText(Html.fromHtml(Desc_, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        txtNewsSubTitle.setText(Html.fromHtml(Desc_));
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        txtNewsSubTitle.setText(Html.fromHtml(mModel.getNewsDesc(),Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        txtNewsSubTitle.setText(Html.fromHtml(mModel.getNewsDesc()));
                    }
                }
            } else {
                txtNewsSubTitle.setText("");
            }

            newsDate.setText(mModel.getNewsDate());

            // Loads the thumbnail URL into the row's circular image, so a recycled row gets this
            // item's picture.
            Glide.with(getApplicationContext())
                    .load(listNews.get(position).getNewsThumb())
                    .into(imgPhoto);

            return convertView;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back button: a visible progress bar means a fetch is running, and the
        // process is ended instead of finishing normally.
        if (progressBar.getVisibility() == View.VISIBLE)
            Process.killProcess(Process.myPid());
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }
}
