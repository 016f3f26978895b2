/*
 * Runs the sticker plug-in preview screen and the free collage editor against plug-in packages
 * installed through Robolectric's shadow package manager, whose Resources resolve names against
 * the app's own sample resources. Tests build the plug-in bean from JSON with Gson, start
 * StickerPreviewActivity with it, and read item views from its horizontal list for the lock icon
 * and preview image. One test follows an unlock through adShow, the album button's start of
 * LocalImagesPickActivity, and the extras passed on to FreeEditActivity. install can hide
 * resources by name prefix to model an incomplete plug-in.
 */
package com.nordetix.sticker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.bean.netbean.CommonPluginBean;
import com.nordetix.facesnap.constants.Constants;
import com.nordetix.facesnap.edit.FreeEditActivity;
import com.nordetix.facesnap.imagespick.LocalImagesPickActivity;
import com.nordetix.facesnap.utils.PrefsUtil;
import com.nordetix.facesnap.utils.StickerTemplateUtils;
import com.nordetix.jigsaw.JigsawRulesTest;

import it.sephiroth.android.library.widget.HListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPluginPreviewTest {

	/**
	 * The same package JigsawRulesTest checks, so the same unlock flag keys apply.
	 */
	private static final String PKG = "com.nordetix.stickerplugin.sample";
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** Installs a plug-in package whose resources are the app's own sample (sticker_template_index 1,2,3). */
	@Before
	public void installPlugin() {
		// Runs before each test, so the sample plug-in is installed in both.
		install(PKG, null);
	}

	/** Installs pkg with the app's sample resources, less those whose names start with missing. */
	private void install(final String pkg, final String missing) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// Registers the package so the package manager reports it as installed.
		shadowOf(ctx.getPackageManager()).installPackage(info);
		Resources app = ctx.getResources();
		// Robolectric's static map of Resources by package; the entry shares the app's assets,
		// display metrics and configuration.
		ShadowPackageManager.resources.put(pkg, new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
			@Override
			public int getIdentifier(String name, String defType, String defPackage) {
				// With no prefix nothing is hidden; a hidden name gets 0, the value getIdentifier
				// uses for not found.
				if (missing != null && name.startsWith(missing)) {
					return 0;
				}
				// Lookups naming the plug-in package are sent to the app's own package, so the
				// sample's resource ids are found; any other package passes through unchanged.
				return super.getIdentifier(name, defType, pkg.equals(defPackage) ? ctx.getPackageName() : defPackage);
			}
		});
	}

	private static boolean locked(HListView list, int position) {
		// A null convertView makes the adapter build a fresh item each call.
		View item = list.getAdapter().getView(position, null, list);
		return item.findViewById(R.id.sticker_category_lock).getVisibility() == View.VISIBLE;
	}

	@Test
	public void aPluginWithoutPreviewsOrTemplateIndexShowsNoPreview() {
		// One plug-in lacks every name starting with preview_, the other lacks
		// sticker_template_index.
		install("com.nordetix.stickerplugin.nopreviews", "preview_");
		install("com.nordetix.stickerplugin.noindex", "sticker_template_index");
		for (String pkg : new String[] { "com.nordetix.stickerplugin.nopreviews", "com.nordetix.stickerplugin.noindex" }) {
			CommonPluginBean.PluginBean plugin = new Gson().fromJson("{\"packageName\":\"" + pkg + "\",\"name\":\"Bare\","
					+ "\"imgList\":[{\"preview\":\"a\"}]}", CommonPluginBean.PluginBean.class);
			Intent start = new Intent(ctx, StickerPreviewActivity.class).putExtra(StickerPreviewActivity.KEY_STICKER, plugin);
			// setup runs the activity through create, start and resume, so the list and its
			// adapter exist.
			StickerPreviewActivity preview = Robolectric.buildActivity(StickerPreviewActivity.class, start).setup().get();
			HListView list = (HListView) preview.findViewById(R.id.id_filter_pre_hlist);
			View item = list.getAdapter().getView(0, null, list);
			// Either missing piece leaves the first item with no preview image.
			assertNull(((ImageView) item.findViewById(R.id.sticker_category_preview)).getDrawable());
		}
	}

	@Test
	public void previewLocksFromPositionTwoAndOpensTheFreeCollageWithTheTemplate() throws Exception {
		CommonPluginBean.PluginBean plugin = new Gson().fromJson("{\"packageName\":\"" + PKG + "\",\"name\":\"Sample Plugin\","
				+ "\"imgList\":[{\"preview\":\"a\"},{\"preview\":\"b\"},{\"preview\":\"c\"}]}", CommonPluginBean.PluginBean.class);
		Intent start = new Intent(ctx, StickerPreviewActivity.class).putExtra(StickerPreviewActivity.KEY_STICKER, plugin);
		// a position tapped on an earlier visit does not carry over to this one
		PrefsUtil.setInt(ctx, "prefs", StickerPreviewActivity.KEY_CLICK_POS, 2);
		// The key preset to 2 just before.
		StickerPreviewActivity preview = Robolectric.buildActivity(StickerPreviewActivity.class, start).setup().get();
		preview.adShow();
		// The saved position 2 was not used: adShow with nothing selected unlocked nothing.
		assertFalse(StickerTemplateUtils.isUnLock(ctx, PKG, 2));
		HListView list = (HListView) preview.findViewById(R.id.id_filter_pre_hlist);
		assertEquals(View.GONE, preview.findViewById(R.id.id_filter_pre_iv_google_play).getVisibility());
		// Positions 0 and 1 are open and 2 is locked, the same rule isUnLock applies.
		assertEquals(Arrays.asList(false, false, true), Arrays.asList(locked(list, 0), locked(list, 1), locked(list, 2)));

		// the locked third template: the album does nothing until the ad callback (called here by the test itself)
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		// With the locked position selected, the album button starts nothing.
		preview.findViewById(R.id.id_filter_pre_iv_album).performClick();
		assertNull(shadowOf(preview).getNextStartedActivity());
		// Now that position 2 is selected, the ad callback unlocks it.
		preview.adShow();
		assertTrue(StickerTemplateUtils.isUnLock(ctx, PKG, 2));
		preview.findViewById(R.id.id_filter_pre_iv_album).performClick();
		Intent pick = shadowOf(preview).getNextStartedActivity();
		assertEquals(LocalImagesPickActivity.class.getName(), pick.getComponent().getClassName());
		// The picker is asked for the free collage, with the package and template index 2 as
		// extras.
		assertEquals("free", pick.getType());
		assertEquals(PKG, pick.getStringExtra(StickerPreviewActivity.KEY_STICKER_PACKNAME));
		assertEquals(2, pick.getIntExtra("extra_sticker_plugin_template_index", -1));

		// the picker forwards these extras with the paths: the template's sticker is placed over the collage
		Intent free = new Intent(ctx, FreeEditActivity.class).putExtras(pick.getExtras());
		// One red photo, the path list the picker would add.
		free.putStringArrayListExtra(Constants.PARAM_PATHS, new ArrayList<String>(Arrays.asList(JigsawRulesTest.photo(ctx, "red", Color.RED))));
		FreeEditActivity editor = Robolectric.buildActivity(FreeEditActivity.class, free).setup().get();
		// Runs work the editor handed to the main looper, so its container is filled.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup container = (FrameLayout) editor.findViewById(R.id.id_free_container);
		// Two children: the photo and, at index 1, the template's sticker.
		assertEquals(2, container.getChildCount());
		// sticker_template_3: gravity center, marginLeft and marginTop 8dp
		int px = StickerTemplateUtils.dpToPx(8);
		// Both translations equal 8 dp in pixels as dpToPx computes them.
		assertEquals(px, container.getChildAt(1).getTranslationX(), 0.01f);
		assertEquals(px, container.getChildAt(1).getTranslationY(), 0.01f);

		// another plug-in installed meanwhile: the preview goes back to the first template, and so does the album
		preview.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.nordetix.stickerplugin.other")));
		shadowOf(Looper.getMainLooper()).idle();
		preview.findViewById(R.id.id_filter_pre_iv_album).performClick();
		// After the broadcast the album sends template index 0.
		assertEquals(0, shadowOf(preview).getNextStartedActivity().getIntExtra("extra_sticker_plugin_template_index", -1));
	}
}
