/*
 * Drives the app's activities under Robolectric with static helpers that AppTest reuses. start
 * builds and sets up the activity named in an intent. follow idles the main looper until the
 * latest dialog closes, then starts whatever activity the app asked for. tap and back act on a
 * screen before following. texts walks the view tree for the app's CFButton and CFTextView texts,
 * which show prints along with any new toast.
 */
package com.cyteren.cyteren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyteren.cyteren.customUI.CFButton;
import com.cyteren.cyteren.customUI.CFTextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric against the running content server: launches the manifest's
 * launcher, taps the buttons named in -Dtaps ("back" presses back), prints each screen's texts and
 * saves the last one as target/screen.png. The tests take the same steps: each returns the activity
 * that it started, else the same one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    /**
     * How many toasts show has already printed; only the newest text is printed, even when several
     * appeared since the last screen.
     */
    private static int toasts;

    public static void main(String[] args) {
        JUnitCore.main(AppRunner.class.getName());
    }

    @Test
    public void run() throws Exception {
        Activity activity = show(launch());
        // An unset property gives one empty name, which is skipped. Names are trimmed, so
        // -Dtaps=English, Brazil taps English, then Brazil.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.isBlank()) {
                System.out.println("> " + tap.trim());
                activity = show(tap.trim().equals("back") ? back(activity) : tap(activity, tap.trim()));
            }
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view must have been laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png");
    }

    private static Activity show(Activity activity) {
        System.out.println(activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closed)" : ""));
        texts(activity).forEach(text -> System.out.println("  [" + text.replace("\n", " - ") + "]"));
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        return activity;
    }

    static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent has the MAIN action, which is what lets LanguageActivity forward to
        // the categories.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        try {
            // The intent must name its component; an implicit intent would throw a
            // NullPointerException here.
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            return follow(Robolectric.buildActivity(type, intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static Activity tap(Activity activity, String text) {
        for (TextView view : shown(activity.findViewById(android.R.id.content), new ArrayList<>())) {
            // Only the first CFButton in tree order whose text matches exactly is clicked.
            if (view instanceof CFButton && view.getText().toString().equals(text)) {
                view.performClick();
                return follow(activity);
            }
        }
        throw new AssertionError("no button " + text + " in " + texts(activity));
    }

    static Activity back(Activity activity) {
        activity.onBackPressed();
        return follow(activity);
    }

    // The texts of the app's own buttons and text views on the screen, in order.
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (TextView view : shown(activity.findViewById(android.R.id.content), new ArrayList<>())) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    private static List<TextView> shown(View view, List<TextView> views) {
        if (view instanceof CFButton || view instanceof CFTextView) {
            views.add((TextView) view);
        }
        // Depth-first, parent before children, so the texts come in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), views);
        }
        return views;
    }

    // Runs the main thread until the screen's loading dialog, if any, is gone.
    private static Activity follow(Activity activity) {
        // After 10 s it moves on, even if the dialog is still showing.
        long end = System.currentTimeMillis() + 10000;
        Dialog dialog;
        do {
            // Runs tasks posted to the main looper, such as ContentProvider's result. The fetch
            // thread runs for real, so the loop sleeps 10 ms between passes to let it finish.
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            LockSupport.parkNanos(10_000_000);
        } while (dialog != null && dialog.isShowing() && System.currentTimeMillis() < end);
        // Only the first started intent is followed here, but start follows in turn. A chain such
        // as LanguageActivity forwarding to CategoryActivity therefore ends on the last screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? activity : start(next);
    }
}
