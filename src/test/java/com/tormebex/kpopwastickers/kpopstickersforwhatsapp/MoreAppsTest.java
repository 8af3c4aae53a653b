/*
 * Robolectric tests of the More screen, which lists apps fetched over HTTP and opens their store
 * pages. openMore clicks the home screen's more icon, builds KpopMoreActivity from the intent that
 * click starts, then alternates real sleeps with main-looper idling until the progress dialog
 * closes. replaceServer swaps the static KpopStart.moreApps server for one that always returns a
 * fixed body, or for none, so tests can feed the screen malformed answers or no answer at all.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Before
    public void setUp() throws Exception {
        KpopStart.setUpHost();
    }

    /** Opens More from the home screen and waits until its progress dialog is dismissed. */
    private Activity openMore() throws Exception {
        Activity home = KpopStart.launch();
        home.findViewById(R.id.more_icon).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity more = Robolectric.buildActivity(KpopMoreActivity.class, intent).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        // At most 200 rounds of 25 ms, about five seconds: each sleep gives other threads real
        // time, and each idle runs what they posted back to the main looper; if the dialog still
        // shows after that, the assertion below fails.
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
        return more;
    }

    private static void replaceServer(String answer) throws Exception {
        // stop(0) closes at once without waiting for open exchanges; the old server has to release
        // the port before a new one can bind the same address.
        KpopStart.moreApps.stop(0);
        KpopStart.moreApps = null;
        if (answer != null) {
            // The port comes from the moreapps.port system property; if it is unset, getInteger
            // gives null and unboxing it throws. A backlog of 0 leaves the queue length to the
            // system.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("moreapps.port")), 0);
            // The context matches every path starting with /more and every request method,
            // answering 200 with the fixed body.
            server.createContext("/more", exchange -> {
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            KpopStart.moreApps = server;
        }
    }

    @Test
    public void moreListsCompleteEntriesAndOpensTheirStorePage() throws Exception {
        Activity more = openMore();
        GridView grid = more.findViewById(R.id.gridViewMore);
        assertEquals(3, grid.getAdapter().getCount());
        TextView title = ((androidx.appcompat.app.AppCompatActivity) more).getSupportActionBar()
                .getCustomView().findViewById(R.id.headertitle);
        assertEquals(more.getString(R.string.more_title), title.getText().toString());

        // Position and id 2 pick the third entry; tapping it should start a market details URI for
        // that entry's package.
        grid.performItemClick(null, 2, 2);
        assertEquals("market://details?id=com.example.animestickers",
                shadowOf(more).getNextStartedActivity().getDataString());
    }

    @Test
    public void missingServerSaysSomethingWrong() throws Exception {
        replaceServer(null);
        openMore();
        assertEquals("Something Wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badAnswerSaysSomethingWrong() throws Exception {
        try {
            // Three bad answers in turn: text that is not JSON, a success value other than yes,
            // and a data list whose only entry is empty; each must give the toast and leave the
            // grid with no adapter.
            for (String answer : new String[] {"<html>maintenance</html>", "{\"success\":\"no\"}",
                    "{\"success\":\"yes\",\"data\":[\"\"]}"}) {
                replaceServer(answer);
                // Clears earlier toasts so each round reads only its own.
                ShadowToast.reset();
                GridView grid = openMore().findViewById(R.id.gridViewMore);
                assertEquals("Something Wrong", ShadowToast.getTextOfLatestToast());
                assertNull(grid.getAdapter());
            }
        } finally {
            // Runs even when an assertion fails, stopping the last fixed-answer server so its port
            // is free.
            replaceServer(null);
        }
    }

    @Test
    public void offlineSaysNoInternet() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Activity home = KpopStart.launch();
        home.findViewById(R.id.more_icon).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Both network types are marked disconnected after the click but before the activity is
        // built, so its setup already sees no connection.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        Robolectric.buildActivity(KpopMoreActivity.class, intent).setup();
        // No polling here: with no connection, the dialog is already closed when setup returns.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
