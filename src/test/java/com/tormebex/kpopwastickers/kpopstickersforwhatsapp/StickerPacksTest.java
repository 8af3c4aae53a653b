/*
 * Robolectric tests of the sticker pack flow: from the home screen's start icon through the entry
 * screen to the pack list, the details screen, and adding packs to WhatsApp. listIntent captures
 * the intent the entry screen starts, and openList builds the list from it and idles the main
 * looper. tap clicks a view; when throughAd is true, it first checks that nothing has started yet,
 * then idles so the posted interstitial steps run before it reads the started intent. The
 * com.whatsapp stub plays the host, and its static record of added packs is cleared in setUp.
 * Further tests cover ad rows in long lists, ListAdInserter placement and the provider's answers
 * for an unknown pack.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.DataModel.KpopApp;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.adsHelper.ListAdInserter;
import com.whatsapp.WhatsApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerPacksTest {
    private static final String ADD_ACTION = "com.whatsapp.intent.action.ENABLE_STICKER_PACK";

    @Before
    public void setUp() throws Exception {
        KpopStart.setUpHost();
        // The stub keeps added packs in a static set that outlives each test, so clearing it stops
        // one test's added pack from showing as added in the next.
        WhatsApp.reset();
    }

    private static void idle() {
        // idleFor moves the looper clock 100 ms ahead and runs every task due by then, delayed
        // posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Home, the start icon, then the entry screen: the intent it starts the list with. */
    private static Intent listIntent() throws Exception {
        Activity home = KpopStart.launch();
        home.findViewById(R.id.start_icon).performClick();
        Activity entry = Robolectric.buildActivity(KpopEntryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The entry screen starts the list during setup; the intent is returned without building
        // the list, so a test can change its extras first.
        return shadowOf(entry).getNextStartedActivity();
    }

    private static ActivityController<KpopStickerPackListActivity> openList(Intent intent) {
        ActivityController<KpopStickerPackListActivity> list =
                Robolectric.buildActivity(KpopStickerPackListActivity.class, intent).setup();
        idle();
        return list;
    }

    private static View row(Activity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.sticker_pack_list);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and reading
        // itemView then throws, so rows outside the laid-out range must be scrolled to first.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a view; the first tap of a counter goes through the interstitial chain, posted. */
    private static Intent tap(Activity activity, View view, boolean throughAd) {
        view.performClick();
        if (throughAd) {
            // Nothing may start synchronously while the ad chain is in the way; the idle then runs
            // its posted steps.
            assertNull(shadowOf(activity).peekNextStartedActivity());
            idle();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertAddIntent(Intent intent, String identifier, String name) {
        assertEquals(ADD_ACTION, intent.getAction());
        assertEquals(identifier, intent.getStringExtra("sticker_pack_id"));
        assertEquals(StickerUtils.AUTHORITY, intent.getStringExtra("sticker_pack_authority"));
        assertEquals(name, intent.getStringExtra("sticker_pack_name"));
    }

    /** Waits a short real while, idling the main looper, until the condition holds. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of a 20 ms real sleep plus a 100 ms looper idle; it gives up quietly,
        // leaving the caller's assertion to fail.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private static void waitUntilShown(View view) throws InterruptedException {
        waitUntil(() -> view.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    /** Drawee views, which get their images on Fresco's threads. */
    private static void assertImagesShown(View... views) throws InterruptedException {
        waitUntil(() -> Arrays.stream(views).allMatch(view -> ((SimpleDraweeView) view).getHierarchy().hasImage()));
        for (View view : views) {
            assertTrue(((SimpleDraweeView) view).getHierarchy().hasImage());
        }
    }

    @Test
    public void startIconOpensListWithBundledPacks() throws Exception {
        Intent intent = listIntent();
        assertEquals(KpopStickerPackListActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<StickerPack> packs = intent.getParcelableArrayListExtra("sticker_pack_list");
        // The entry screen bundles two packs; the first, Kpop Hearts, holds three stickers whose
        // total size is above zero.
        assertEquals(2, packs.size());
        assertEquals("Kpop Hearts", packs.get(0).name);
        assertEquals(3, packs.get(0).stickers.size());
        assertTrue(packs.get(0).getTotalSize() > 0);

        Activity list = openList(intent).get();
        assertEquals("Kpop Stars", ((TextView) row(list, 1).findViewById(R.id.sticker_pack_title)).getText().toString());
        ViewGroup previews = row(list, 1).findViewById(R.id.sticker_pack_previews);
        // Each of the first three preview children must end up with an image.
        assertImagesShown(previews.getChildAt(0), previews.getChildAt(1), previews.getChildAt(2));
    }

    @Test
    public void packTapOpensDetailsWithNameSizeAndStickers() throws Exception {
        Activity list = openList(listIntent()).get();
        // The first tap on a fresh list goes through the ad; the intent carries the tapped pack
        // under sticker_pack.
        Intent intent = tap(list, row(list, 0), true);
        StickerPack pack = intent.getParcelableExtra("sticker_pack");
        assertEquals("1", pack.identifier);

        Activity details = Robolectric.buildActivity(KpopStickerPackDetailsActivity.class, intent).setup().get();
        assertEquals("Kpop Hearts", ((TextView) details.findViewById(R.id.sticker_pack_name)).getText().toString());
        // The size label is "Size: " followed by the total byte count as formatted by
        // Formatter.formatShortFileSize for this screen.
        assertEquals("Size: " + Formatter.formatShortFileSize(details, pack.getTotalSize()),
                ((TextView) details.findViewById(R.id.sticker_pack_size)).getText().toString());
        RecyclerView stickers = details.findViewById(R.id.sticker_list);
        assertEquals(3, stickers.getAdapter().getItemCount());
        // Three stickers in a three-column grid fill one row, so all three children are laid out.
        assertEquals(3, ((GridLayoutManager) stickers.getLayoutManager()).getSpanCount());
        assertEquals(3, stickers.getChildCount());
        assertImagesShown(details.findViewById(R.id.sticker_Tray_Image),
                stickers.getChildAt(0), stickers.getChildAt(1), stickers.getChildAt(2));
    }

    @Test
    public void addOnListSendsPackToWhatsAppEveryOtherTapThroughAd() throws Exception {
        Activity list = openList(listIntent()).get();
        // One count covers this screen's taps: the first add goes through the ad, and the second,
        // on another row, starts straight away, so ads come every other tap.
        assertAddIntent(tap(list, row(list, 0).findViewById(R.id.sticker_pack_add_button), true), "1", "Kpop Hearts");
        assertAddIntent(tap(list, row(list, 1).findViewById(R.id.sticker_pack_add_button), false), "2", "Kpop Stars");
    }

    @Test
    public void addOnDetailsSendsPackAndCountsInAdStyle() throws Exception {
        Activity list = openList(listIntent()).get();
        Intent intent = tap(list, row(list, 1), true);
        Activity details = Robolectric.buildActivity(KpopStickerPackDetailsActivity.class, intent).setup().get();
        KpopApp app = (KpopApp) details.getApplication();
        View add = details.findViewById(R.id.add_to_whatsapp_button);

        // On this new screen, the first add again goes through the ad.
        assertAddIntent(tap(details, add, true), "2", "Kpop Stars");
        // getAdStyle on the application rises by one per add here: 1 after the first, 2 after the
        // second.
        assertEquals(1, app.getAdStyle());
        assertAddIntent(tap(details, add, false), "2", "Kpop Stars");
        assertEquals(2, app.getAdStyle());
    }

    /** Gives the screen an AdMob interstitial that loaded but fails to show. */
    private static void holdAdMobAdThatFailsToShow(Activity activity) throws Exception {
        // getDeclaredField finds only a field declared on the activity's own class, not an
        // inherited one, and throws NoSuchFieldException otherwise.
        Field held = activity.getClass().getDeclaredField("adMobInterstitial");
        held.setAccessible(true);
        // show ignores its host and reports failure at once through the callback the app set, so
        // the app must set the callback before calling show.
        held.set(activity, new com.google.android.gms.ads.interstitial.InterstitialAd() {
            private com.google.android.gms.ads.FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(com.google.android.gms.ads.FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity host) {
                callback.onAdFailedToShowFullScreenContent(new com.google.android.gms.ads.AdError());
            }
        });
    }

    @Test
    public void adMobAdThatFailsToShowLetsTheTapGoOn() throws Exception {
        Intent intent = listIntent();
        Activity list = openList(intent).get();
        holdAdMobAdThatFailsToShow(list);
        // No idle is needed: the failure is reported inside show, so the first tap, which would
        // otherwise wait on the ad, starts the add intent synchronously.
        assertAddIntent(tap(list, row(list, 0).findViewById(R.id.sticker_pack_add_button), false), "1", "Kpop Hearts");

        list = openList(intent).get();
        holdAdMobAdThatFailsToShow(list);
        Intent detailsIntent = tap(list, row(list, 1), false);
        assertEquals(KpopStickerPackDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());

        Activity details = Robolectric.buildActivity(KpopStickerPackDetailsActivity.class, detailsIntent).setup().get();
        // Runs what setup posted before the held ad is put in place.
        idle();
        holdAdMobAdThatFailsToShow(details);
        assertAddIntent(tap(details, details.findViewById(R.id.add_to_whatsapp_button), false), "2", "Kpop Stars");
    }

    @Test
    public void packTakenByWhatsAppShowsAsAdded() throws Exception {
        ActivityController<KpopStickerPackListActivity> controller = openList(listIntent());
        Activity list = controller.get();
        Intent add = tap(list, row(list, 0).findViewById(R.id.sticker_pack_add_button), true);
        // The stub reads every sticker of pack 1 through the app's provider and records the pack
        // only if it found stickers.
        WhatsApp.take(RuntimeEnvironment.getApplication(), add);

        // Pausing and resuming runs onPause and onResume; after that and an idle, the row must
        // show as added and hide its add button.
        controller.pause().resume();
        idle();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.sticker_pack_added).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.sticker_pack_add_button).getVisibility());

        // The add above went through the ad, so this second tap on the list goes straight to
        // details.
        Intent intent = tap(list, row(list, 0), false);
        Activity details = Robolectric.buildActivity(KpopStickerPackDetailsActivity.class, intent).setup().get();
        // The already-added text appears only after work outside the main looper, so it is polled.
        waitUntilShown(details.findViewById(R.id.already_added_text));
        assertEquals(View.GONE, details.findViewById(R.id.add_to_whatsapp_button).getVisibility());
    }

    @Test
    public void longListGetsFullWidthAdRowsWithPlaceholder() throws Exception {
        Intent intent = listIntent();
        ArrayList<StickerPack> bundled = intent.getParcelableArrayListExtra("sticker_pack_list");
        ArrayList<StickerPack> packs = new ArrayList<>();
        // Five copies of the two bundled packs make ten packs, enough for one ad row: 11 items,
        // with position 8 of view type 1 and span size 2.
        for (int i = 0; i < 5; i++) {
            packs.addAll(bundled);
        }
        intent.putParcelableArrayListExtra("sticker_pack_list", packs);
        Activity list = openList(intent).get();
        RecyclerView recycler = list.findViewById(R.id.sticker_pack_list);
        assertEquals(11, recycler.getAdapter().getItemCount());
        assertEquals(1, recycler.getAdapter().getItemViewType(8));
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanSizeLookup().getSpanSize(8));

        // Scrolling lays out position 8 so that row() gets a holder for it.
        recycler.scrollToPosition(8);
        idle();
        ViewGroup slot = (ViewGroup) row(list, 8);
        assertEquals(1, slot.getChildCount());
        assertEquals(View.VISIBLE, slot.getChildAt(0).getVisibility());
    }

    /**
     * Builds p0 to p(size-1), lets ListAdInserter put AD items in, and returns each AD's index
     * together with the list's final size, so one string checks both placement and growth.
     */
    private static List<String> withAds(int size, int groupSize, int multiplier, int step) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            items.add("p" + i);
        }
        new ListAdInserter<String>(groupSize, multiplier, step).insertEvery(items, "AD");
        List<String> adPositions = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals("AD")) {
                adPositions.add(i + "/" + items.size());
            }
        }
        return adPositions;
    }

    @Test
    public void insertEveryPlacesAdsByGroupAndStep() {
        // Worked values: 8 items with group 4, multiplier 2 and step 5 get no ad; 20 items get
        // two, at indexes 8 and 19 of 22; 10 items with group 2, multiplier 1 and step 2 get four,
        // at 2, 5, 8 and 11 of 14.
        assertEquals(Arrays.asList(), withAds(8, 4, 2, 5));
        assertEquals(Arrays.asList("8/22", "19/22"), withAds(20, 4, 2, 5));
        // The fifth ad would trail the list, so it is left out.
        assertEquals(Arrays.asList("2/14", "5/14", "8/14", "11/14"), withAds(10, 2, 1, 2));
    }

    @Test
    public void providerAnswersNothingForUnknownPack() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri base = Uri.parse("content://" + StickerUtils.AUTHORITY);
        // Both queries name a pack that does not exist and must answer with empty cursors;
        // try-with-resources closes both.
        try (Cursor metadata = resolver.query(Uri.withAppendedPath(base, "metadata/nope"), null, null, null, null);
             Cursor stickers = resolver.query(Uri.withAppendedPath(base, "stickers/nope"), null, null, null, null)) {
            assertEquals(0, metadata.getCount());
            assertEquals(0, stickers.getCount());
        }
        // Opening a sticker file of the unknown pack must give null rather than a descriptor.
        assertNull(resolver.openAssetFileDescriptor(StickerUtils.getStickerAssetUri("nope", "01.png"), "r"));
    }
}
