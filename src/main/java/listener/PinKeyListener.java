/*
 * Keys arrive shifted by one: key 1 means digit 0 and key 10 means digit 9.
 */
package listener;

/**
 * Receives the PIN keypad's keys (ButtonKeypadView): 1..10 for the digits 0..9, 11 for clear.
 */
public interface PinKeyListener {
    void onDigitEntered(int key);
}
