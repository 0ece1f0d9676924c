/*
 * Collects a volunteer's registration and posts it to the server: name, birth date, blood group,
 * native place, office and residence addresses, contacts and a photo. Office and residence
 * locations each use a country, state and city spinner cascade. The country lists load at start, a
 * country pick loads its states by country id, and a state pick loads its cities by state name.
 * Any country other than India swaps the state and city spinners for typed fields. Register reads
 * every field into the string members and validates them, then showDialog normalizes the location
 * values and, on Verify, DataSave uploads the photo and posts the form; both read those members,
 * so they need the Register handler to have run first.
 */
package com.raldetor.jainsadhuvihar;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.raldetor.jainsadhuvihar.FileUpload.AllFileUpload;
import com.raldetor.jainsadhuvihar.ModelClass.CityModel;
import com.raldetor.jainsadhuvihar.ModelClass.CityResidentModel;
import com.raldetor.jainsadhuvihar.ModelClass.CountryModel;
import com.raldetor.jainsadhuvihar.ModelClass.CountryModel2;
import com.raldetor.jainsadhuvihar.ModelClass.StateResidentModel;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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
 * Only the AsyncTask bodies run off the main thread; they write the model lists and msg. The label
 * lists, adapters and views are touched only from listeners, populate methods and onPostExecute,
 * all on the main thread.
 */
public class AddVolinteerForm extends AppCompatActivity {
    /**
     * Inputs read by the Register handler. EToffice_state, EToffice_city, ETresident_state and
     * ETresident_city are typed fallbacks, shown only when a country other than India is picked.
     * The two country text fields are disabled because the country values come from the spinners.
     */
    EditText ETf_name, ETl_name, ETdob, ETqualification, ETfather_name, ETnative_place, ETnative_district, EToffice_add1,
            EToffice_add2, EToffice_tal, EToffice_dist, EToffice_city, EToffice_state, EToffice_zipcode, EToffice_country,
            ETresident_add1, ETresident_add2, ETresident_tal, ETresident_dist, ETresident_city, ETresident_state, ETresident_zipcode,
            ETresident_country, ETcnct_landline, ETcnct_mob, ETwhatsapp_no, ETemail;
    Button btn_register, BTchoose;
    ImageView imageView;
    Toolbar toolbar;
    /**
     * Request codes passed to startActivityForResult; onActivityResult compares against them to
     * send a returned result to the gallery handler or the camera handler.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Last choice tapped in the photo dialog, "Take Photo" or "Choose from Library". It is kept so
     * onRequestPermissionsResult can resume that choice once the storage permission is granted.
     */
    private String userChoosenTask;
    /**
     * Office cascade. Each model list is refilled by a network load, and the matching lables lists
     * copy its ids and names in the same order. Spinner position i therefore names
     * lablesCountryName.get(i) with id lablesCountryId.get(i), and the same holds for states and
     * cities. Countries pass their id to the state load; states pass their name to the city load.
     */
    ArrayList<CountryModel> countryModelArrayList;
    ArrayList<StateModels> stateModelArrayList;
    ArrayList<String> lablesCountryId, lablesCountryName, lablesStateId, lablesStateName, lablesCityId, lablesCityName;
    ArrayList<CityModel> cityModelArrayList;
    /**
     * Adapters are replaced with new ones on every rebuild rather than updated in place.
     */
    ArrayAdapter<String> spinnerArrayAdapterCountry1, spinnerArrayAdapterState1, spinnerArrayAdapterCity1;

    Spinner SPcountry, SPstate, SPcity;
    ProgressBar progressBar;
    /**
     * Snapshots of the form, filled by the Register handler. countryName, StateName and CityName
     * hold the office spinner picks, and the names ending in 2 hold the residence picks.
     * office_state, office_city, resident_state and resident_city hold the typed fallbacks, and
     * showDialog blanks one value of each pair. msg first carries the upload result, then the
     * server's reply message.
     */
    String device_id, f_name, l_name, dob, b_group, qualification, father_name, native_place, native_district, office_add1,
            office_add2, office_tal, office_dist, office_city, office_state, office_zipcode, office_country,
            resident_add1, resident_add2, resident_tal, resident_dist, resident_city, resident_state, resident_zipcode,
            resident_country, cnct_landline, cnct_mob, whatsapp_no, email, countryName, StateName, CityName, msg,
            CityName2, StateName2, countryName2, city1, city2;
    /**
     * Residence cascade, laid out like the office one and driven by SPcountry2, SPPstate and
     * SPPcity. Its load and populate methods end in 2.
     */
    ArrayList<CountryModel2> countryModelArrayList2;
    ArrayList<CityResidentModel> cityModelArrayList2;
    ArrayList<StateResidentModel> stateModelArrayList2;
    ArrayList<String> lablesCountryId2, lablesCountryName2, lablesStateId2, lablesStateName2, lablesCityId2, lablesCityName2;
    ArrayAdapter<String> spinnerArrayAdapterCountry2, spinnerArrayAdapterState2, spinnerArrayAdapterCity2;
    Spinner SPcountry2, SPPstate, SPPcity;
    /**
     * Birth date picker and the dd-MM-yyyy formatter that writes its result into ETdob.
     * newCalendar fixes the picker's opening date to the day the screen was created.
     */
    private DatePickerDialog fromDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    Calendar newCalendar;
    /**
     * File path of the photo's MediaStore copy. It is set after a camera or gallery pick and
     * handed to the upload in DataSave, and it stays null until a photo is chosen.
     */
    String picturePath;
    Spinner SPblood;
    /**
     * Index 0 is a placeholder that the Register checks reject, so one of the eight groups after
     * it must be picked.
     */
    String[] typeBlood = {"Select Blood Group","A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-"};
    ArrayAdapter<String> spinnerArrayAdapterBlood;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.volinteer_registration);
        // The id is sent as device_id with the registration. When the telephony id is null, or
        // the phone-state permission is not granted, the Android ID is used instead.
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            device_id = telephonyManager.getDeviceId();
        }
        if (device_id == null) {

            device_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        }
        // The up arrow enabled below is handled in onOptionsItemSelected, which finishes the
        // screen.
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Volunteer Registration");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // intwedget must come first: it binds progressBar and btn_register, which the country
        // loads touch in onPreExecute, and it creates the lists they fill. Both loads are started
        // with AsyncTask.execute, which queues tasks on the default serial executor. The residence
        // countries therefore arrive after the office countries.
        intwedget();
        getCountry1();
        getCountry2();
        // The blood group adapter is built from the fixed local array, so unlike the location
        // spinners it has entries before any network reply.
        spinnerArrayAdapterBlood = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeBlood);
        spinnerArrayAdapterBlood.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPblood.setAdapter(spinnerArrayAdapterBlood);
        SPblood.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // b_group takes the picked text as it is, placeholder included. The Register check
                // reads the spinner directly and so still rejects the placeholder.
                b_group = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Position indexes both lablesCountryName and lablesCountryId, which
        // populateSpinnerCountry built in the same order. The "Select Country" branch matches only
        // if the server's list contains that entry, since no placeholder country is added here; it
        // resets state and city without a network call. Any real country loads its states by id.
        // India keeps the spinners visible, while other countries show the typed state and city
        // fields and still load states.
        SPcountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                countryName = lablesCountryName.get(position);
                if(countryName.equals("Select Country")) {
                    countryName = lablesCountryName.get(position);
                    Log.e("Name", "country1=>" + countryName);
                    getStateCity();
                }else {
                    if (!countryName.equals("India")) {
                        SPstate.setVisibility(View.GONE);
                        SPcity.setVisibility(View.GONE);
                        EToffice_state.setVisibility(View.VISIBLE);
                        EToffice_city.setVisibility(View.VISIBLE);
                        countryName = lablesCountryName.get(position);
                        Log.e("Name", "country2=>" + countryName);
                        getState(lablesCountryId.get(position));

                    } else if (countryName.equals("India")) {
                        SPstate.setVisibility(View.VISIBLE);
                        SPcity.setVisibility(View.VISIBLE);
                        EToffice_state.setVisibility(View.GONE);
                        EToffice_city.setVisibility(View.GONE);
                        countryName = lablesCountryName.get(position);
                        Log.e("Name", "country3=>" + countryName);
                        getState(lablesCountryId.get(position));
                    } else {

                        countryName = lablesCountryName.get(position);
                        Log.e("Name", "country4=>" + countryName);
                        getState(lablesCountryId.get(position));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Cities load by state name rather than by id. The placeholder branch does not touch the
        // city list; it only moves the city spinner back to its first entry.
        SPstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (lablesStateName.get(position) == "Select State") {
                    SPcity.setSelection(0);
                    StateName = lablesStateName.get(position);
                    Log.e("Name", "State1=>" + StateName);
                } else {
                    StateName = lablesStateName.get(position);
                    getCity(lablesStateName.get(position));
                    Log.e("Name", "State2=>" + StateName);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The office city pick is stored as CityName. After showDialog's normalization, DataSave
        // sends it as office_city.
        SPcity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CityName = lablesCityName.get(position);
                Log.e("Name", "City1=>" + CityName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Same cascade for the residence address, writing countryName2, StateName2 and CityName2
        // and loading through getState2 and getCity2. Unlike the office values, these residence
        // values are checked by the Register handler.
        SPcountry2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                countryName2 = lablesCountryName2.get(position);
                if(countryName2.equals("Select Country")) {
                    countryName2 = lablesCountryName2.get(position);
                    Log.e("Name", "country1=>" + countryName2);
                    getStateCity2();
                }else {
                    if (!countryName2.equals("India")) {
                        SPPstate.setVisibility(View.GONE);
                        SPPcity.setVisibility(View.GONE);
                        ETresident_city.setVisibility(View.VISIBLE);
                        ETresident_state.setVisibility(View.VISIBLE);
                        countryName2 = lablesCountryName2.get(position);
                        Log.e("Name", "country2=>" + countryName2);
                        getState2(lablesCountryId2.get(position));

                    } else if (countryName2.equals("India")) {
                        SPPstate.setVisibility(View.VISIBLE);
                        SPPcity.setVisibility(View.VISIBLE);
                        ETresident_state.setVisibility(View.GONE);
                        ETresident_city.setVisibility(View.GONE);
                        countryName2 = lablesCountryName2.get(position);
                        Log.e("Name", "country3=>" + countryName2);
                        getState2(lablesCountryId2.get(position));
                    } else {
                        countryName2 = lablesCountryName2.get(position);
                        Log.e("Name", "country4=>" + countryName2);
                        getState2(lablesCountryId2.get(position));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        SPPstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (lablesStateName2.get(position) == "Select State") {
                    SPPcity.setSelection(0);
                    StateName2 = lablesStateName2.get(position);
                    Log.e("Name", "State1=>" + StateName2);
                } else {
                    StateName2 = lablesStateName2.get(position);
                    getCity2(lablesStateName2.get(position));
                    Log.e("Name", "State2=>" + StateName2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        SPPcity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CityName2 = lablesCityName2.get(position);
                Log.e("Name", "City1=>" + CityName2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Locale.US keeps the formatted digits in plain ASCII whatever the device locale.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months start at 0, and Calendar.set uses the same numbering, so no
                // adjustment is needed. For example, picking 5 March 1990 arrives as (1990, 2, 5)
                // and is written as "05-03-1990".
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                ETdob.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // ETdob has no input type (set in intwedget), so the keyboard does not open and a tap only
        // shows the picker.
        ETdob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDatePickerDialog.show();

            }
        });
        // Every field is re-read and trimmed on each press, so changes made after choosing Edit in
        // the confirmation dialog are picked up. The checks run top to bottom and stop at the
        // first failure with a toast; showDialog runs only when all of them pass. Office address
        // fields, landline, WhatsApp, email, birth date and the photo are not checked here.
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                f_name = ETf_name.getText().toString().trim();
                l_name = ETl_name.getText().toString().trim();
                dob = ETdob.getText().toString().trim();
                qualification = ETqualification.getText().toString().trim();
                father_name = ETfather_name.getText().toString().trim();
                native_place = ETnative_place.getText().toString().trim();
                native_district = ETnative_district.getText().toString().trim();
                office_add1 = EToffice_add1.getText().toString().trim();
                office_add2 = EToffice_add2.getText().toString().trim();
                office_tal = EToffice_tal.getText().toString().trim();
                office_dist = EToffice_dist.getText().toString().trim();
                office_city = EToffice_city.getText().toString().trim();
                office_state = EToffice_state.getText().toString().trim();
                office_zipcode = EToffice_zipcode.getText().toString().trim();
                office_country = EToffice_country.getText().toString().trim();
                resident_add1 = ETresident_add1.getText().toString().trim();
                resident_add2 = ETresident_add2.getText().toString().trim();
                resident_tal = ETresident_tal.getText().toString().trim();
                resident_dist = ETresident_dist.getText().toString().trim();
                resident_city = ETresident_city.getText().toString().trim();
                resident_state = ETresident_state.getText().toString().trim();
                resident_zipcode = ETresident_zipcode.getText().toString().trim();
                resident_country = ETresident_country.getText().toString().trim();
                cnct_landline = ETcnct_landline.getText().toString().trim();
                cnct_mob = ETcnct_mob.getText().toString().trim();
                whatsapp_no = ETwhatsapp_no.getText().toString().trim();
                email = ETemail.getText().toString().trim();
                // A spinner whose list did not load is empty and gives null here, as does the
                // residence country; the checks below treat null like the "Select" entry.
                city1 = (String) SPcity.getSelectedItem();
                city2 = (String) SPPcity.getSelectedItem();


                if (f_name.equals("") || f_name == null) {
                    Toast.makeText(getApplicationContext(), "Please enter First Name", Toast.LENGTH_SHORT).show();
                } else if (l_name.equals("") || l_name == null) {
                    Toast.makeText(getApplicationContext(), "Please enter Last Name", Toast.LENGTH_SHORT).show();
                } else if (SPblood.getSelectedItem().equals("Select Blood Group")) {
                    Toast.makeText(getApplicationContext(), "Invalid Selection Blood Group", Toast.LENGTH_SHORT).show();
                } else if (native_place.equals("") || native_place == null) {
                    Toast.makeText(getApplicationContext(), "Please enter native place", Toast.LENGTH_SHORT).show();
                } else if (countryName2 == null || countryName2.equals("Select Country")) {
                    Toast.makeText(getApplicationContext(), "Please Select Country(Residence)", Toast.LENGTH_SHORT).show();
                } else if (!countryName2.equals("Select Country") && !countryName2.equals("India") && (ETresident_state.getText().toString().equals("") || ETresident_state.getText().toString() == null)) {
                    Toast.makeText(getApplicationContext(), "Please enter state (Residence)", Toast.LENGTH_SHORT).show();
                } else if (!countryName2.equals("Select Country") && !countryName2.equals("India") && (ETresident_city.getText().toString().equals("") || ETresident_city.getText().toString() == null)) {
                    Toast.makeText(getApplicationContext(), "Please enter city (Residence)", Toast.LENGTH_SHORT).show();
                } else if (countryName2.equals("India") && (SPPstate.getSelectedItem() == null || SPPstate.getSelectedItem().equals("Select State"))) {
                    Toast.makeText(getApplicationContext(), "Please Select State (Residence)", Toast.LENGTH_SHORT).show();
                } else if (countryName2.equals("India") && (city2 == null || city2.equals("Select City"))) {
                    Toast.makeText(getApplicationContext(), "Please Select City (Residence)", Toast.LENGTH_SHORT).show();
                } else if (resident_add1.trim().isEmpty() || resident_add1 == null) {
                    Toast.makeText(getApplicationContext(), "Please enter address (Residence)", Toast.LENGTH_SHORT).show();
                } else if (resident_tal.trim().isEmpty() || resident_tal == null) {
                    Toast.makeText(getApplicationContext(), "Please enter Taluk tahsil (Residence)", Toast.LENGTH_SHORT).show();
                } else if (resident_dist.trim().isEmpty() || resident_dist == null) {
                    Toast.makeText(getApplicationContext(), "Please enter district (Residence)", Toast.LENGTH_SHORT).show();
                } else if (resident_zipcode.trim().isEmpty() || resident_zipcode == null) {
                    Toast.makeText(getApplicationContext(), "Please enter Zip/Postal Address (Residence)", Toast.LENGTH_SHORT).show();
                } else if (cnct_mob.trim().isEmpty() || cnct_mob == null) {
                    Toast.makeText(getApplicationContext(), "Please enter Mobile No. ", Toast.LENGTH_SHORT).show();
                } else {
                    // Success path: showDialog normalizes the location strings and asks for
                    // confirmation, and nothing is sent yet.
                    showDialog();
                }
            }
        });
        // The photo choice goes through selectImage, then comes back through onActivityResult.
        BTchoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow finishes the screen with a slide animation; other items go to the
        // superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resumes the choice saved in userChoosenTask once Utility.checkPermission's request is
     * granted. A denial only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                } else {
                    Toast.makeText(this,
                            "File Not Selected", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Utility.checkPermission runs for every tapped item, Cancel included. When it returns true
     * the camera or gallery opens at once. When it returns false nothing opens here, and
     * onRequestPermissionsResult resumes the choice stored in userChoosenTask.
     */
    private void selectImage() {
        final CharSequence[] items = { "Take Photo", "Choose from Library", "Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility.checkPermission(AddVolinteerForm.this);
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if(result)
                        cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if(result)
                        galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Offers any app that can return an image through a chooser. The result comes back with code
     * SELECT_FILE to onActivityResult.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * No output file is passed, so the camera app returns only a small thumbnail bitmap in the
     * "data" extra, which onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick, changes nothing, so
        // picturePath keeps the previous photo.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }


    private void onCaptureImageResult(Intent data) {
        // The thumbnail is written as JPEG at quality 90 to a file in the external storage root
        // named by the current milliseconds. Write errors are only printed.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // picturePath comes from a second copy: getImageUri inserts the bitmap into MediaStore,
        // and getRealPathFromURI turns that entry into a file path. The upload therefore reads the
        // MediaStore copy.
        picturePath = getRealPathFromURI(getImageUri(getApplicationContext(), thumbnail));

        Log.d("pathImage", "=>" + picturePath);

        // Glide loads the preview from that same path.
        Glide.with(this).load(picturePath).into(imageView);
    }


    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        if (data != null) {
            try {
                // getBitmap decodes the full picked image. An IOException leaves bm null, which
                // the check below treats as no pick.
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A pick that gave no image is ignored like a cancelled one.
        if (bm == null) {
            return;
        }

        // The bitmap is shown at once, and Glide then replaces it with the image read back from
        // the MediaStore copy.
        imageView.setImageBitmap(bm);

        // The picked Uri is not uploaded directly. The decoded bitmap is saved again as a
        // MediaStore image and its file path is used, so camera and gallery photos reach DataSave
        // the same way.
        picturePath = getRealPathFromURI(getImageUri(getApplicationContext(), bm));

        Log.d("pathImage", "=>" + picturePath);

        Glide.with(this).load(picturePath).into(imageView);

    }

    /**
     * Returns the content Uri of a new MediaStore image entry holding inImage, titled "Title".
     * insertImage gives that Uri back as a string, which Uri.parse turns into a Uri again.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column, the file path, from the first row of the query on uri. It expects a
     * MediaStore image entry such as the one getImageUri returns.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    /**
     * Returns a path to an image no larger than DESIREDWIDTH by DESIREDHEIGHT. If the bitmap from
     * ScalingUtilities.decodeFile already fits, the input path comes back unchanged. Otherwise
     * createScaledBitmap is called with FIT and the result is saved to TMMFOLDER/tmp.png under
     * external storage. A Throwable before that path is set also yields the input path.
     */
    private String decodeFile(String path, int DESIREDWIDTH, int DESIREDHEIGHT) {
        String strMyImagePath = null;
        Bitmap scaledBitmap = null;

        try {
            // Decode image
            Bitmap unscaledBitmap = ScalingUtilities.decodeFile(path, DESIREDWIDTH, DESIREDHEIGHT, ScalingUtilities.ScalingLogic.FIT);

            // A scaled copy is made only when width or height is over the limit. With targets of
            // 640 by 640, a 1024 by 768 decode is scaled, while a 600 by 400 decode returns the
            // original path.
            if (!(unscaledBitmap.getWidth() <= DESIREDWIDTH && unscaledBitmap.getHeight() <= DESIREDHEIGHT)) {
                // Scale image
                scaledBitmap = ScalingUtilities.createScaledBitmap(unscaledBitmap, DESIREDWIDTH, DESIREDHEIGHT, ScalingUtilities.ScalingLogic.FIT);
            } else {
                // The decoded pixels are freed at once because this bitmap is not kept.
                unscaledBitmap.recycle();
                return path;
            }

            // Store to tmp file
            String extr = Environment.getExternalStorageDirectory().toString();
            File mFolder = new File(extr + "/TMMFOLDER");
            if (!mFolder.exists()) {
                mFolder.mkdir();
            }

            // The temp file name is fixed, so each call overwrites the previous result. The data
            // written is JPEG at quality 75 despite the .png name.
            File f = new File(mFolder.getAbsolutePath(), "tmp.png");
            strMyImagePath = f.getAbsolutePath();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            scaledBitmap.recycle();

        } catch (Throwable e) {
        }

        if (strMyImagePath == null) {
            return path;
        }
        return strMyImagePath;

    }

    /**
     * Binds every view and creates the six model lists empty, so the async loads have lists to
     * fill. It must run before any load or listener touches these fields.
     */
    public void intwedget() {

        SPcountry = (Spinner) findViewById(R.id.SPcountry);
        SPstate = (Spinner) findViewById(R.id.SPstate);
        SPcity = (Spinner) findViewById(R.id.SPcity);
        countryModelArrayList = new ArrayList<>();
        stateModelArrayList = new ArrayList<>();
        cityModelArrayList = new ArrayList<>();
        EToffice_city = (EditText) findViewById(R.id.office_city);
        EToffice_state = (EditText) findViewById(R.id.office_state);
        countryModelArrayList2 = new ArrayList<>();
        stateModelArrayList2 = new ArrayList<>();
        cityModelArrayList2 = new ArrayList<>();
        SPcountry2 = (Spinner) findViewById(R.id.SPcountry2);
        SPPstate = (Spinner) findViewById(R.id.SPPstate);
        SPPcity = (Spinner) findViewById(R.id.SPPcity);
        ETresident_city = (EditText) findViewById(R.id.resident_city);
        ETresident_state = (EditText) findViewById(R.id.resident_state);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The progress bar is shown only while a network task runs.
        progressBar.setVisibility(View.GONE);
        SPblood = (Spinner) findViewById(R.id.SPblood);

        BTchoose = (Button) findViewById(R.id.BTchoose);
        btn_register = (Button) findViewById(R.id.btn_register);

        ETf_name = (EditText) findViewById(R.id.f_name);
        ETl_name = (EditText) findViewById(R.id.l_name);
        ETdob = (EditText) findViewById(R.id.dob);
        // TYPE_NULL keeps the soft keyboard closed, so the date picker is the only way to fill the
        // birth date.
        ETdob.setInputType(InputType.TYPE_NULL);
        ETdob.requestFocus();
        ETqualification = (EditText) findViewById(R.id.qualification);
        ETfather_name = (EditText) findViewById(R.id.father_name);
        ETnative_place = (EditText) findViewById(R.id.native_place);
        ETnative_district = (EditText) findViewById(R.id.native_district);
        EToffice_add1 = (EditText) findViewById(R.id.office_add1);
        EToffice_add2 = (EditText) findViewById(R.id.office_add2);
        // The second address lines stay hidden, so office_add2 and resident_add2 are normally sent
        // empty.
        EToffice_add2.setVisibility(View.GONE);
        EToffice_tal = (EditText) findViewById(R.id.office_tal);
        EToffice_dist = (EditText) findViewById(R.id.office_dist);
        EToffice_zipcode = (EditText) findViewById(R.id.office_zipcode);
        EToffice_country = (EditText) findViewById(R.id.office_country);
        ETresident_add1 = (EditText) findViewById(R.id.resident_add1);
        ETresident_add2 = (EditText) findViewById(R.id.resident_add2);
        ETresident_add2.setVisibility(View.GONE);
        ETresident_tal = (EditText) findViewById(R.id.resident_tal);
        ETresident_dist = (EditText) findViewById(R.id.resident_dist);
        ETresident_zipcode = (EditText) findViewById(R.id.resident_zipcode);
        ETresident_country = (EditText) findViewById(R.id.resident_country);
        ETcnct_landline = (EditText) findViewById(R.id.cnct_landline);
        ETcnct_mob = (EditText) findViewById(R.id.cnct_mob);
        ETwhatsapp_no = (EditText) findViewById(R.id.whatsapp_no);
        ETemail = (EditText) findViewById(R.id.email);
        // Country text fields are disabled; the countries sent come from the spinners.
        EToffice_country.setEnabled(false);
        ETresident_country.setEnabled(false);
        imageView = (ImageView) findViewById(R.id.image1);
    }

    /**
     * Loads the office country list. onPreExecute shows the progress bar and disables Register
     * until onPostExecute fills the spinner. With no network only a toast shows: the task never
     * runs, and the office spinners get no adapters.
     */
    private void getCountry1() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                btn_register.setEnabled(false);
                btn_register.setClickable(false);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    // An empty form is posted because the country list takes no parameters.
                    String url = getResources().getString(R.string.SERVER_URL) + "ws_country_spinner_list.php";
                    HttpPost httpPost = new HttpPost(url);
                    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                    HttpResponse response = httpClient.execute(httpPost);
                    Log.i("Profile", "= : " + response.toString());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String json = "";
                    String line = null;
                    // Non-blank lines are joined without separators into one string before
                    // parsing.
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().equals("")) {
                            json = json + line;
                        }
                    }
                    // parsing data
                    Log.i("Json", "= : " + json);
                    JSONTokener jsonTokener = new JSONTokener(json);
                    JSONObject jsonObject = new JSONObject(jsonTokener);
                    // Entries are added only for a reply with status "1" and a List array, each
                    // built from its "id" and "name" strings. For example,
                    // {"status":"1","List":[{"id":"7","name":"Nepal"}]} adds one CountryModel. Any
                    // other status leaves the list empty. A parse or network exception is logged
                    // and swallowed, keeping whatever was added before it.
                    if (jsonObject.getString("status").equals("1")) {
                        if (jsonObject.has("List")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("List");
                            Log.i("jsonArray", "Response : " + jsonArray.toString());
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    CountryModel model = new CountryModel(jsonObject1.getString("id"), jsonObject1.getString("name"));
                                    countryModelArrayList.add(model);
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

            // Runs on the main thread after doInBackground, so it can update views and build
            // adapters even when the load failed.
            @Override
            protected void onPostExecute(Void result) {
                progressBar.setVisibility(View.GONE);
                btn_register.setEnabled(true);
                btn_register.setClickable(true);
                populateSpinnerCountry();
            }
        };
        if (isInternetAvailable()) {
            task.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns countryModelArrayList into parallel id and name lists and gives the name list to
     * SPcountry, so spinner position i matches index i of both. The state and city spinners each
     * get a single placeholder, "Select State" or "Select City" with id "0", until a country is
     * picked.
     */
    private void populateSpinnerCountry() {
        lablesCountryId = new ArrayList<String>();
        lablesCountryName = new ArrayList<String>();

        for (int i = 0; i < countryModelArrayList.size(); i++) {
            lablesCountryId.add(countryModelArrayList.get(i).getId());
            lablesCountryName.add(countryModelArrayList.get(i).getName());

        }
        Log.d("lables", "=" + lablesCountryId);

        // Creating adapter for spinner
        spinnerArrayAdapterCountry1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lablesCountryName);
        spinnerArrayAdapterCountry1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPcountry.setAdapter(spinnerArrayAdapterCountry1);
        SPcountry.setSelection(0);

        // The placeholder is appended, not set, so it is the only entry only while
        // stateModelArrayList is still empty, as it is after intwedget.
        final StateModels stateMaster = new StateModels("0", "Select State");
        stateModelArrayList.add(stateMaster);
        lablesStateName = new ArrayList<String>();
        lablesStateId = new ArrayList<String>();

        for (int i = 0; i < stateModelArrayList.size(); i++) {
            lablesStateName.add(stateModelArrayList.get(i).getName());
            lablesStateId.add(stateModelArrayList.get(i).getId());
        }
        spinnerArrayAdapterState1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lablesStateName);
        spinnerArrayAdapterState1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPstate.setAdapter(spinnerArrayAdapterState1);
        SPstate.setSelection(0);
        final CityModel cityMaster = new CityModel("0", "Select City");
        cityModelArrayList.add(cityMaster);
        lablesCityName = new ArrayList<String>();
        lablesCityId = new ArrayList<String>();

        for (int i = 0; i < cityModelArrayList.size(); i++) {
            lablesCityName.add(cityModelArrayList.get(i).getName());
            lablesCityId.add(cityModelArrayList.get(i).getId());
        }
        spinnerArrayAdapterCity1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lablesCityName);
        spinnerArrayAdapterCity1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPcity.setAdapter(spinnerArrayAdapterCity1);
        SPcity.setSelection(0);


    }

    /**
     * Handles the "Select Country" pick. It shows the office state and city spinners, hides the
     * typed fields, and resets both spinner lists to their single placeholders without a network
     * call. It clears the label lists created by populateSpinnerCountry, so that method must have
     * run first.
     */
    public void getStateCity() {
        EToffice_state.setVisibility(View.GONE);
        EToffice_city.setVisibility(View.GONE);
        SPstate.setVisibility(View.VISIBLE);
        SPcity.setVisibility(View.VISIBLE);
        stateModelArrayList.removeAll(stateModelArrayList);
        stateModelArrayList.clear();
        lablesStateId.removeAll(lablesStateId);
        lablesStateId.clear();
        lablesStateName.removeAll(lablesStateName);
        lablesStateName.clear();
        final StateModels stateMaster = new StateModels("0", "Select State");
        stateModelArrayList.add(stateMaster);
        // Fresh lists are created and handed to new adapters, so the old adapters no longer share
        // lists with these fields.
        lablesStateName = new ArrayList<String>();
        lablesStateId = new ArrayList<String>();

        for (int i = 0; i < stateModelArrayList.size(); i++) {
            lablesStateName.add(stateModelArrayList.get(i).getName());
            lablesStateId.add(stateModelArrayList.get(i).getId());
        }
        spinnerArrayAdapterState1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lablesStateName);
        spinnerArrayAdapterState1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPstate.setAdapter(spinnerArrayAdapterState1);
        SPstate.setSelection(0);
        cityModelArrayList.removeAll(cityModelArrayList);
        cityModelArrayList.clear();
        lablesCityName.removeAll(lablesCityName);
        lablesCityName.clear();
        lablesCityId.removeAll(lablesCityId);
        lablesCityId.clear();
        final CityModel cityMaster = new CityModel("0", "Select City");
        cityModelArrayList.add(cityMaster);
        lablesCityName = new ArrayList<String>();
        lablesCityId = new ArrayList<String>();

        for (int i = 0; i < cityModelArrayList.size(); i++) {
            lablesCityName.add(cityModelArrayList.get(i).getName());
            lablesCityId.add(cityModelArrayList.get(i).getId());
        }
        spinnerArrayAdapterCity1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lablesCityName);
        spinnerArrayAdapterCity1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPcity.setAdapter(spinnerArrayAdapterCity1);
        SPcity.setSelection(0);

    }

    /**
     * Loads the states of the office country with id countryIDD. Register stays disabled while it
     * runs; the reply replaces stateModelArrayList, and populateSpinnerState rebuilds the spinner
     * from it.
     */
    public void getState(final String countryIDD) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                btn_register.setEnabled(false);
                btn_register.setClickable(false);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    String url = getResources().getString(R.string.SERVER_URL) + "ws_state_spinner_list.php";
                    HttpPost httpPost = new HttpPost(url);
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    // The server receives the country id, not its name, under "id".
                    nameValuePairs.add(new BasicNameValuePair("id", countryIDD));
                    Log.i("countryIDD >", countryIDD + "=>" + nameValuePairs.toString());
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String json = "";
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().equals("")) {
                            json = json + line;
                        }
                    }
                    // parsing data
                    Log.i("Json", "= : " + json);
                    JSONTokener jsonTokener = new JSONTokener(json);
                    JSONObject jsonObject = new JSONObject(jsonTokener);
                    // The list is emptied only after the reply parses as JSON. A network or
                    // parse failure keeps the previous states.
                    stateModelArrayList.removeAll(stateModelArrayList);
                    stateModelArrayList.clear();
                    // The server's list becomes the whole new state list. No "Select State"
                    // placeholder is added, so position 0 is the first state sent.
                    if (jsonObject.getString("status").equals("1")) {
                        if (jsonObject.has("List")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("List");
                            Log.i("jsonArray", "= : " + jsonArray.toString());
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    StateModels model = new StateModels(jsonObject1.getString("id"), jsonObject1.getString("name"));
                                    stateModelArrayList.add(model);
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
            protected void onPostExecute(Void result) {
                progressBar.setVisibility(View.GONE);
                btn_register.setEnabled(true);
                btn_register.setClickable(true);
                // The spinner's label lists are emptied here, on the main thread that draws them.
                lablesStateId.removeAll(lablesStateId);
                lablesStateId.clear();
                lablesStateName.removeAll(lablesStateName);
                lablesStateName.clear();
                populateSpinnerState();
            }
        };
        if (isInternetAvailable()) {
            task.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds the office state labels from stateModelArrayList in order and selects position 0.
     * With no placeholder in a loaded list, that is the first real state.
     */
    private void populateSpinnerState() {
        lablesStateName = new ArrayList<String>();
        lablesStateId = new ArrayList<String>();

        for (int i = 0; i < stateModelArrayList.size(); i++) {
            lablesStateName.add(stateModelArrayList.get(i).getName());
            lablesStateId.add(stateModelArrayList.get(i).getId());
        }
        Log.d("lablesStateName", "=" + lablesStateName);

        // Creating adapter for spinner
        spinnerArrayAdapterState1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lablesStateName);
        spinnerArrayAdapterState1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPstate.setAdapter(spinnerArrayAdapterState1);
        SPstate.setSelection(0);
    }

    /**
     * Loads the cities of the office state named stateName. The reply replaces cityModelArrayList,
     * and populateSpinnerCity rebuilds the spinner.
     */
    public void getCity(final String stateName) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                btn_register.setEnabled(false);
                btn_register.setClickable(false);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    String url = getResources().getString(R.string.SERVER_URL) + "ws_city_spinner_list.php";
                    HttpPost httpPost = new HttpPost(url);
                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    // Cities are requested by state name under "name", unlike states, which are
                    // requested by country id.
                    nameValuePairs.add(new BasicNameValuePair("name", stateName));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                    HttpResponse response = httpClient.execute(httpPost);
                    Log.i("nameValuePairs", "= : " + nameValuePairs.toString());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String json = "";
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().equals("")) {
                            json = json + line;
                        }
                    }
                    // parsing data
                    Log.i("Json", "= : " + json);
                    JSONTokener jsonTokener = new JSONTokener(json);
                    JSONObject jsonObject = new JSONObject(jsonTokener);
                    // As in getState, the old cities are dropped only after the reply has parsed,
                    // so a failure before that keeps them.
                    cityModelArrayList.removeAll(cityModelArrayList);
                    cityModelArrayList.clear();
                    if (jsonObject.getString("status").equals("1")) {
                        if (jsonObject.has("List")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("List");
                            Log.i("jsonArray", "Response : " + jsonArray.toString());
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    CityModel model = new CityModel(jsonObject1.getString("id"), jsonObject1.getString("name"));
                                    cityModelArrayList.add(model);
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
            protected void onPostExecute(Void result) {
                progressBar.setVisibility(View.GONE);
                btn_register.setEnabled(true);
                btn_register.setClickable(true);
                // The spinner's label lists are emptied here, on the main thread that draws them.
                lablesCityName.removeAll(lablesCityName);
                lablesCityName.clear();
                lablesCityId.removeAll(lablesCityId);
                lablesCityId.clear();
                populateSpinnerCity();
            }
        };
        if (isInternetAvailable()) {
            task.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds the office city labels in server order. Unlike populateSpinnerState, no
     * setSelection call follows.
     */
    private void populateSpinnerCity() {
        lablesCityName = new ArrayList<String>();
        lablesCityId = new ArrayList<String>();

        for (int i = 0; i < cityModelArrayList.size(); i++) {
            lablesCityName.add(cityModelArrayList.get(i).getName());
            lablesCityId.add(cityModelArrayList.get(i).getId());
        }
        Log.d("lablesCityName", "=" + lablesCityName);

        // Creating adapter for spinner
        spinnerArrayAdapterCity1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lablesCityName);
        spinnerArrayAdapterCity1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPcity.setAdapter(spinnerArrayAdapterCity1);
    }

    /**
     * Loads the residence country list the same way as getCountry1 and fills
     * countryModelArrayList2. Both loads call the same list script.
     */
    private void getCountry2() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                btn_register.setEnabled(false);
                btn_register.setClickable(false);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    String url = getResources().getString(R.string.SERVER_URL) + "ws_country_spinner_list.php";
                    HttpPost httpPost = new HttpPost(url);
                    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                    HttpResponse response = httpClient.execute(httpPost);
                    Log.i("Profile", "= : " + response.toString());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String json = "";
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().equals("")) {
                            json = json + line;
                        }
                    }
                    // parsing data
                    Log.i("Json", "= : " + json);
                    JSONTokener jsonTokener = new JSONTokener(json);
                    JSONObject jsonObject = new JSONObject(jsonTokener);
                    // The reply has the same shape as the office list: status "1" and a List of id
                    // and name pairs, each becoming a CountryModel2.
                    if (jsonObject.getString("status").equals("1")) {
                        if (jsonObject.has("List")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("List");
                            Log.i("jsonArray", "Response : " + jsonArray.toString());
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    CountryModel2 model2 = new CountryModel2(jsonObject1.getString("id"), jsonObject1.getString("name"));
                                    countryModelArrayList2.add(model2);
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
            protected void onPostExecute(Void result) {
                progressBar.setVisibility(View.GONE);
                btn_register.setEnabled(true);
                btn_register.setClickable(true);
                populateSpinnerCountry2();
            }
        };
        if (isInternetAvailable()) {
            task.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Besides building the residence country spinner and the single-placeholder state and city
     * spinners, this starts the residence section in spinner mode with the typed state and city
     * fields hidden.
     */
    private void populateSpinnerCountry2() {
        ETresident_state.setVisibility(View.GONE);
        ETresident_city.setVisibility(View.GONE);
        SPPstate.setVisibility(View.VISIBLE);
        SPPcity.setVisibility(View.VISIBLE);

        lablesCountryId2 = new ArrayList<String>();
        lablesCountryName2 = new ArrayList<String>();

        for (int i = 0; i < countryModelArrayList2.size(); i++) {
            lablesCountryId2.add(countryModelArrayList2.get(i).getId());
            lablesCountryName2.add(countryModelArrayList2.get(i).getName());
        }
        Log.d("lables", "=" + lablesCountryId);

        // Creating adapter for spinner
        spinnerArrayAdapterCountry2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lablesCountryName2);
        spinnerArrayAdapterCountry2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPcountry2.setAdapter(spinnerArrayAdapterCountry2);
        SPcountry2.setSelection(0);

        // The placeholders carry id "0", but the Register checks compare the shown text, not the
        // id.
        final StateResidentModel stateMaster = new StateResidentModel("0", "Select State");
        stateModelArrayList2.add(stateMaster);
        lablesStateName2 = new ArrayList<String>();
        lablesStateId2 = new ArrayList<String>();

        for (int i = 0; i < stateModelArrayList2.size(); i++) {
            lablesStateName2.add(stateModelArrayList2.get(i).getName());
            lablesStateId2.add(stateModelArrayList2.get(i).getId());
        }
        spinnerArrayAdapterState2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lablesStateName2);
        spinnerArrayAdapterState2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPPstate.setAdapter(spinnerArrayAdapterState2);
        SPPstate.setSelection(0);
        final CityResidentModel cityMaster = new CityResidentModel("0", "Select City");
        cityModelArrayList2.add(cityMaster);
        lablesCityName2 = new ArrayList<String>();
        lablesCityId2 = new ArrayList<String>();

        for (int i = 0; i < cityModelArrayList2.size(); i++) {
            lablesCityName2.add(cityModelArrayList2.get(i).getName());
            lablesCityId2.add(cityModelArrayList2.get(i).getId());
        }
        spinnerArrayAdapterCity2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lablesCityName2);
        spinnerArrayAdapterCity2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPPcity.setAdapter(spinnerArrayAdapterCity2);
        SPPcity.setSelection(0);

    }

    /**
     * Residence counterpart of getStateCity, run when the residence country is set to "Select
     * Country". It needs the label lists that populateSpinnerCountry2 created.
     */
    public void getStateCity2() {
        ETresident_state.setVisibility(View.GONE);
        ETresident_city.setVisibility(View.GONE);
        SPPstate.setVisibility(View.VISIBLE);
        SPPcity.setVisibility(View.VISIBLE);
        stateModelArrayList2.removeAll(stateModelArrayList2);
        stateModelArrayList2.clear();
        lablesStateId2.removeAll(lablesStateId2);
        lablesStateId2.clear();
        lablesStateName2.removeAll(lablesStateName2);
        lablesStateName2.clear();
        final StateResidentModel stateMaster = new StateResidentModel("0", "Select State");
        stateModelArrayList2.add(stateMaster);
        lablesStateName2 = new ArrayList<String>();
        lablesStateId2 = new ArrayList<String>();

        for (int i = 0; i < stateModelArrayList2.size(); i++) {
            lablesStateName2.add(stateModelArrayList2.get(i).getName());
            lablesStateId2.add(stateModelArrayList2.get(i).getId());
        }
        spinnerArrayAdapterState2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lablesStateName2);
        spinnerArrayAdapterState2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPPstate.setAdapter(spinnerArrayAdapterState2);
        SPPstate.setSelection(0);
        cityModelArrayList2.removeAll(cityModelArrayList2);
        cityModelArrayList2.clear();
        lablesCityName2.removeAll(lablesCityName2);
        lablesCityName2.clear();
        lablesCityId2.removeAll(lablesCityId2);
        lablesCityId2.clear();
        final CityResidentModel cityMaster = new CityResidentModel("0", "Select City");
        cityModelArrayList2.add(cityMaster);
        lablesCityName2 = new ArrayList<String>();
        lablesCityId2 = new ArrayList<String>();

        for (int i = 0; i < cityModelArrayList2.size(); i++) {
            lablesCityName2.add(cityModelArrayList2.get(i).getName());
            lablesCityId2.add(cityModelArrayList2.get(i).getId());
        }
        spinnerArrayAdapterCity2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lablesCityName2);
        spinnerArrayAdapterCity2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPPcity.setAdapter(spinnerArrayAdapterCity2);
        SPPcity.setSelection(0);

    }

    /**
     * Residence counterpart of getState: loads the states for country id countryIDD into
     * stateModelArrayList2 and rebuilds SPPstate.
     */
    public void getState2(final String countryIDD) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                btn_register.setEnabled(false);
                btn_register.setClickable(false);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    String url = getResources().getString(R.string.SERVER_URL) + "ws_state_spinner_list.php";
                    HttpPost httpPost = new HttpPost(url);
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("id", countryIDD));
                    Log.i("countryIDD >", countryIDD + "=>" + nameValuePairs.toString());
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String json = "";
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().equals("")) {
                            json = json + line;
                        }
                    }
                    // parsing data
                    Log.i("Json", "= : " + json);
                    JSONTokener jsonTokener = new JSONTokener(json);
                    JSONObject jsonObject = new JSONObject(jsonTokener);
                    // Cleared only after the reply has parsed, so a failed load keeps the previous
                    // residence states.
                    stateModelArrayList2.removeAll(stateModelArrayList2);
                    stateModelArrayList2.clear();
                    if (jsonObject.getString("status").equals("1")) {
                        if (jsonObject.has("List")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("List");
                            Log.i("jsonArray", "= : " + jsonArray.toString());
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    StateResidentModel model = new StateResidentModel(jsonObject1.getString("id"), jsonObject1.getString("name"));
                                    stateModelArrayList2.add(model);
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
            protected void onPostExecute(Void result) {
                progressBar.setVisibility(View.GONE);
                btn_register.setEnabled(true);
                btn_register.setClickable(true);
                // The spinner's label lists are emptied here, on the main thread that draws them.
                lablesStateId2.removeAll(lablesStateId2);
                lablesStateId2.clear();
                lablesStateName2.removeAll(lablesStateName2);
                lablesStateName2.clear();
                populateSpinnerState2();
            }
        };
        if (isInternetAvailable()) {
            task.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds the residence state labels and selects position 0, the first state from the server.
     */
    private void populateSpinnerState2() {
        lablesStateName2 = new ArrayList<String>();
        lablesStateId2 = new ArrayList<String>();

        for (int i = 0; i < stateModelArrayList2.size(); i++) {
            lablesStateName2.add(stateModelArrayList2.get(i).getName());
            lablesStateId2.add(stateModelArrayList2.get(i).getId());
        }
        Log.d("lablesStateName", "=" + lablesStateName2);

        // Creating adapter for spinner
        spinnerArrayAdapterState2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lablesStateName2);
        spinnerArrayAdapterState2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPPstate.setAdapter(spinnerArrayAdapterState2);
        SPPstate.setSelection(0);
    }

    /**
     * Residence counterpart of getCity: requests cities by state name and replaces
     * cityModelArrayList2.
     */
    public void getCity2(final String stateName) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                btn_register.setEnabled(false);
                btn_register.setClickable(false);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    String url = getResources().getString(R.string.SERVER_URL) + "ws_city_spinner_list.php";
                    HttpPost httpPost = new HttpPost(url);
                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new BasicNameValuePair("name", stateName));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                    HttpResponse response = httpClient.execute(httpPost);
                    Log.i("nameValuePairs", "= : " + nameValuePairs.toString());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String json = "";
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().equals("")) {
                            json = json + line;
                        }
                    }
                    // parsing data
                    Log.i("Json", "= : " + json);
                    JSONTokener jsonTokener = new JSONTokener(json);
                    JSONObject jsonObject = new JSONObject(jsonTokener);
                    // Cleared after parsing, as in the other loads.
                    cityModelArrayList2.removeAll(cityModelArrayList2);
                    cityModelArrayList2.clear();
                    if (jsonObject.getString("status").equals("1")) {
                        if (jsonObject.has("List")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("List");
                            Log.i("jsonArray", "Response : " + jsonArray.toString());
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    CityResidentModel model1 = new CityResidentModel(jsonObject1.getString("id"), jsonObject1.getString("name"));
                                    cityModelArrayList2.add(model1);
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
            protected void onPostExecute(Void result) {
                progressBar.setVisibility(View.GONE);
                btn_register.setEnabled(true);
                btn_register.setClickable(true);
                // The spinner's label lists are emptied here, on the main thread that draws them.
                lablesCityName2.removeAll(lablesCityName2);
                lablesCityName2.clear();
                lablesCityId2.removeAll(lablesCityId2);
                lablesCityId2.clear();
                populateSpinnerCity2();
            }
        };
        if (isInternetAvailable()) {
            task.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds the residence city labels in server order without changing the selection.
     */
    private void populateSpinnerCity2() {
        lablesCityName2 = new ArrayList<String>();
        lablesCityId2 = new ArrayList<String>();

        for (int i = 0; i < cityModelArrayList2.size(); i++) {
            lablesCityName2.add(cityModelArrayList2.get(i).getName());
            lablesCityId2.add(cityModelArrayList2.get(i).getId());
        }
        Log.d("lablesCityName", "=" + lablesCityName2);

        // Creating adapter for spinner
        spinnerArrayAdapterCity2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lablesCityName2);
        spinnerArrayAdapterCity2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPPcity.setAdapter(spinnerArrayAdapterCity2);
    }

    /**
     * Uploads the photo first, then posts the form. The text returned by the upload goes out as
     * the "photo" field. The server's "message" then replaces msg and is toasted in onPostExecute.
     * If the registration request fails, msg holds the failure text instead.
     */
    public void DataSave() {
        AsyncTask<Void, Void, Boolean> volinteer = new AsyncTask<Void, Void, Boolean>() {
            // onPostExecute reads this flag, not the returned Boolean, to decide whether to clear
            // the form. It becomes 1 only when the server replies with status "1".
            int status = 0;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // The photo is sent first, under the name "volinteerImage" to the server base
                    // URL. The text uploadVideo returns is what the form then sends as "photo".
                    AllFileUpload allFileUpload=new AllFileUpload();
                    msg = allFileUpload.uploadVideo(picturePath, "volinteerImage",getResources().getString(R.string.SERVER_URL));
                    System.out.println("SELECT_Image Path : " + msg);

                    if (msg == "Could not upload") {
                        Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(getResources().getString(R.string.SERVER_URL) + "ws_volinteer_register.php");
                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    // device_id comes from onCreate: the telephony id, or the Android ID when that
                    // is not available.
                    nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
                    nameValuePairs.add(new BasicNameValuePair("photo", msg));
                    nameValuePairs.add(new BasicNameValuePair("f_name", f_name));
                    nameValuePairs.add(new BasicNameValuePair("l_name", l_name));
                    nameValuePairs.add(new BasicNameValuePair("dob", dob));
                    nameValuePairs.add(new BasicNameValuePair("b_group", b_group));
                    nameValuePairs.add(new BasicNameValuePair("qualification", qualification));
                    nameValuePairs.add(new BasicNameValuePair("father_name", father_name));
                    nameValuePairs.add(new BasicNameValuePair("native_place", native_place));
                    nameValuePairs.add(new BasicNameValuePair("native_district", native_district));
                    nameValuePairs.add(new BasicNameValuePair("office_add1", office_add1));
                    nameValuePairs.add(new BasicNameValuePair("office_add2", office_add2));
                    nameValuePairs.add(new BasicNameValuePair("office_tal", office_tal));
                    nameValuePairs.add(new BasicNameValuePair("office_dist", office_dist));
                    // Each office place is sent twice: the spinner pick as office_city and
                    // office_state, and the typed text as other_office_city and
                    // other_office_state. After showDialog, one value of each pair is blank. For
                    // example, for India with the city spinner on "Pune" and nothing typed,
                    // office_city is "Pune" and other_office_city is "".
                    nameValuePairs.add(new BasicNameValuePair("office_city", CityName));
                    nameValuePairs.add(new BasicNameValuePair("office_state", StateName));

                    nameValuePairs.add(new BasicNameValuePair("other_office_city", office_city));
                    nameValuePairs.add(new BasicNameValuePair("other_office_state", office_state));

                    nameValuePairs.add(new BasicNameValuePair("office_zipcode", office_zipcode));
                    // countryName is the office spinner pick, or "" when it was "Select Country".
                    nameValuePairs.add(new BasicNameValuePair("office_country", countryName));
                    nameValuePairs.add(new BasicNameValuePair("resident_add1", resident_add1));
                    nameValuePairs.add(new BasicNameValuePair("resident_add2", resident_add2));
                    nameValuePairs.add(new BasicNameValuePair("resident_tal", resident_tal));
                    nameValuePairs.add(new BasicNameValuePair("resident_dist", resident_dist));
                    // Repeats showDialog's residence rule on the values about to be sent. Typed
                    // state or city text wins and blanks the spinner pick, and a placeholder pick
                    // becomes "". For example, a typed state of "Bavaria" sends resident_state as
                    // "" and other_resident_state as "Bavaria".
                    if(!resident_state.equals("")){
                        StateName2="";
                    }
                    if(StateName2.equals("Select State")){
                        StateName2 = "";
                    }
                    if(!resident_city.equals("")){
                        CityName2="";
                    }
                    if(CityName2.equals("Select City")){
                        CityName2="";
                    }
                    nameValuePairs.add(new BasicNameValuePair("resident_city", CityName2));
                    nameValuePairs.add(new BasicNameValuePair("resident_state", StateName2));

                    nameValuePairs.add(new BasicNameValuePair("other_resident_city", resident_city));
                    nameValuePairs.add(new BasicNameValuePair("other_resident_state", resident_state));

                    // The residence country is the spinner value, not the disabled text field.
                    nameValuePairs.add(new BasicNameValuePair("resident_country", countryName2));
                    nameValuePairs.add(new BasicNameValuePair("resident_zipcode", resident_zipcode));
                    nameValuePairs.add(new BasicNameValuePair("cnct_landline", cnct_landline));
                    nameValuePairs.add(new BasicNameValuePair("cnct_mob", cnct_mob));
                    nameValuePairs.add(new BasicNameValuePair("whatsapp_no", whatsapp_no));
                    nameValuePairs.add(new BasicNameValuePair("email", email));
                    // All pairs are form-encoded as UTF-8 in the request body.
                    UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
                    Log.i("nameValuePairs", "= 11: " + nameValuePairs.toString());
                    httpPost.setEntity(urlEncodedFormEntity);
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    Log.i("FavilityRegister", "Response33: " + httpResponse.toString());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
                    String json = "";
                    String line = null;
                    // The reply is read the same way as in the list loads: non-blank lines joined,
                    // then parsed as one JSON object.
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().equals("")) {
                            json += line;
                        }
                    }
                    System.out.println("jjj" + json);
                    JSONTokener jsonTokener = new JSONTokener(json);
                    JSONObject jsonObject = new JSONObject(jsonTokener);
                    Log.i("FavilityRegister", "Response obj: " + jsonObject.toString());
                    //Fetching data from json
                    msg = jsonObject.getString("message");

                    // Only status "1" counts as success; any other value leaves status at 0 and
                    // the form as filled.
                    if (jsonObject.getString("status").equals("1")) {
                        status = 1;
                        return null;
                    } else {
                        status = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The toast above throws off the main thread, so an upload failure also lands
                    // here; its text stays. Any later failure shows the failure text.
                    if (!"Could not upload".equals(msg)) {
                        msg = "Request failed, please try again";
                    }
                }
                return null;

            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // The toast of msg shows on every outcome. Only on success are the spinners reset
                // to their first entries and the text fields emptied. picturePath and the photo
                // preview are left as they are.
                System.out.println("SECOND: " + status);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                if (status == 1) {
                    SPblood.setSelection(0);
                    SPcity.setSelection(0);
                    SPcountry.setSelection(0);
                    SPcountry2.setSelection(0);
                    SPPcity.setSelection(0);
                    SPPstate.setSelection(0);
                    SPstate.setSelection(0);
                    ETf_name.setText("");
                    ETl_name.setText("");
                    ETdob.setText("");
                    ETqualification.setText("");
                    ETfather_name.setText("");
                    ETnative_place.setText("");
                    ETnative_district.setText("");
                    EToffice_add1.setText("");
                    EToffice_add2.setText("");
                    EToffice_tal.setText("");
                    EToffice_dist.setText("");
                    EToffice_city.setText("");
                    EToffice_state.setText("");
                    EToffice_zipcode.setText("");
                    EToffice_country.setText("");
                    ETresident_add1.setText("");
                    ETresident_add2.setText("");
                    ETresident_tal.setText("");
                    ETresident_dist.setText("");
                    ETresident_city.setText("");
                    ETresident_state.setText("");
                    ETresident_zipcode.setText("");
                    ETresident_country.setText("");
                    ETcnct_landline.setText("");
                    ETcnct_mob.setText("");
                    ETwhatsapp_no.setText("");
                    ETemail.setText("");
                }

            }
        };
        // Without a network only the toast shows. The values showDialog normalized stay in the
        // members until the next Register re-reads the views.
        if (isInternetAvailable()) {
            volinteer.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when an active network exists and reports itself both connected and available.
     * Every network task here checks it before execute.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()
                && cm.getActiveNetworkInfo().isAvailable();
    }

    /**
     * Asks for confirmation before anything is sent. This method first normalizes the location
     * fields in place, then shows a summary. "Edit" only closes the dialog; the next Register
     * reads the typed fields again and normalizes them the same way, as an office spinner left
     * on its placeholder is now "". "Verify" calls DataSave, which reads the same fields.
     */
    private void showDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Conform Volunteer Registration");
        // Office side: a real spinner pick wins, so the typed text is blanked. A placeholder pick
        // (or one already blanked here) is blanked instead, so the typed text stays. For example,
        // with the spinner on "Select City", CityName becomes "" and office_city keeps what was typed.
        if(CityName.equals("Select City") || CityName.equals("")){
            CityName="";
        }else{
            office_city="";
        }
        if(StateName.equals("Select State") || StateName.equals("")){
            StateName = "";
        }else{
            office_state="";
        }
        // The country has no typed fallback, so only its placeholder is blanked.
        if(countryName.equals("Select Country")){
            countryName="";
        }
        // The residence side works the other way from the office side: any typed state or city
        // text wins and blanks the spinner pick, and a placeholder pick becomes "". With India
        // picked, the typed fields are hidden and usually empty, so the spinner pick stays.
        if(!resident_state.equals("")){
            StateName2="";
        }
        if(StateName2.equals("Select State")){
            StateName2 = "";
        }
        if(!resident_city.equals("")){
            CityName2="";
        }
        if(CityName2.equals("Select City")){
            CityName2="";
        }
        // Each state and city line joins the spinner value and the typed value. After the blanking
        // above, one of them is usually empty, so the line shows a single name, such as "City :
        // Pune".
        alertDialogBuilder
                .setMessage("First Name :    "+f_name+
                        "\n\nLast Name :    "+l_name+
                        "\n\nDate of birth :    "+dob+
                        "\n\nBlood Group :    "+b_group+
                        "\n\nQulification :    "+qualification+
                        "\n\nFather Name :    "+father_name+
                        "\n\nNative in place :    "+native_place+
                        "\n\nCountry :    "+countryName+
                        "\n\nState :    "+ StateName +office_state+
                        "\n\nCity :     "+CityName+office_city+
                        "\n\nAddress :    "+office_add1+
                        "\n\nTaluk Tahsil :    "+office_tal+
                        "\n\nDistrict/Zilla :    "+office_dist+
                        "\n\nResidence Address"+
                        "\n\nCountry :    "+countryName2+
                        "\n\nState :    "+ StateName2+resident_state+
                        "\n\nCity :    "+CityName2+resident_city+
                        "\n\nAddress :    "+resident_add1+
                        "\n\nTaluk Tahsil :    "+resident_tal+
                        "\n\nDistrict/Zilla :    "+resident_dist+
                        "\n\nZip/Postal Address :    "+resident_zipcode+
                        "\n\nLandline No. :    "+cnct_landline+
                        "\n\nMobile No. :    "+cnct_mob+
                        "\n\nWhatsapp No. :    "+whatsapp_no+
                        "\n\nEmail :    "+email);
        // Verify starts DataSave, which runs asynchronously, and closes the dialog at once.
        alertDialogBuilder
                .setPositiveButton(getString(R.string.verify),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                DataSave();
                                dialog.dismiss();
                            }

                        });
        // Edit only closes the dialog. Nothing is reset, and the next Register re-reads the views.
        alertDialogBuilder
                .setNegativeButton(getString(R.string.edit),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }
}
