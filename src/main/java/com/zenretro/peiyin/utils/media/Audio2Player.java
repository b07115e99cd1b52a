/*
 * Plays one audio source at a time through a MediaPlayer and can mirror its progress on a state
 * button, a progress bar and a time label. play() builds and asynchronously prepares a new player
 * on a background thread, and the prepared callback starts playback. Completion calls stop(),
 * which resets and detaches the views and releases the player. While playing, a 100 ms Rx interval
 * on the main thread refreshes the bar and the label, and every public method and each tick lock
 * on this instance.
 */
package com.zenretro.peiyin.utils.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenretro.peiyin.R;
import com.zenretro.peiyin.utils.BaseUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * 播放单个音频
 */
public class Audio2Player {

    /**
     * Non-null only while the progress ticker runs; initTimer will not start a second one, so
     * stopTimer must dispose it and set it back to null.
     */
    private Disposable timer;
    private MediaPlayer mPlayer;

    private String url;

    private Context mContext;
    private Activity mActivity;

    private Handler mHandler;
    private Timer mTimer;
    private Thread initThread;

    /**
     * getPlayState exposes this state as 0 for idle, 1 for playing and 2 for paused.
     */
    private PlayState playState;
    public enum PlayState{
        idle,//闲置
        playing,//正在播放
        pause,//暂停
    }

    //视图
    private ImageView mStateBtn;
    private TextView mTimeText;
    private ProgressBar mProgressBar;

    public Audio2Player(Context context,Activity activity){
        this.mContext = context;
        this.mActivity=activity;
        playState = PlayState.idle;
    }

    public void play(final String url) {
        if(mStateBtn != null){
            mStateBtn.setImageResource(R.drawable.ic_dubbing_pause);
        }

        // Each call prepares on a fresh thread; because initSource is synchronized, a newer
        // request waits for an older one and then replaces its player.
        if (initThread != null)
            initThread.interrupt();
        initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                initSource(url);
            }
        });
        initThread.start();
    }

    public synchronized void start() {
        if(mPlayer==null){
            return;
        }
        if (mPlayer.isPlaying())
            return;
        // initTimer reads the position before playback moves it, so a first start sets the bar's
        // max to the duration; ticks do nothing until playState becomes playing.
        initTimer();
        mPlayer.start();
        playState = PlayState.playing;
        updateViewState();
    }

    public synchronized void pause(){
        if(mPlayer!=null&&mPlayer.isPlaying()){
            mPlayer.pause();
            playState = PlayState.pause;
            updateViewState();
            stopTimer();
        }
    }


    public synchronized void seekTo(int per){
        if(mPlayer==null){
            return;
        }
        pause();
        // per is a percentage of the duration, so per 50 on a 200000 ms track seeks to 100000 ms;
        // pausing first stops the ticker, and start() restarts it.
        mPlayer.seekTo((int) ((per/100f)*mPlayer.getDuration()));
        start();
    }

    public synchronized void onDestroyed(){
        stopTimer();
        if(mPlayer!=null){
            // stop() sets idle before calling here, so that path goes straight to reset; mPlayer
            // is set to null after release, so later calls return early.
            if(playState!=PlayState.idle){
                mPlayer.stop();
            }
            mPlayer.reset();
            mPlayer.release();
            mPlayer=null;
        }
    }

    public synchronized boolean isPlaying(){
        if(mPlayer==null){
            return false;
        }
        return mPlayer.isPlaying();
    }

    //初始化播放资源
    public synchronized void initSource(String url) {
        //可以再次初始化
        if(mPlayer!=null){
            onDestroyed();
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(url);
        } catch (IOException e) {
            // A source that cannot be opened is not prepared.
            updateViewState();
            e.printStackTrace();
            return;
        }
        //准备完成之后继续播放
        mPlayer.setOnErrorListener((mp, what, extra) -> { updateViewState(); return false; });
        // On completion the bar is set to its max, the duration, before stop() releases
        // everything.
        mPlayer.setOnCompletionListener(mp -> {
            if(mProgressBar!=null){
                mProgressBar.setProgress(mPlayer.getDuration());
            }
            stop();
        });
        mPlayer.setOnPreparedListener(mp -> start());
        mPlayer.prepareAsync();
    }

    /**
     * Views must be attached before start() for the ticker to run; the other overloads detach the
     * bar and label, or every view.
     */
    public void initView(ImageView stateButton,ProgressBar progressBar,TextView timeText){
        //初始化控件
        mStateBtn =stateButton;
        mTimeText =timeText;
        mProgressBar = progressBar;
    }

    public void initView(ImageView stateButton){
        mStateBtn = stateButton;
        mTimeText = null;
        mProgressBar = null;
    }

    public void initView(){
        mStateBtn = null;
        mTimeText = null;
        mProgressBar = null;
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    private void initTimer() {
        if(mProgressBar==null
                &&  mTimeText==null){
            return;
        }

        if (timer != null)
            return;

        if (mPlayer.getCurrentPosition() <= 0) {
            initProgressBar();
        }

        // Emits at once and then every 100 ms, with results delivered on the main thread; a
        // dropped tick loses nothing because each tick reads the live position.
        timer = Flowable.interval(0,100,TimeUnit.MILLISECONDS) .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // Same monitor as the public methods, so the player cannot be released in the
                // middle of a tick.
                synchronized (Audio2Player.this) {
                if (playState==PlayState.playing && mPlayer!=null){
                    mProgressBar.setProgress(mPlayer.getCurrentPosition());
                    // Positions are in milliseconds and are cut to seconds for formatTime: 65000
                    // of 180000 ms gives formatTime(65) and formatTime(180).
                    mTimeText.setText(BaseUtils.formatTime(mPlayer.getCurrentPosition() / 1000)+"/" + BaseUtils.formatTime(mPlayer.getDuration() / 1000));
                }
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initProgressBar() {
        if(mProgressBar==null || mPlayer==null){
            return;
        }
        mTimeText.setText("00:00"+"/" + BaseUtils.formatTime(mPlayer.getDuration() / 1000));
        mProgressBar.setMax(mPlayer.getDuration());
        mProgressBar.setProgress(0);
    }

    private void stopTimer(){
        if (timer != null) {
            timer.dispose();
            timer = null;
        }
    }

    public int getPlayState(){
        if (playState==PlayState.idle){
            return 0;
        }

        if (playState==PlayState.playing){
            return 1;
        }

        if (playState==PlayState.pause){
            return 2;
        }

        return 0;
    }

    public synchronized void stop() {
        playState = PlayState.idle;
        initProgressBar();
        updateViewState();

        // The views are detached after their final update, so the next track shows nothing on them
        // until initView is called again.
        mStateBtn = null;
        mTimeText = null;
        mProgressBar = null;
        onDestroyed();
    }

    private void updateViewState(){
        if(mStateBtn==null){
            return;
        }
        // Posted to the UI thread because this also runs from the preparation thread and from
        // player callbacks.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                {
                    if(playState==PlayState.idle||playState == PlayState.pause){
                        mStateBtn.setImageResource(R.drawable.ic_dubbing_play);
                    }
                    if (playState==PlayState.playing){
                        mStateBtn.setImageResource(R.drawable.ic_dubbing_pause);
                    }
                }
            }
        });
    }
}
