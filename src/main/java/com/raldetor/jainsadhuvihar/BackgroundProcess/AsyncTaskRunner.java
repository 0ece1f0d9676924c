/*
 * Runs one HTTP request on a background thread and reads the JSON reply on the UI thread.
 * doInBackground takes five strings in a fixed order: base URL, path, method, mode tag and value.
 * It sends a POST or GET, joins the non-blank reply lines, and returns an empty string if anything
 * throws. onPostExecute skips an empty reply, and otherwise builds a FacilityModels from each
 * "List" entry when status is "1".
 */
package com.raldetor.jainsadhuvihar.BackgroundProcess;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldetor.jainsadhuvihar.ModelClass.FacilityModels;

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

public class AsyncTaskRunner extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... params) {
        // The base URL and path are joined with no separator, so one of them must supply the
        // slash.
        String http_url = params[0];
        String path = params[1];
        String type = params[2];
        String check = params[3];
        String value = params[4];
        String jsonres = "";
        try
        {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = null;
            HttpGet dataGet = null;
            // Only the exact strings "POST" and "GET" are handled; any other method leaves
            // response null, the read below throws, and the task returns an empty string.
            if (type.equals("POST"))
            {
                httpPost = new HttpPost(http_url + path);
            } else if (type.equals("GET"))
            {
                dataGet = new HttpGet(http_url + path);
            }
            // The form body is attached only for POST, so in GET mode the "id" value is never
            // sent.
            List nameValuePairs = new ArrayList();
            if(check.equals("FacilityItems")){
                nameValuePairs.add(new BasicNameValuePair("id", value));
            }
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            HttpResponse response = null;
            if (type.equals("POST")) {
                httpPost.setEntity(entity);
                response = httpClient.execute(httpPost);
            } else if (type.equals("GET")) {
                response = httpClient.execute(dataGet);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
            String sResponse;
            // Blank lines are dropped and the rest are joined without newlines, so "{",
            // "\"status\":\"1\"" and "}" become {"status":"1"}.
            while ((sResponse = reader.readLine()) != null) {
                if (!sResponse.trim().equals("")) {
                    jsonres = jsonres + sResponse;
                }
            }
        }
        catch (Exception e)
        {
            Log.e("Exception Error", e.getMessage()) ;
        }
        return jsonres;
    }
    @Override
    protected void onPreExecute() {
    }
    @Override
    protected void onPostExecute(String response) {
        // A failed request returns an empty body, which holds nothing to read.
        if (response.equals("")) {
            return;
        }
        JsonParser jsonParser=new JsonParser();
        JsonObject parse = jsonParser.parse(response).getAsJsonObject();
        String statuscode = parse.get("status").getAsString();
        // Status is compared as a string, so a numeric 1 passes once getAsString renders it as
        // "1".
        if (statuscode.equals("1")&& parse.has("List")){
            JsonArray jsonArray =parse.getAsJsonArray("List");
            if(jsonArray.size() > 0)
            {
                for(int i=0;i<jsonArray.size();i++)
                {
                    JsonObject asJsonObject = jsonArray.get(i).getAsJsonObject();
                    // Each entry must hold all four keys; a missing one makes get return null, and
                    // the call on it throws out of onPostExecute.
                    FacilityModels facilityModel = new FacilityModels(asJsonObject.get("id").getAsString(),asJsonObject.get("cnt").getAsString(),asJsonObject.get("name").getAsString(),asJsonObject.get("facility_image").getAsString());
                }
            }
        }
    }
}
