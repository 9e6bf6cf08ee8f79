/*
 * Builds the about screen in code, with no layout file: one TextView holding the app name and the
 * about text on two lines.
 */
package com.telteza.ntmp.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.telteza.ntmp.R;

/**
 * The app's name and a line about it.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(getString(R.string.app_name) + "\n" + getString(R.string.about_us));
        setContentView(textView);
    }
}
