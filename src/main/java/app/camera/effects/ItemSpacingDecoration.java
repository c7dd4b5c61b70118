package app.camera.effects;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing settings are fixed at construction. getItemOffsets leaves outRect exactly as
 * RecyclerView passes it.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int edgeSpacing;
    private boolean includeEdge;

    public ItemSpacingDecoration(int spacing, int edgeSpacing, boolean includeEdge) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Leaves the item offsets unchanged
    }
}
