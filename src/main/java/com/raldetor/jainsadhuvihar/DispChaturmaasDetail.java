/*
 * Shows one team member's details taken entirely from intent extras (name, designation, mobile,
 * desc and img), with nothing fetched from the network. getWedget binds the views and fills them,
 * and the back button just closes the screen.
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

public class DispChaturmaasDetail extends AppCompatActivity {

    TextView title, txtname, txtMobile, txtDesignation, txtDescription;
    ImageView imgDetailImage;
    ProgressBar progressBar;
    ImageButton BTback;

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
        // The "name" extra fills both the title bar and the name field.
        title.setText(getIntent().getStringExtra("name"));
        imgDetailImage = (ImageView) findViewById(R.id.imgDetailImage);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // No loading happens on this screen, so the progress bar is hidden at once and never
        // shown.
        progressBar.setVisibility(View.GONE);
        BTback = (ImageButton) findViewById(R.id.BTback);

        txtname = (TextView) findViewById(R.id.txtname);
        txtDesignation = (TextView) findViewById(R.id.txtDesignation);
        txtMobile = (TextView) findViewById(R.id.txtMobile);
        txtDescription = (TextView) findViewById(R.id.txtDescription);

        txtname.setText(getIntent().getStringExtra("name"));
        txtDesignation.setText(getIntent().getStringExtra("designation"));
        txtMobile.setText(getIntent().getStringExtra("mobile"));

        // FROM_HTML_MODE_LEGACY needs API 24; older devices use the single-argument form to render
        // the "desc" HTML.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtDescription.setText(Html.fromHtml(getIntent().getStringExtra("desc"), Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtDescription.setText(Html.fromHtml(getIntent().getStringExtra("desc")));
        }
        // Glide loads the "img" extra into the image view, tied to this activity's lifecycle.
        Glide.with(this).load(getIntent().getStringExtra("img")).into(imgDetailImage);
    }
}
