/*
 * Robolectric test of the grid-template flow. It hosts MainGridFragment in a bare FragmentActivity
 * and lays out the grid so that rows exist. A tap on a locked template only opens a RateDialog. A
 * tap on an open one starts GridPreviewActivity with a GridBean. That activity's album button then
 * starts LocalImagesPickActivity in "limit" mode with the same template ids and a maximum equal to
 * their count.
 */
package com.nordetix.facesnap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordetix.facesnap.bean.GridBean;
import com.nordetix.facesnap.fragment.MainGridFragment;
import com.nordetix.facesnap.imagespick.LocalImagesPickActivity;
import com.nordetix.facesnap.view.RateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GridTemplatesTest {

	@Test
	public void templateOpensPreviewThenPickerInLimitMode_lockedOneAsksForRating() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MainGridFragment.newInstance()).commitNow();
		RecyclerView grid = (RecyclerView) host.findViewById(R.id.id_main_grid_rv);
		// Explicit measure and layout make the RecyclerView create and bind child rows, so
		// getChildAt(1) and getChildAt(4) return views. 1200 px is tall enough for both.
		grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 320, 1200);
		assertEquals(12, grid.getAdapter().getItemCount());

		// position 4 starts locked: a tap asks for a rating instead
		grid.getChildAt(4).findViewById(R.id.id_main_grid_iv_preview).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
		// getNextStartedActivity removes what it returns, so a null here means the tap started
		// nothing.
		assertEquals(null, shadowOf(host).getNextStartedActivity());

		grid.getChildAt(1).findViewById(R.id.id_main_grid_iv_preview).performClick();
		Intent preview = shadowOf(host).getNextStartedActivity();
		assertEquals(GridPreviewActivity.class.getName(), preview.getComponent().getClassName());
		GridBean bean = (GridBean) preview.getSerializableExtra(GridPreviewActivity.KEY_GRIDBEAN);
		assertArrayEquals(new int[] { 2101, 2102 }, bean.getIdArray());

		GridPreviewActivity gpa = Robolectric.buildActivity(GridPreviewActivity.class, preview).setup().get();
		// Runs the work the preview has posted to the main looper, so the album button is ready
		// before it is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		gpa.findViewById(R.id.id_filter_pre_iv_album).performClick();
		Intent pick = shadowOf(gpa).getNextStartedActivity();
		assertEquals(LocalImagesPickActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("limit", pick.getType());
		assertArrayEquals(new int[] { 2101, 2102 }, pick.getIntArrayExtra("extra_grid_template_id_array"));
		// The picker's maximum matches the two template ids, so exactly one image per grid cell
		// can be chosen.
		assertEquals(2, pick.getIntExtra("key_limit_img_max", 0));
	}
}
