/*
 * Shows every PhotoHistory entry in a grid of square cells: three columns, or five when the
 * display is turned 90 or 270 degrees. Entries whose uri does not end in "jpg" or "png" count as
 * videos and show an icon and their duration. Tapping a cell opens PhotoViewActivity with its
 * "pos" and a shared-element transition named "photo". On return, onActivityReenter scrolls to the
 * reported position, and the exit callback maps the transition to that cell. onResume refreshes
 * the grid when PhotoHistory reports a change, and the first visible position is kept across
 * recreation.
 */
package com.ralrinor.thermalcameraeffectseditor;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinor.thermalcameraeffectseditor.adhelper.Pasa_N_Ac;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.camera.effects.ItemSpacingDecoration;
import app.camera.effects.PhotoHistory;

public class GalleryActivity extends AppCompatActivity {
    private static String lastPositionKey = "lastPos";
    private GalleryAdapter adapter;
    /**
     * -1 means no position. pendingPosition is set on return from the photo screen and is consumed
     * once by the exit callback.
     */
    private int lastPosition = -1, pendingPosition = -1;
    /**
     * One retriever serves every video cell bound here and is released in onDestroy.
     */
    private MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    /**
     * Also read by each view holder to size its cells, so it must be set before the adapter
     * creates holders.
     */
    private int spanCount = 3;
    private GridLayoutManager layoutManager;
    private int screenWidth;

    public void readScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Falls back to lastPosition when the extra is missing. Scrolling makes sure the cell is
        // laid out when the shared element is mapped.
        pendingPosition = data.getIntExtra("newPosition", lastPosition);

        layoutManager.scrollToPosition(pendingPosition);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);

        readScreenWidth();

        Pasa_N_Ac.loadBanner(findViewById(R.id.fbbanner));

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (savedInstanceState != null) {
            // -1 equals RecyclerView.NO_POSITION, so a fresh start leaves the grid at the top.
            lastPosition = savedInstanceState.getInt(lastPositionKey, -1);
        }

        spanCount = 3;

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        // The rotation is measured from the device's natural orientation; 0 and 180 keep three
        // columns.
        switch (rotation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                spanCount = 5;
                break;
        }

        RecyclerView recyclerView = findViewById(R.id.recView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GalleryAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(spanCount, 10, false));

        layoutManager.scrollToPosition(lastPosition);

        // If no return position is pending, the default mapping is left unchanged.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // map the shared element to the view at the position returned from the photo screen
                if (pendingPosition > -1) {
                    sharedElements.put("photo", layoutManager.findViewByPosition(pendingPosition));
                    pendingPosition = -1;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the refresh, so each change causes exactly one rebuild.
        if (PhotoHistory.getInstance().changed) {
            PhotoHistory.getInstance().changed = false;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // A failing release is only logged so that super.onDestroy still runs.
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Records the first visible cell; it is restored in onCreate and also serves as the
        // fallback in onActivityReenter.
        lastPosition = layoutManager.findFirstVisibleItemPosition();
        outState.putInt(lastPositionKey, lastPosition);
    }


    private class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // Read on each call, so the count follows PhotoHistory after notifyDataSetChanged.
            return PhotoHistory.getInstance().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            GalleryViewHolder holder = (GalleryViewHolder) h;

            String imageUri = PhotoHistory.getInstance().getUri(position);
            Glide.with(getApplicationContext()).load(imageUri).into(holder.imageView);

            boolean isImage = false;
            // The check is case-sensitive and has no dot, so a uri ending in "jpeg" or "JPG"
            // counts as a video.
            if (imageUri.endsWith("jpg") || imageUri.endsWith("png")) {
                holder.videoIcon.setVisibility(View.GONE);
                holder.lengthText.setVisibility(View.GONE);
                isImage = true;
            } else {
                holder.videoIcon.setVisibility(View.VISIBLE);
                holder.lengthText.setVisibility(View.VISIBLE);
            }

            if (!isImage) {
                try {
                    // The placeholder stays when the retriever fails; a null duration makes
                    // parseLong throw, which is caught below.
                    holder.lengthText.setText("00:00");

                    Uri videoUri = Uri.parse(imageUri);
                    retriever.setDataSource(Pasa_N_Ac.getContext(), videoUri);
                    String duration = retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION);

                    // Milliseconds are truncated to whole seconds and split. For example, 3725000
                    // ms gives 3725 s, 1 hour, 2 minutes and 5 seconds, shown as "01:02:05"; 65000
                    // ms gives "01:05".
                    long dur = Long.parseLong(duration) / 1000;
                    long hours = dur / 3600;

                    long minutes = (dur - (hours * 3600)) / 60;
                    long seconds = dur - ((hours * 3600) + (minutes * 60));

                    String minutesString, secondsString;
                    if (minutes < 10)
                        minutesString = String.format(Locale.US, "0%d", minutes);
                    else
                        minutesString = String.valueOf(minutes);

                    if (seconds < 10)
                        secondsString = String.format(Locale.US, "0%d", seconds);
                    else
                        secondsString = String.valueOf(seconds);

                    if (hours == 0)
                        holder.lengthText.setText(minutesString + ":" + secondsString);
                    else
                        holder.lengthText.setText((hours < 10 ? "0" : "") + hours + ":" + minutesString + ":" + secondsString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The tag holds the position of the latest bind, so a recycled view opens the right
            // entry.
            holder.imageView.setTag(position);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent photoIntent = new Intent(GalleryActivity.this, PhotoViewActivity.class);
                    photoIntent.putExtra("pos", (Integer) v.getTag());
                    // The transition name "photo" is the same key the exit callback maps on
                    // return.
                    startActivityForResult(photoIntent, 100,
                            ActivityOptionsCompat.makeSceneTransitionAnimation(GalleryActivity.this, v, "photo").toBundle());
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View base = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_gallery, parent, false);
            return new GalleryViewHolder(base);
        }

        private class GalleryViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView, videoIcon;
            TextView lengthText;

            GalleryViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.img);
                videoIcon = itemView.findViewById(R.id.iconVideo);
                lengthText = itemView.findViewById(R.id.txtLength);

                // Cells are square at screenWidth divided by the column count, for example 1080/3
                // = 360 pixels.
                imageView.getLayoutParams().width = screenWidth / spanCount;
                imageView.getLayoutParams().height = imageView.getLayoutParams().width;
            }
        }
    }
}
