// Stand-in for the maker's update check: an AsyncTask that finds no update.
package com.nordetix.apps.update;

import android.app.Activity;
import android.os.AsyncTask;

public class CheckUpdateTask extends AsyncTask<Void, Void, ApplicationUpdate> {

    public CheckUpdateTask(Activity activity, UpdateCheckMode mode) {
    }

    /** There is no update service: no update is found. */
    @Override
    protected ApplicationUpdate doInBackground(Void... params) {
        return null;
    }
}
