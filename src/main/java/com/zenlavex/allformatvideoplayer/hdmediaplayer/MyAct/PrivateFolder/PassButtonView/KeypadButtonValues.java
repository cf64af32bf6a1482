/*
 * Maps keypad key codes to digits by subtracting one; any code outside 1..10 maps to CLEAR.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.PrivateFolder.PassButtonView;

/**
 * Values of the PIN keypad's keys: ButtonKeypadView reports btn0..btn9 as 1..10 and btnClear as 11.
 */
public final class KeypadButtonValues {
    public static final int CLEAR = -1;

    /** The digit of key k (1..10 gives 0..9); CLEAR (-1) for the clear key (11). */
    public static int digitOf(int k) {
        // k=1 gives 0 and k=10 gives 9; 0 or 12 also give CLEAR.
        if (k >= 1 && k <= 10) {
            return k - 1;
        }
        return CLEAR;
    }
}
