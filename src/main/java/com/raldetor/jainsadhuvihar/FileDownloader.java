package com.raldetor.jainsadhuvihar;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves what an address serves into a file.
 */
public class FileDownloader {

    private static final int BUFFER_SIZE = 8192;

    /**
     * Streams the body of fileUrl into file. A failure is logged and leaves what was written.
     */
    public static void downloadFile(String fileUrl, File file) {
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(fileUrl).openConnection();
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            OutputStream outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.close();
            inputStream.close();
            urlConnection.disconnect();
        } catch (Exception e) {
            Log.e("FileDownloader", "Could not download " + fileUrl, e);
        }
    }
}
