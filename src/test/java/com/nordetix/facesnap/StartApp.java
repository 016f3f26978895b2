/*
 * Launches the app as a device would and walks through its first screens, printing each screen's
 * visible texts and saving a PNG of it. ContentServer is started first so network calls have a
 * server to reach, and it is stopped in finally even if a screen throws. From the manifest's
 * launch intent the loop builds each activity, settles it, shows it, and moves to whatever
 * activity that screen started. On the last screen reached it finds the first ViewPager and shows
 * every tab's page in turn. settle, findPager, show and collectTexts are the helpers for these
 * steps.
 */
package com.nordetix.facesnap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordetix.sticker.adapter.MainPicFragmentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.ContentServer;

/**
 * The README's start command: starts the content-server stand-in, lets Robolectric create the
 * application as Android would, launches the manifest's launcher activity, follows the activities
 * that get started, prints what each screen shows and writes a PNG screenshot under target/.
 * Not a test of its own (its name is outside surefire's default includes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start();
        try {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            // The launch intent comes from the manifest's launcher activity; it is null if there
            // is none.
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            Activity activity = null;
            // Follows the chain for at most five screens, so activities that keep starting each
            // other cannot loop forever.
            for (int step = 0; intent != null && step < 5; step++) {
                // The component name is resolved by reflection; asSubclass throws if the class is
                // not an Activity.
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(cls, intent).setup().get();
                settle();
                show(activity, cls.getSimpleName(), null);
                // Taking the started intent also removes it from the shadow's queue, so each
                // screen's start is read once.
                intent = shadowOf(activity).getNextStartedActivity();
                // An intent with no component, such as one meant for another app, cannot be built
                // here, so it is printed and the chain ends.
                if (intent != null && intent.getComponent() == null) {
                    System.out.println("-> " + intent);
                    intent = null;
                }
            }
            // activity is the last screen reached; a null one means no launch intent.
            ViewPager pager = activity == null ? null : findPager(activity.getWindow().getDecorView());
            if (pager != null && pager.getAdapter() != null) {
                for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                    // Switching without smooth scrolling puts the page in place before settle
                    // runs.
                    pager.setCurrentItem(i, false);
                    settle();
                    // The cast assumes the pager's adapter is a MainPicFragmentAdapter; a page not
                    // yet registered prints the whole screen instead.
                    android.support.v4.app.Fragment page = ((MainPicFragmentAdapter) pager.getAdapter()).getRegisteredFragment(i);
                    show(activity, activity.getClass().getSimpleName() + "-tab" + i + "-" + pager.getAdapter().getPageTitle(i),
                            page == null ? null : page.getView());
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the main looper run what the screen posted, and the worker threads answer. */
    private static void settle() throws InterruptedException {
        // Twenty rounds advance 10 s of looper time but take only 2 s of real time; the real
        // sleeps give background threads time to post their replies.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }

    /**
     * Depth-first in child order, returning the first ViewPager found.
     */
    private static ViewPager findPager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = findPager(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /** Prints the texts of {@code part} (the whole screen when null) and a screenshot of the screen. */
    private static void show(Activity activity, String name, View part) throws Exception {
        View decor = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(part == null ? decor : part, texts);
        System.out.println("=== " + name + (activity.isFinishing() ? " (finishing)" : "") + " ===");
        System.out.println(texts.toString().trim());
        // A screen not laid out yet has zero size and createBitmap would reject it, so no
        // screenshot is taken.
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File dir = new File(System.getProperty("user.dir"), "target/screenshots");
            dir.mkdirs();
            // Any character other than letters, digits, _ and - becomes _, so page titles with
            // spaces still give valid file names.
            File out = new File(dir, name.replaceAll("[^A-Za-z0-9_-]", "_") + ".png");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("screenshot: " + out);
        }
    }

    private static void collectTexts(View v, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each non-empty text is followed by " | "; show trims the trailing separator's spaces.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
