/*
 * Tests the full-screen viewer that a gallery cell opens at a given history position. Pictures.put
 * writes the files and reloads PhotoHistory, and Screens starts each viewer and closes it after
 * the test. The history is newest first: after putting 000001.jpg, 000002.jpg and 000003.mp4,
 * index 0 is the video and index 1 is 000002.jpg. The tests cover the page title and Edit button
 * as pages change, and tapping a page to toggle the bars. They also cover sharing through the
 * FileProvider and deleting after a confirmation dialog, including deleting the last entry, which
 * closes the viewer. Playing a video page hands it to another viewer.
 */
package com.ralrinor.thermalcameraeffectseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.camera.effects.PhotoHistory;
import device.Phone;
import zoom.ZoomImageView;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

    /**
     * Closing every screen after each test keeps an old viewer from being laid out again against
     * the next test's history.
     */
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Opens the viewer as a gallery cell does.
     */
    private PhotoViewActivity open(int pos) {
        Phone.setUp(true);
        // The pos extra is the zero-based history index of the first page shown; open(1) shows the
        // second of three, titled 2/3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class).putExtra("pos", pos);
        return Screens.start(PhotoViewActivity.class, intent).get();
    }

    private String title(Activity viewer) {
        return ((TextView) viewer.findViewById(R.id.txtTitle)).getText().toString();
    }

    /**
     * Presses delete, confirms with the dialog's positive button, then idles the main looper so
     * posted work runs before the asserts.
     */
    private void delete(Activity viewer) {
        viewer.findViewById(R.id.btnDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPhotoPageZoomsSharesTogglesTheBarsAndDeletesAfterAsking() throws Exception {
        // Newest first gives [000003.mp4, 000002.jpg, 000001.jpg], so page 1 is a photo and page 0
        // is the video.
        Pictures.put("20260101_000001.jpg", "20260101_000002.jpg", "20260101_000003.mp4");
        PhotoViewActivity viewer = open(1);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals("2/3", title(viewer));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.btnEdit).getVisibility());
        // This child is a zoomable photo page and the target of the taps below.
        View page = pager.getChildAt(0);
        assertTrue(page instanceof ZoomImageView);

        // Page 0 is the video, so the title becomes 1/3 and Edit is hidden; back on page 1 it
        // returns.
        pager.setCurrentItem(0);
        assertEquals("1/3", title(viewer));
        assertEquals(View.GONE, viewer.findViewById(R.id.btnEdit).getVisibility());
        pager.setCurrentItem(1);
        assertEquals("2/3", title(viewer));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.btnEdit).getVisibility());

        // The first tap hides the top bar, and the second tap brings the bars back.
        page.performClick();
        assertEquals(View.GONE, viewer.findViewById(R.id.layBar).getVisibility());
        page.performClick();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.bottomBar).getVisibility());

        // After the share press, the top bar is hidden again.
        viewer.findViewById(R.id.btnShare).performClick();
        assertEquals(View.GONE, viewer.findViewById(R.id.layBar).getVisibility());
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out as a content uri under the app's FileProvider authority, not as a file
        // path.
        assertEquals("com.ralrinor.thermalcameraeffectseditor.provider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith("20260101_000002.jpg"));

        // Deleting index 1 of [mp4, 002, 001] leaves [mp4, 001]; the pager stays at index 1, which
        // is now the last of two, so the title reads 2/2.
        delete(viewer);
        assertFalse(new File(Pictures.folder(), "20260101_000002.jpg").exists());
        assertEquals(2, PhotoHistory.getInstance().size());
        assertEquals("2/2", title(viewer));

        viewer.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // Going back returns the current page as newPosition; the -1 default would show up if the
        // extra were missing.
        assertEquals(pager.getCurrentItem(), shadowOf(viewer).getResultIntent().getIntExtra("newPosition", -1));
    }

    @Test
    public void aVideoPageHidesEditAndPlaysInAViewer() throws Exception {
        // Newest first puts 000002.mp4 at index 0, so open(0) lands on a video page with Edit
        // hidden.
        Pictures.put("20260101_000001.jpg", "20260101_000002.mp4");
        PhotoViewActivity viewer = open(0);
        assertEquals(View.GONE, viewer.findViewById(R.id.btnEdit).getVisibility());
        ViewGroup page = (ViewGroup) ((ViewPager) viewer.findViewById(R.id.viewPager)).getChildAt(0);
        // Child 1 of the video page is the control that starts playback.
        page.getChildAt(1).performClick();
        Intent play = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // The video is passed as a content uri, so the receiving app needs no file access.
        assertEquals("content", play.getData().getScheme());
    }

    @Test
    public void deletingTheLastEntryClosesTheViewer() throws Exception {
        // With a single entry, deleting it empties the history, and the viewer finishes instead of
        // showing an empty pager.
        Pictures.put("20260101_000001.jpg");
        PhotoViewActivity viewer = open(0);
        delete(viewer);
        assertEquals(0, PhotoHistory.getInstance().size());
        assertTrue(viewer.isFinishing());
    }
}
