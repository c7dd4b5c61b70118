/*
 * Tests the gallery grid, opened from the camera screen, over four entries: two photos and two
 * videos, one of which has a 3725000 ms duration. The first test checks video icons and length
 * labels, square cells a third of the screen wide, opening the viewer, and closing. The second
 * checks that a delete in the viewer shrinks the grid and scrolls it to the viewer's page. The
 * third checks ItemSpacingDecoration's offsets with and without outer edges.
 */
package com.ralrinor.thermalcameraeffectseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import app.camera.effects.ItemSpacingDecoration;
import app.camera.effects.PhotoHistory;
import device.Phone;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }
    /**
     * Set up before each test by openFromTheCameraScreen.
     */
    private ActivityController<GalleryActivity> controller;
    private GalleryActivity gallery;
    private RecyclerView grid;

    @Before
    public void openFromTheCameraScreen() throws Exception {
        Phone.setUp(true, Camera.CameraInfo.CAMERA_FACING_BACK);
        Pictures.put("20260101_000001.jpg", "20260101_000002.jpg", "20260101_000003.mp4", "20260101_000004.mp4");
        // 3725000 ms is 3725 s, or 1 h 2 min 5 s, which the cell at position 1 must show as
        // 01:02:05.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(PhotoHistory.getInstance().getUri(1))), MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        // The gallery is reached through the camera screen's button, so the intent under test is
        // the one that button starts.
        MainActivity main = Screens.start(MainActivity.class, null).get();
        main.findViewById(R.id.btnGallery).performClick();
        controller = Screens.start(GalleryActivity.class, shadowOf(main).getNextStartedActivity());
        gallery = controller.get();
        grid = gallery.findViewById(R.id.recView);
    }

    /**
     * The cell at the given adapter position must already be laid out, or findViewByPosition
     * returns null.
     */
    private View cell(int position, int id) {
        return grid.getLayoutManager().findViewByPosition(position).findViewById(id);
    }

    @Test
    public void showsEachEntryWithVideoLengthsAndOpensTheViewer() {
        assertEquals(4, grid.getChildCount());
        assertEquals(View.VISIBLE, cell(0, R.id.iconVideo).getVisibility());
        // The first video has no duration metadata and must show 00:00.
        assertEquals("00:00", ((TextView) cell(0, R.id.txtLength)).getText().toString());
        assertEquals("01:02:05", ((TextView) cell(1, R.id.txtLength)).getText().toString());
        assertEquals(View.GONE, cell(2, R.id.iconVideo).getVisibility());
        int screenWidth = gallery.getResources().getDisplayMetrics().widthPixels;
        // Cells are square and a third of the screen width, so three of them fill a row.
        assertEquals(screenWidth / 3, cell(2, R.id.img).getLayoutParams().width);
        assertEquals(screenWidth / 3, cell(2, R.id.img).getLayoutParams().height);

        cell(2, R.id.img).performClick();
        Intent viewer = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the tapped cell's position as pos.
        assertEquals(2, viewer.getIntExtra("pos", -1));

        gallery.findViewById(R.id.btnClose).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void afterADeleteInTheViewerTheGridHasOneCellFewerAndScrollsToThePageShown() throws Exception {
        // Twelve more photos make sixteen entries in all.
        Pictures.put("20260102_000001.jpg", "20260102_000002.jpg", "20260102_000003.jpg", "20260102_000004.jpg",
                "20260102_000005.jpg", "20260102_000006.jpg", "20260102_000007.jpg", "20260102_000008.jpg",
                "20260102_000009.jpg", "20260102_000010.jpg", "20260102_000011.jpg", "20260102_000012.jpg");
        // The gallery is paused and stopped as if covered by the viewer, which opens on position
        // 14.
        controller.pause().stop();
        PhotoViewActivity viewer = Screens.start(PhotoViewActivity.class,
                new Intent(gallery, PhotoViewActivity.class).putExtra("pos", 14)).get();
        // The delete asks for confirmation. The dialog's positive button confirms it, idling runs
        // the queued work, and the back press ends the viewer with its result.
        viewer.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        viewer.onBackPressed();

        // On return the gallery gets the viewer's result through onActivityReenter. The grid is
        // then measured and laid out by hand so that findViewByPosition can see the cells.
        controller.restart().resume();
        gallery.onActivityReenter(Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, grid.getWidth(), grid.getHeight());
        // Sixteen entries less the deleted one leave 15, and position 14 must have a view, which
        // shows the grid has scrolled to it.
        assertEquals(15, grid.getAdapter().getItemCount());
        assertNotNull(grid.getLayoutManager().findViewByPosition(14));
    }

    @Test
    public void spacingIsSharedEquallyByTheColumnsAndTheEdgeOnlyWhenAskedFor() {
        // Expected Rects are given as left, top, right, bottom, for 3 columns and spacing 9.
        // Without edges, each gap between neighbours sums to 9 (6+3, 3+6) and each column gives up
        // 6 in all, which keeps the cells equal; only the second row gets a top of 9. With edges,
        // the outer sides are 9 too and each column gives up 12. Only the first row gets a top,
        // and every cell gets a bottom of 9.
        int[][] inner = {{0, 0, 6, 0}, {3, 0, 3, 0}, {6, 0, 0, 0}, {0, 9, 6, 0}};
        int[][] edged = {{9, 9, 3, 9}, {6, 9, 6, 9}, {3, 9, 9, 9}, {9, 0, 3, 9}};
        for (int position = 0; position < 4; position++) {
            Rect offsets = new Rect();
            new ItemSpacingDecoration(3, 9, false).getItemOffsets(offsets, grid.getLayoutManager().findViewByPosition(position), grid, null);
            assertEquals(new Rect(inner[position][0], inner[position][1], inner[position][2], inner[position][3]), offsets);
            offsets = new Rect();
            new ItemSpacingDecoration(3, 9, true).getItemOffsets(offsets, grid.getLayoutManager().findViewByPosition(position), grid, null);
            assertEquals(new Rect(edged[position][0], edged[position][1], edged[position][2], edged[position][3]), offsets);
        }
    }
}
