/*
 * Each test starts ContentServer on the port of R.string.serverUrl with the data in stubs/data,
 * and clears SettingsPersistence's singleton. It then drives the screens through AppRunner's
 * helpers and checks the texts shown, what SettingsPersistence stores and the toasts. The server
 * is stopped after every test so that the port is free for the next.
 */
package com.cyteren.cyteren;

import static com.cyteren.cyteren.AppRunner.back;
import static com.cyteren.cyteren.AppRunner.launch;
import static com.cyteren.cyteren.AppRunner.start;
import static com.cyteren.cyteren.AppRunner.tap;
import static com.cyteren.cyteren.AppRunner.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.Button;

import com.cyteren.cyteren.activity.CategoryActivity;
import com.cyteren.cyteren.activity.CountryActivity;
import com.cyteren.cyteren.activity.LanguageActivity;
import com.cyteren.cyteren.customUI.CFTextView;
import com.cyteren.cyteren.utils.FontCache;
import com.cyteren.cyteren.utils.SettingsPersistence;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the app does, each run as a user would, against the content server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private Application app;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The static singleton outlives a test, so it is cleared before each one and the settings
        // are read again.
        restart();
        server = ContentServer.start(Uri.parse(app.getString(R.string.serverUrl)).getPort(), Path.of("stubs", "data"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    // Drops the settings that the process holds, as a new process would.
    private static void restart() throws ReflectiveOperationException {
        // Depends on the private field name mInstance; renaming that field breaks every test.
        Field instance = SettingsPersistence.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The same preferences file that SettingsPersistence writes, read directly to check what was
     * stored.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences(SettingsPersistence.PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void firstStartShowsTheLanguagesAndAChoiceIsStoredAndAnsweredIn() {
        String[] languages = {"Português", "English", "Español"};
        String[] locales = {"pt", "en", "es"};
        // Germany's name in each language, in the order of languages.
        String[] germany = {"Alemanha", "Germany", "Alemania"};
        for (int i = 0; i < languages.length; i++) {
            // Only a language was chosen in the previous pass, so each launch still shows the
            // language list.
            Activity activity = launch();
            assertEquals(List.of(languages), texts(activity));
            Activity countries = tap(activity, languages[i]);
            assertEquals(locales[i], prefs().getString("currentLocale", null));
            // The preferences keep the locale code, but getCurrentLocale gives the server letter:
            // English stores "en" and reads back as "I".
            assertEquals("PIE".substring(i, i + 1), SettingsPersistence.getInstance(app).getCurrentLocale());
            assertTrue(texts(countries).contains(germany[i]));
            assertTrue(back(countries) instanceof LanguageActivity);
        }
    }

    @Test
    public void countriesAreSortedThenAChoiceIsStoredAndSurvivesARestart() throws Exception {
        Activity featured = tap(launch(), "Español");
        assertEquals(List.of("Alemania", "Angola", "Brasil", "Portugal", "Mais países"), texts(featured));
        Activity all = tap(featured, "Mais países");
        assertEquals(List.of("Chile", "Sudáfrica", "Zambia", "eSuatini", "Outros"), texts(all));
        // Tapping Outros picks it as the country, opens the categories and clears the first-time
        // flag.
        assertTrue(tap(all, "Outros") instanceof CategoryActivity);
        assertFalse(prefs().getBoolean("firstTime", true));

        restart();
        // With the default locale set to US, the settings read again still give E.
        Locale.setDefault(Locale.US);
        SettingsPersistence settings = SettingsPersistence.getInstance(app);
        assertFalse(settings.isFirstTimeOpened());
        assertEquals("E", settings.getCurrentLocale());
        assertEquals(16, settings.getCountry());
    }

    @Test
    public void aLaunchAfterACountryOpensTheCategoriesWhoseFirstBackOpensTheFeaturedCountries() {
        // Set on the singleton that the launch below reads.
        SettingsPersistence.getInstance(app).setFirstTimeOpened(false);
        // The launch forwards to the categories, whose first back opens CountryActivity as the
        // first page.
        Activity countries = back(launch());
        assertTrue(countries instanceof CountryActivity);
        assertTrue(countries.getIntent().getBooleanExtra("firstPage", false));
        Activity categories = launch();
        assertTrue(categories instanceof CategoryActivity);
        // On the second launch, back starts no other screen, so the same activity comes back,
        // finishing.
        assertSame(categories, back(categories));
        assertTrue(categories.isFinishing());
    }

    @Test
    public void aCategoryShowsItsTechnologiesInTheLanguageAndHomeCloses() {
        // English, then Brazil, then the Camiões button, whose view id R.id.truck is stored as the
        // category.
        Activity technologies = tap(tap(tap(launch(), "English"), "Brazil"), "Camiões");
        assertEquals(R.id.truck, SettingsPersistence.getInstance(app).getCategory());
        // One entry, with its name and text joined by a newline.
        assertEquals(List.of("Automated gearbox\nNo clutch pedal."), texts(technologies));
        shadowOf(technologies).clickMenuItem(android.R.id.home);
        assertTrue(technologies.isFinishing());
        // Started directly, the categories keep the stored country; Todas asks for every category
        // and gets four entries.
        List<String> all = texts(tap(start(new Intent(app, CategoryActivity.class)), "Todas"));
        assertEquals(4, all.size());
        assertTrue(all.get(1).startsWith("Hybrid driveline"));
    }

    @Test
    public void noDataIsShownWithoutACountryAndForACategoryWithoutTechnologies() {
        Activity categories = start(new Intent(app, CategoryActivity.class));
        // With no country stored, the tap starts nothing and shows a toast.
        assertSame(categories, tap(categories, "Segurança"));
        assertEquals(1, ShadowToast.shownToastCount());
        // Germany has no truck technologies, so the screen stays empty and a second toast appears.
        assertEquals(List.of(), texts(tap(tap(tap(launch(), "Português"), "Alemanha"), "Camiões")));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.noData), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownShowsNoDataAndNoCountries() {
        // The server is stopped before launch, so the request fails and ContentProvider delivers
        // an empty array. The dialog closes, the toast shows and no country is listed.
        server.stop(0);
        Activity countries = tap(launch(), "Português");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.noData), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), texts(countries));
    }

    @Test
    public void buttonsAndTextViewsGetTheAppFontLoadedOnce() {
        Typeface font = FontCache.get("fonts/FrutigerLTStd-Cn.otf", app);
        assertNotNull(font);
        // The same instance on a new CFTextView and on an inflated button shows that both get the
        // font through FontCache.
        assertSame(font, new CFTextView(app).getTypeface());
        Button inflated = start(new Intent(app, CategoryActivity.class)).findViewById(R.id.truck);
        assertSame(font, inflated.getTypeface());
        // A missing asset gives null rather than throwing.
        assertNull(FontCache.get("fonts/missing.otf", app));
    }
}
