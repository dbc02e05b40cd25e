/*
 * Tests HomePage and the app-wide parts under Robolectric. The start-up screen is checked for its
 * font, its storage request and its ads. The More App and Exit buttons are covered, along with the
 * back press. The messaging service is looked up through the manifest, and the connectivity
 * receiver's log is checked for each network state. Each test builds its own HomePage or sends its
 * own broadcast; the only state shared is the application's permissions and started activities.
 */
package com.elrinix.DailyVideoStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Jobs 2, 4, 5, 17 and 18: the home screen, More App, the exit dialog, push messages, network changes. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeShowsTitleAsksStorageAndFillsTheAds() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        TextView title = (TextView) home.findViewById(R.id.textTirale);
        assertTrue(shadowOf(title.getTypeface()).getFontDescription().getFamilyName().contains("Cabin.ttf"));
        // Without the permission, HomePage asks for storage with request code 6.
        assertEquals(6, shadowOf(home).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        LinearLayout container = (LinearLayout) home.findViewById(R.id.native_ad_container1);
        assertEquals(1, container.getChildCount());
        assertEquals("Sample Advertiser", ((TextView) container.findViewById(R.id.native_ad_title)).getText().toString());
        // The interstitial has already loaded by the end of setup.
        assertTrue(home.interstitial_Ad.isAdLoaded());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, a new HomePage asks for nothing.
        HomePage again = Robolectric.buildActivity(HomePage.class).setup().get();
        assertEquals(null, shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void moreAppExitAndBackButtons() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        home.findViewById(R.id.MoreApp).performClick();
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", more.getDataString());

        home.findViewById(R.id.Exit).performClick();
        View exit = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(DisplayTest.find(exit, "Exit Application"));
        DisplayTest.find(exit, "RATE").performClick();
        assertEquals("market://details?id=com.elrinix.DailyVideoStatus", shadowOf(app).getNextStartedActivity().getDataString());

        ShadowDialog.getLatestDialog().dismiss();
        // Back shows the exit dialog instead of finishing the activity.
        home.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(DisplayTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Exit Application"));
        assertFalse(home.isFinishing());
    }

    @Test
    public void pushMessageWithNotificationPostsItAndDataOnlyPostsNothing() throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The service is looked up by its messaging action, so the test follows whichever class
        // the manifest registers.
        String name = app.getPackageManager().resolveService(event, 0).serviceInfo.name;
        Class<? extends Service> service = Class.forName(name).asSubclass(Service.class);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        Bundle data = new Bundle();
        data.putString("offer", "new videos");
        // A data-only message has no gcm.notification keys, and the service posts no notification
        // for it.
        Robolectric.buildService(service, new Intent(event).putExtras(data)).create().startCommand(0, 1);
        assertEquals(0, shadowOf(notifications).size());

        // Adding a title and a body makes it a notification message; the bundle still holds offer.
        data.putString("gcm.notification.title", "New status");
        data.putString("gcm.notification.body", "Fresh videos today");
        Robolectric.buildService(service, new Intent(event).putExtras(data)).create().startCommand(0, 2);
        // The service posts under notification id 1.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("New status", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fresh videos today", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens HomePage.
        assertEquals(HomePage.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void networkChangeLogsOnlyWhenConnected() {
        // Robolectric's default network is connected, so the receiver logs once under the tag
        // Message.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        DisplayTest.idle();
        assertEquals(1, ShadowLog.getLogsForTag("Message").size());
        assertEquals("Network Available Do operations", ShadowLog.getLogsForTag("Message").get(0).msg);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // With both networks down, the count stays at 1, since nothing is logged while
        // disconnected.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        DisplayTest.idle();
        assertEquals(1, ShadowLog.getLogsForTag("Message").size());
    }
}
