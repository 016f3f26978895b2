/*
 * Creates each missing data folder named in Constant, through a lazily created shared instance;
 * init does not use its context.
 */
package com.nordetix.facesnap.manager;

import android.content.Context;

import com.nordetix.facesnap.imagespick.Constant;

import java.io.File;

/**
 * Prepares the app's data folders on external storage.
 */
public class AppDataInitManager {
    private static AppDataInitManager instance;

    public static synchronized AppDataInitManager getInstance() {
        if (instance == null) {
            instance = new AppDataInitManager();
        }
        return instance;
    }

    public void init(Context context) {
        String[] dirs = {Constant.PIC_SAVE_DIR, Constant.STICKER_SOURCE_DIR, Constant.STICKER_DIR,
                Constant.PARTIAL_DIR, Constant.GIF_DIR, Constant.ZIP_CACHE_DIR};
        for (String dir : dirs) {
            File f = new File(dir);
            if (!f.exists()) {
                // mkdirs also creates parents such as the FaceSnap root, and its result is not
                // checked.
                f.mkdirs();
            }
        }
    }
}
