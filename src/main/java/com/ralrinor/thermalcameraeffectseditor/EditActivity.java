/*
 * Loads one image from PhotoHistory, shows it in a GPU-filtered view, and saves the filtered
 * result. Four adjustment buttons share one SeekBar: the selected button decides which
 * FilterBinder receives the slider value, and the view then re-renders. Crop sends the current
 * source through UCrop and reloads the result. Save renders the filtered bitmap on a background
 * task, writes a JPEG under Pictures, registers it with MediaStore, adds it to PhotoHistory and
 * closes the screen. Slider values, the selected button and the source uri survive recreation
 * through the instance-state bundle.
 */
package com.ralrinor.thermalcameraeffectseditor;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.camera.effects.FilterBinder;
import app.camera.effects.PhotoHistory;
import filters.ContrastFilter;
import filters.HueRotateFilter;
import filters.PixelateFilter;
import filters.TintFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageView.OnPictureSavedListener;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

public class EditActivity extends AppCompatActivity {
    private GPUImageView gpuImageView;
    /**
     * Value the refresh button puts back on the slider; each adjustment button sets it to its own
     * start value (50, 25, 50 or 0).
     */
    private int defaultProgress;
    private TextView saturationButton, contrastButton, brightnessButton, hueButton, cropButton;
    private SeekBar seekBar;
    private FilterBinder brightnessBinder;
    private FilterBinder contrastBinder;
    private FilterBinder saturationBinder;
    private FilterBinder hueBinder;
    /**
     * Chains the four filters and is set on every new GPUImageView, so the current adjustments
     * carry over when the image is reloaded after a crop.
     */
    private GPUImageFilterGroup filterGroup;
    private Uri sourceUri;
    private RelativeLayout rootLayout;
    /**
     * Filled once by readScreenSize, which must run before showImage reads these values for
     * sizing.
     */
    private int screenWidth, screenHeight;
    private Bitmap bitmap;
    private View progressLayout;
    /**
     * Each of these four stores the last slider value of one adjustment. Switching buttons moves
     * the slider back to that value, and all four are saved in onSaveInstanceState.
     */
    private int brightnessProgress = 50;
    private int contrastProgress = 25;
    private int hueProgress = 0;
    private int saturationProgress = 50;
    /**
     * Index into PhotoHistory, taken from the "pos" extra; used only when no source uri was
     * restored.
     */
    private int position;
    /**
     * 0 means brightness, 1 contrast, 2 saturation and 3 hue; after recreation, onCreate uses it
     * to click the same button again.
     */
    private int selectedButtonTag = 0;

    private void initViews() {
        brightnessButton = findViewById(R.id.btnBrightness);
        contrastButton = findViewById(R.id.btnContrast);
        saturationButton = findViewById(R.id.btnSaturation);
        hueButton = findViewById(R.id.btnHue);

        cropButton = findViewById(R.id.btnCrop);

        seekBar = findViewById(R.id.seekBar);
        rootLayout = findViewById(R.id.layRoot);
        progressLayout = findViewById(R.id.layProgress);
    }

    /**
     * Returns whatever decodeStream gives, which is null for undecodable data; showImage ignores a
     * null bitmap. The stream is closed by try-with-resources even when decoding throws.
     */
    private Bitmap loadBitmap(Uri uri) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, null);
        }
    }

    /**
     * Besides wiring buttons, this resolves sourceUri and displays the image. It must therefore
     * run after initViews, after position and any restored uri are known, and after filterGroup
     * exists.
     */
    private void setupListeners() {
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The name has a resolution of one second, so a second save within the same second
                // gets the same name and overwrites the earlier file.
                final String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss",
                        Locale.US).format(new Date());


                // Rotation 0 makes SaveBitmapTask skip its rotate step.
                saveImage(getString(R.string.app_name), fileName + ".jpg",
                        0, new OnPictureSavedListener() {
                            @Override
                            public void onPictureSaved(Uri outputUri) {
                                // outputUri is a file uri, so getPath is the absolute path of the
                                // JPEG just written.
                                PhotoHistory.getInstance().addPath(outputUri.getPath());
                                try {
                                    ContentValues values = new ContentValues();

                                    values.put(MediaStore.Images.Media.TITLE, getString(R.string.app_name));
                                    values.put(MediaStore.Images.Media.DESCRIPTION, getString(R.string.app_name));
                                    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                                    // The bucket id is the hash of the lowercased uri string, and
                                    // the display name is the hash of the lowercased file path.
                                    // For example, a file at Pictures/<app name>/x.jpg gets two
                                    // different integers from these two strings.
                                    values.put(MediaStore.Images.ImageColumns.BUCKET_ID,
                                            outputUri.toString().toLowerCase(Locale.US).hashCode());
                                    values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                                            new File(outputUri.getPath()).toString().toLowerCase(Locale.US).hashCode());
                                    values.put(MediaStore.Images.Media.DATA,
                                            new File(outputUri.getPath()).getAbsolutePath());

                                    // Any failure here is only logged; the result and the close
                                    // below happen either way.
                                    EditActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            values);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // RESULT_OK tells the caller that a new picture exists, and
                                // onBackPressed then finishes this screen.
                                setResult(RESULT_OK);
                                onBackPressed();
                            }
                        });
            }
        });

        findViewById(R.id.btnRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving the slider back fires the change listener, which applies the start value
                // to whichever adjustment is selected.
                seekBar.setProgress(defaultProgress);
            }
        });

        try {
            // Runs only when onCreate restored no uri. The history path at position becomes a
            // content uri under this app's FileProvider authority. Any exception finishes the
            // activity and returns before the adjustment and crop listeners are set.
            if (sourceUri == null)
                sourceUri = FileProvider.getUriForFile(this, "com.ralrinor.thermalcameraeffectseditor.provider", new File(PhotoHistory.getInstance().getPath(position)));
        } catch (Exception e) {
            finish();
            e.printStackTrace();
            return;
        }

        try {
            // On IOException gpuImageView stays null; the slider listener and the restore path in
            // onCreate then finish the activity.
            bitmap = loadBitmap(sourceUri);
            showImage(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each adjustment button selects itself and clears the other three, because the slider
        // listener picks its binder from isSelected. It then moves the slider to that adjustment's
        // stored value.
        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessButton.setSelected(true);
                contrastButton.setSelected(false);
                saturationButton.setSelected(false);
                hueButton.setSelected(false);

                defaultProgress = 50;
                seekBar.setProgress(brightnessProgress);
                selectedButtonTag = 0;
            }
        });
        contrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessButton.setSelected(false);
                contrastButton.setSelected(true);
                saturationButton.setSelected(false);
                hueButton.setSelected(false);

                defaultProgress = 25;
                seekBar.setProgress(contrastProgress);
                selectedButtonTag = 1;
            }
        });
        saturationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessButton.setSelected(false);
                contrastButton.setSelected(false);
                saturationButton.setSelected(true);
                hueButton.setSelected(false);

                defaultProgress = 50;
                seekBar.setProgress(saturationProgress);
                selectedButtonTag = 2;
            }
        });
        hueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessButton.setSelected(false);
                contrastButton.setSelected(false);
                saturationButton.setSelected(false);
                hueButton.setSelected(true);

                defaultProgress = 0;
                seekBar.setProgress(hueProgress);
                selectedButtonTag = 3;
            }
        });


        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every crop writes to the same fixed file in the external storage root,
                // overwriting the previous crop. The result returns through onActivityResult with
                // UCrop.REQUEST_CROP.
                Uri destinationUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp00_avatar.jpg"));

                UCrop.Options options = new UCrop.Options();
                options.setToolbarColor(ContextCompat.getColor(getApplicationContext(), R.color.orange));
                options.setActiveControlsWidgetColor(ContextCompat.getColor(getApplicationContext(), R.color.orange));
                options.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_orange));


                UCrop.of(sourceUri, destinationUri)
                        .withOptions(options)
                        .start(EditActivity.this);
            }
        });
    }

    /**
     * Fits the bitmap to the screen while keeping its aspect ratio. Halving both sides keeps the
     * ratio unchanged. On a landscape screen the height fills the screen and the image is centered
     * horizontally; otherwise the width fills the screen. For example, on a 1080x1920 screen a
     * 4000x3000 bitmap halves to 2000x1500, so w=1080, h=1080/2000*1500=810 and
     * y=(1920-810)/2=555. Offsets are clamped to 0 when the image is larger than the screen.
     */
    private void showImage(Bitmap bitmap) {
        if (bitmap != null) {
            float w, h;
            int currentPhotoWidth = bitmap.getWidth() / 2;
            int currentPhotoHeight = bitmap.getHeight() / 2;
            float x = 0, y = 0;
            if (screenWidth > screenHeight) {
                h = screenHeight;
                w = (h / currentPhotoHeight) * currentPhotoWidth;

                x = (screenWidth - w) / 2f;
                if (x < 0)
                    x = 0;
            } else {
                w = screenWidth;
                h = (w / currentPhotoWidth) * currentPhotoHeight;

                y = (screenHeight - h) / 2f;
                if (y < 0)
                    y = 0;
            }

            // The old view is removed so a reload after a crop replaces the image instead of
            // stacking a second view.
            if (gpuImageView != null)
                rootLayout.removeView(gpuImageView);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) w, (int) h);

            gpuImageView = new GPUImageView(this);
            // Index 0 makes it the first child, so the layout's other children draw on top of the
            // image.
            rootLayout.addView(gpuImageView, 0, lp);

            gpuImageView.setX(x);
            gpuImageView.setY(y);

            gpuImageView.setImage(bitmap);
            gpuImageView.setFilter(filterGroup);
        }
    }

    /**
     * Reads the DATA column of the first row; throws when the provider has no such column, and
     * returns null when the resolver gives no cursor, as for a file uri.
     */
    public String getPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            // getColumnIndexOrThrow throws when DATA is absent. On an empty cursor moveToFirst
            // returns false and getString then throws.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Records the default display's pixel size at the moment of the call.
     */
    public void readScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Shows the progress overlay before the task starts; onPostExecute hides it again whether or
     * not the save succeeded.
     */
    public void saveImage(String directory, String fileName, int rotation,
                          OnPictureSavedListener onPictureSavedListener) {
        progressLayout.setVisibility(View.VISIBLE);
        new SaveBitmapTask(EditActivity.this, directory, fileName, rotation,
                onPictureSavedListener).execute();
    }

    /**
     * Only successful crop results are handled. sourceUri moves to the crop output only after
     * loading it did not throw, so a later crop or save starts from the cropped image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            try {
                bitmap = loadBitmap(resultUri);
                showImage(bitmap);
                sourceUri = resultUri;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * The order of steps matters. requestWindowFeature must come before setContentView. Position
     * and restored state must be known before setupListeners resolves the source. Screen size and
     * filterGroup must exist before showImage runs inside setupListeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);

        position = 0;

        // Without extras the first history entry is edited.
        if (getIntent() != null && getIntent().getExtras() != null)
            position = getIntent().getIntExtra("pos", 0);

        if (savedInstanceState != null) {
            brightnessProgress = savedInstanceState.getInt("brightnessProgress", brightnessProgress);
            contrastProgress = savedInstanceState.getInt("contrastProgress", contrastProgress);
            saturationProgress = savedInstanceState.getInt("saturationProgress", saturationProgress);
            hueProgress = savedInstanceState.getInt("hueProgress", hueProgress);
            selectedButtonTag = savedInstanceState.getInt("selectedButtonTag", selectedButtonTag);

            // A restored uri may point to a crop output, so a recreated screen keeps the cropped
            // image instead of reloading the history entry.
            Uri tmpUri = savedInstanceState.getParcelable("sourceUri");
            if (tmpUri != null)
                sourceUri = tmpUri;
        }

        readScreenSize();

        initViews();

        TintFilter tintFilter = new TintFilter();
        PixelateFilter pixelateFilter = new PixelateFilter(1.0f);
        ContrastFilter contrastFilter = new ContrastFilter();
        HueRotateFilter hueRotateFilter = new HueRotateFilter(0.0f);

        // Binder names follow the buttons, not the filters: brightness drives the TintFilter,
        // contrast the PixelateFilter, saturation the ContrastFilter and hue the HueRotateFilter.
        brightnessBinder = new FilterBinder(tintFilter);
        contrastBinder = new FilterBinder(pixelateFilter);
        saturationBinder = new FilterBinder(contrastFilter);
        hueBinder = new FilterBinder(hueRotateFilter);

        // Group order is tint, pixelate, contrast, hue rotate; each filter's output is the next
        // one's input.
        List<GPUImageFilter> filters = new LinkedList<>();
        filters.add(tintFilter);
        filters.add(pixelateFilter);
        filters.add(contrastFilter);
        filters.add(hueRotateFilter);

        filterGroup = new GPUImageFilterGroup(filters);

        setupListeners();

        // The slider listener is not attached yet, so performClick here only restores the
        // selection and the slider position. The four binders are then applied explicitly with the
        // restored values. If no image could be shown, the activity finishes.
        if (savedInstanceState != null) {
            switch (selectedButtonTag) {
                case 0:
                    brightnessButton.performClick();
                    break;
                case 1:
                    contrastButton.performClick();
                    break;
                case 2:
                    saturationButton.performClick();
                    break;
                case 3:
                    hueButton.performClick();
                    break;
            }

            brightnessBinder.apply(brightnessProgress);
            contrastBinder.apply(contrastProgress);
            saturationBinder.apply(saturationProgress);

            hueBinder.apply(hueProgress);

            if (gpuImageView == null) {
                finish();
                return;
            }
            gpuImageView.requestRender();
        } else
            brightnessButton.performClick();

        // This listener is attached after the programmatic clicks above. fromUser is ignored, so
        // resets and button switches apply too; switching buttons re-applies the stored value of
        // the newly selected adjustment.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (brightnessButton.isSelected()) {
                    brightnessBinder.apply(progress);
                    brightnessProgress = progress;
                } else if (contrastButton.isSelected()) {
                    contrastBinder.apply(progress);
                    contrastProgress = progress;
                } else if (saturationButton.isSelected()) {
                    saturationBinder.apply(progress);
                    saturationProgress = progress;
                } else if (hueButton.isSelected()) {
                    hueBinder.apply(progress);
                    hueProgress = progress;
                }

                if (gpuImageView == null) {
                    finish();
                    return;
                }
                gpuImageView.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * These keys must match the ones onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("brightnessProgress", brightnessProgress);
        outState.putInt("contrastProgress", contrastProgress);
        outState.putInt("saturationProgress", saturationProgress);
        outState.putInt("hueProgress", hueProgress);
        outState.putInt("selectedButtonTag", selectedButtonTag);

        if (sourceUri != null)
            outState.putParcelable("sourceUri", sourceUri);

        super.onSaveInstanceState(outState);
    }

    /**
     * An inner class, so it reads the activity's gpuImageView and progressLayout directly. The
     * Handler is created on the thread that constructs the task, which is the main thread when
     * called from saveImage, so the callback runs there.
     */
    private class SaveBitmapTask extends AsyncTask<Void, Void, Void> {
        private final String folder, fileName;
        private final int offsetX, offsetY;
        private final OnPictureSavedListener callback;
        private final Handler handler;
        private final int rotation;

        /**
         * Ignores the activity argument and delegates with both offsets set to 0.
         */
        public SaveBitmapTask(EditActivity view, String folder, String fileName,
                              int rotation, OnPictureSavedListener callback) {
            this(folder, fileName, 0, 0, rotation, callback);
        }

        public SaveBitmapTask(String folder, String fileName, int offsetX, int offsetY,
                              int rotation, OnPictureSavedListener callback) {
            this.folder = folder;
            this.fileName = fileName;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.rotation = rotation;
            this.callback = callback;
            handler = new Handler();
        }

        /**
         * Writes to Pictures/<folder>/<fileName> at JPEG quality 100 and creates missing folders
         * first. The callback is posted only when writing succeeded; an exception is only logged,
         * and the caller is never told.
         */
        private void saveBitmap(String folder, String fileName, Bitmap bitmap) {
            File dir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            final File file = new File(dir, folder + "/" + fileName);
            try {
                file.getParentFile().mkdirs();

                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onPictureSaved(Uri.fromFile(file));
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Renders the current filter chain over the bitmap set on the view, independent of
                // the on-screen size.
                Bitmap bitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    // With a non-zero rotation a rotated, filtered copy replaces the bitmap before
                    // saving.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                }
                saveBitmap(folder, fileName, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressLayout.setVisibility(View.GONE);
        }
    }
}
