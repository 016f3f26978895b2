/*
 * Shows one photo file, given by path, in a large image view under a toolbar titled with the
 * file's name. The delete button opens a confirm dialog, and only its positive button calls
 * deletePhoto. On success, deletePhoto notifies the content resolver, sets the result and finishes
 * the screen.
 */
package com.nordetix.sticker.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.manager.ImageLoaderHelper;

import java.io.File;

/**
 * Shows one saved photo. Deleting it returns RESULT_CODE, so the photo list drops the entry.
 */
public class PhotoEditActivity extends BaseActivityAppCompat {
    /** Path of the photo file (a plain path, not a URI). */
    public static final String KEY_IMG_URI = "key_img_uri";
    /** Position of the photo in the caller's list. */
    public static final String KEY_IMG_POS = "key_img_pos";
    /** Result: the photo was deleted. */
    public static final int RESULT_CODE = 201;

    /**
     * Read from KEY_IMG_URI in onCreate. When the extra is missing it is null and the title is
     * empty.
     */
    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_edit);
        mPath = getIntent().getStringExtra(KEY_IMG_URI);
        initToolBar(mPath == null ? "" : new File(mPath).getName());
        ImageView photo = (ImageView) findViewById(R.id.id_photo_edit_iv);
        ImageLoaderHelper.getInstance().displayLargeImage("file://" + mPath, photo);
        findViewById(R.id.id_photo_edit_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog();
            }
        });
    }

    private void deleteDialog() {
        // Passes "1" as the format argument of the title string.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_delete_photo, "1"))
                .setPositiveButton(R.string.dialog_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePhoto();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    private void deletePhoto() {
        File file = new File(mPath);
        // Counts as success when the file was deleted or is already gone. If the delete fails and
        // the file remains, nothing happens and the screen stays open.
        if (file.delete() || !file.exists()) {
            getContentResolver().notifyChange(Uri.fromFile(file), null);
            setResult(RESULT_CODE);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled by initToolBar closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
