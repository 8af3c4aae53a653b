/*
 * Runs the app inside Robolectric as one JUnit test. setUpHost registers the content providers and
 * outside services the app expects, launch starts the manifest's launcher activity, and print
 * walks the visible view tree. setUpHost runs before launch, here and in HomeScreenTest's setUp.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.sun.net.httpserver.HttpServer;
import com.whatsapp.WhatsApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Paths;

import moreapps.MoreAppsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -q test -Dtest=KpopStart): Robolectric hosts the app. The host
 * gives the app what Android and the other programs would: its content providers, WhatsApp and
 * the more-apps service. Then the manifest's launcher activity starts and the home screen is
 * printed, one shown view a line.
 */
@RunWith(RobolectricTestRunner.class)
public class KpopStart {
    /** The more-apps stand-in, started once per run; a test that stops it sets this to null. */
    static HttpServer moreApps;

    /**
     * The host's part: the manifest's providers, the WhatsApp stand-in and, once per run, the
     * more-apps stand-in on the port that native-lib's URL names.
     */
    public static void setUpHost() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Registering the provider on the manifest authority lets content-resolver calls and
        // StickerUtils URIs reach it.
        Robolectric.setupContentProvider(StickerContentProvider.class, StickerUtils.AUTHORITY);
        Robolectric.setupContentProvider(InitializationProvider.class, context.getPackageName() + ".androidx-startup");
        WhatsApp.install(context);
        // Only the first call starts the server; later calls, such as each HomeScreenTest setUp,
        // reuse it.
        if (moreApps == null) {
            // The port comes from the moreapps.port system property, or 8765 if it is unset; the
            // entries come from moreapps.txt.
            moreApps = MoreAppsServer.start(Integer.getInteger("moreapps.port", 8765),
                    Paths.get("stubs/host/moreapps/moreapps.txt"));
        }
    }

    /**
     * Starts the manifest's launcher activity as Android does, and runs what it posted.
     */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Idling the main looper runs the work the activity posted during setup(), so the returned
        // activity already shows its results.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void start() throws Exception {
        setUpHost();
        print(launch().findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Each line is the indent, the class name, an optional #id, then quoted text or [image];
        // e.g. a TextView with id title one level down prints two spaces, then TextView #title and
        // its quoted text.
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            line += " [image]";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
