// Stand-in for the maker's "more apps" list: a plain screen with an empty list.
package com.nordetix.apps.applist;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

public class RCAppListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ListView(this));
    }
}
