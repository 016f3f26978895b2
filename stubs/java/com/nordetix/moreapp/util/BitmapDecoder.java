// Stand-in for the maker's background bitmap decoder; the app only constructs it.
package com.nordetix.moreapp.util;

import android.content.Context;
import android.os.Handler;

public class BitmapDecoder {

    public BitmapDecoder(Context context, Handler handler, int successWhat, int failWhat) {
    }
}
