package com.xuexiang.xupdate;

import android.util.Log;

/**
 * Stand-in for XUpdate's UpdateManager, written for this app: its Builder's update() checks the
 * given URL for a new version and, there being no update service here, finds none.
 */
public final class UpdateManager {

    private UpdateManager() {
    }

    public static class Builder {

        private String mUpdateUrl;

        public Builder updateUrl(String updateUrl) {
            mUpdateUrl = updateUrl;
            return this;
        }

        public void update() {
            Log.d("XUpdate", "no new version at " + mUpdateUrl);
        }
    }
}
