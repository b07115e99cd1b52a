package com.xw.repo;

/**
 * Stand-in for BubbleSeekBar's BubbleConfigBuilder, written for this app: collects min, max and
 * progress (starting from the bar's current ones) and applies them to the bar on build().
 */
public class BubbleConfigBuilder {

    float min;
    float max;
    float progress;
    private final BubbleSeekBar mBubbleSeekBar;

    BubbleConfigBuilder(BubbleSeekBar bubbleSeekBar) {
        mBubbleSeekBar = bubbleSeekBar;
        min = bubbleSeekBar.getMin();
        max = bubbleSeekBar.getMax();
        progress = bubbleSeekBar.getProgress();
    }

    public BubbleConfigBuilder min(float min) {
        this.min = min;
        return this;
    }

    public BubbleConfigBuilder max(float max) {
        this.max = max;
        return this;
    }

    public BubbleConfigBuilder progress(float progress) {
        this.progress = progress;
        return this;
    }

    /**
     * The stand-in draws no bubble, so there is none to hide.
     */
    public BubbleConfigBuilder hideBubble() {
        return this;
    }

    public void build() {
        mBubbleSeekBar.config(this);
    }
}
