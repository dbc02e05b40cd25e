/*
 * Runs Robolectric tests of the language pages against a local MockWebServer that BASE_URL points
 * at. Its dispatcher answers thumbnail paths with the bytes of star.png. Other requests get a JSON
 * list of VIDEOS entries, after waiting on the hold latch. The volatile fields status and
 * disconnect, along with offline, switch between a good reply and each failure mode; the
 * dispatcher reads the volatile ones on its own thread. Helpers open Category through HomePage's
 * Status button, find a page's fragment by class name, wait until its list has an adapter, and
 * scroll a row into view before returning it.
 */
package com.elrinix.DailyVideoStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrinix.DailyVideoStatus.Api.ApiClient;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 6, 7 and 8: HomePage's Status button, Category's pages, the language lists and a tap on a video. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    /**
     * Must match Category's TITLES order; fragment() also builds class names from it, so page 2
     * means EnglishVideo.
     */
    private static final String[] LANGUAGES = {"Hindi", "Tamil", "English", "Marathi", "Gujarati", "Telugu", "Kannad", "Punjabi"};
    /**
     * Every list holds 11 videos; with two ad rows each RecyclerView has 13 positions, the last
     * being 12, or VIDEOS + 1.
     */
    private static final int VIDEOS = 11;

    private final MockWebServer server = new MockWebServer();
    /**
     * Dispatcher threads add to this while the test thread reads it, hence the copy-on-write list;
     * entries look like "GET /t0.png".
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * HTTP code for list replies; the "no body" failure case sets 500.
     */
    private volatile int status = 200;
    /**
     * When true, list requests are cut off with no reply at all.
     */
    private volatile boolean disconnect;
    /**
     * Read only on the test thread, in openCategory, unlike the fields the dispatcher reads.
     */
    private boolean offline;
    /**
     * List replies wait here for up to five seconds; a count of 0 lets them pass at once, and a
     * test sets 1 to hold them until countDown.
     */
    private volatile CountDownLatch hold = new CountDownLatch(0);

    @Before
    public void setUp() throws Exception {
        // Each thumbnail request gets this real PNG, so the image loader has a bitmap it can
        // decode.
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/star.png"));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                requests.add(request.getMethod() + " " + request.getPath());
                // Thumbnails skip the latch and the failure flags, so they still load in any mode.
                if (request.getPath().endsWith(".png")) {
                    return new MockResponse().setBody(new Buffer().write(png));
                }
                // The wait's result is not checked: after five seconds the reply goes out even if
                // the latch is still closed.
                hold.await(5, TimeUnit.SECONDS);
                if (disconnect) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
                }
                StringBuilder json = new StringBuilder("{\"array\":[");
                for (int i = 0; i < VIDEOS; i++) {
                    json.append(i == 0 ? "" : ",").append("{\"name\":\"Video ").append(i)
                            .append("\",\"video\":\"http://videos.test/v").append(i)
                            .append(".mp4\",\"image\":\"").append(server.url("/t" + i + ".png")).append("\"}");
                }
                // The body is sent with any status, so a 500 reply still carries JSON.
                return new MockResponse().setResponseCode(status).setBody(json + "]}");
            }
        });
        server.start();
        // With storage already granted, HomePage does not pop up its own permission request during
        // these tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // getRetrofit reads BASE_URL on each call, so this must be set before any page builds its
        // client.
        ApiClient.BASE_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        // Each test starts a new server, so the next test gets a new port and BASE_URL.
        server.shutdown();
    }

    @Test
    public void statusOpensCategoryOnlyWithWifiOrMobile() {
        // Robolectric starts with a connected network, so the first click starts Category.
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        home.findViewById(R.id.Status).performClick();
        assertEquals(Category.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Wi-Fi and mobile both disconnected: the click starts nothing and only shows a toast.
        goOffline(home);
        home.findViewById(R.id.Status).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("NETWORK FAIL", ShadowToast.getTextOfLatestToast());

        // A Wi-Fi-only device has no mobile network info at all.
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A null mobile entry must not stop a connected Wi-Fi from passing the check.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        home.findViewById(R.id.Status).performClick();
        assertEquals(Category.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachPagePostsItsPathAndListsEveryVideoWithAdRows() throws Exception {
        // List replies are held, so the loading dialog can be seen before any list arrives.
        hold = new CountDownLatch(1);
        Category category = openCategory();
        ViewPager pager = (ViewPager) category.findViewById(R.id.viewpager);
        DisplayTest.idle();
        // The pages show their progress as a DialogFragment tagged LOADING in the activity's
        // fragment manager.
        DialogFragment loading = (DialogFragment) category.getSupportFragmentManager().findFragmentByTag("LOADING");
        assertTrue(loading.getDialog().isShowing());
        // Releases every held list reply, and lets each later reply through at once.
        hold.countDown();

        assertEquals(LANGUAGES.length, pager.getAdapter().getCount());
        for (int page = 0; page < LANGUAGES.length; page++) {
            assertEquals(LANGUAGES[page], pager.getAdapter().getPageTitle(page));
            pager.setCurrentItem(page);
            RecyclerView list = listOf(category, page);
            DisplayTest.idle();
            // A scroll far past the end makes the last child hold the last adapter position.
            list.scrollBy(0, 100000);
            // 11 videos plus 2 ads give 13 rows, so the last position is 12.
            assertEquals(VIDEOS + 1, list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)));
            // Each page POSTs its own path with spaces encoded; for Hindi that is "POST
            // /Hindi%20Video/Hindi%20All%20Video.json".
            assertTrue(requests.contains("POST /" + LANGUAGES[page] + "%20Video/" + LANGUAGES[page] + "%20All%20Video.json"));
            int video = 0;
            for (int position = 0; position < VIDEOS + 2; position++) {
                View row = row(list, position);
                // Ads sit at positions 4 and 10, and videos keep their order around them: position
                // 5 shows Video 4, and position 12 shows Video 10.
                if (position == 4 || position == 10) {
                    assertEquals("Sample Advertiser", ((TextView) row.findViewById(R.id.native_ad_title)).getText().toString());
                } else {
                    // Page 7, Punjabi, uses a row layout whose title id is nplay; the other pages
                    // use splay.
                    TextView title = (TextView) row.findViewById(page == 7 ? R.id.nplay : R.id.splay);
                    assertEquals("Video " + video++, title.getText().toString());
                }
            }
            // All 11 videos were seen, each exactly once.
            assertEquals(VIDEOS, video);
        }
        // A null dialog means the loading dialog was dismissed once the lists had arrived.
        assertNull(loading.getDialog());

        // The Punjabi page's first thumbnail loads asynchronously from /t0.png, so poll until it
        // has a drawable.
        final ImageView play = (ImageView) row(listOf(category, 7), 0).findViewById(R.id.playP);
        DisplayTest.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return play.getDrawable() != null;
            }
        });
        assertTrue(requests.contains("GET /t0.png"));
    }

    @Test
    public void tappingAVideoRowOpensDisplayWithThatVideo() throws Exception {
        Category category = openCategory();
        ViewPager pager = (ViewPager) category.findViewById(R.id.viewpager);
        // The first page and the Punjabi page are tried, since their rows use different layouts.
        for (int page : new int[]{0, 7}) {
            pager.setCurrentItem(page);
            // Position 5 holds the fifth video, Video 4, because an ad takes position 4.
            row(listOf(category, page), 5).performClick();
            // The start is recorded on the application, not on the activity.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Display.class.getName(), intent.getComponent().getClassName());
            assertEquals("http://videos.test/v4.mp4", intent.getStringExtra("Video"));
            assertEquals("Video 4", intent.getStringExtra("Title"));
            assertEquals(server.url("/t4.png").toString(), intent.getStringExtra("Image"));
        }
    }

    @Test
    public void eachFailureClosesTheLoadingDialogWithNetworkFail() throws Exception {
        // Three cases in turn: HTTP 500, a dropped connection, and both networks down once
        // Category has been started.
        for (final String failure : new String[]{"no body", "no answer", "offline"}) {
            status = failure.equals("no body") ? 500 : 200;
            disconnect = failure.equals("no answer");
            offline = failure.equals("offline");
            // Toasts are counted again from zero for each case, so page p is done after p + 1
            // toasts.
            ShadowToast.reset();
            final Category category = openCategory();
            ViewPager pager = (ViewPager) category.findViewById(R.id.viewpager);
            for (int page = 0; page < LANGUAGES.length; page++) {
                pager.setCurrentItem(page);
                final int shown = page + 1;
                DisplayTest.waitFor(new BooleanSupplier() {
                    @Override
                    public boolean getAsBoolean() {
                        return ShadowToast.shownToastCount() >= shown;
                    }
                });
                // A failed page never gets an adapter.
                assertNull(((RecyclerView) fragment(category, page).getView()).getAdapter());
            }
            DisplayTest.idle();
            // After every page has failed, no DialogFragment is left, the loading one included.
            for (Fragment fragment : category.getSupportFragmentManager().getFragments()) {
                assertFalse(failure, fragment instanceof DialogFragment);
            }
            assertEquals("NETWORK FAIL", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void leavingBeforeTheListsArriveIsNoCrash() throws Exception {
        // Both list replies stay held while the activity is torn down.
        hold = new CountDownLatch(1);
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        home.findViewById(R.id.Status).performClick();
        // Category is built, then paused, stopped and destroyed before any reply arrives.
        Robolectric.buildActivity(Category.class, shadowOf(home).getNextStartedActivity()).setup().pause().stop().destroy();
        hold.countDown();
        // About a second of main-loop runs lets the released replies arrive and be handled after
        // destroy.
        for (int i = 0; i < 100; i++) {
            DisplayTest.idle();
            Thread.sleep(10);
        }
        // Exactly two: the first page and its neighbour each post once, and no thumbnail is
        // fetched.
        assertEquals(2, requests.size());
    }

    /**
     * Follows a user's path: the Status click on HomePage, then Category built from the intent
     * that click started.
     */
    private Category openCategory() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        home.findViewById(R.id.Status).performClick();
        // Going offline after the click lets Category still start while its pages see no network.
        if (offline) {
            goOffline(home);
        }
        return Robolectric.buildActivity(Category.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Marks both Wi-Fi and mobile as disconnected in the shadow connectivity manager.
     */
    private static void goOffline(HomePage home) {
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /**
     * Matches by simple class name, for example page 3 gives MarathiVideo; null until the pager
     * has created that page.
     */
    private static Fragment fragment(Category category, int page) {
        for (Fragment fragment : category.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getSimpleName().equals(LANGUAGES[page] + "Video")) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Waits until the page exists and its RecyclerView has an adapter, which means its list has
     * arrived; fails after about five seconds.
     */
    private static RecyclerView listOf(final Category category, final int page) throws InterruptedException {
        DisplayTest.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                Fragment fragment = fragment(category, page);
                // The fragment's root view is the RecyclerView itself.
                return fragment != null && ((RecyclerView) fragment.getView()).getAdapter() != null;
            }
        });
        return (RecyclerView) fragment(category, page).getView();
    }

    /**
     * Scrolls first, because findViewHolderForAdapterPosition finds only rows that are laid out;
     * the main loop is run so layout happens.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        DisplayTest.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
