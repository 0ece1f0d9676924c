package com.raldetor.jainsadhuvihar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldetor.jainsadhuvihar.AdapterClass.DrawerAdapter;

/**
 * The start of the app: the list of the screens a user opens, one row each, under the header
 * row. A tap on a row opens its screen.
 */
public class MainActivity extends AppCompatActivity {

    private static final int MY_PERMISSIONS_REQUEST = 1;

    /**
     * Titles, icons and screens are paired by index; DrawerAdapter shows row i + 1 for index i.
     */
    String TITLES[] = {"News", "Events", "Jain Knowledge", "Useful Links", "Create Route", "Route List",
            "Add Facility", "Add Volunteer", "Volunteer Registration", "New User", "Update Profile", "Complaints"};
    int ICONS[] = {android.R.drawable.ic_menu_info_details, android.R.drawable.ic_menu_my_calendar,
            android.R.drawable.ic_menu_help, android.R.drawable.ic_menu_share, android.R.drawable.ic_menu_directions,
            android.R.drawable.ic_menu_mapmode, android.R.drawable.ic_menu_add, android.R.drawable.ic_menu_edit,
            android.R.drawable.ic_menu_agenda, android.R.drawable.ic_menu_myplaces, android.R.drawable.ic_menu_manage,
            android.R.drawable.ic_menu_send};
    Class<?> SCREENS[] = {News.class, Event.class, JainKnowledge.class, UseFullLinks.class, CreateRoute.class,
            Route_List.class, AddFacilitiesForm.class, AddVolinteerForm.class, VolinteerRegisterActivity.class,
            NewUser.class, UpdateProfile.class, ComplaintHelp.class};
    Toolbar toolbar;
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new DrawerAdapter(TITLES, ICONS, "", ""));
        // DrawerAdapter sets no listener, so each row gets its click here when it is attached.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openScreen(mRecyclerView.getChildAdapterPosition(v));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });

        // The screens read the device id with READ_PHONE_STATE when it is granted, and the route
        // and facility screens read the location, so both are asked for once, here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST);
        }
    }

    /**
     * Position 0 is the header, which opens nothing.
     */
    private void openScreen(int position) {
        if (position < 1) {
            return;
        }
        Intent intent = new Intent(getApplicationContext(), SCREENS[position - 1]);
        intent.putExtra("title", TITLES[position - 1]);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }
}
