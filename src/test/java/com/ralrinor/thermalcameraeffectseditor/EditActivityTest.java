/*
 * Drives the photo editor end to end under Robolectric: opening it from the photo viewer, its seek
 * bar and filter buttons, the uCrop round trip, recreation and saving, then the viewer's reaction
 * to the result. Activities are started through Screens and closed after each test, and contrast
 * is read from the live filter group by reflection. The second test checks that an index past the
 * photo history finishes the editor at once.
 */
package com.ralrinor.thermalcameraeffectseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;

import app.camera.effects.PhotoHistory;
import device.Phone;
import filters.ContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Reaches the GPUImageView as the first child of layRoot and reads the private contrast field,
     * declared on ContrastFilter's superclass, from the group's third filter; no getter is used.
     */
    private float contrastOf(EditActivity editor) throws Exception {
        GPUImageView view = (GPUImageView) ((android.view.ViewGroup) editor.findViewById(R.id.layRoot)).getChildAt(0);
        Object filter = ((GPUImageFilterGroup) view.getFilter()).getFilters().get(2);
        Field contrast = ContrastFilter.class.getSuperclass().getDeclaredField("contrast");
        contrast.setAccessible(true);
        return contrast.getFloat(filter);
    }

    @Test
    public void controlsCropAndSaveANewPhotoThatTheViewerShowsFirst() throws Exception {
        Phone.setUp(true);
        Pictures.put("20260101_000001.jpg", "20260101_000002.jpg");
        // The viewer opens on the photo at pos 1, and the edit intent must carry that same index.
        ActivityController<PhotoViewActivity> viewerController = Screens.start(PhotoViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class).putExtra("pos", 1));
        PhotoViewActivity viewer = viewerController.get();
        viewer.findViewById(R.id.btnEdit).performClick();
        Intent edit = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals(1, edit.getIntExtra("pos", -1));
        ActivityController<EditActivity> controller = Screens.start(EditActivity.class, edit);
        EditActivity editor = controller.get();
        SeekBar seekBar = editor.findViewById(R.id.seekBar);
        assertTrue(editor.findViewById(R.id.btnBrightness).isSelected());
        // The editor starts on the brightness control, with the bar in the middle at 50.
        assertEquals(50, seekBar.getProgress());

        editor.findViewById(R.id.btnSaturation).performClick();
        seekBar.setProgress(100);
        // With the saturation control selected and its bar moved to 100, the group's contrast
        // value must read 2.0.
        assertEquals(2.0f, contrastOf(editor), 0);
        editor.findViewById(R.id.btnContrast).performClick();
        // Each control keeps its own progress: contrast shows 25, and after it is moved to 80,
        // refresh puts it back to 25.
        assertEquals(25, seekBar.getProgress());
        seekBar.setProgress(80);
        editor.findViewById(R.id.btnRefresh).performClick();
        assertEquals(25, seekBar.getProgress());
        seekBar.setProgress(70);

        // The crop screen started for result is actually run. Its 30x30 output, fed back through
        // receiveResult, becomes the edited image.
        editor.findViewById(R.id.btnCrop).performClick();
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity cropper = Screens.start(com.yalantis.ucrop.UCropActivity.class, crop).get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, cropped);
        Bitmap square = BitmapFactory.decodeFile(com.yalantis.ucrop.UCrop.getOutput(cropped).getPath());
        assertEquals(30, square.getWidth());
        assertEquals(30, square.getHeight());

        // Recreation must keep the selected control, its progress of 70, the contrast value and
        // the cropped 30-pixel image.
        controller.recreate();
        editor = controller.get();
        seekBar = editor.findViewById(R.id.seekBar);
        assertTrue(editor.findViewById(R.id.btnContrast).isSelected());
        assertEquals(70, seekBar.getProgress());
        assertEquals(2.0f, contrastOf(editor), 0);
        Bitmap shown = ((GPUImageView) ((android.view.ViewGroup) editor.findViewById(R.id.layRoot)).getChildAt(0))
                .getGPUImage().getBitmapWithFilterApplied();
        assertEquals(30, shown.getWidth());

        // AsyncTask work runs inline and the main looper is idled, so the save finishes before the
        // assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        editor.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The new file must be first in PhotoHistory and sit in the pictures folder. It must be
        // named by a yyyyMMdd_HHmmss timestamp and keep the cropped width.
        File saved = new File(PhotoHistory.getInstance().getPath(0));
        assertEquals(Pictures.folder(), saved.getParentFile());
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpg"));
        assertEquals(30, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        // getPathFromUri must give null for this plain file Uri.
        assertNull(editor.getPathFromUri(editor, Uri.fromFile(saved)));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());

        // Given the editor's OK result, the viewer must jump to page 0, the newly saved photo.
        shadowOf(viewer).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals(0, ((ViewPager) viewer.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void anIndexPastTheHistoryClosesTheEditor() throws Exception {
        Phone.setUp(true);
        Pictures.put("20260101_000001.jpg");
        // Only one photo exists, so pos 3 lies past the history.
        EditActivity editor = Screens.start(EditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("pos", 3)).get();
        assertTrue(editor.isFinishing());
    }
}
