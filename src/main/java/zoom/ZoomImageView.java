package zoom;

import android.content.Context;

import com.jsibbold.zoomage.ZoomageView;

/**
 * An image view that zooms with a pinch.
 */
public class ZoomImageView extends ZoomageView {

    public ZoomImageView(Context context) {
        super(context);
    }
}
