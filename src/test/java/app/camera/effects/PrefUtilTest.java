/*
 * Checks that readFloatPreference returns the given default while the key is absent, and returns
 * the stored value once 3f is committed under that key to the private Telescope preferences file.
 */
package app.camera.effects;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefUtilTest {

    @Test
    public void readsTheTelescopePreferenceOrTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(1.5f, PrefUtil.readFloatPreference(context, "zoom", 1.5f), 0);
        context.getSharedPreferences("Telescope", Context.MODE_PRIVATE).edit().putFloat("zoom", 3f).commit();
        assertEquals(3f, PrefUtil.readFloatPreference(context, "zoom", 1.5f), 0);
    }
}
