package com.qiniu.android.storage;

/**
 * Stand-in for Qiniu's Configuration, written for this app: the settings UploadInit builds. Uploads go to the host
 * of the setting "peiyin.server" (the backend stand-in), else to Qiniu's upload host. This stand-in uploads each file
 * in one form request, so the resumable-upload settings (concurrency, recorder) are taken and have nothing to act on.
 */
public final class Configuration {

    final String host;
    final int connectTimeout;
    final int responseTimeout;

    private Configuration(Builder builder) {
        host = System.getProperty("peiyin.server", (builder.useHttps ? "https" : "http") + "://upload.qiniup.com");
        connectTimeout = builder.connectTimeout;
        responseTimeout = builder.responseTimeout;
    }

    public static class Builder {
        private boolean useHttps = true;
        private int connectTimeout = 10;
        private int responseTimeout = 10;

        public Builder connectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder useHttps(boolean useHttps) {
            this.useHttps = useHttps;
            return this;
        }

        public Builder useConcurrentResumeUpload(boolean useConcurrentResumeUpload) {
            return this;
        }

        public Builder concurrentTaskCount(int count) {
            return this;
        }

        public Builder responseTimeout(int seconds) {
            responseTimeout = seconds;
            return this;
        }

        public Builder recorder(Recorder recorder) {
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
