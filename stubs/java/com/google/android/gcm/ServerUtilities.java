// Stand-in for the maker's push registration (GCM): registers nothing and delivers no message.
package com.google.android.gcm;

import android.content.Context;

public final class ServerUtilities {

    /** The app's handler of push messages. */
    public interface GcmOperation {
    }

    private ServerUtilities() {
    }

    /** There is no push service to register with. */
    public static void register(Context context) {
    }

    /** No message ever arrives, so the handler is not kept. */
    public static void setRCGcmOperation(GcmOperation operation) {
    }
}
