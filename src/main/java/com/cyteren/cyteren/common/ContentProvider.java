/*
 * Each request appends a query to R.string.serverUrl, reads the whole response on a new thread,
 * parses it as a JSON array and posts it to the main looper. There resultListener is called with
 * the context. Any failure is logged and delivered as an empty array, so the listener is called
 * once per request whether the server answers or not.
 */
package com.cyteren.cyteren.common;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cyteren.cyteren.R;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fetches content in one language (P, I or E) off the main thread and hands it to resultListener on
 * the main thread: an empty array when the server can't be reached or answers badly.
 */
public class ContentProvider {

    public interface ResultListener {
        void ResultListener(Context ctx, JSONArray result);
    }

    /**
     * Read on the main thread when the answer is posted, so it must be set by then; a null
     * listener throws there.
     */
    public ResultListener resultListener;
    private final Context mContext;
    private final String mLanguage;

    public ContentProvider(Context context, String language) {
        mContext = context;
        mLanguage = language;
    }

    public void getCountries() throws JSONException {
        fetch("countries?lang=" + Uri.encode(mLanguage));
    }

    // category is a category's name (truck, bus, ...), or "all".
    public void getTechnologies(int country, String category) throws JSONException {
        // For example, language I, country 16 and "truck" give
        // technologies?lang=I&country=16&category=truck.
        fetch("technologies?lang=" + Uri.encode(mLanguage) + "&country=" + country
                + "&category=" + Uri.encode(category));
    }

    private void fetch(String query) {
        final String address = mContext.getString(R.string.serverUrl) + query;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray result;
                // An HTTP error status, such as the 400 for an unknown language, makes openStream
                // throw, which also ends in the empty array.
                try (InputStream in = new URL(address).openStream()) {
                    // The \A delimiter makes the whole stream one token; an empty body makes next
                    // throw, which also gives an empty array.
                    result = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                } catch (Exception e) {
                    Log.e("ContentProvider", address, e);
                    result = new JSONArray();
                }
                final JSONArray answer = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        resultListener.ResultListener(mContext, answer);
                    }
                });
            }
        }).start();
    }
}
