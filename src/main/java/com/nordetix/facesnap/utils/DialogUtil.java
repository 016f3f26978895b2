/*
 * Builds and returns the app's dialogs through static factory methods: a download prompt, a
 * waiting spinner, a storage-missing exit alert, update and rating prompts, save and clear-all
 * confirmations, and a resolution picker. showDownloadDialog, showProgressDialog,
 * showUpdateDialog, showSaveDialog, showSettingDialog and showEvaluationDialog show the dialog
 * themselves; the others only create it and leave showing to the caller. Button handlers act on
 * the passed Context by testing its runtime type against specific activities, so a host of another
 * type gets no navigation. State persists only through SharedPreferences: a timestamp in
 * "UpdateInfo", an int "type" in "EvaluationInfo", and the chosen resolution under
 * Constants.RESOLUTION_INFO.
 */
package com.nordetix.facesnap.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.apps.update.ApplicationUpdate;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.SplashActivity;
import com.nordetix.facesnap.constants.Constants;
import com.nordetix.facesnap.edit.EditActivity;
import com.nordetix.facesnap.edit.FreeEditActivity;
import com.nordetix.facesnap.imagespick.MyApplication;
import com.nordetix.moreapp.util.RCAppUtils;

public class DialogUtil {
	/**
	 * Shows at once and cannot be dismissed by back or an outside touch, so only the two buttons
	 * close it.
	 */
	public static void showDownloadDialog(Context context, final DownloadListener listener) {
		final Dialog downloadDialog = new Dialog(context, R.style.GetCoinsDialog);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_download, null);
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.setCancelable(false);
		downloadDialog.show();
		dialogView.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadDialog.dismiss();
			}
		});

		dialogView.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener the yes button neither dismisses nor notifies, leaving the
				// dialog open until no is pressed.
				if (listener != null) {
					downloadDialog.dismiss();
					listener.onDownloadClick();
				}
			}
		});
		// The buttons were looked up on the inflated view itself rather than the window, so their
		// listeners work even though the content is set after show().
		downloadDialog.setContentView(dialogView);
	}

	/**
	 * Returns the shown dialog so the caller can dismiss it when its work ends; unlike most
	 * dialogs here, back and outside touches cancel it.
	 */
	public static Dialog showProgressDialog(Context context) {
		Dialog progressDialog = new Dialog(context, R.style.GetCoinsDialog);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_waiting, null);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.setCancelable(true);
		progressDialog.setContentView(dialogView);
		progressDialog.show();
		return progressDialog;
	}

	/**
	 * Created but not shown; the context must be an Activity whose Application is a MyApplication,
	 * or the cast in the button handler fails. Outside touches are blocked, but back can still
	 * cancel it because setCancelable is left at its default.
	 */
	public static AlertDialog noSdcardDialog(final Activity context) {
		AlertDialog noSdcardDialog = new AlertDialog.Builder(context).setMessage(R.string.no_sdcard_dialog_string).setPositiveButton(R.string.dialog_exit_string, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				((MyApplication) context.getApplication()).exit();
			}
		}).create();
		noSdcardDialog.setCanceledOnTouchOutside(false);
		return noSdcardDialog;
	}

	public static AlertDialog showUpdateDialog(final Context context, ApplicationUpdate applicationUpdate) {
		final AlertDialog updateDialog = new AlertDialog.Builder(context).create();
		updateDialog.setCanceledOnTouchOutside(false);
		// Showing first lets the custom layout replace the one AlertDialog installs when it is
		// created; views are then found through the window, not a separately inflated view.
		updateDialog.show();
		final Window window = updateDialog.getWindow();
		window.setContentView(R.layout.update_dialog);
		TextView content = (TextView) window.findViewById(R.id.content);
		// With no update info, the content view keeps whatever text the layout defines.
		if (applicationUpdate != null)
			content.setText(applicationUpdate.getNewVersionName());
		TextView waiting_after = (TextView) window.findViewById(R.id.waiting_after);
		waiting_after.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores the current time in milliseconds under "time"; the dialog is never
				// dismissed here, so for a host other than SplashActivity the click saves the time
				// but the dialog stays up.
				SharedPreferences preferences = context.getSharedPreferences("UpdateInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putLong("time", System.currentTimeMillis());
				editor.commit();
				if (context instanceof SplashActivity) {
					((SplashActivity) context).goToMain();
				}
			}
		});
		TextView update_now = (TextView) window.findViewById(R.id.update_now);
		update_now.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The splash screen moves on to the main screen first, then the store page for
				// this app's own package is opened; the dialog is not dismissed explicitly.
				if (context instanceof SplashActivity) {
					((SplashActivity) context).goToMain();
				}
				RCAppUtils.searchAppInGooglePlay(context, context.getPackageName());
			}
		});

		return updateDialog;
	}

	public static AlertDialog showSaveDialog(final Context context) {
		final AlertDialog saveDialog = new AlertDialog.Builder(context).create();
		saveDialog.setCanceledOnTouchOutside(false);
		saveDialog.show();
		final Window window = saveDialog.getWindow();
		window.setContentView(R.layout.save_dialog);
		TextView view = (TextView) window.findViewById(R.id.content);
		TextView confirm = (TextView) window.findViewById(R.id.confirm);
		// Only an EditActivity host is finished by confirm; for any other host the button does
		// nothing and the dialog stays open.
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (context instanceof EditActivity) {
					((EditActivity) context).finish();
				}
			}
		});
		TextView cancel = (TextView) window.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel is the only button that closes the dialog itself, since these are plain
				// layout views, not dialog buttons.
				saveDialog.dismiss();
			}
		});

		return saveDialog;
	}

	public static AlertDialog showSettingDialog(final Context context) {
		final SharedPreferences preferences = context.getSharedPreferences(Constants.RESOLUTION_INFO, Context.MODE_PRIVATE);
		// Falls back to RESOLUTION_1080 when nothing is stored; the preselected row is 1 only when
		// the stored value equals RESOLUTION_1660, so any other value preselects row 0.
		int resolution = preferences.getInt("resolution", Constants.RESOLUTION_1080);
		AlertDialog settingDialog = new AlertDialog.Builder(context).setSingleChoiceItems(new String[] { context.getString(R.string.standard_string), context.getString(R.string.hd_string) }, resolution == Constants.RESOLUTION_1660 ? 1 : 0, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences.Editor editor = preferences.edit();
				// Example: tapping the second row gives which = 1, which stores RESOLUTION_1660
				// and fires the matching size event; the default branch stores 1080 without firing
				// an event.
				switch (which) {
				case 0:
					editor.putInt("resolution", Constants.RESOLUTION_1080);
					EventUtil.Home.home_menu_size_1080(context);
					break;
				case 1:
					editor.putInt("resolution", Constants.RESOLUTION_1660);
					EventUtil.Home.home_menu_size_1660(context);
					break;
				default:
					editor.putInt("resolution", Constants.RESOLUTION_1080);
					break;
				}
				// commit() writes synchronously, so the new resolution is on disk before the
				// dialog closes.
				editor.commit();
				dialog.dismiss();
			}
		}).create();
		settingDialog.setCanceledOnTouchOutside(true);
		settingDialog.show();
		return settingDialog;
	}

	/**
	 * Created but not shown; confirming hands off to finishAndShowMainPicActivity on an
	 * EditActivity or FreeEditActivity host and sets a slide-left transition, while other hosts
	 * only see the dialog close.
	 */
	public static AlertDialog saveDialog(final Context context) {
		AlertDialog saveDialog = new AlertDialog.Builder(context).setMessage(R.string.save_content).setPositiveButton(R.string.dialog_sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.e("break", "yes");
				if (context instanceof EditActivity) {
					((EditActivity) context).finishAndShowMainPicActivity();
					((EditActivity) context).overridePendingTransition(R.anim.fragmet_left_in, R.anim.fragmet_left_out);
				} else if (context instanceof FreeEditActivity) {
					((FreeEditActivity) context).finishAndShowMainPicActivity();
					((FreeEditActivity) context).overridePendingTransition(R.anim.fragmet_left_in, R.anim.fragmet_left_out);
				}
			}
		}).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

			// AlertDialog buttons dismiss the dialog on their own, so this empty handler just
			// closes it.
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).create();
		saveDialog.setCanceledOnTouchOutside(false);
		return saveDialog;
	}

	/**
	 * Created but not shown; on confirm the listener, when present, runs before the host activity
	 * is finished.
	 */
	public static AlertDialog saveGoHomeDialog(final Context context, final OnSubmitClickListener listener) {
		AlertDialog saveDialog = new AlertDialog.Builder(context).setMessage(R.string.save_content).setPositiveButton(R.string.dialog_sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onSubmitClick();
				}
				if (context instanceof EditActivity) {
					((EditActivity) context).finish();
					// After finishing the editor, drops the image loader's in-memory cache and
					// requests a garbage collection; the transition call that follows sets the
					// exit animation for the finish.
					ImageLoader.getInstance().clearMemoryCache();
					System.gc();
					((EditActivity) context).overridePendingTransition(R.anim.share_home_in, R.anim.share_home_out);
				} else if (context instanceof FreeEditActivity) {
					((FreeEditActivity) context).finish();
					ImageLoader.getInstance().clearMemoryCache();
					System.gc();
					((FreeEditActivity) context).overridePendingTransition(R.anim.share_home_in, R.anim.share_home_out);
				}
			}
		}).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).create();
		saveDialog.setCanceledOnTouchOutside(false);
		return saveDialog;
	}

	/**
	 * Created but not shown; only an EditActivity host has clearAll invoked, and any other host
	 * just sees the dialog close.
	 */
	public static AlertDialog clearAllDialog(final Context context) {
		AlertDialog clearAllDialog = new AlertDialog.Builder(context).setMessage(R.string.clear_all_content).setPositiveButton(R.string.dialog_sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (context instanceof EditActivity) {
					((EditActivity) context).clearAll();
				}
			}
		}).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).create();
		clearAllDialog.setCanceledOnTouchOutside(false);
		return clearAllDialog;
	}

	public static AlertDialog evaluationDialog(final Context context) {
		// Created but not shown; the positive and negative buttons both store type 1, the neutral
		// button stores 0, and only the negative button also opens the store page.
		AlertDialog evaluationDialog = new AlertDialog.Builder(context).setMessage(R.string.evaluation_content).setPositiveButton(R.string.noLongerRemind_btn_string, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences preferences = context.getSharedPreferences("EvaluationInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("type", 1);
				editor.commit();
			}
		}).setNeutralButton(R.string.waiting_after_btn_string, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences preferences = context.getSharedPreferences("EvaluationInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("type", 0);
				editor.commit();
			}
		}).setNegativeButton(R.string.assess_btn_string, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences preferences = context.getSharedPreferences("EvaluationInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("type", 1);
				editor.commit();
				// The value is committed before the store page opens, so it is saved even if the
				// app then goes to the background.
				RCAppUtils.searchAppInGooglePlay(context, context.getPackageName());
			}
		}).create();
		evaluationDialog.setCanceledOnTouchOutside(false);
		return evaluationDialog;
	}

	public static AlertDialog showEvaluationDialog(final Context context) {
		// Same choices as evaluationDialog, but with a custom layout shown first so
		// Window.setContentView can replace the default content.
		final AlertDialog evaluationDialog = new AlertDialog.Builder(context).create();
		evaluationDialog.setCanceledOnTouchOutside(false);
		evaluationDialog.show();
		final Window window = evaluationDialog.getWindow();
		window.setContentView(R.layout.evaluation_dialog);
		TextView view = (TextView) window.findViewById(R.id.content);
		TextView waiting_after = (TextView) window.findViewById(R.id.waiting_after);
		waiting_after.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences preferences = context.getSharedPreferences("EvaluationInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("type", 0);
				editor.commit();
				// These are plain views rather than dialog buttons, so each handler dismisses the
				// dialog explicitly after committing its value.
				evaluationDialog.dismiss();
			}
		});
		TextView noLongerRemind = (TextView) window.findViewById(R.id.noLongerRemind);
		noLongerRemind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences preferences = context.getSharedPreferences("EvaluationInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("type", 1);
				editor.commit();
				// Writes the same value as the assess handler, but without opening the store page.
				evaluationDialog.dismiss();
			}
		});
		TextView assess = (TextView) window.findViewById(R.id.assess);
		assess.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences preferences = context.getSharedPreferences("EvaluationInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("type", 1);
				editor.commit();
				evaluationDialog.dismiss();
				// Dismisses before leaving for the store page, so the dialog is gone when the user
				// returns.
				RCAppUtils.searchAppInGooglePlay(context, context.getPackageName());
			}
		});
		return evaluationDialog;
	}

	/**
	 * Callback run by showDownloadDialog's yes button, after that dialog has been dismissed.
	 */
	public static interface DownloadListener {
		void onDownloadClick();
	}

	/**
	 * Callback run by saveGoHomeDialog's positive button before the host activity is finished.
	 */
	public static interface OnSubmitClickListener {
		void onSubmitClick();
	}

}
