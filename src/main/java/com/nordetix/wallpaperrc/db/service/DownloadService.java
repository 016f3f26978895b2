/*
 * Downloads every category archive that the database lists as not downloaded and checks each
 * against its stored MD5. It unzips each into the sticker folder and records per-category progress
 * and status in DatabaseHelper, broadcasting "action_download_update_progress" after each change.
 * onStartCommand launches all FinalHttp downloads at once and counts them. Each success or failure
 * callback posts DOWNLOAD_UPDATE to the handler, which counts down, refreshes the foreground
 * notification and, at zero, shows a completion notification, broadcasts the result and stops the
 * service. isDownloading blocks a second run until onDestroy resets it.
 */
package com.nordetix.wallpaperrc.db.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.nordetix.ad.utils.LogUtil;
import com.nordetix.facesnap.MainPicActivity;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.imagespick.Constant;
import com.nordetix.facesnap.utils.Md5Util;
import com.nordetix.opengl.bean.Category;
import com.nordetix.wallpaperrc.db.DatabaseHelper;
import com.nordetix.wallpaperrc.db.utils.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class DownloadService extends Service {


    private static final String TAG = "DownloadService";

    // A foreground service's notification id must not be 0.
    private static final int NOTIFY_ID = 1;
    /**
     * Holds the running service between onCreate and onDestroy, and null otherwise.
     */
    private static DownloadService instance;


    private Context mContext;
    /**
     * The notification whose RemoteViews the handler edits for progress; it is set in
     * setUpNotification before any update message is handled.
     */
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder builder;

    /**
     * Set when a run starts and cleared only in onDestroy, so start commands during a run only
     * log.
     */
    private boolean isDownloading;
    /**
     * Number of categories started in this run; it is the divisor for the overall percentage.
     */
    private int totalCount;
    /**
     * Counts down from totalCount, one step per finished category; zero means the run is over.
     */
    private int currentCount;
    private final int DOWNLOAD_UPDATE = 0;
    /**
     * Turns true as soon as any one category succeeds. The final notification and broadcast then
     * report success even if others failed.
     */
    private boolean isDownloadSuccess = false;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "onCreate:");
        instance = this;
        mContext = this;
        isDownloading = false;
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }


    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.i(TAG, "onBind:");
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy:");
        instance = null;
        isDownloading = false;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogUtil.i(TAG, "onStartCommand:" + isDownloading);
        if (!isDownloading) {
            isDownloading = true;
            DatabaseHelper.getInstance(mContext).changeUnDownloadCategoriesStatus(Category.DOWNLOADING, Category.NOT_DOWNLOADED);//正在下载，设置为未下载、以便重新下载
            ArrayList<Category> categories = DatabaseHelper.getInstance(mContext).getUnDownloadCategories();

            // Marks every not-downloaded row as downloading before the requests start, so
            // listeners of the broadcast below see them in progress.
            DatabaseHelper.getInstance(mContext).changeUnDownloadCategoriesStatus(Category.NOT_DOWNLOADED, Category.DOWNLOADING);

            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("action_download_update_progress");
            sendBroadcast(broadcastIntent);


            // With three categories, currentCount starts at 3 and the handler lowers it to 0 as
            // their callbacks arrive.
            totalCount = categories.size();
            currentCount = totalCount;
            // The handler was created on the thread running this method, so its messages are
            // handled after this method returns. mNotification is therefore already set when the
            // first update arrives.
            for (Category category : categories) {
                downloadZip(category);
            }
            if (totalCount == 0) {
                // No download means no callback to finish the service.
                stopSelf();
            } else {
                setUpNotification();
            }
        }

        // Uses Service's default return value for restart behaviour.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds the ongoing progress notification from a custom layout; tapping it opens
     * MainPicActivity in a new, cleared task. startForeground keeps the service in the foreground
     * while downloads run.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setUpNotification() {
        int icon = com.nordetix.ad.R.drawable.ic_launcher;
        CharSequence tickerText = getString(R.string.sticker_downloading);
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.layout_download);
        contentView.setTextViewText(R.id.name, tickerText);


        Intent notificationIntent = new Intent(this, MainPicActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder = new NotificationCompat.Builder(mContext);
        builder.setTicker(tickerText);
        builder.setSmallIcon(icon);
        builder.setContent(contentView);
        builder.setContentIntent(contentIntent);

        mNotification = builder.build();
        // Assignment replaces any flags the builder set with the ongoing flag alone.
        mNotification.flags = NotificationCompat.FLAG_ONGOING_EVENT;
        mNotificationManager.notify(NOTIFY_ID, mNotification);
        startForeground(NOTIFY_ID, mNotification);

    }

    /**
     * Replaces the progress notification under the same id with a dismissible one that states
     * success or failure. It is not a foreground notification, so it stays after the service
     * stops.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showCompleteNotification() {
        int icon = com.nordetix.ad.R.drawable.ic_launcher;
        String result;
        if (isDownloadSuccess) {
            result = DownloadService.this.getString(R.string.download_success);
        } else {
            result = DownloadService.this.getString(R.string.download_failed);
        }
        long when = System.currentTimeMillis();
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.layout_download_complete);
        contentView.setTextViewText(R.id.tv_result, result);

        Intent notificationIntent = new Intent(this, MainPicActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder = new NotificationCompat.Builder(mContext);
        builder.setTicker(result);
        builder.setSmallIcon(icon);
        builder.setContent(contentView);
        builder.setWhen(when);
        builder.setContentIntent(contentIntent);
        mNotification = builder.build();
        mNotification.flags = NotificationCompat.FLAG_AUTO_CANCEL;

        mNotificationManager.notify(NOTIFY_ID, mNotification);

    }

    /**
     * Saves the archive as the category name plus ".zip" in the sticker folder, then unzips it
     * into a folder of the same name. The timeout is 5 * 60 * 1000 = 300000 ms.
     */
    private void downloadZip(final Category category) {

        final String path = Constant.STICKER_SOURCE_DIR + category.getName() + ".zip";

        FinalHttp fh = new FinalHttp();
        fh.configTimeout(5 * 60 * 1000);
        fh.download(category.getZipUrl(), path, true, new AjaxCallBack<File>() {
            @Override
            public void onStart() {
                super.onStart();
                LogUtil.i(TAG, "onStart:" + category.getName());
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                LogUtil.i(TAG, "onSuccess:" + category.getName());


                boolean isSuccess = false;
                String md5 = Md5Util.getMd5(file.getAbsolutePath());
                String categoryMd5 = category.getZipMd5();
                // An empty stored MD5 skips the check and unzips directly; a stored MD5 that
                // differs from the file's leaves isSuccess false and nothing is unzipped.
                if (!TextUtils.isEmpty(categoryMd5) && !categoryMd5.equals(md5)) {

                } else {
                    try {
                        ZipUtil.upZipFile(file, Constant.STICKER_SOURCE_DIR + category.getName());
                        isSuccess = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                // The archive is removed whether or not it was extracted; only the unzipped folder
                // remains.
                file.delete();

                LogUtil.i(TAG, "MD5:" + md5 + ":" + categoryMd5);

                if (isSuccess) {
                    isDownloadSuccess = true;
                    DatabaseHelper.getInstance(mContext).changeCategoryDownloadProgress(category.getId(), 100);
                    DatabaseHelper.getInstance(mContext).changeCategoryDownloadStatus(category.getId(), Category.DOWNLOADED);
                } else {
                    DatabaseHelper.getInstance(mContext).changeCategoryDownloadProgress(category.getId(), 0);
                    DatabaseHelper.getInstance(mContext).changeCategoryDownloadStatus(category.getId(), Category.NOT_DOWNLOADED);
                }
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("action_download_update_progress");
                sendBroadcast(broadcastIntent);

                // Both success and failure post one update, so the countdown reaches zero once
                // every started download has reported.
                updateProgress();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.i(TAG, errorNo + ":" + strMsg);
                // Removes any partial archive left by the failed transfer.
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                DatabaseHelper.getInstance(mContext).changeCategoryDownloadProgress(category.getId(), 0);
                DatabaseHelper.getInstance(mContext).changeCategoryDownloadStatus(category.getId(), Category.NOT_DOWNLOADED);

                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("action_download_update_progress");
                sendBroadcast(broadcastIntent);

                updateProgress();
            }


            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                // The percentage is computed in float, e.g. 512 of 2048 bytes gives 25. A count of
                // 0 yields NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
                LogUtil.i(TAG, category.getName() + " onLoading:" + (int) ((100 * current) / (float) count));
                DatabaseHelper.getInstance(mContext).changeCategoryDownloadProgress(category.getId(), (int) ((100 * current) / (float) count));

                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("action_download_update_progress");
                sendBroadcast(broadcastIntent);
            }


        });

    }


    /**
     * Handles progress on the looper of the thread that created the service, so counters and the
     * notification are changed from one thread whichever thread the download callbacks use.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_UPDATE:
                    currentCount--;
                    // With totalCount 4, the second message leaves currentCount at 2, giving (4 -
                    // 2) * 100 / 4 = 50.
                    int progress = (int) (((totalCount - currentCount) * 100) / (float) totalCount);
                    // Edits the views of the current notification in place; they show only after
                    // notify is called again below.
                    RemoteViews contentView = mNotification.contentView;
                    contentView.setTextViewText(R.id.tv_progress, progress + "%");
                    contentView.setProgressBar(R.id.progressbar, 100, progress, false);

                    if (currentCount == 0) {//全部ok
                        LogUtil.i(TAG, "下载完毕");
                        contentView.setTextViewText(R.id.name, DownloadService.this.getString(R.string.sticker_downloaded));
                        // The ongoing notification is cancelled first, and the completion
                        // notification is then posted under the same id.
                        mNotificationManager.cancel(NOTIFY_ID);

                        showCompleteNotification();
                        Intent broadcastIntent = new Intent();
                        if (isDownloadSuccess) {
                            broadcastIntent.setAction("action_download_success");
                        } else {
                            broadcastIntent.setAction("action_download_failed");
                        }
                        sendBroadcast(broadcastIntent);

                        // Stopping leads to onDestroy, which clears isDownloading so a later start
                        // command begins a new run.
                        stopSelf();
                    } else {
                        mNotificationManager.notify(NOTIFY_ID, mNotification);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Routes every finished download through the handler rather than touching counters from the
     * callback directly.
     */
    private void updateProgress() {
        handler.sendEmptyMessage(DOWNLOAD_UPDATE);
    }
}
