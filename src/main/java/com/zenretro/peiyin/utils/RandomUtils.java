/*
 * Shares one java.util.Random across the app; nextInt throws IllegalArgumentException when bound
 * is zero or negative.
 */
package com.zenretro.peiyin.utils;

import java.util.Random;

/**
 * Random numbers.
 */
public final class RandomUtils {

    private static final Random RANDOM = new Random();

    private RandomUtils() {
    }

    /**
     * 返回[0, bound)之间的随机整数
     */
    public static int nextInt(int bound) {
        return RANDOM.nextInt(bound);
    }
}
