package com.elviVel.provider.Helpers.Localizationactivity.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elviVel.provider.Helpers.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.Locale;

/** An activity shown in the language the user chose (PREFS_NAME_CURRENCY), set with setLanguage. */
public class LocalizationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the screens these activities host show images with Fresco's SimpleDraweeView
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(getApplicationContext());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferences prefs = newBase.getSharedPreferences(Utils.PREFS_NAME_CURRENCY, MODE_PRIVATE);
        String language = prefs.getString(Utils.SP_LANGUAGE_SHORT_NAME, null);
        if (language == null) {
            super.attachBaseContext(newBase);
            return;
        }
        Locale locale = new Locale(language, prefs.getString(Utils.SP_LANGUAGE_COUNTRY, ""));
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.setLocale(locale);
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    public void setLanguage(String language) {
        setLanguageBelow23(language, "");
    }

    /** Stores the language (and country); each activity started after it is shown in it (attachBaseContext). */
    public void setLanguageBelow23(String language, String country) {
        getSharedPreferences(Utils.PREFS_NAME_CURRENCY, MODE_PRIVATE).edit()
                .putString(Utils.SP_LANGUAGE_SHORT_NAME, language)
                .putString(Utils.SP_LANGUAGE_COUNTRY, country)
                .commit();
    }
}
