// Stand-in for the maker's update-check SDK bean: a newer version of the app.
package com.nordetix.apps.update;

public class ApplicationUpdate {
    private String newVersionName;

    public String getNewVersionName() {
        return newVersionName;
    }
}
