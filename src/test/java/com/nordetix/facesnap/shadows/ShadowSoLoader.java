// Robolectric shadow standing in for the device's native-library loader (com.facebook.soloader.SoLoader) so Fresco initialises on the host JVM.
package com.nordetix.facesnap.shadows;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** There are no device .so files on the host: init does nothing and no library is loaded. */
@Implements(value = SoLoader.class, isInAndroidSdk = false)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
    }

    @Implementation
    protected static boolean loadLibrary(String shortName) {
        return false;
    }
}
