/*
 * Shows a team member's details from values passed in the launching intent: name (also used as the
 * header title), designation, mobile number, an HTML description and an image URL that Glide
 * loads. No request is made here, so the progress bar stays hidden, and back just finishes the
 * activity.
 */
package com.raldetor.jainsadhuvihar;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

public class DispTeamDetail extends AppCompatActivity {
    ImageView imgDetailImage;
    TextView txtDescription,title,txtname,txtDesignation,txtMobile;
    ImageButton BTback;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disp_team);

        getWedget();

        BTback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getWedget() {

        title = (TextView) findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("name"));

        imgDetailImage = (ImageView) findViewById(R.id.imgDetailImage);
        progressBar   = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        BTback        = (ImageButton)findViewById(R.id.BTback);

        txtname=findViewById(R.id.txtname);
        txtDesignation=findViewById(R.id.txtDesignation);
        txtMobile=findViewById(R.id.txtMobile);
        txtDescription=findViewById(R.id.txtDescription);

        txtname.setText(getIntent().getStringExtra("name"));
        txtDesignation.setText(getIntent().getStringExtra("designation"));
        txtMobile.setText(getIntent().getStringExtra("mobile"));

        // The description extra is HTML; API 24 and later use the overload that takes a
        // legacy-mode flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtDescription.setText(Html.fromHtml(getIntent().getStringExtra("desc"), Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtDescription.setText(Html.fromHtml(getIntent().getStringExtra("desc")));
        }

        // Glide is tied to this activity, so the load follows its lifecycle.
        Glide.with(this).load(getIntent().getStringExtra("img")).into(imgDetailImage);
    }
}
