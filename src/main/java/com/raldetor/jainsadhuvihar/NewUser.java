/*
 * Collects a new user's name, email, mobile number and city, checks them on the device, and asks
 * the user to confirm them in a dialog. It then posts them, together with a device identifier, to
 * the server's registration script. On create, the screen first handles the phone-state
 * permission; once it is granted, the device ID (or the Android ID as a fallback) is read into a
 * field that the later request sends. The register button runs the checks in order and stops with
 * a toast at the first one that fails. The dialog's confirm button starts a background task, and
 * its JSON reply either opens OTP verification or shows the server's message.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NewUser extends AppCompatActivity {
    /**
     * Request code that onRequestPermissionsResult matches to recognise the reply to this screen's
     * phone-state request.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;
    Button BTregister;
    EditText editUserName, editEmail, editMobileNumber, editCity;
    /**
     * Both start empty and are filled only by doPermissionGrantedStuffs, so a request sent before
     * the permission is granted carries an empty device_id.
     */
    String device_id = "", imsistring = "";
    ProgressBar progressBar;
    Matcher matcher;
    TextView textUpdate;
    /**
     * Written by the background task on the worker thread and read in onPostExecute, which shows
     * it as a toast or passes it to OtpVerify.
     */
    public static String msg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_registration);
        initWidgets();
        // The permission flow is asynchronous, so the listener below is registered while the
        // permission answer may still be pending.
        loadIMEI();

        BTregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order (name, email, mobile, length, city), and only
                // the first failing one shows its toast.
                if ((editUserName.getText() == null) || editUserName.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter Name", Toast.LENGTH_LONG).show();
                } else if ((editEmail.getText() == null) || editEmail.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter Email", Toast.LENGTH_LONG).show();
                } else if ((editMobileNumber.getText() == null) || editMobileNumber.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter Mobile Number", Toast.LENGTH_LONG).show();
                } else if (editMobileNumber.getText().toString().length() < 10 || editMobileNumber.getText().toString().length() > 15) {
                    Toast.makeText(getApplicationContext(), "Please enter 10 to 15 digit Mobile Number", Toast.LENGTH_LONG).show();
                } else if (editCity.getText().toString().trim().equals("") || editCity.getText() == null) {
                    Toast.makeText(getApplicationContext(), "Please enter City", Toast.LENGTH_LONG).show();
                } else {

                    String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                            + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
                    Pattern pattern = Pattern.compile(EMAIL_PATTERN);
                    // matches() needs the whole untrimmed text to fit, so an email with a trailing
                    // space is rejected here.
                    matcher = pattern.matcher(editEmail.getText().toString());

                    if (matcher.matches()) {
                        final String name = editUserName.getText().toString();
                        final String email = editEmail.getText().toString();
                        final String city = editCity.getText().toString();
                        final String number = editMobileNumber.getText().toString();

                        // Nothing is sent yet; the request starts only from the dialog's confirm
                        // button.
                        showDialog(name, email, city, number);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter valid Email", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private void initWidgets() {

        textUpdate = (TextView) findViewById(R.id.textUpdate);
        textUpdate.setVisibility(View.GONE);
        editUserName = (EditText) findViewById(R.id.editUserName);
        editEmail = (EditText) findViewById(R.id.editEmail);
        editMobileNumber = (EditText) findViewById(R.id.editMobileNumber);
        editCity = (EditText) findViewById(R.id.ETcity);
        BTregister = (Button) findViewById(R.id.btnSubmit);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

    }

    /**
     * The positive button sends the values as shown; the negative button only closes the dialog
     * and leaves the fields as typed, ready for editing.
     */
    private void showDialog(final String name, final String email, final String city, final String number) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("New User. Final Submit");
        alertDialogBuilder.setMessage("Name : " + name + "\n\n" +
                "Email : " + email + "\n\n" +
                "City : " + city + "\n\n" +
                "Mobile No. :" + number);
        alertDialogBuilder.setPositiveButton(getString(R.string.verify), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postRegistration(name, email, city, number);
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton(getString(R.string.edit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Builds the task first and runs it only after the connectivity check at the end; with no
     * network, only a toast appears and no request is sent.
     */
    private void postRegistration(final String name, final String email, final String city, final String number) {
        AsyncTask<Void, Void, Boolean> registerTask = new AsyncTask<Void, Void, Boolean>() {
            // Stays 0 unless the reply's status is exactly "1", so every exception path is
            // reported as a failure in onPostExecute.
            int status = 0;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    // The script name is appended directly to the SERVER_URL resource, so that
                    // string has to end where a file name can follow.
                    HttpPost httppost = new HttpPost(getResources().getString(R.string.SERVER_URL) + "ws_register_user.php");
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                    nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
                    nameValuePairs.add(new BasicNameValuePair("usrName", name));
                    nameValuePairs.add(new BasicNameValuePair("usrEmail", email));
                    nameValuePairs.add(new BasicNameValuePair("usrContact", number));
                    nameValuePairs.add(new BasicNameValuePair("usrCity", city));

                    Log.e("DEVICE_ID", "=:>" + nameValuePairs.toString());

                    // The fields go as a UTF-8 form-encoded body, one pair per key shown above.
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                    HttpResponse response = httpclient.execute(httppost);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String json = "";
                    String line = "";
                    // Blank lines are skipped and the rest are joined without line breaks before
                    // parsing.
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().equals("")) {
                            json = json + line;
                        }
                    }
                    System.out.println("json" + json);

                    JSONTokener tokener = new JSONTokener(json);
                    JSONObject jsonobject = new JSONObject(tokener);
                    // The message is read before the status, so a reply without "message" throws
                    // here and leaves status at 0.
                    msg = jsonobject.getString("message");
                    // Only the string "1" means success. Anything else shows msg as a toast. A
                    // missing key throws, which shows the failure text instead.
                    if (jsonobject.getString("status").equals("1")) {
                        status = 1;
                    } else {
                        status = 0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Replaces any server message, so the toast in onPostExecute shows this fixed
                    // text after any network or parse error.
                    msg = "Request failed, please try again";
                }
                // The result is not used; onPostExecute decides from the status field instead.
                return null;
            }

            @Override
            protected void onPostExecute(Boolean bul) {
                System.out.println("SECOND: " + status);
                progressBar.setVisibility(View.GONE);
                // On success, this screen finishes after starting OtpVerify, so back navigation
                // does not return to the form.
                if (status == 1) {
                    Intent resIntent = new Intent(getApplicationContext(), OtpVerify.class);
                    resIntent.putExtra("msg",msg);
                    startActivity(resIntent);
                    finish();
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                } else {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }

            }
        };

        if (isInternetAvailable()) {
            registerTask.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service not available", Toast.LENGTH_SHORT).show();
        }

    }

    public boolean isInternetAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three conditions are required; with no active network, getActiveNetworkInfo is null
        // and the method returns false.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected() && conMgr.getActiveNetworkInfo().isAvailable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the IDs at once if the permission is already held; otherwise it requests it and the
     * reading happens in onRequestPermissionsResult.
     */
    public void loadIMEI() {
        int hasReadPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
            requestReadPhoneStatePermission();
        } else {
            doPermissionGrantedStuffs();
        }
    }

    private void requestReadPhoneStatePermission() {
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.READ_PHONE_STATE);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            new AlertDialog.Builder(this)
                    .setTitle("Permission Request")
                    .setMessage("Permission Read Phone State Rationale")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog cannot be cancelled, so this button is the only way past
                            // it, and it always leads to the system prompt.
                            ActivityCompat.requestPermissions(NewUser.this,
                                    new String[]{Manifest.permission.READ_PHONE_STATE},
                                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                        }
                    })
                    .setIcon(R.drawable.ic_action_warning)
                    .show();
        } else {
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the permission
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE: {
                // An empty grantResults, as when the prompt is interrupted, also counts as a
                // denial and leads to the closing alert.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    doPermissionGrantedStuffs();
                } else {
                    alertAlert("Permissions Not Granted Read Phone State");
                }
                break;
            }
        }
    }

    /**
     * The parameter shadows the static msg field. The alert cannot be cancelled, and its button
     * finishes the activity, so the form cannot be used without the permission.
     */
    private void alertAlert(String msg) {
        new AlertDialog.Builder(this)
                .setTitle("Permission Request")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setIcon(R.drawable.ic_action_warning)
                .show();
    }

    public void doPermissionGrantedStuffs() {
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Reads the device ID only after the permission check above has passed.
        device_id = telephonyManager.getDeviceId();
        // Fall back to the Android ID when no device ID is available
        if (device_id == null) {
            device_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Stores the subscriber ID in imsistring; the registration request above does not send it.
        imsistring = telephonyManager.getSubscriberId();
    }
}
