/*
 * Holds SHA-1-style working state: word buffers, counters, a 20-byte output buffer, and four mask
 * and shift tables; the only constructor is private and sets up that state.
 */
package com.zenretro.peiyin.utils.encryption;

public class InsecureSHA1PRNGKeyDerivator {
    private static final int[] highBitMasks = {-2147483648, 8388608, 32768, 128};
    private static final int[] lowBitMasks = {-1, 16777215, 65535, 255};
    private static final int[] wordShiftsHigh = {0, 40, 48, 56};
    private static final int[] wordShiftsLow = {0, 8, 16, 24};
    private static final int[] wordShiftsReverse = {0, 24, 16, 8};
    private transient long byteCount;
    private transient byte[] outputBuffer;
    private transient int outputPosition;
    private transient long messageLength;
    private transient int bufferOffset;
    private transient int[] seedWords;
    private transient int[] sha1Words;

    private InsecureSHA1PRNGKeyDerivator() {
        // Indices 82 to 86 of the 87-word array hold five fixed starting words, while the lower
        // slots start at zero.
        this.sha1Words = new int[87];
        this.sha1Words[82] = 1732584193;
        this.sha1Words[83] = -271733879;
        this.sha1Words[84] = -1732584194;
        this.sha1Words[85] = 271733878;
        this.sha1Words[86] = -1009589776;
        this.byteCount = 0L;
        this.seedWords = new int[37];
        this.outputBuffer = new byte[20];
        // Position 20 equals the length of outputBuffer, so reading starts at the buffer's end.
        this.outputPosition = 20;
        this.messageLength = 0L;
        this.bufferOffset = 0;
    }
}
