/*
 * A base screen that fixes the order of start-up steps and holds the shared dialog, orientation
 * and analytics plumbing for the app's activities. A subclass stores its layout with
 * setParentContentView before calling super.onCreate, which then sets that layout and calls
 * findAllView, init and setListener in that order. Hooks such as back, posClick, negClick and the
 * two screen-change methods do nothing here and are meant to be overridden. The orientation
 * helpers act only on screens the size check treats as tablets.
 */
package com.nordetix.wallpaperrc.db.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;

import com.nordetix.ad.utils.LogUtil;
import com.nordetix.facesnap.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public abstract class BaseActivity extends ActionBarActivity {
	/**
	 * Static list shared by every subclass; ExitSystem walks it and finishes each entry that is
	 * not already finishing.
	 */
	public static List<Activity> ACTIVITIES = new ArrayList<>();
	private int baseLayoutId;
	private Dialog mWaitingDialog;
	/**
	 * Built from the runtime class, so the log lines here carry the subclass's name; a subclass
	 * field of the same name hides this one only inside that subclass.
	 */
	protected String TAG = this.getClass().getName();
	/**
	 * Stays false until startScreenChangeSupport runs; onConfigurationChanged does nothing until
	 * then.
	 */
	private boolean supportScreenChange = false;
    protected AlertDialog mAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// baseLayoutId is still 0 here unless the subclass called setParentContentView before
		// super.onCreate.
		setContentView(baseLayoutId);
		this.findAllView();
		this.init();
		this.setListener();
	}

	protected abstract void findAllView();

	protected abstract void init();

	protected abstract void setListener();

	protected void ExitSystem() {
		if (ACTIVITIES != null && ACTIVITIES.size() > 0) {

			for (int i = 0; i < ACTIVITIES.size(); i++) {
				// Each finish sits in its own try, so one failing activity does not stop the rest
				// from closing.
				try {
					if (!ACTIVITIES.get(i).isFinishing()) {
						ACTIVITIES.get(i).finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setAdmobLayout(View view) {

	}

	/**
	 * make home Screen support ScreenChange
	 */
	protected void startScreenChangeSupport() {
		// Set first so later rotations also reach the hooks, not only this first call.
		supportScreenChange = true;
		// Phones always get the portrait hook; tablets get the hook that matches their current
		// orientation.
		if (!isTablet()) {
			onScreenChangePortrait();
		} else {
			if (isScreenLandscape()) {
				onScreenChangeLandscape();
			} else {
				onScreenChangePortrait();
			}
		}
	}

	private void setScreenPortrait() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	protected void setParentContentView(int newlayoutID) {
		this.baseLayoutId = newlayoutID;
	}

	@Override
	protected void onResume() {
		super.onResume();
        // The Umeng resume and pause reports are paired, one in each of these two lifecycle
        // methods.
        MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
		System.gc();
		// Dismissing both dialogs here keeps them from outliving the destroyed window.
		dismissWaitingDialog();
		mWaitingDialog = null;
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home arrow runs the back hook and still falls through to the superclass
			// handling.
			back();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

    protected void back() {
	}

	/**
	 * is tablet Or not
	 */
	protected boolean isTablet() {
		// Keeps only the size bits of screenLayout, so LARGE and XLARGE screens count as tablets
		// while SMALL and NORMAL do not.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only tablets react to rotation, matching startScreenChangeSupport, where phones always
		// get the portrait hook.
		if (supportScreenChange && isTablet()) {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				onScreenChangePortrait();
			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				onScreenChangeLandscape();
			}
		}
	}

    protected void onScreenChangePortrait() {
	}

    protected void onScreenChangeLandscape() {
	}

	public void showWaitingDialog() {
		// The dialog is built once and reused; it is not cancelable, so only dismissWaitingDialog
		// or onDestroy closes it.
		if (mWaitingDialog == null && !isFinishing()) {
			ProgressDialog createDialog = new ProgressDialog(this, R.style.Theme_Dialog_Transparent);
			createDialog.setCancelable(false);
			mWaitingDialog = createDialog;
			mWaitingDialog.show();
			// The custom layout replaces the progress dialog's content after the first show.
			mWaitingDialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_waiting, null));
		}
		// Guards the reuse path; if the activity was already finishing when no dialog existed,
		// mWaitingDialog is still null and this skips it.
		if (!isFinishing()) {
			mWaitingDialog.show();
		}
	}

	public void dismissWaitingDialog() {
		if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
			mWaitingDialog.dismiss();
		}
	}

	public int getScreenOrientation() {
		return getResources().getConfiguration().orientation;
	}

	public boolean isScreenLandscape() {
		// Phones always report false here, even when held sideways.
		return isTablet() && getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE;
	}

    protected void showAlertDialog(String msg, String positive, String negative) {
        // Any dialog still open is dismissed first, so at most one alert is held in mAlertDialog.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        initAlertDialog(msg, positive, negative);
		mAlertDialog.show();
	}

    private void initAlertDialog(String msg, String positive, String negative) {
        // The two buttons route to the posClick and negClick hooks, which do nothing unless a
        // subclass overrides them.
        mAlertDialog = new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(positive, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
                    posClick();
			}
        }).setNegativeButton(negative, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
                    negClick();
			}
        }).create();
	}

    protected void negClick() {
	}

    protected void posClick() {
	}
	public void lockScreenOrientation() {
		// Pins a tablet to whichever orientation it is in now; phones are left as they are.
		if (isTablet()) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	public void unLockScreenOrientation() {
		if (isTablet()) {
			// Hands the orientation choice back to the system; like locking, this applies only to
			// tablets.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}
}
