package com.xuexiang.xui.widget.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for XUI's BaseSplashActivity, written for this app: a full-screen splash that shows its
 * image for getSplashDurationMillis (fading in when asked) and then calls onSplashFinished.
 */
public abstract class BaseSplashActivity extends AppCompatActivity {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinishTask = this::onSplashFinished;
    private FrameLayout mSplashLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mSplashLayout = new FrameLayout(this);
        setContentView(mSplashLayout);
        onCreateActivity();
    }

    protected void initSplashView(int splashImgResId) {
        mSplashLayout.setBackgroundResource(splashImgResId);
    }

    /**
     * After getSplashDurationMillis ms (through which the image fades in when enableAlphaAnim)
     * onSplashFinished runs on the main thread.
     */
    protected void startSplash(boolean enableAlphaAnim) {
        if (enableAlphaAnim) {
            mSplashLayout.setAlpha(0.2f);
            mSplashLayout.animate().alpha(1f).setDuration(getSplashDurationMillis());
        }
        mHandler.postDelayed(mFinishTask, getSplashDurationMillis());
    }

    protected long getSplashDurationMillis() {
        return 2000;
    }

    protected abstract void onCreateActivity();

    protected abstract void onSplashFinished();

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mFinishTask);
        super.onDestroy();
    }
}
