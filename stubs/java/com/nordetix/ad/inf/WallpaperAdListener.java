// Stand-in for the maker's ad SDK listener of the wallpaper preview ad.
package com.nordetix.ad.inf;

import com.nordetix.apps.bean.WallPaperApp;

public interface WallpaperAdListener {
    void onWallpaperAdOpened();

    void onWallpaperAdLoaded(WallPaperApp wallpaperApp);

    void onWallpaperAdLoadFailed();

    void onWallpaperAdCannotShow(int errorCode);

    void onWallpaperAdClosed();
}
