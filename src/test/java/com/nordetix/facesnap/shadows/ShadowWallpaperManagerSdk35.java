// Robolectric shadow standing in for the system's wallpaper manager (android.app.WallpaperManager): Robolectric's own shadow needs an API 36 class that the SDK 35 jar lacks.
package com.nordetix.facesnap.shadows;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.List;

/** Keeps the live wallpaper the system runs: none until setWallpaperComponent, as the wallpaper picker calls it. */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManagerSdk35 {
    private static ComponentName running;

    @Implementation
    protected boolean setWallpaperComponent(ComponentName name) {
        running = name;
        return true;
    }

    /** The running live wallpaper, read from its service's manifest entry and meta-data; null for none. */
    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        if (running == null) {
            return null;
        }
        Context context = RuntimeEnvironment.getApplication();
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(running), PackageManager.GET_META_DATA);
        try {
            return services.isEmpty() ? null : new WallpaperInfo(context, services.get(0));
        } catch (Exception e) {
            throw new IllegalStateException("bad live wallpaper declaration: " + running, e);
        }
    }

    @Resetter
    public static void reset() {
        running = null;
    }
}
