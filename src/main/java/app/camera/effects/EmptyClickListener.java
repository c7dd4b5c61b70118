package app.camera.effects;

import android.content.DialogInterface;

/**
 * Listener for dialog buttons that need one but take no action.
 */
class EmptyClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Takes no action on click
    }
}
