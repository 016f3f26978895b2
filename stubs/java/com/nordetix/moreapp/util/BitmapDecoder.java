// Stand-in for the maker's background bitmap decoder; the app only constructs it.
package com.nordetix.moreapp.util;

import android.content.Context;
import android.os.Handler;

public class BitmapDecoder {
    private final Context mContext;
    private final Handler mHandler;
    private final int mSuccessWhat;
    private final int mFailWhat;

    public BitmapDecoder(Context context, Handler handler, int successWhat, int failWhat) {
        mContext = context;
        mHandler = handler;
        mSuccessWhat = successWhat;
        mFailWhat = failWhat;
    }
}
