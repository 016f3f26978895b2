package com.nordetix.facesnap;

import android.app.Activity;
import android.os.Bundle;

import com.nordetix.facesnap.imagespick.MyApplication;

/**
 * Base of the older home screen: registers with MyApplication so exit() closes it.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }
}
