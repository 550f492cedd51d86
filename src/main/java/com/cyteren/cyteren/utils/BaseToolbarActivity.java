/*
 * Every subclass's setContentView also installs the layout's toolbar as the action bar with the up
 * arrow and hides the view with id menu, and the up item becomes a back press. The helpers give
 * the loading dialog, the language letter to ask the server in, and the no-data toast.
 */
package com.cyteren.cyteren.utils;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.cyteren.cyteren.CyteRen;
import com.cyteren.cyteren.R;

/**
 * Once a layout is set, its toolbar becomes the action bar with home as up, which goes back, and
 * its menu is hidden.
 */
public class BaseToolbarActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout set here must contain views with the ids toolbar and menu; without them
        // getSupportActionBar or findViewById gives null and the next call throws.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.menu).setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        // Returns true for every item, so no menu selection reaches the superclass.
        return true;
    }

    // The loading dialog, shown until the caller dismisses it.
    protected ProgressDialog showProgress() {
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.strLoad));
        progress.show();
        return progress;
    }

    // The language to ask the content server in: the stored one, else the application's.
    protected String contentLanguage() {
        String language = SettingsPersistence.getInstance(this).getCurrentLocale();
        // getCurrentLocale is null until a language is stored; until then the application's
        // default letter P is used.
        return language != null ? language : ((CyteRen) CyteRen.getAppContext()).mLanguage;
    }

    public void showNoDataError() {
        Toast.makeText(this, R.string.noData, Toast.LENGTH_LONG).show();
    }
}
