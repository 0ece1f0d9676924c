package com.raldetor.jainsadhuvihar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The "my uploads" screen of a form, titled by the "title" extra. No server service lists a
 * device's uploads, so it shows its title and goes back.
 */
public class MyUpload extends AppCompatActivity {

    TextView title;
    ProgressBar progressBar;
    ImageButton BTback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.links_activity);

        title = (TextView) findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("title"));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        BTback = (ImageButton) findViewById(R.id.BTback);
        BTback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
