package com.raldetor.jainsadhuvihar.FileUpload;

import android.util.Log;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends a picked file to the server's upload service before a form that names it is posted.
 */
public class AllFileUpload {

    /**
     * Posts the file at path, with its kind ("facilatorImage", "volinteerImage"), as multipart
     * form data to ws_file_upload.php under serverUrl. Returns the stored file's address that the
     * server answers, or "Could not upload" when the file is missing or the upload fails.
     */
    public String uploadVideo(String path, String kind, String serverUrl) {
        try {
            File file = new File(path);
            if (!file.isFile()) {
                return "Could not upload";
            }
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(serverUrl + "ws_file_upload.php");
            httpPost.setEntity(MultipartEntityBuilder.create()
                    .addBinaryBody("file", file)
                    .addTextBody("type", kind)
                    .build());
            HttpResponse response = httpClient.execute(httpPost);
            String answer = EntityUtils.toString(response.getEntity(), "UTF-8").trim();
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK && !answer.isEmpty()) {
                return answer;
            }
        } catch (Exception e) {
            Log.e("AllFileUpload", "Upload failed", e);
        }
        return "Could not upload";
    }
}
