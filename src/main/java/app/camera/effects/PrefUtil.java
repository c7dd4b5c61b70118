/*
 * Reads a float from the private Telescope preferences file, or returns defValue when the key is
 * missing.
 */
package app.camera.effects;

import android.content.Context;

public class PrefUtil {

    public static float readFloatPreference(Context context, String key, float defValue) {
        return context.getSharedPreferences("Telescope", Context.MODE_PRIVATE).getFloat(key, defValue);
    }
}
