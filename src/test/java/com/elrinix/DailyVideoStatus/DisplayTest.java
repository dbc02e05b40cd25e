/*
 * Tests Display as a video row starts it, with Video, Title and Image extras: playback, the title
 * and thumbnail, saving through DownloadManager, sharing, and the Home dialog's buttons. Two
 * shadows make Robolectric's DownloadManager behave as a device does for this app. Save and share
 * are checked in the order the screen needs: the storage permission, then the enqueued request,
 * then a completion broadcast carrying Display.downloadReference. Only after a successful download
 * does a share send the saved file. The static helpers find, idle and waitFor are shared with
 * CategoryTest and HomePageTest.
 */
package com.elrinix.DailyVideoStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.universalvideoview.UniversalVideoView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Jobs 9 to 12: Display started as a video row starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DisplayTest.LegacyStorageRequest.class, DisplayTest.DeviceDownloadManager.class})
public class DisplayTest {
    /**
     * Robolectric refuses a public folder other than the standard ones on every SDK from 29, and takes
     * "/Daily Video Status" as a root path; a device gives this app (target 23) legacy external
     * storage, where the folder is made under external storage.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The folder is resolved under external storage, even when dirType starts with a slash,
         * and subPath is placed inside it.
         */
        @Override
        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            // mkdirs returns false when the folder already exists; the result is ignored because
            // the folder is there in either case.
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            // Returns the real request, so calls chain as they do on a device.
            return request;
        }

        /**
         * Robolectric injects the real Request that this shadow belongs to.
         */
        @RealObject
        private DownloadManager.Request request;
    }

    /** Robolectric's download cursor gives the sizes only through getLong; a device's gives them through getInt too. */
    @Implements(DownloadManager.class)
    public static class DeviceDownloadManager extends ShadowDownloadManager {
        @Override
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    // Status is read as a true int, and every other column is read as a long and
                    // cast down, so a total size of 200 comes back as 200; sizes above
                    // Integer.MAX_VALUE wrap as a cast does.
                    return column == getColumnIndex(DownloadManager.COLUMN_STATUS) ? super.getInt(column) : (int) getLong(column);
                }
            };
        }
    }

    // Checked against the video view's path, the download URI and nothing else; no request is made
    // to this host.
    private static final String VIDEO = "http://videos.test/v1.mp4";
    // A local file URL, so the thumbnail loads without a server.
    private static final String IMAGE = "file://" + new File("src/main/res/drawable/star.png").getAbsolutePath();

    private final Application app = RuntimeEnvironment.getApplication();

    // Starts Display with the three extras that a video row sends, then runs queued main-loop work
    // so tasks posted during setup finish.
    private ActivityController<Display> start() {
        Intent intent = new Intent(app, Display.class)
                .putExtra("Video", VIDEO).putExtra("Title", "Sunrise").putExtra("Image", IMAGE);
        ActivityController<Display> controller = Robolectric.buildActivity(Display.class, intent).setup();
        idle();
        return controller;
    }

    @Test
    public void playsTheVideoWithTitleThumbnailAndAds() throws Exception {
        ActivityController<Display> controller = start();
        final Display display = controller.get();
        assertEquals("Sunrise", ((TextView) display.findViewById(R.id.Titale)).getText().toString());
        // The title font comes from the Cabin.ttf asset.
        assertTrue(shadowOf(((TextView) display.findViewById(R.id.Titale)).getTypeface()).getFontDescription().getFamilyName().contains("Cabin.ttf"));
        // The thumbnail is loaded asynchronously by the image loader, so poll.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ((ImageView) display.findViewById(R.id.Frame)).getDrawable() != null;
            }
        });
        LinearLayout ads = (LinearLayout) display.findViewById(R.id.native_ad_container);
        // The native ad container ends with two children, one of them the filled ad.
        assertEquals(2, ads.getChildCount());
        assertEquals("Sample Advertiser", ((TextView) ads.findViewById(R.id.native_ad_title)).getText().toString());

        ShadowVideoView video = shadowOf((UniversalVideoView) display.findViewById(R.id.Display));
        assertEquals(VIDEO, video.getVideoPath());
        // The video starts on setup, pauses with the activity, and starts again after stop and
        // start.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        controller.stop().start();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void saveAsksForStorageFirstThenDownloadsAndSharesWhenComplete() throws Exception {
        ActivityController<Display> controller = start();
        final Display display = controller.get();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        display.findViewById(R.id.Save).performClick();
        // Without storage permission, Save only asks for it with request code 102 and enqueues
        // nothing.
        assertEquals(102, shadowOf(display).getLastRequestedPermission().requestCode);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        display.findViewById(R.id.Save).performClick();
        assertEquals(1, shadowOf(downloads).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        // The saved name is the title, then Display.timeStamp, then .mp4, inside Daily Video
        // Status.
        String saved = "Daily Video Status/Sunrise" + display.timeStamp + ".mp4";
        assertEquals(Uri.parse(VIDEO), request.getUri());
        assertEquals("Sunrise", request.getTitle().toString());
        assertEquals(new File(Environment.getExternalStorageDirectory(), saved), new File(request.getDestination().getPath()));

        // The polling thread posts a label on every pass until the host reports the download ended.
        request.setTotalSize(200);
        // 50 of 200 bytes gives the label 25%: 50 * 100 / 200.
        request.setBytesSoFar(50);
        // A successful status ends the polling after the pass that reads it.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Gives the polling thread time to post its last label before the main loop is run.
        Thread.sleep(300);
        idle();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "DOWNLOADING: 25%"));
        // Bytes change after the end; the looper stays idle, so no further label was posted.
        request.setBytesSoFar(20);
        Thread.sleep(100);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());

        // The completion broadcast makes Display share the saved file through a chooser.
        complete(display);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), saved)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Sunrise Download Complete", ShadowToast.getTextOfLatestToast());

        controller.pause().stop().destroy();
        // Destroying the activity leaves no receiver for download completion.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
    }

    @Test
    public void shareButtonsSaveUntilADownloadSucceedsThenSendTheSavedFile() {
        Display display = start().get();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Sharing before any download first asks for storage, with the same code 102.
        display.findViewById(R.id.btn_whatsapp_share).performClick();
        assertEquals(102, shadowOf(display).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clears earlier starts, so the null checks below see only starts made after this point.
        shadowOf(app).clearNextStartedActivities();
        display.findViewById(R.id.share).performClick();
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // A failed download leaves nothing saved, so its completion starts no activity.
        shadowOf(shadowOf(downloads).getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        complete(display);
        assertNull(shadowOf(app).getNextStartedActivity());

        // With no successful download yet, a share enqueues a second download instead of sending.
        display.findViewById(R.id.btn_whatsapp_share).performClick();
        assertEquals(2, shadowOf(downloads).getRequestCount());
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(shadowOf(downloads).getRequest(1)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        complete(display);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        Uri saved = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Daily Video Status/Sunrise" + display.timeStamp + ".mp4"));

        // After a success, the WhatsApp button sends the saved file to that package directly, with
        // no new download.
        display.findViewById(R.id.btn_whatsapp_share).performClick();
        Intent whatsapp = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(saved, whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));

        display.findViewById(R.id.share).performClick();
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Still two requests: the shares after success reuse the saved file.
        assertEquals(2, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void homeIconOpensRateDialogAndTheOtherButtonsNavigate() {
        Display display = start().get();
        String[] buttons = {"RATE", "Go To Home", "More App"};
        String[] targets = {"market://details?id=com.elrinix.DailyVideoStatus", null,
                "https://play.google.com/store/apps/developer?id=Example+Publisher"};
        // Each pass opens the dialog again from the Home icon and presses one button.
        for (int i = 0; i < buttons.length; i++) {
            display.findViewById(R.id.Home).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(find(dialog.getWindow().getDecorView(), "Rate US"));
            find(dialog.getWindow().getDecorView(), buttons[i]).performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            // Go To Home returns to HomePage with CLEAR_TOP; the other two buttons open their
            // store URLs.
            if (targets[i] == null) {
                assertEquals(HomePage.class.getName(), intent.getComponent().getClassName());
                assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            } else {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals(targets[i], intent.getDataString());
            }
        }
        // creaction opens MyCreationActivity without finishing Display; Back then finishes it.
        display.findViewById(R.id.creaction).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(display.isFinishing());
        find(display.getWindow().getDecorView(), "Back").performClick();
        assertTrue(display.isFinishing());
    }

    /** DownloadManager's broadcast for the download that the screen enqueued last. */
    private void complete(Display display) {
        // Sends the id Display kept when it enqueued, then runs the main loop so Display's
        // receiver handles it.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, display.downloadReference));
        idle();
    }

    /** The view showing exactly this text, or null. */
    static View find(View view, String text) {
        // Depth-first in child order, checking the root itself first; returns the first exact text
        // match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Runs every task queued on the main looper; work on other threads is not waited for.
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 tries, each running the main loop and sleeping 10 ms, so about five seconds; a
        // condition still false after that fails the assert with no message.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
