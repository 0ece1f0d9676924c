/*
 * Full-screen viewer that loads the image at the address in the "description" extra and closes on
 * the back button.
 */
package com.raldetor.jainsadhuvihar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows one image full size, from the address in the "description" extra.
 */
public class ImageDisplayActivity extends AppCompatActivity {

    ImageButton BTback;
    ImageView imgDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_display);

        BTback = (ImageButton) findViewById(R.id.BTback);
        imgDisplay = (ImageView) findViewById(R.id.imgDisplay);
        // Glide loads the image asynchronously with its request tied to this activity; a missing
        // extra gives it a null address.
        Glide.with(this).load(getIntent().getStringExtra("description")).into(imgDisplay);

        BTback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called after finish so closing slides the screen out.
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
        });
    }
}
