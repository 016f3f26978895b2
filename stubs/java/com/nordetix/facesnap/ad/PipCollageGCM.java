// Stand-in for the app's handler of the maker's push messages; the push stand-in never delivers one.
package com.nordetix.facesnap.ad;

import com.google.android.gcm.ServerUtilities;

public class PipCollageGCM implements ServerUtilities.GcmOperation {
}
