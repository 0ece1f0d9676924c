/*
 * Screen where the user enters a one-time code after arriving with a message to show. On creation
 * it shows that message in a modal dialog, binds the widgets and resolves a device identifier,
 * asking for READ_PHONE_STATE first when it is not yet granted. Submitting posts the device id and
 * the code to the server's check endpoint on an AsyncTask, and a status of "1" opens MainActivity
 * and closes this screen. The resend link posts only the device id to a generate endpoint and
 * toasts the reply. Both requests read device_id, write msg, and start only when a connected
 * network is reported.
 */
package com.raldetor.jainsadhuvihar;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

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
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds the widgets and the two request results shared by the submit and resend tasks.
 */
public class OtpVerify extends AppCompatActivity {

    TextView resend;
    EditText editOtp;
    Button btnSubmit;
    ProgressBar progressBar;
    /**
     * device_id stays "" until doPermissionGrantedStuffs reads it. msg holds the last server
     * message, or the failure text after a failed request, and is written on the background
     * thread.
     */
    String device_id = "", msg;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * pick out this permission's answer.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_registration);
        // This local shadows the msg field. The dialog shows the intent extra, while the field is
        // filled only by the requests.
        String msg = getIntent().getStringExtra("msg");
        // The dialog is not cancelable, so Back or a touch outside does not close it; only its
        // button does.
        alertMsg(msg);
        // Must run before the listeners below are attached, because they are set on btnSubmit and
        // resend, which stay null until initWidgets binds them.
        initWidgets();
        // May only start an asynchronous permission request, so device_id can still be unset when
        // this returns and is filled later by the permission callback.
        loadIMEI();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input only shows a toast and sends no request.
                if (editOtp.getText().toString().equals("") || editOtp.getText().toString() == null) {
                    Toast.makeText(getApplicationContext(), "Please enter Otp", Toast.LENGTH_LONG).show();
                } else {
                    String otp = editOtp.getText().toString();
                    // The code is sent as typed, with no length or digit check.
                    postOtp(otp);
                }

            }
        });
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No input is needed, and each tap starts a new request task.
                postResend();
            }
        });
    }

    private void initWidgets() {
        resend = (TextView) findViewById(R.id.resend);
        // The code field is bound to the editUserName view of this layout.
        editOtp = (EditText) findViewById(R.id.editUserName);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Hidden until a request starts; each task shows it in onPreExecute and hides it in
        // onPostExecute.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows msg in a dialog that can be closed only with its positive button.
     */
    private void alertMsg(String msg) {
        new AlertDialog.Builder(this).setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Builds the check task, which captures otp (hence final), and runs it only when
     * isInternetAvailable reports a connection.
     */
    private void postOtp(final String otp) {
        AsyncTask<Void, Void, Boolean> mRegisterTask = new AsyncTask<Void, Void, Boolean>() {
            // Per-task result. It is written in doInBackground and read in onPostExecute, which
            // AsyncTask runs on the UI thread after the background work ends.
            int status = 0;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                // Any failure here, such as network, non-JSON body or a missing key, leaves status
                // at 0 and sets msg to the failure text.
                try {


                    HttpClient mHttpClient = new DefaultHttpClient();
                    // The endpoint name is appended directly, so SERVER_URL must already end with
                    // the path separator.
                    String url = getResources().getString(R.string.SERVER_URL) + "ws_otp_check_user.php";
                    HttpPost mHttpPost = new HttpPost(url);
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
                    nameValuePairs.add(new BasicNameValuePair("otp", otp));

                    // Sends a UTF-8 form body with the fields device_id and otp.
                    UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
                    mHttpPost.setEntity(encodedFormEntity);

                    HttpResponse mHttpResponse = mHttpClient.execute(mHttpPost);
                    BufferedReader linebuffer = new BufferedReader(new InputStreamReader(mHttpResponse.getEntity().getContent(), "UTF-8"));

                    String jsonResult = "";
                    String aux = "";

                    // Non-blank lines are joined with no separator, so a reply of "{", blank,
                    // "\"status\":1}" becomes "{\"status\":1}" before parsing.
                    while ((aux = linebuffer.readLine()) != null) {
                        if (!aux.trim().equals(""))
                            jsonResult += aux;
                    }
                    Log.e("jjj=>", jsonResult);
                    JSONTokener tokener = new JSONTokener(jsonResult);
                    JSONObject finalResult = new JSONObject(tokener);
                    // getString throws when "message" is absent, which jumps to the catch and
                    // replaces msg with the failure text.
                    msg = finalResult.getString("message");

                    // org.json's getString coerces numbers, so both {"status":"1"} and
                    // {"status":1} count as success.
                    if (finalResult.getString("status").equals("1")) {

                        status = 1;

                    } else {
                        status = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = "Request failed, please try again";
                }


                // The returned value is not read; onPostExecute decides from status and msg
                // instead.
                return null;
            }

            @Override
            protected void onPostExecute(final Boolean success) {

                progressBar.setVisibility(View.GONE);
                // If this request failed before "message" was read, this shows the failure text.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                // Only a success status moves on; otherwise the user stays here to retry or
                // resend.
                if (status == 1) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // clear the activities above MainActivity
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Finishing removes this screen, so Back from MainActivity does not return to
                    // the code entry. The transition override is applied to this closing.
                    finish();
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                }

            }


        };
        // Checked on the UI thread before starting. Without a connection only a toast appears, and
        // the progress bar is never shown.
        if (isInternetAvailable()) {
            mRegisterTask.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service not available", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Same request shape as postOtp but with only device_id, and it never leaves this screen,
     * whatever the server answers.
     */
    private void postResend() {
        AsyncTask<Void, Void, Boolean> mRegisterTask = new AsyncTask<Void, Void, Boolean>() {
            int status = 0;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                try {


                    HttpClient mHttpClient = new DefaultHttpClient();
                    String url = getResources().getString(R.string.SERVER_URL) + "ws_new_otp_generate.php";
                    HttpPost mHttpPost = new HttpPost(url);
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("device_id", device_id));


                    UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
                    // Logs the outgoing form fields, including the device id.
                    Log.i("nameValuePairs", ":" + nameValuePairs.toString());
                    mHttpPost.setEntity(encodedFormEntity);

                    HttpResponse mHttpResponse = mHttpClient.execute(mHttpPost);
                    BufferedReader linebuffer = new BufferedReader(new InputStreamReader(mHttpResponse.getEntity().getContent(), "UTF-8"));

                    String jsonResult = "";
                    String aux = "";

                    while ((aux = linebuffer.readLine()) != null) {
                        if (!aux.trim().equals(""))
                            jsonResult += aux;
                    }
                    Log.e("jjj=>", jsonResult);
                    JSONTokener tokener = new JSONTokener(jsonResult);
                    JSONObject finalResult = new JSONObject(tokener);
                    // Replaces any earlier msg, so the toast shows this reply's message.
                    msg = finalResult.getString("message");

                    if (finalResult.getString("status").equals("1")) {

                        status = 1;

                    } else {
                        status = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = "Request failed, please try again";
                }


                return null;
            }

            @Override
            protected void onPostExecute(final Boolean success) {

                progressBar.setVisibility(View.GONE);
                // Shows the server's message or the failure text, whatever the status.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

            }


        };
        if (isInternetAvailable()) {
            mRegisterTask.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service not available", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * True only when an active network exists and is both connected and available. The null check
     * comes first, so the later calls do not run on a null result.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected() && connectivityManager.getActiveNetworkInfo().isAvailable();
    }

    /**
     * Reads the id at once if the permission is already granted. Otherwise it asks for it, and the
     * id is filled in onRequestPermissionsResult.
     */
    public void loadIMEI() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestReadPhoneStatePermission();
        } else {
            doPermissionGrantedStuffs();
        }
    }

    /**
     * When the system asks for a rationale, the request is sent only after the dialog's Yes.
     * Either way the answer arrives in onRequestPermissionsResult.
     */
    private void requestReadPhoneStatePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_PHONE_STATE)) {
            // Display a dialog with rationale.
            new AlertDialog.Builder(this)
                    .setTitle("Permission Request")
                    .setMessage("Permission Read Phone State Rationale")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(OtpVerify.this,
                                    new String[]{Manifest.permission.READ_PHONE_STATE},
                                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                        }
                    })
                    .setIcon(R.drawable.ic_action_warning)
                    .show();
        } else {
            // READ_PHONE_STATE permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers for other request codes are ignored.
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            // Exactly one permission is requested, so one result is expected. An empty array, as
            // from an interrupted request, counts as not granted.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doPermissionGrantedStuffs();
            } else {
                // On denial device_id keeps its initial value, and requests still send it.
                alertAlert("Permissions Not Granted Read Phone State");
            }
        }
    }

    /**
     * Non-cancelable warning dialog with a title, used to report a denied permission.
     */
    private void alertAlert(String msg) {
        new AlertDialog.Builder(this)
                .setTitle("Permission Request")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.drawable.ic_action_warning)
                .show();
    }

    /**
     * Fills device_id with the IMEI, or with the Android ID when the IMEI is null.
     */
    public void doPermissionGrantedStuffs() {
        //Have an  object of TelephonyManager
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Guards getDeviceId, which needs the permission. Returning here leaves device_id
        // unchanged.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        // IMEI of the phone, falling back to the Android ID
        device_id = tm.getDeviceId();

        // getDeviceId can return null, for example on devices without telephony; the Android ID is
        // then used instead.
        if (device_id == null) {
            device_id = Settings.Secure.getString(this.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }
}
