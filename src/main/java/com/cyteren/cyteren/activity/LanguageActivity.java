/*
 * When the home-screen launcher starts it and settings no longer report a first opening, it
 * forwards to CategoryActivity and closes. Otherwise it fills buttonHolder with one CFButton per
 * language. A tap stores that language's locale, commits it and opens CountryActivity marked as
 * the first page.
 */
package com.cyteren.cyteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyteren.cyteren.R;
import com.cyteren.cyteren.customUI.CFButton;
import com.cyteren.cyteren.utils.BaseToolbarActivity;
import com.cyteren.cyteren.utils.SettingsPersistence;

/**
 * The launcher: the language choice, or the categories once a country was chosen.
 */
public class LanguageActivity extends BaseToolbarActivity {
    /**
     * Parallel to LOCALES: button i shows LANGUAGES[i] and stores LOCALES[i], so both arrays must
     * keep the same length and order.
     */
    private static final String[] LANGUAGES = {"Português", "English", "Español"};
    private static final String[] LOCALES = {"pt", "en", "es"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SettingsPersistence settingsPersistence = SettingsPersistence.getInstance(this);
        // Only a MAIN-action start is forwarded; a start with any other intent shows the language
        // list even after a country was chosen.
        if (Intent.ACTION_MAIN.equals(getIntent().getAction()) && !settingsPersistence.isFirstTimeOpened()) {
            startActivity(new Intent(this, CategoryActivity.class));
            finish();
            // finish does not end onCreate, so without this return the layout and buttons would
            // still be set up on the closing screen.
            return;
        }
        setContentView(R.layout.activity_country);

        LinearLayout buttonHolder = (LinearLayout) findViewById(R.id.buttonHolder);
        for (int i = 0; i < LANGUAGES.length; i++) {
            final String locale = LOCALES[i];
            CFButton button = new CFButton(this);
            button.setText(LANGUAGES[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    settingsPersistence.setCurrentLocale(locale);
                    settingsPersistence.commit();
                    Intent intent = new Intent(LanguageActivity.this, CountryActivity.class);
                    intent.putExtra("firstPage", true);
                    startActivity(intent);
                    finish();
                }
            });
            buttonHolder.addView(button);
        }
    }
}
