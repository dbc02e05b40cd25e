/*
 * Tests the saved-videos screen end to end by reaching it the way a user does, through HomePage's
 * "My Creation" button, after filling the "Daily Video Status" folder in external storage with
 * files of chosen names and sizes. Each test builds a fresh HomePage and MyCreationActivity
 * through open(), then checks the grid, placeholder, dialogs and intents the screen produces. The
 * folder and Globals.IMAGEALLARY are shared state that the activity under test reads. setUp must
 * run before any write() so that the folder exists and reading is allowed.
 */
package com.elrinix.DailyVideoStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13 to 16: the grid of saved videos, opened from HomePage's "My Creation". */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    /**
     * The folder these tests fill and expect MyCreationActivity to list; each test writes files
     * here before calling open().
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Daily Video Status");

    @Before
    public void setUp() {
        // Grants both storage permissions up front so open() lists files without a prompt; the
        // permission test revokes read on purpose to reach the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        folder.mkdirs();
    }

    /**
     * Only the name and length matter to the screen, so the file is sized with setLength and has
     * no real video data; 2048 passes the over-1 KB filter and 1024 does not.
     */
    private File write(String name, int size) throws Exception {
        File file = new File(folder, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    /**
     * Goes through HomePage's click so the intent, with any extras HomePage adds, is exactly the
     * one the app sends, and returns only after DisplayTest.idle().
     */
    private MyCreationActivity open() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        DisplayTest.find(home.getWindow().getDecorView(), "My Creation").performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class, intent).setup().get();
        DisplayTest.idle();
        return activity;
    }

    /**
     * getChildAt takes a child index, which equals the adapter position only while the grid shows
     * its first item at the top; the few files used here keep that true.
     */
    private static View cell(MyCreationActivity activity, int position, int id) {
        return ((GridView) activity.findViewById(R.id.photosGridView)).getChildAt(position).findViewById(id);
    }

    @Test
    public void listsVideosOverOneKilobyteNewestNameFirstOrThePlaceholder() throws Exception {
        // Opened before any file is written, so the folder is empty and the placeholder must show
        // instead of the grid.
        MyCreationActivity empty = open();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.novideoimage).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.photosGridView).getVisibility());

        // Of these four files only two count: "c tiny.mp4" is exactly 1024 bytes, not over it, and
        // "d notes.txt" is not an mp4; the order puts "b…" at position 0 and "a…" at 1.
        File older = write("a 20260101.mp4", 2048);
        File newer = write("b 20260102.mp4", 2048);
        write("c tiny.mp4", 1024);
        write("d notes.txt", 2048);
        MyCreationActivity activity = open();
        GridView grid = (GridView) activity.findViewById(R.id.photosGridView);
        assertEquals(View.GONE, activity.findViewById(R.id.novideoimage).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 is the older file, so its icon must open a dialog whose VideoView plays that
        // exact path.
        cell(activity, 1, R.id.imgIcon).performClick();
        VideoView video = (VideoView) ShadowDialog.getLatestDialog().findViewById(R.id.imgDisplay);
        assertEquals(older.getPath(), shadowOf(video).getVideoURIString());

        // The share intent is expected wrapped in a chooser, hence reading the ACTION_SEND from
        // EXTRA_INTENT of the started activity.
        cell(activity, 0, R.id.imgShare).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(newer), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.elrinix.DailyVideoStatus"));

        activity.findViewById(R.id.icBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFirstOpenShowsTheVideosOnceReadIsGranted() throws Exception {
        // The list is cleared first because the activity keeps its entries in this static field,
        // which outlives earlier opens in the same run; without it the count of 1 below could
        // include stale entries.
        Globals.IMAGEALLARY.clear();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        write("a.mp4", 2048);
        MyCreationActivity activity = open();
        // The request is kept so its code and permissions can be replayed into
        // onRequestPermissionsResult, which Robolectric does not call on its own.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.novideoimage).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, activity.findViewById(R.id.novideoimage).getVisibility());
        assertEquals(1, ((GridView) activity.findViewById(R.id.photosGridView)).getAdapter().getCount());
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndItsCell() throws Exception {
        File older = write("a.mp4", 2048);
        File newer = write("b.mp4", 2048);
        MyCreationActivity activity = open();
        GridView grid = (GridView) activity.findViewById(R.id.photosGridView);

        // Position 0 is b.mp4; cancelling must leave both the file and both cells in place.
        cell(activity, 0, R.id.imgDelete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete this Video?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        DisplayTest.idle();
        assertTrue(newer.exists());
        assertEquals(2, grid.getAdapter().getCount());

        cell(activity, 0, R.id.imgDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DisplayTest.idle();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, grid.getAdapter().getCount());

        // After the first delete the older file has moved to position 0; removing it, the last
        // file, must show the "No Video Found.." toast.
        cell(activity, 0, R.id.imgDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DisplayTest.idle();
        assertFalse(older.exists());
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }
}
