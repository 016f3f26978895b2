package com.nordetix.facesnap;

import android.support.v7.app.AppCompatActivity;

/**
 * Target of the editor's HANDLER_WHAT_SAVE message, which nothing sends.
 */
public class ShareActivity extends AppCompatActivity {
}
