/*
 * Shows the entries of the shared PhotoHistory list in a full-screen ViewPager, one page per
 * entry, opening at the "pos" extra. Paths ending in jpg or png are treated as photos, with a
 * zoomable image and an edit button; any other path gets a thumbnail with a play icon that hands
 * the file to an outside video app. Tapping a page toggles the top and bottom bars. Delete and a
 * successful edit change PhotoHistory and then call notifyDataSetChanged, so every page is
 * rebuilt. The system Back key returns the current index as "newPosition", but the on-screen back
 * button calls finish directly without setting that result.
 */
package com.ralrinor.thermalcameraeffectseditor;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrinor.thermalcameraeffectseditor.adhelper.Pasa_N_Ac;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

import app.camera.effects.PhotoHistory;
import zoom.ZoomImageView;

public class PhotoViewActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;
    private View controlBar;
    private View bottomBar;
    private TextView titleText;
    private ImageView editButton;

    /**
     * Reads its count and items straight from PhotoHistory each time and keeps no copy. ViewPager
     * therefore has to get notifyDataSetChanged after every change to that list.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return PhotoHistory.getInstance().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String uri = PhotoHistory.getInstance().getUri(position);
            ImageView imageView;
            // The type is decided only by the ending of the string, so "a.JPG" or "a.jpeg" takes
            // the video branch.
            if (uri.endsWith("jpg") || uri.endsWith("png")) {
                imageView = new ZoomImageView(container.getContext());
                // Glide is bound to the application context, so the load is tied to the
                // application's lifecycle rather than this activity's.
                Glide.with(getApplicationContext())
                        .load(uri)
                        .into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleControls();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                // Video page: a FrameLayout stacks the full-size image that Glide fills with a
                // centered play icon on top.
                FrameLayout frameLayout = new FrameLayout(container.getContext());
                imageView = new ImageView(container.getContext());
                ImageView imageIcon = new ImageView(container.getContext());
                imageIcon.setImageResource(R.drawable.ic_play);

                frameLayout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                Glide.with(getApplicationContext())
                        .load(uri)
                        .into(imageView);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                imageIcon.setLayoutParams(layoutParams);

                frameLayout.addView(imageIcon);
                // The tag holds the file path, not the URI string, because
                // FileProvider.getUriForFile needs a File.
                imageIcon.setTag(PhotoHistory.getInstance().getPath(position));
                imageIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The authority has to match a FileProvider declared for the app. Any
                            // failure here, such as a path outside the provider's roots or no app
                            // for video, is only printed. The read grant lets the outside player
                            // open the content URI.
                            Uri imageUri = FileProvider.getUriForFile(PhotoViewActivity.this, "com.ralrinor.thermalcameraeffectseditor.provider", new File((String) v.getTag()));
                            Intent intent = new Intent(Intent.ACTION_VIEW, imageUri);
                            intent.setDataAndType(imageUri, "video/*");
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The icon handles its own clicks, so only taps elsewhere on a video page reach
                // this toggle.
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleControls();
                    }
                });
                container.addView(frameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The returned view is the key that destroyItem removes and isViewFromObject
                // matches.
                return frameLayout;
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // Pages are always rebuilt when the data set changes
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, or the call fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_view);
        titleText = findViewById(R.id.txtTitle);
        controlBar = findViewById(R.id.layBar);
        bottomBar = findViewById(R.id.bottomBar);

        editButton = findViewById(R.id.btnEdit);
        // Hidden until updatePageTitle shows it for a photo page.
        editButton.setVisibility(View.GONE);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pasa_N_Ac.handleBack(PhotoViewActivity.this);
                finish();
            }
        });

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        int pos = 0;
        if (getIntent() != null && getIntent().getExtras() != null) {
            pos = getIntent().getIntExtra("pos", 0);
        }

        // The title is set by hand because the page listener is added only after setCurrentItem,
        // so that first selection raises no onPageSelected.
        updatePageTitle(pos);
        viewPager.setCurrentItem(pos);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageTitle(position);
            }
        });

        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareItem();
            }
        });

        findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });

        findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhotoViewActivity.this, EditActivity.class);
                intent.putExtra("pos", viewPager.getCurrentItem());
                // Request code 100 is not checked in onActivityResult; any RESULT_OK coming back
                // causes a rebuild.
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an edit, the shared list is marked changed, all pages are rebuilt and the pager
        // jumps to page 0; the title follows only through onPageSelected.
        if (resultCode == RESULT_OK) {
            PhotoHistory.getInstance().changed = true;
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the bars back on each resume, for example after returning from the share chooser,
        // since shareItem hides them.
        showControls();
    }

    private void confirmDelete() {
        String path = PhotoHistory.getInstance().getPath(viewPager.getCurrentItem());
        // When getPath returns null, no dialog is shown. The word "photo" or "video" is picked by
        // the same suffix rule as the pages.
        if (path != null) {
            String message = "video";
            if (path.endsWith("jpg") || path.endsWith("png")) {
                message = "photo";
            }
            new AlertDialog.Builder(this)
                    .setTitle("Delete " + message)
                    .setMessage("Are you sure you want to delete this " + message + "?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The position is read again when Yes is tapped, not when the dialog
                            // opened.
                            int pos = viewPager.getCurrentItem();
                            // Deleting the only remaining entry closes the viewer, since no page
                            // would be left.
                            if (PhotoHistory.getInstance().size() == 1) {
                                deleteItem(pos);
                                pagerAdapter.notifyDataSetChanged();
                                finish();
                            } else {
                                deleteItem(pos);
                                pagerAdapter.notifyDataSetChanged();
                                // ViewPager clamps its current item when the count shrinks. For
                                // example, deleting page 3 of 3 leaves index 1 current, and the
                                // title reads "2/2".
                                updatePageTitle(viewPager.getCurrentItem());
                            }
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
        }
    }

    private void deleteItem(int pos) {
        String path = PhotoHistory.getInstance().getPath(pos);
        if (path != null) {
            File file = new File(path);
            // The result of delete is not checked, so the entry leaves PhotoHistory even if the
            // file stays on disk.
            file.delete();
            PhotoHistory.getInstance().removePath(pos);
        }
    }

    private void hideControls() {
        controlBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        // The black background goes with the bars being hidden; showControls sets it back to
        // white.
        viewPager.setBackgroundColor(Color.BLACK);
    }

    private void shareItem() {
        // The bars are hidden before the chooser opens; onResume shows them again on return.
        hideControls();

        String path = PhotoHistory.getInstance().getPath(viewPager.getCurrentItem());
        if (path != null) {
            try {
                Uri uri = FileProvider.getUriForFile(this, "com.ralrinor.thermalcameraeffectseditor.provider", new File(path));

                Intent intent;
                // The MIME type and chooser title follow the same jpg/png suffix test used
                // elsewhere.
                if (path.endsWith("jpg") || path.endsWith("png")) {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(intent, "Share Image"));
                } else {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(intent, "Share Video"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Sorry something went wrong.", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void showControls() {
        controlBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        viewPager.setBackgroundColor(Color.WHITE);
    }

    private void toggleControls() {
        if (controlBar.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            showControls();
        }
    }

    private void updatePageTitle(int pos) {
        String path = PhotoHistory.getInstance().getPath(pos);
        if (path != null) {
            if (path.endsWith("jpg") || path.endsWith("png")) {
                // The edit button is offered only for photo pages.
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
            }
            // Shows a one-based position over the total; for example, pos 0 with 5 entries gives
            // "1/5". Locale.US keeps the digits ASCII.
            titleText.setText(String.format(Locale.US, "%d/%d", pos + 1, PhotoHistory.getInstance().size()));
        }
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // The result has to be set before super.onBackPressed, which finishes the activity.
        returnIntent.putExtra("newPosition", viewPager.getCurrentItem());
        setResult(RESULT_OK, returnIntent);
        super.onBackPressed();
    }
}
