/*
 * Collects a volunteer's registration details, attaches a photo and posts everything to a server.
 * State and city choices come from the server and feed two spinner pairs: one for the office
 * address and one for the resident address. onCreate binds the views through intwedget, starts
 * both state fetches and wires the listeners. Picking a state fetches that state's cities, and the
 * result is rebuilt into parallel name and id label lists behind a new adapter. On register, the
 * required fields are checked and DataSave runs in the background: it uploads picturePath through
 * AllFileUpload, then posts the returned value with the form fields. Every network step is an
 * AsyncTask that writes shared fields on a worker thread, which the main thread then reads in
 * onPostExecute.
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
import android.view.Menu;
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
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The activity keeps all form state in fields, because the click handlers, the AsyncTasks and the
 * activity-result callbacks all share it. The register handler copies the form into the String
 * fields on the main thread. DataSave's background thread then reads those same fields to build
 * the request, so they hold whatever was on screen at the moment register was pressed.
 */
public class VolinteerRegisterActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageView imageView;
    ProgressBar progressBar;
    Button btn_register;
    /**
     * These are bound once in intwedget and read only when register is pressed. ETdob is filled by
     * the date picker rather than by typing. Both country fields are fixed to India and disabled.
     * Both second address lines are hidden but still read and posted.
     */
    EditText ETf_name,ETl_name,ETdob,ETqualification,ETfather_name,ETnative_place,ETnative_district,EToffice_add1,EToffice_add2,
                EToffice_tal,EToffice_dist,EToffice_city,EToffice_state,EToffice_zipcode,EToffice_country,ETresident_add1,ETresident_add2,
                ETresident_tal,ETresident_dist,ETresident_city,ETresident_state,ETresident_zipcode,ETresident_country,ETcnct_landline,
                ETcnct_mob,ETwhatsapp_no,ETemail;
    /**
     * Register fills the form strings. device_id is set once in onCreate, and picturePath is set
     * after a photo is captured or picked. StateName and StateNameResident come from the state
     * spinner listeners, and city1 and city2 from the city spinners at click time. msg first holds
     * the upload result, then the server's message or failure text.
     */
    String f_name,l_name,dob,b_group,qualification,father_name,native_place,native_district,office_add1,office_add2,office_tal,
            office_dist,office_city,office_state,office_zipcode,office_country,resident_add1,resident_add2,resident_tal,
            resident_dist,resident_city,resident_state,resident_zipcode,resident_country,cnct_landline,cnct_mob,whatsapp_no,
            email,msg,device_id,StateName,StateNameResident,city1,city2,picturePath;
    /**
     * SPstate and SPcity drive the office state and city, and SPPstate and SPPcity the resident
     * ones. Each state spinner's selection triggers a fetch that replaces its city spinner's
     * adapter.
     */
    Spinner SPblood,SPstate,SPcity,SPPstate,SPPcity;
    ArrayAdapter<String> spinnerArrayAdapterBlood;
    Button BTchoose;
    /**
     * This remembers which dialog option the user tapped. When the permission prompt is answered,
     * onRequestPermissionsResult can then start the same action without asking again.
     */
    private String userChoosenTask;
    /**
     * These codes tag the gallery and camera requests, so onActivityResult can tell which result
     * it received and pick the matching handler.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;


    /**
     * Row 0 is a prompt, not a blood group. Register never checks b_group, so whatever the
     * listener last stored is posted, including this prompt's text.
     */
    String[] typeBlood = {"Select Blood Group", "A+", "A-", "B+", "B-","AB+", "AB-", "O+", "O-"};

    //For State and City from
    ArrayList<StateModel> stateModelArrayList1;
    /**
     * getCityOffice's background thread fills this list, and populateSpinnerCity reads it on the
     * main thread. Before any state is picked, it holds only the Select City row from
     * populateSpinnerCityDefault.
     */
    ArrayList<CityModel> cityModelArrayList1;
    /**
     * The label lists are parallel: index i in lablesStateName1 and in lablesStateId1 describe the
     * same state. The spinner position from the listener indexes the name list directly.
     */
    ArrayList<String> lablesStateName1;
    ArrayList<String> lablesStateId1;
    ArrayList<String> lablesCityName1;
    ArrayList<String> lablesCityId1;
    ArrayAdapter<String> spinnerArrayAdapterState1,spinnerArrayAdapterCity1;

    /**
     * These are the resident-address counterparts of the office lists above. They are filled by
     * getStateResident and getCityResident and shown in SPPstate and SPPcity.
     */
    ArrayList<StateResidentModel> stateModelArrayList2;
    ArrayList<CityResidentModel> cityModelArrayList2;
    ArrayList<String> lablesStateName2;
    ArrayList<String> lablesStateId2;
    ArrayList<String> lablesCityName2;
    ArrayList<String> lablesCityId2;
    ArrayAdapter<String> spinnerArrayAdapterResidentState1,spinnerArrayAdapterResidentCity1;

    //For DOB calender
    private SimpleDateFormat dateFormatter;
    /**
     * The dialog is built once in onCreate and shown again on each tap of ETdob, so it reopens on
     * the date last set in it.
     */
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Used only to seed the date picker with today's year, month and day when the dialog is
     * created.
     */
    Calendar newCalendar;

    /**
     * Order matters here. intwedget must bind the views and create the model lists before
     * getStateOffice and getStateResident run. Their onPreExecute touches progressBar and
     * btn_register, and their background threads add to the model lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.volinteer_registration);

        //getting device id
        final TelephonyManager telephonyManager =
                (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // getDeviceId can return null, and needs the phone-state permission. The next check is a
        // separate if, not an else, so ANDROID_ID fills device_id when there is no
        // TelephonyManager, no permission or no id.
        if (telephonyManager != null && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            device_id = telephonyManager.getDeviceId();
        } if (device_id == null) {
            device_id = Settings.Secure.getString(
                    getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Volunteer Registration");
        // The toolbar becomes the action bar, so the Up arrow enabled below arrives in
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Binds every view used later. Without it, the listener setup below would hit unset view
        // fields.
        intwedget();
        // Both state requests are started right away as separate tasks. Each fills its own model
        // list and builds its own spinner in onPostExecute.
        getStateOffice();
        getStateResident();

        // The blood adapter is built from the fixed typeBlood array, so its rows do not depend on
        // any server call.
        spinnerArrayAdapterBlood = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, typeBlood); //selected item will look like a spinner set from XML
        spinnerArrayAdapterBlood.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPblood.setAdapter(spinnerArrayAdapterBlood);

        SPblood.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {

                // The stored value is the row's text, for example "B+". This is what DataSave
                // posts as b_group.
                b_group = parent.getItemAtPosition(position).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The office state listener reads lablesStateName1, so it relies on populateSpinnerState
        // having built that list before any selection event arrives.
        SPstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {

                // The prompt row is recognised only by its text. populateSpinnerState adds no such
                // row itself, so this branch runs only if the server's list contains "Select
                // State". In that case only the city spinner's position is reset, and its current
                // list is kept.
                if("Select State".equals(lablesStateName1.get(position))){
                    SPcity.setSelection(0);
                }else {
                    StateName=lablesStateName1.get(position);

                    // Any real state is stored in StateName, which is later posted as
                    // office_state. Its cities are then requested, and their arrival replaces
                    // SPcity's adapter.
                    getCityOffice(lablesStateName1.get(position));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        SPPstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {

                // Same handling as the office listener, using lablesStateName2 and resetting only
                // SPPcity's position on the prompt row.
                if("Select State".equals(lablesStateName2.get(position))){
                    SPPcity.setSelection(0);
                }else {
                    StateNameResident=lablesStateName2.get(position);

                    // The resident state name goes to StateNameResident, which is posted as
                    // resident_state, and then resident cities are fetched for SPPcity.
                    getCityResident(lablesStateName2.get(position));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //For Date Picker
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // The calendar holds the current date, and only its year, month and day are used to open
        // the picker there.
        newCalendar = Calendar.getInstance();
        // monthOfYear is zero-based, matching Calendar.set, so it passes straight through. For
        // example, 5 March 1990 arrives as 1990, 2, 5, and dd-MM-yyyy formats it as 05-03-1990 in
        // ETdob.
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                ETdob.setText(dateFormatter.format(newDate.getTime()));

            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar
                .get(Calendar.DAY_OF_MONTH));
        // intwedget sets ETdob's input type to TYPE_NULL, so this tap listener is the way a date
        // gets entered.
        ETdob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDatePickerDialog.show();
            }
        });

        // Every text field is trimmed and copied into the matching String field at the moment of
        // the click. DataSave's background thread reads these copies, so later edits do not change
        // a request already started.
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
                // city1 and city2 are the spinner labels. With StateName and StateNameResident,
                // they are what gets posted as the office and resident city and state, not the
                // city and state text fields. A spinner left empty (its list did not load) gives
                // null, which the checks below treat like the "Select" row.
                city1=(String) SPcity.getSelectedItem();
                city2=(String) SPPcity.getSelectedItem();

                // The checks run in this order, and the first failure shows its toast and stops:
                // first name, office state, office city, resident state, resident city, then last
                // name. No other field is checked before posting.
                if(f_name.equals("")||f_name==null){
                    Toast.makeText(getApplicationContext(),"Please enter First Name",Toast.LENGTH_SHORT).show();
                }else if(SPstate.getSelectedItem()==null||SPstate.getSelectedItem().equals("Select State")){
                    Toast.makeText(getApplicationContext(),"Please Select Office State",Toast.LENGTH_SHORT).show();
                }else if(city1==null||city1.equals("Select City")){
                    Toast.makeText(getApplicationContext(),"Please Select Office City",Toast.LENGTH_SHORT).show();
                }else if(SPPstate.getSelectedItem()==null||SPPstate.getSelectedItem().equals("Select State")){
                    Toast.makeText(getApplicationContext(),"Please Select Resident State",Toast.LENGTH_SHORT).show();
                }else if(city2==null||city2.equals("Select City")){
                    Toast.makeText(getApplicationContext(),"Please Select Resident City",Toast.LENGTH_SHORT).show();
                }else if(l_name.equals("")||l_name==null){
                    Toast.makeText(getApplicationContext(),"Please enter Last Name",Toast.LENGTH_SHORT).show();
                }else {
                    // Only reached when every check passes. DataSave does its own connectivity
                    // check before starting the upload and post.
                    DataSave();
                }
            }
        });

        BTchoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the photo source dialog. The chosen image later sets picturePath, which
                // DataSave uploads.
                selectImage();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action-bar Up arrow closes this screen. Other menu items fall through to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.volenteer, menu);
        // Returning true makes the inflated volenteer menu appear in the action bar.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the storage-permission request code is handled here. Any other request code is
        // ignored.
        switch (requestCode) {
            // request code of the permission prompt
            case Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // An empty grant array or a denial shows the toast and starts nothing. A grant
                // resumes whichever action userChoosenTask recorded.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }else {
                    Toast.makeText(this,"File Not Selected",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //For upload image
    private void selectImage()
    {
        // The handler below compares the tapped item's text against these labels, so renaming an
        // entry here means changing the matching equals checks.
        final CharSequence[] items={"Take Photo", "Choose from Library","Cancel"};
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // When checkPermission returns false, nothing is launched here. userChoosenTask is
                // still stored, so onRequestPermissionsResult can start the same action after a
                // grant.
                boolean result=Utility.checkPermission(VolinteerRegisterActivity.this);
                if (items[item].equals("Take Photo"))
                {
                    userChoosenTask="Take Photo";
                    if(result)
                        cameraIntent();

                }
                else if (items[item].equals("Choose from Library"))
                {
                    userChoosenTask="Choose from Library";
                    if(result)
                        galleryIntent();

                }
                else if (items[item].equals("Cancel")) {
                    // Cancel only closes the dialog and leaves userChoosenTask unchanged.
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * No output URI is given. By the platform's camera contract, the app then returns a small
     * bitmap in the "data" extra, which onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so picturePath and the preview keep their
        // earlier values.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * The thumbnail is encoded as JPEG at quality 90 and written to a file in external storage,
     * named by the current time in milliseconds. picturePath is then taken from a separate
     * media-library copy made by getImageUri, not from that file.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;

        // Failures while creating or writing the file are only printed. The code continues and
        // still sets picturePath from the media-library copy.
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        picturePath=getRealPathFromURI(getImageUri(getApplicationContext(), thumbnail));
        Log.d("pathImage","=>"+picturePath);
        // Glide reloads the preview from the saved path, so the ImageView shows the stored copy.
        Glide.with(this)
                .load(picturePath)
                .into(imageView);
    }

    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm=null;
        if (data != null) {
            try {
                // getBitmap decodes the picked URI on the main thread. An IOException leaves bm
                // null, and the early return below then skips everything.
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A pick that gave no image is ignored like a cancelled one.
        if (bm == null) {
            return;
        }
        // The decoded bitmap is shown at once, and Glide replaces it with the stored copy once the
        // path below is known.
        imageView.setImageBitmap(bm);
        // The picked image is re-encoded and inserted into the media library as a new image.
        // picturePath therefore names that copy, not the file the user picked.
        picturePath=getRealPathFromURI(getImageUri(getApplicationContext(), bm));
        Log.d("pathImage","=>"+picturePath);
        Glide.with(this)
                .load(picturePath)
                .into(imageView);
    }

    /**
     * insertImage stores the bitmap in the device's media library under the title "Title" and
     * returns a content URI string, which is parsed here. Each call adds a new entry.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * The URI's row is queried, and the DATA column gives the image's file path on disk. The code
     * expects the query to return at least one row containing that column.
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
     * The four model lists are created here, before the state fetches in onCreate start adding to
     * them. Both city lists must exist before populateSpinnerState and populateSpinnerState2
     * append their Select City rows.
     */
    public void intwedget(){

        stateModelArrayList1 = new ArrayList<StateModel>();
        cityModelArrayList1 = new ArrayList<CityModel>();
        stateModelArrayList2 = new ArrayList<StateResidentModel>();
        cityModelArrayList2 = new ArrayList<CityResidentModel>();

        SPstate=(Spinner)findViewById(R.id.SPstate);
        SPcity=(Spinner)findViewById(R.id.SPcity);
        SPPstate=(Spinner)findViewById(R.id.SPPstate);
        SPPcity=(Spinner)findViewById(R.id.SPPcity);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The progress bar stays hidden until a request's onPreExecute shows it.
        progressBar.setVisibility(View.GONE);

        SPblood=(Spinner)findViewById(R.id.SPblood);
        BTchoose=(Button)findViewById(R.id.BTchoose);

        btn_register=(Button)findViewById(R.id.btn_register);
        ETf_name=(EditText)findViewById(R.id.f_name);
        ETl_name=(EditText)findViewById(R.id.l_name);
        ETdob=(EditText)findViewById(R.id.dob);
        // TYPE_NULL keeps the soft keyboard from opening for the date field, so the picker is the
        // only input path.
        ETdob.setInputType(InputType.TYPE_NULL);
        ETdob.requestFocus();
        ETqualification=(EditText)findViewById(R.id.qualification);
        ETfather_name=(EditText)findViewById(R.id.father_name);
        ETnative_place=(EditText)findViewById(R.id.native_place);
        ETnative_district=(EditText)findViewById(R.id.native_district);
        EToffice_add1=(EditText)findViewById(R.id.office_add1);
        EToffice_add2=(EditText)findViewById(R.id.office_add2);
        // The second address lines are hidden, but register still reads them, so their empty text
        // is posted as office_add2 and resident_add2.
        EToffice_add2.setVisibility(View.GONE);
        EToffice_tal=(EditText)findViewById(R.id.office_tal);
        EToffice_dist=(EditText)findViewById(R.id.office_dist);
        EToffice_city=(EditText)findViewById(R.id.office_city);
        EToffice_state=(EditText)findViewById(R.id.office_state);
        EToffice_zipcode=(EditText)findViewById(R.id.office_zipcode);
        EToffice_country=(EditText)findViewById(R.id.office_country);
        ETresident_add1=(EditText)findViewById(R.id.resident_add1);
        ETresident_add2=(EditText)findViewById(R.id.resident_add2);
        ETresident_add2.setVisibility(View.GONE);
        ETresident_tal=(EditText)findViewById(R.id.resident_tal);
        ETresident_dist=(EditText)findViewById(R.id.resident_dist);
        ETresident_city=(EditText)findViewById(R.id.resident_city);
        ETresident_state=(EditText)findViewById(R.id.resident_state);
        ETresident_zipcode=(EditText)findViewById(R.id.resident_zipcode);
        ETresident_country=(EditText)findViewById(R.id.resident_country);
        ETcnct_landline=(EditText)findViewById(R.id.cnct_landline);
        ETcnct_mob=(EditText)findViewById(R.id.cnct_mob);
        ETwhatsapp_no=(EditText)findViewById(R.id.whatsapp_no);
        ETemail=(EditText)findViewById(R.id.email);

        // Both countries are fixed to India and disabled. Only office_country is included in the
        // request DataSave sends.
        EToffice_country.setText("India");
        ETresident_country.setText("India");
        EToffice_country.setEnabled(false);
        ETresident_country.setEnabled(false);

        imageView=(ImageView) findViewById(R.id.image1);
    }

    /**
     * A single background task first uploads the photo, then posts the form with the upload's
     * return value as photo. onPostExecute shows msg in both the success and failure cases.
     */
    public void DataSave(){

        AsyncTask<Void, Void, Boolean> AddImage = new AsyncTask<Void, Void, Boolean>()
        {
            // Set to 1 when the server's status is "1" and to 0 otherwise. onPostExecute prints
            // it, but the toast depends only on msg.
            int status=0;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress bar appears before the upload starts and is hidden again in
                // onPostExecute, whatever the outcome.
                progressBar.setVisibility(View.VISIBLE);
            }


            @Override
            protected Boolean doInBackground(Void... voids) {

                try {

                    AllFileUpload upload= new AllFileUpload();
                    // uploadVideo receives the picture path, the field name volinteerImage and the
                    // server base URL. Its returned string is kept in msg and sent as the photo
                    // value.
                    msg=upload.uploadVideo(picturePath,"volinteerImage",getResources().getString(R.string.SERVER_URL));
                    System.out.println("SELECT_Image Path : " +msg);
                    if(msg=="Could not upload"){
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    HttpClient httpClient = new DefaultHttpClient();
                    // The register endpoint is the SERVER_URL string resource with
                    // ws_volinteer_register.php appended, the same base URL the spinner endpoints
                    // use.
                    HttpPost httpPost = new HttpPost(getResources().getString(R.string.SERVER_URL) + "ws_volinteer_register.php");
                    List<NameValuePair> dataToSend = new ArrayList<>();

                    // The fields are sent in this order as form pairs. The city and state values
                    // come from the spinners, while every other value comes from the trimmed text
                    // fields.
                    dataToSend.add(new BasicNameValuePair("device_id", device_id));
                    dataToSend.add(new BasicNameValuePair("photo", msg));
                    dataToSend.add(new BasicNameValuePair("f_name", f_name));
                    dataToSend.add(new BasicNameValuePair("l_name", l_name));
                    dataToSend.add(new BasicNameValuePair("dob", dob));
                    dataToSend.add(new BasicNameValuePair("b_group", b_group));
                    dataToSend.add(new BasicNameValuePair("qualification", qualification));
                    dataToSend.add(new BasicNameValuePair("father_name", father_name));
                    dataToSend.add(new BasicNameValuePair("native_place", native_place));
                    dataToSend.add(new BasicNameValuePair("native_district", native_district));
                    dataToSend.add(new BasicNameValuePair("office_add1", office_add1));
                    dataToSend.add(new BasicNameValuePair("office_add2", office_add2));
                    dataToSend.add(new BasicNameValuePair("office_tal", office_tal));
                    dataToSend.add(new BasicNameValuePair("office_dist", office_dist));
                    dataToSend.add(new BasicNameValuePair("office_city", city1));
                    dataToSend.add(new BasicNameValuePair("office_state", StateName));
                    dataToSend.add(new BasicNameValuePair("office_zipcode", office_zipcode));
                    dataToSend.add(new BasicNameValuePair("office_country", office_country));
                    dataToSend.add(new BasicNameValuePair("resident_add1", resident_add1));
                    dataToSend.add(new BasicNameValuePair("resident_add2", resident_add2));
                    dataToSend.add(new BasicNameValuePair("resident_tal", resident_tal));
                    dataToSend.add(new BasicNameValuePair("resident_dist", resident_dist));
                    dataToSend.add(new BasicNameValuePair("resident_city", city2));
                    dataToSend.add(new BasicNameValuePair("resident_state",StateNameResident));
                    dataToSend.add(new BasicNameValuePair("resident_zipcode", resident_zipcode));
                    dataToSend.add(new BasicNameValuePair("cnct_landline", cnct_landline));
                    dataToSend.add(new BasicNameValuePair("cnct_mob", cnct_mob));
                    dataToSend.add(new BasicNameValuePair("whatsapp_no", whatsapp_no));
                    dataToSend.add(new BasicNameValuePair("email", email));

                    Log.e("DEVICE_ID","Device_ID responce :"+device_id);

                    // The pairs are URL-encoded as UTF-8, so names in non-Latin scripts reach the
                    // server intact.
                    UrlEncodedFormEntity data = new UrlEncodedFormEntity(dataToSend, "UTF-8");
                    Log.i("FavilityRegister", "Response 11: " + data.toString());
                    httpPost.setEntity(data);

                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    Log.i("FavilityRegister", "Response33: " + httpResponse.toString());

                    // The response is read line by line, blank lines are dropped, and the rest is
                    // joined with no separator. For example, a two-line reply {"status":"1", and
                    // "message":"Saved"} becomes one string for the JSON parser.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
                    String json = "", line;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().equals("")) {
                            json = json + line;
                        }
                    }

                    System.out.println("jjj" +json);

                    JSONTokener tokener = new JSONTokener(json);
                    // A reply that is not a JSON object throws here and lands in the catch block,
                    // which sets msg to the failure text.
                    JSONObject object = new JSONObject(tokener);
                    Log.i("FavilityRegister", "Response obj: " + object.toString());

                    // From here msg holds the server's message. If anything throws, it holds the
                    // failure text.
                    msg = object.getString("message");

                    // Only the exact string "1" counts as success. Any other status, such as "0",
                    // sets status to 0.
                    if (object.getString("status").equals("1")) {
                        status=1;
                    }else {
                        status=0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // The toast above throws off the main thread, so an upload failure also lands
                    // here; its text stays. Any later failure shows the failure text.
                    if (!"Could not upload".equals(msg)) {
                        msg = "Request failed, please try again";
                    }
                }
                // The returned value is always null. onPostExecute does not use its parameter and
                // works only from msg and status.
                return null;
            }

            @Override
            protected void onPostExecute(Boolean isMatch) {
                System.out.println("SECOND: "+status);
                progressBar.setVisibility(View.GONE);
                // The toast shows one of three texts: the server's message, the upload failure
                // text, or the generic failure text set in the catch block.
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
            }
        };

        // Without a connected network, the task is never started, so the progress bar never
        // appears and only this toast is shown.
        if (isInternetAvailable()) {
            AddImage.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service not available",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when there is an active network that reports itself both connected and
     * available. With no active network, the first test is false and the other two are never
     * evaluated.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnected()
                && cm.getActiveNetworkInfo().isAvailable();
    }

    /**
     * The state list endpoint is posted to with an empty body. The reply is expected to be an
     * object with status "1" and a List of objects, each holding id and name. stateModelArrayList1
     * is filled in the background, and onPostExecute turns it into SPstate's adapter.
     */
    public void getStateOffice(){

        AsyncTask<Void, Void, Void> executeRequest = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                // Register is disabled while the states load and enabled again in onPostExecute,
                // whether the request succeeded or not.
                btn_register.setEnabled(false);
                btn_register.setClickable(false);
            }

            @Override
            protected Void doInBackground(Void... voids) {

                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    String url = getResources().getString(R.string.SERVER_URL) + "ws_state_spinner_list.php";
                    HttpPost httpPost = new HttpPost(url);

                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    Log.i("Profile", "Response : " + httpResponse.toString());

                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
                    String json = "", line;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().equals("")) {
                            json = json + line;
                        }
                    }

                    Log.i("Json", "Response : " + json);

                    JSONTokener tokener = new JSONTokener(json);
                    JSONObject object = new JSONObject(tokener);
                    Log.i("ProfileDisplayActivity", "Response : " + object.toString());

                    // Any other status, a missing List or an empty List leaves
                    // stateModelArrayList1 empty. SPstate then has no rows, and register's null
                    // check reports the office state as missing.
                    if (object.getString("status").equals("1")) {
                        if(object.has("List")){
                            JSONArray jsonArray = object.getJSONArray("List");
                            Log.i("jsonArray", "= : " + jsonArray.toString());
                            if (jsonArray.length() > 0){
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject objData = jsonArray.getJSONObject(i);

                                    // getString throws if a row lacks id or name. The rows added
                                    // before that one stay in the list, and the catch block logs
                                    // the error.
                                    StateModel newStateModel = new StateModel(objData.getString("id"),objData.getString("name"));
                                    stateModelArrayList1.add(newStateModel);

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
            protected void onPostExecute(Void res) {
                progressBar.setVisibility(View.GONE);
                btn_register.setEnabled(true);
                btn_register.setClickable(true);
                // onPostExecute runs on the main thread, so the spinner is rebuilt there after the
                // background loop has finished adding rows.
                populateSpinnerState();
            }

        };

        if (isInternetAvailable()) {
            executeRequest.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The state models are copied into parallel name and id lists. A new adapter is set on SPstate
     * with position 0 selected, and the office city spinner is then reset to its default row.
     */
    private void populateSpinnerState()
    {
        lablesStateName1 = new ArrayList<String>();
        lablesStateId1 = new ArrayList<String>();
        for (int i = 0; i < stateModelArrayList1.size(); i++)
        {
            lablesStateName1.add(stateModelArrayList1.get(i).getName());
            lablesStateId1.add(stateModelArrayList1.get(i).getId());
        }

        Log.d("lablesStateName", "=" + lablesStateName1);

        spinnerArrayAdapterState1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lablesStateName1);
        spinnerArrayAdapterState1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPstate.setAdapter(spinnerArrayAdapterState1);
        // Selecting position 0 can fire SPstate's listener. With lablesStateName1 already assigned
        // above, the listener can safely index it.
        SPstate.setSelection(0);
        // This also creates lablesCityName1 and lablesCityId1, which getCityOffice clears when its
        // answer arrives, so a city fetch depends on this having run.
        populateSpinnerCityDefault();
    }

    //city
    public void getCityOffice(final String stateName){

        // stateName is posted as "name"; the server replies with that state's cities.
        AsyncTask<Void, Void, Void> executeRequest = new AsyncTask<Void, Void, Void>() {

            // Register stays disabled until the city reply is handled, so it cannot be pressed
            // while SPcity is being replaced.
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                btn_register.setEnabled(false);
                btn_register.setClickable(false);
            }

            @Override
            protected Void doInBackground(Void... voids) {

                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    String url = getResources().getString(R.string.SERVER_URL) + "ws_city_spinner_list.php";
                    HttpPost httpPost = new HttpPost(url);

                    List<NameValuePair> dataToSend = new ArrayList<>();
                    dataToSend.add(new BasicNameValuePair("name", stateName));

                    UrlEncodedFormEntity data = new UrlEncodedFormEntity(dataToSend, "UTF-8");
                    httpPost.setEntity(data);

                    // A failure here skips the clearing below, so cityModelArrayList1 keeps the
                    // previous state's cities.
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    Log.i("Profile", "= : " + httpResponse.toString());

                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
                    String json = "", line;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().equals("")) {
                            json = json + line;
                        }
                    }

                    Log.i("Json", "= : " + json);

                    JSONTokener tokener = new JSONTokener(json);
                    JSONObject object = new JSONObject(tokener);

                    // The city list is emptied only after the response parses as JSON, so if the
                    // request or parse fails the previous state's cities stay. If status is not
                    // "1", the list ends empty.
                    cityModelArrayList1.removeAll(cityModelArrayList1);
                    cityModelArrayList1.clear();

                    if (object.getString("status").equals("1")) {
                        if(object.has("List")){
                            JSONArray jsonArray = object.getJSONArray("List");
                            Log.i("jsonArray", "Response : " + jsonArray.toString());
                            if (jsonArray.length() > 0){
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject objData = jsonArray.getJSONObject(i);

                                    CityModel newCityModel = new CityModel(objData.getString("id"),objData.getString("name"));
                                    // After a successful reply, the list holds only the server's
                                    // rows. The Select City row from populateSpinnerCityDefault is
                                    // not added back, so register's Select City check matches only
                                    // if the server sends such a row.
                                    cityModelArrayList1.add(newCityModel);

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
            protected void onPostExecute(Void res) {
                progressBar.setVisibility(View.GONE);
                btn_register.setEnabled(true);
                btn_register.setClickable(true);
                // The spinner's label lists are emptied here, on the main thread that draws them.
                lablesCityName1.removeAll(lablesCityName1);
                lablesCityName1.clear();

                lablesCityId1.removeAll(lablesCityId1);
                lablesCityId1.clear();
                // populateSpinnerCity assigns new label lists. The clearing just above therefore
                // empties the lists the old adapter still uses, before the new adapter replaces
                // it.
                populateSpinnerCity();
            }

        };

        if (isInternetAvailable()) {
            executeRequest.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The label lists and the adapter are rebuilt from cityModelArrayList1 each time, and the new
     * adapter replaces SPcity's old one.
     */
    private void populateSpinnerCity() {
        lablesCityName1 = new ArrayList<String>();
        lablesCityId1 = new ArrayList<String>();
        for (int i = 0; i < cityModelArrayList1.size(); i++)
        {
            lablesCityName1.add(cityModelArrayList1.get(i).getName());
            lablesCityId1.add(cityModelArrayList1.get(i).getId());
        }

        Log.d("lablesStateName", "=" + lablesCityName1);

        spinnerArrayAdapterCity1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lablesCityName1);
        spinnerArrayAdapterCity1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPcity.setAdapter(spinnerArrayAdapterCity1);

    }

    /**
     * A Select City row with id "0" is appended to cityModelArrayList1, and SPcity is built from
     * the result. This runs once, after the office states load, while the list is still empty, so
     * the spinner shows only that row.
     */
    private void populateSpinnerCityDefault()
    {
        CityModel newCityModel = new CityModel("0","Select City");
        cityModelArrayList1.add(newCityModel);
        lablesCityName1 = new ArrayList<String>();
        lablesCityId1 = new ArrayList<String>();
        for (int i = 0; i < cityModelArrayList1.size(); i++)
        {
            lablesCityName1.add(cityModelArrayList1.get(i).getName());
            lablesCityId1.add(cityModelArrayList1.get(i).getId());
        }

        Log.d("lablesStateName", "=" + lablesCityName1);

        spinnerArrayAdapterCity1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lablesCityName1);
        spinnerArrayAdapterCity1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPcity.setAdapter(spinnerArrayAdapterCity1);
    }

    //For permanent address
    public void getStateResident(){

        // Same request and reply format as getStateOffice, but the rows go into
        // stateModelArrayList2, so the resident spinners never share data with the office ones.
        AsyncTask<Void, Void, Void> executeRequest = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                btn_register.setEnabled(false);
                btn_register.setClickable(false);
            }

            @Override
            protected Void doInBackground(Void... voids) {

                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    String url = getResources().getString(R.string.SERVER_URL) + "ws_state_spinner_list.php";
                    HttpPost httpPost = new HttpPost(url);

                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    Log.i("Profile", "Response : " + httpResponse.toString());

                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
                    String json = "", line;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().equals("")) {
                            json = json + line;
                        }
                    }

                    Log.i("Json", "Response : " + json);

                    JSONTokener tokener = new JSONTokener(json);
                    JSONObject object = new JSONObject(tokener);
                    Log.i("ProfileDisplayActivity", "Response : " + object.toString());

                    // A non-"1" status or an empty List leaves SPPstate without rows. Register's
                    // null check then reports the resident state as missing.
                    if (object.getString("status").equals("1")) {
                        if(object.has("List")){
                            JSONArray jsonArray = object.getJSONArray("List");
                            Log.i("jsonArray", "= : " + jsonArray.toString());
                            if (jsonArray.length() > 0){
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject objData = jsonArray.getJSONObject(i);

                                    StateResidentModel newStateModel = new StateResidentModel(objData.getString("id"),objData.getString("name"));
                                    stateModelArrayList2.add(newStateModel);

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
            protected void onPostExecute(Void res) {
                progressBar.setVisibility(View.GONE);
                btn_register.setEnabled(true);
                btn_register.setClickable(true);
                // Builds SPPstate and the resident city default on the main thread once the
                // background loop has finished.
                populateSpinnerState2();
            }

        };

        if (isInternetAvailable()) {
            executeRequest.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Mirrors populateSpinnerState for the resident address: parallel name and id lists, a new
     * SPPstate adapter with position 0 selected, then the default resident city row.
     */
    private void populateSpinnerState2()
    {
        lablesStateName2 = new ArrayList<String>();
        lablesStateId2 = new ArrayList<String>();
        for (int i = 0; i < stateModelArrayList2.size(); i++)
        {
            lablesStateName2.add(stateModelArrayList2.get(i).getName());
            lablesStateId2.add(stateModelArrayList2.get(i).getId());
        }

        Log.d("lablesStateName", "=" + lablesStateName2);

        spinnerArrayAdapterResidentState1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lablesStateName2);
        spinnerArrayAdapterResidentState1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPPstate.setAdapter(spinnerArrayAdapterResidentState1);
        SPPstate.setSelection(0);
        // This creates lablesCityName2 and lablesCityId2, which getCityResident clears when its
        // answer arrives.
        populateSpinnerCityDefault2();
    }

    //city
    public void getCityResident(final String stateName){

        // Same flow as getCityOffice, for the resident state and the resident city spinner.
        AsyncTask<Void, Void, Void> executeRequest = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                btn_register.setEnabled(false);
                btn_register.setClickable(false);
            }

            @Override
            protected Void doInBackground(Void... voids) {

                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    String url = getResources().getString(R.string.SERVER_URL) + "ws_city_spinner_list.php";
                    HttpPost httpPost = new HttpPost(url);

                    List<NameValuePair> dataToSend = new ArrayList<>();
                    dataToSend.add(new BasicNameValuePair("name", stateName));

                    UrlEncodedFormEntity data = new UrlEncodedFormEntity(dataToSend, "UTF-8");
                    httpPost.setEntity(data);

                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    Log.i("Profile", "= : " + httpResponse.toString());

                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
                    String json = "", line;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().equals("")) {
                            json = json + line;
                        }
                    }

                    Log.i("Json", "= : " + json);

                    JSONTokener tokener = new JSONTokener(json);
                    JSONObject object = new JSONObject(tokener);

                    // As with the office cities, the clearing happens only after the JSON parses.
                    // A failed request therefore leaves the previous resident cities in place.
                    cityModelArrayList2.removeAll(cityModelArrayList2);
                    cityModelArrayList2.clear();

                    if (object.getString("status").equals("1")) {
                        if(object.has("List")){
                            JSONArray jsonArray = object.getJSONArray("List");
                            Log.i("jsonArray", "Response : " + jsonArray.toString());
                            if (jsonArray.length() > 0){
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject objData = jsonArray.getJSONObject(i);

                                    // A row missing id or name throws, the catch block logs it,
                                    // and the cities added so far remain in cityModelArrayList2.
                                    CityResidentModel newCityModel = new CityResidentModel(objData.getString("id"),objData.getString("name"));
                                    cityModelArrayList2.add(newCityModel);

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
            protected void onPostExecute(Void res) {
                progressBar.setVisibility(View.GONE);
                btn_register.setEnabled(true);
                btn_register.setClickable(true);
                // The spinner's label lists are emptied here, on the main thread that draws them.
                lablesCityName2.removeAll(lablesCityName2);
                lablesCityName2.clear();

                lablesCityId2.removeAll(lablesCityId2);
                lablesCityId2.clear();
                // populateSpinnerCity2 assigns new label lists and a new SPPcity adapter,
                // replacing the lists cleared just above.
                populateSpinnerCity2();
            }

        };

        if (isInternetAvailable()) {
            executeRequest.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet service is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The resident city labels are rebuilt from cityModelArrayList2 in list order, so SPPcity's
     * positions follow the server's order.
     */
    private void populateSpinnerCity2()
    {
        lablesCityName2 = new ArrayList<String>();
        lablesCityId2 = new ArrayList<String>();
        for (int i = 0; i < cityModelArrayList2.size(); i++)
        {
            lablesCityName2.add(cityModelArrayList2.get(i).getName());
            lablesCityId2.add(cityModelArrayList2.get(i).getId());
        }

        Log.d("lablesStateName2", "=" + lablesCityName2);

        spinnerArrayAdapterResidentCity1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lablesCityName2);
        spinnerArrayAdapterResidentCity1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPPcity.setAdapter(spinnerArrayAdapterResidentCity1);

    }

    /**
     * Appends the Select City row with id "0" to cityModelArrayList2 and builds SPPcity from it.
     * populateSpinnerState2 calls it once, while the list is still empty.
     */
    private void populateSpinnerCityDefault2()
    {
        CityResidentModel newCityModel = new CityResidentModel("0","Select City");
        cityModelArrayList2.add(newCityModel);

        lablesCityName2 = new ArrayList<String>();
        lablesCityId2 = new ArrayList<String>();
        for (int i = 0; i < cityModelArrayList2.size(); i++)
        {
            lablesCityName2.add(cityModelArrayList2.get(i).getName());
            lablesCityId2.add(cityModelArrayList2.get(i).getId());
        }

        Log.d("lablesStateName2", "=" + lablesCityName2);

        spinnerArrayAdapterResidentCity1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lablesCityName2);
        spinnerArrayAdapterResidentCity1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPPcity.setAdapter(spinnerArrayAdapterResidentCity1);
    }
}
