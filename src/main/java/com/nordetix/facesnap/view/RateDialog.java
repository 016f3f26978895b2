/*
 * Shows a rating prompt dialog built from an inflated layout with a rating bar and two text
 * buttons. The rating bar listener stores the chosen value in mCurrentRate, and the positive
 * button reads it to pick one of two actions: a feedback email through handFeedback, or a call to
 * RCAppUtils.startGooglePlay with the package name. Either action records an event. Two optional
 * callbacks are notified: onClickRateDialog for either button, and IsPositiveOnclicklistener after
 * a positive choice has been acted on. Building the dialog clears Constants.IS_NEED_RATE, and
 * show() sizes the window from the screen width.
 */
package com.nordetix.facesnap.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.constants.Constants;
import com.nordetix.facesnap.utils.CommonUtil;
import com.nordetix.facesnap.utils.EventUtil;
import com.nordetix.facesnap.utils.PrefsUtil;
import com.nordetix.moreapp.util.RCAppUtils;

public class RateDialog extends Dialog {

    AppCompatRatingBar ratingBar;
    /**
     * Last rating reported by the bar. It stays 0 until the user moves the bar, and the positive
     * button treats that as no choice.
     */
    private float mCurrentRate;
    private Context mContext;
    onClickRateDialog onClickRateListener;
    IsPositiveOnclicklistener isPositiveOnclicklistener;
    public interface IsPositiveOnclicklistener{
        void posivieOnClick();
    }
    public interface onClickRateDialog {
        void onClickLeft();

        void onClickRight();
    }

    /**
     * Passes theme id 0, so Dialog falls back to the context's default dialog theme. The listener
     * is stored after setMsgDialog has wired the buttons; this works because the click handler
     * reads the field at click time.
     */
    public RateDialog(Context context,IsPositiveOnclicklistener listener) {
        this(context, 0);
        isPositiveOnclicklistener = listener;
    }

    public RateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        setMsgDialog();
    }

    private void setMsgDialog() {
        // Cleared as soon as the dialog is constructed, before it is shown or answered, so a later
        // check of the flag sees false even if the user dismisses the dialog without rating.
        Constants.IS_NEED_RATE = false;//不需要再评分
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_rate, null);
        TextView positiveButton = (TextView) mView
                .findViewById(R.id.positiveButton);
        TextView negativeButton = (TextView) mView
                .findViewById(R.id.negativeButton);
        ratingBar = (AppCompatRatingBar) mView.findViewById(R.id.id_main_photo_rate_my);
        if (positiveButton != null)
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onClickRight fires on every positive tap, even when the rating is too low
                    // and the dialog stays open.
                    if (onClickRateListener != null)
                        onClickRateListener.onClickRight();

                    // A rating below 0.9 means no star was chosen, so the handler returns without
                    // dismissing or notifying the positive listener. For example, 0 keeps the
                    // dialog open, 2 and 3 go to feedback, and 4 goes to the store call.
                    if(mCurrentRate<0.9f){
                        return;
                    }
                    else if(mCurrentRate <= 3 ){
                        Log.e("break","mCurrentRate《=3 事件");
                       handFeedback();
                        EventUtil.event(mContext, "Rate", "Rate 1/2/3");
                    }
                    else{
                        Log.e("break","mCurrentRate》=3 事件");
                        EventUtil.event(mContext, "Rate", "Rate 4/5");
                        RCAppUtils.startGooglePlay(mContext, mContext.getPackageName());
                        // Records under prefs/is_alerday_rate that the user was sent on to rate;
                        // only the high-rating branch sets it.
                        PrefsUtil.setBoolean(mContext.getApplicationContext(), "prefs", "is_alerday_rate", true);
                    }
                    if (isPositiveOnclicklistener != null)
                        isPositiveOnclicklistener.posivieOnClick();
                    RateDialog.this.dismiss();
                }
            });

        if (negativeButton != null)
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickRateListener != null)
                        onClickRateListener.onClickLeft();
                    RateDialog.this.dismiss();
                }
            });


        // The transparent background lets only the inflated layout draw. The no-title request must
        // come before the setContentView call at the end of this method.
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mCurrentRate = rating;
                Logger.w(mCurrentRate+"======="+rating);
                // Turns the positive label white once any rating is chosen. It is not reset if the
                // rating returns to 0.
                if(rating>0){
                    positiveButton.setTextColor(0xffffffff);
                }
            }
        });
        super.setContentView(mView);
    }

    public void setMyClickListener(onClickRateDialog onClickRateDialog) {
        this.onClickRateListener = onClickRateDialog;
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show(). Width is 75% of the screen width and
        // height is 70% of that width, so a 1080-pixel-wide screen gives 810 by 567.
        super.show();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow
                .getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) this
                .getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        int screenWid = dm.widthPixels;
        lp.width = (int) (screenWid * 0.75);
        lp.height = (int) (lp.width * 0.7);
        dialogWindow.setAttributes(lp);
    }


    private void handFeedback() {

        Uri uri = Uri.parse("mailto:feedback@mail.example");
        Intent intentFeedback = new Intent(Intent.ACTION_SENDTO, uri);
        String title = "PipCollage Feedback";
        intentFeedback.putExtra(Intent.EXTRA_SUBJECT, title);

        // Size comes from the system display metrics, not from this dialog's window.
        int w = Resources.getSystem().getDisplayMetrics().widthPixels;
        int h = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Model and SDK level are joined with no separator. For example, version code 12, model
        // M1, SDK 28 on a 1080x1920 screen yields 12:M128:1080*1920:language: followed by the
        // language string.
        String msg = RCAppUtils.getVersionCode(mContext, mContext.getPackageName())
                + ":"
                + Build.MODEL
                + Build.VERSION.SDK_INT
                + ":"
                + w
                + "*"
                + h
                + ":language:"
                + CommonUtil.getLanguage();
        intentFeedback.putExtra(Intent.EXTRA_TEXT, msg);
        // Wrapped in a chooser titled with the app name, so the user picks which mail app handles
        // the email.
        mContext.startActivity(Intent.createChooser(
                intentFeedback,
                mContext.getResources().getString(
                        R.string.app_name)));


    }

}
