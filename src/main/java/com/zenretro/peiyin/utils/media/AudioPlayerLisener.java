package com.zenretro.peiyin.utils.media;

/**
 * Audio player Lisener.
 */

public interface AudioPlayerLisener {
    /**
     * Single callback with no arguments and no result.
     */
    public abstract void start();
}
