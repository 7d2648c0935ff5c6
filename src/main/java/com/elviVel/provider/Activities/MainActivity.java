package com.elviVel.provider.Activities;

import android.os.Bundle;

import com.elviVel.provider.Helpers.Localizationactivity.ui.LocalizationActivity;
import com.elviVel.provider.R;

/** The signed-in provider's main screen. */
public class MainActivity extends LocalizationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
