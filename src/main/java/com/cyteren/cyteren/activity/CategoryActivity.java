/*
 * Each category button's click is gated on a country value read once when the screen is created,
 * so a country stored afterwards is not seen until the activity is recreated. The back key uses
 * the application-wide countryLoaded flag. The first press while it is false opens the featured
 * country list and closes this screen. Later presses only close it.
 */
package com.cyteren.cyteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyteren.cyteren.R;
import com.cyteren.cyteren.CyteRen;
import com.cyteren.cyteren.utils.BaseToolbarActivity;
import com.cyteren.cyteren.utils.SettingsPersistence;

/**
 * Lets the user pick a category. All seven buttons share one listener, which stores the clicked
 * button's view id as the category and opens TechnologyActivity, or shows the no-data error while
 * no country is stored.
 */
public class CategoryActivity extends BaseToolbarActivity {

    /**
     * Application object cast to CyteRen. Its countryLoaded flag is shared app-wide and decides
     * where the back key leads.
     */
    CyteRen cyteRen = (CyteRen) CyteRen.getAppContext();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categoria);
        final SettingsPersistence settingsPersistence = SettingsPersistence.getInstance(this);

        // Zero is treated as "no country chosen". Every button click checks this captured value.
        final int country = settingsPersistence.getCountry();

        View.OnClickListener buttonAction = new View.OnClickListener(){
            @Override
            public void onClick (View v){
                if(country == 0){
                    CategoryActivity.this.showNoDataError();
                    return;
                }
                // The stored category is the clicked view's resource id, so it depends on the ids
                // of these seven buttons.
                settingsPersistence.setCategory(v.getId());
                startActivity(new Intent(v.getContext(), TechnologyActivity.class));
            }
        };
        findViewById(R.id.truck).setOnClickListener(buttonAction);
        findViewById(R.id.bus).setOnClickListener(buttonAction);
        findViewById(R.id.safety).setOnClickListener(buttonAction);
        findViewById(R.id.economy).setOnClickListener(buttonAction);
        findViewById(R.id.uptime).setOnClickListener(buttonAction);
        findViewById(R.id.comfort).setOnClickListener(buttonAction);
        findViewById(R.id.all).setOnClickListener(buttonAction);
    }

    @Override
    public void onBackPressed() {
        // Setting the flag before navigating means a later back press here only finishes.
        if(!cyteRen.countryLoaded) {
            cyteRen.countryLoaded = true;
            Intent intent = new Intent(this, CountryActivity.class);
            intent.putExtra("firstPage", true);
            startActivity(intent);
            finish();
        }else{
            finish();
        }
    }
}
