/*
 * Shows a loading dialog, then asks ContentProvider for the technologies of the stored country in
 * the stored category. When the answer arrives on the main thread, it closes the dialog and adds
 * one CFTextView per entry to the reused activity_country layout, with the name and text on two
 * lines. An empty answer shows the no-data toast instead.
 */
package com.cyteren.cyteren.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.cyteren.cyteren.R;
import com.cyteren.cyteren.common.ContentProvider;
import com.cyteren.cyteren.customUI.CFTextView;
import com.cyteren.cyteren.utils.BaseToolbarActivity;
import com.cyteren.cyteren.utils.SettingsPersistence;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The technologies of the stored country in the stored category: a view id of activity_categoria,
 * whose entry name the server is asked for.
 */
public class TechnologyActivity extends BaseToolbarActivity {
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);

        progress = showProgress();

        final LinearLayout buttonHolder = (LinearLayout) findViewById(R.id.buttonHolder);
        SettingsPersistence settingsPersistence = SettingsPersistence.getInstance(this);

        ContentProvider task = new ContentProvider(this, contentLanguage());
        // Set before the request so that it is in place when the posted answer is delivered.
        task.resultListener = new ContentProvider.ResultListener(){

            @Override
            public void ResultListener(Context ctx, JSONArray result) {
                // Dismissed first, so a failed or empty answer still closes the dialog.
                progress.dismiss();
                if(result.length() == 0)
                    TechnologyActivity.this.showNoDataError();
                for (int i = 0; i < result.length(); i++) {
                    try {
                        JSONObject obj = result.getJSONObject(i);
                        CFTextView textView = new CFTextView(ctx);
                        textView.setText(obj.getString("tecnologia") + "\n" + obj.getString("texto"));
                        buttonHolder.addView(textView);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        try {
            // getResourceEntryName turns the stored view id into its resource name, which is sent
            // as the category; for example, R.id.truck gives "truck".
            task.getTechnologies(settingsPersistence.getCountry(),
                    getResources().getResourceEntryName(settingsPersistence.getCategory()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
