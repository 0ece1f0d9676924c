/*
 * Fetches facility data from the server and fills either a list adapter or a fixed set of
 * TextViews. A caller first runs FacilityList or FacilityDisp to store its context, targets and
 * mode tag in fields, then calls listDetails. That starts an AsyncTask which shows a progress
 * dialog, sends the request and returns the raw body. On the UI thread the body is stored in
 * jsonReturn and parsed by listDataSet, which writes into whichever targets the setup method
 * stored. The fields persist between calls, so a later setup replaces what an earlier one stored.
 */
package com.raldetor.jainsadhuvihar.BackgroundProcess;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.raldetor.jainsadhuvihar.AdapterClass.FacilityAdapter;
import com.raldetor.jainsadhuvihar.Constant.ConstantVarriable;
import com.raldetor.jainsadhuvihar.ModelClass.FacilityModels;
import com.raldetor.jainsadhuvihar.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BackgroundTaskRunner
{
    /**
     * Set in onPreExecute and dismissed in onPostExecute, so a second listDetails call before the
     * first finishes replaces it.
     */
    private ProgressDialog progressDialog;
    private Context context;
    private String jsonReturn;
    private FacilityAdapter facilityAdapter;
    private ArrayList<FacilityModels> facilityModelArrayList;
    private List<TextView> textViewList;
    /**
     * Mode tag read in two places: doInBackground adds the "id" form field only for
     * "FacilityItems", and listDataSet notifies the adapter only for that tag.
     */
    private String check;
    /**
     * List-mode setup; the caller's list itself is stored, so models added in listDataSet show up
     * in the adapter bound to it.
     */
    public void FacilityList(Context context , ArrayList<FacilityModels> facilityModelArrayList,FacilityAdapter facilityAdapter,String check)
    {
        this.context=context;
        this.facilityModelArrayList=facilityModelArrayList;
        this.facilityAdapter=facilityAdapter;
        this.check=check;
    }

    /**
     * Detail-mode setup; listDataSet writes into this list by position and needs at least 35
     * views.
     */
    public void FacilityDisp(Context context , List<TextView> textViewList, String check)
    {
        this.context=context;
        this.textViewList=textViewList;
        this.check=check;
    }

    /**
     * A setup method must run first, since onPreExecute needs context and doInBackground reads
     * check. Arguments: path appended to SERVER_URL, method, value.
     */
    public void listDetails(String... strings)
    {
        new AsyncTask<String,String,String>()
        {
            @Override
            protected void onPreExecute() {
                progressDialog=ProgressDialog.show(context,"ProgressDialog","Wait for ");
            }
            // Builds the URL from the SERVER_URL string resource plus the path. Any exception is
            // logged and yields an empty string instead of a result.
            @Override
            protected String doInBackground(String... params) {
                String path = params[0];
                String type = params[1];
                String value = params[2];
                String jsonres="";
                try
                {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = null;
                    HttpGet dataGet = null;
                    if (type.equals("POST")){
                        httpPost = new HttpPost(context.getResources().getString(R.string.SERVER_URL) + path);
                    } else if (type.equals("GET")) {
                        dataGet = new HttpGet(context.getResources().getString(R.string.SERVER_URL) + path);
                    }
                    List nameValuePairs = new ArrayList();
                    if(check.equals("FacilityItems")){
                        nameValuePairs.add(new BasicNameValuePair("id", value));
                    }else if(check.equals("FacilityItems")){

                    }

                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
                    HttpResponse response = null;
                    if (type.equals("POST")) {
                        httpPost.setEntity(entity);
                        response = httpClient.execute(httpPost);
                    } else if (type.equals("GET")) {
                        response = httpClient.execute(dataGet);
                    }
                    // Non-blank lines are joined without newlines, so the body reaches the parser
                    // as one line.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String sResponse;
                    while ((sResponse = reader.readLine()) != null) {
                        if (!sResponse.trim().equals("")) {
                            jsonres = jsonres + sResponse;
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.e("Exception Error", e.getMessage());
                }
                return jsonres;
            }
            @Override
            protected void onPostExecute(String s)
            {
                // The dialog is dismissed before parsing, so it closes even when the body is empty
                // or malformed.
                progressDialog.dismiss();
                listDataSet(storeJsonReturn(s));
            }
        }.execute(strings);
    }

    /**
     * Keeps the latest raw body in jsonReturn and hands the same string back, letting
     * onPostExecute pass it straight to listDataSet.
     */
    public String storeJsonReturn(String jsonReturns)
    {
        jsonReturn=jsonReturns;
        return jsonReturn;
    }


    /**
     * Handles a reply whose status is "1". A "List" array appends one FacilityModels per entry,
     * with its four fields taken by keys 0 to 3 of the facility-list key list. A "Detail" array is
     * written into the TextViews. Any JSONException, including the one from an empty body, ends
     * parsing and skips the adapter notification.
     */
    private void listDataSet(String jsonReturns)
    {
        try {
            JSONTokener jsonTokener = new JSONTokener(jsonReturns);
            JSONObject jsonObject = new JSONObject(jsonTokener);
            String jsonstatus = jsonObject.getString("status");
            if (jsonstatus.equals("1")) {
                if(jsonObject.has("List"))
                {
                    JSONArray jsonArray = jsonObject.getJSONArray("List");
                    Log.e("JSONARRAY=>",""+jsonArray.toString());
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Models are appended, so repeated calls keep adding to the same list.
                            FacilityModels facilityModels = new FacilityModels(jsonObject1.getString(ConstantVarriable.getStringFicilityList().get(0)), jsonObject1.getString(ConstantVarriable.getStringFicilityList().get(1)),jsonObject1.getString(ConstantVarriable.getStringFicilityList().get(2)), jsonObject1.getString(ConstantVarriable.getStringFicilityList().get(3)));
                            facilityModelArrayList.add(facilityModels);
                        }
                    }
                }else if (jsonObject.has("Detail")){
                    JSONArray jsonArray = jsonObject.getJSONArray("Detail");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Every Detail entry writes into the same views, so with several
                            // entries the last one is what stays on screen.
                            TextView[] arr= textViewList.toArray(new TextView[textViewList.size()]);
                            // These three values are fetched and dropped, but getString still
                            // throws if a key is absent, which stops the rest of the parse.
                            jsonObject1.getString(ConstantVarriable.getStringFicilityDetail().get(0));
                            jsonObject1.getString(ConstantVarriable.getStringFicilityDetail().get(1));
                            jsonObject1.getString(ConstantVarriable.getStringFicilityDetail().get(2));
                            // Views 0 to 3 take detail keys 3 to 6; for example, j=2 reads key 5.
                            for (int j = 0; j < 4; j++) {
                                arr[j].setText(jsonObject1.getString(ConstantVarriable.getStringFicilityDetail().get(j + 3)));
                            }
                            // Fields 4 and 5 fall back to keys 9 and 10 when keys 7 and 8 are empty
                            if (!jsonObject1.getString(ConstantVarriable.getStringFicilityDetail().get(7)).isEmpty()) {
                                arr[4].setText(jsonObject1.getString(ConstantVarriable.getStringFicilityDetail().get(7)));
                            } else {
                                arr[4].setText(jsonObject1.getString(ConstantVarriable.getStringFicilityDetail().get(9)));
                            }
                            if (!jsonObject1.getString(ConstantVarriable.getStringFicilityDetail().get(8)).isEmpty()) {
                                arr[5].setText(jsonObject1.getString(ConstantVarriable.getStringFicilityDetail().get(8)));
                            } else {
                                arr[5].setText(jsonObject1.getString(ConstantVarriable.getStringFicilityDetail().get(10)));
                            }
                            // Views 6 to 34 take detail keys 11 to 39 (j=6 reads key 11, j=34
                            // reads key 39). The view list therefore needs 35 entries and the key
                            // list 40, or indexing throws.
                            for (int j = 6; j < 35; j++) {
                                arr[j].setText(jsonObject1.getString(ConstantVarriable.getStringFicilityDetail().get(j + 5)));
                            }
                        }
                    }
                }
            }

            // Runs for any parsed reply in "FacilityItems" mode, even when status is not "1" and
            // nothing was added.
            if(check.equals("FacilityItems")){
                facilityAdapter.notifyDataSetChanged();
            }else if(check.equals("DispFacility")){

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
