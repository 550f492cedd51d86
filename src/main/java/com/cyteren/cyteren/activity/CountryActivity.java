/*
 * Builds country buttons at runtime from the list ContentProvider fetches for the content
 * language, with a progress dialog shown until the result arrives. The result is sorted by the
 * "pais" name. Only entries whose "destaque" flag matches firstPage are shown: featured ones on
 * the first page, the rest otherwise. One trailing button either reopens this screen for the
 * remaining countries or stands for country 16. Clicking a country saves its id, clears the
 * first-time flag, commits, and opens CategoryActivity.
 */
package com.cyteren.cyteren.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.cyteren.cyteren.R;
import com.cyteren.cyteren.common.ContentProvider;
import com.cyteren.cyteren.customUI.CFButton;
import com.cyteren.cyteren.utils.BaseToolbarActivity;
import com.cyteren.cyteren.utils.SettingsPersistence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryActivity extends BaseToolbarActivity {
    ProgressDialog progress;
    /**
     * Stays false unless the launching intent passes the "firstPage" extra. It selects featured
     * versus non-featured entries and the kind of trailing button.
     */
    Boolean firstPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);

        // Dismissed inside the result listener, once the country list has been handled.
        progress = showProgress();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            firstPage = extras.getBoolean("firstPage");
        }

        final LinearLayout buttonHolder = (LinearLayout) findViewById(R.id.buttonHolder);
        String language = contentLanguage();
        Log.i("Language County",language);
        final View.OnClickListener buttonAction = new View.OnClickListener(){
            @Override
            public void onClick (View view){
                SettingsPersistence settingsPersistence = SettingsPersistence.getInstance(view.getContext());
                // The tag holds the Integer idPais set below, or 16 for the "others" button. The
                // cast unboxes it.
                settingsPersistence.setCountry((int)view.getTag());
                settingsPersistence.setFirstTimeOpened(false);
                settingsPersistence.commit();
                startActivity(new Intent(CountryActivity.this, CategoryActivity.class));
            }
        };

        ContentProvider task = new ContentProvider(this, language);
        // Assigned before getCountries is called, so the listener is in place when the result is
        // delivered.
        task.resultListener = new ContentProvider.ResultListener(){

            @Override
            public void ResultListener(Context ctx, JSONArray result) {
                // Sorting first makes the buttons appear in alphabetical order of "pais".
                JSONArray jsonArray = sortJsonArray(result);

                progress.dismiss();
                // With an empty result only the error is shown, and no trailing button is added.
                if(jsonArray.length() == 0)
                    CountryActivity.this.showNoDataError();
                else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            CFButton button = new CFButton(ctx);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            button.setLayoutParams(params);
                            // Country 16 is always added last, as the "others" entry
                            if (firstPage == obj.getString("destaque").equals("1")) {
                                if (obj.getInt("idPais") != 16) {
                                    button.setTag(obj.getInt("idPais"));
                                    button.setText(obj.getString("pais"));
                                    button.setOnClickListener(buttonAction);
                                    buttonHolder.addView(button);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed entry is skipped, and the remaining entries are still
                            // added.
                            e.printStackTrace();
                        }
                    }
                    final CFButton button = new CFButton(ctx);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    button.setLayoutParams(params);

                    // The trailing button always follows the country buttons in the holder.
                    if (firstPage) {
                        button.setText(getResources().getText(R.string.countryMore));
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A new instance is stacked on top and this one is not finished,
                                // so back from the second page returns here.
                                Intent it = new Intent(CountryActivity.this, CountryActivity.class);
                                it.putExtra("firstPage", false);
                                startActivity(it);
                            }
                        });
                    } else {
                        // Uses the same id that the loop excludes, so country 16 appears exactly
                        // once, at the end of the non-featured page.
                        button.setTag(16);
                        button.setText(getResources().getText(R.string.countryOthers));
                        button.setOnClickListener(buttonAction);
                    }
                    buttonHolder.addView(button);
                }
            }
        };

        try {
            task.getCountries();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies entries into a list, dropping any that cannot be read as objects. It then sorts them
     * by String.compareTo on "pais", which is case-sensitive: "Zambia" sorts before "argentina"
     * because uppercase letters have smaller code points. If either side lacks "pais", compare
     * returns 0 for that pair.
     */
    private JSONArray sortJsonArray(JSONArray jsonArr) {
        final List<JSONObject> jsons = new ArrayList<>();

        for (int i = 0; i < jsonArr.length(); i++) {
            try {
                jsons.add(jsonArr.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Collections.sort(jsons, new Comparator<JSONObject>() {

            @Override
            public int compare(JSONObject lhs, JSONObject rhs) {
                int valueToReturn = 0;

                try {
                    final String lid = lhs.getString("pais");
                    final String rid = rhs.getString("pais");
                    valueToReturn = lid.compareTo(rid);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return valueToReturn;
            }
        });

        return new JSONArray(jsons);
    }

    @Override
    public void onBackPressed() {
        // Back from the first page returns to LanguageActivity. From the second page it only
        // finishes, revealing the first page beneath.
        if(firstPage)
            startActivity(new Intent(this, LanguageActivity.class));
        finish();
    }
}
