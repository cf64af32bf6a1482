package pinlock;

/**
 * The private folder's PIN store (LolliPin's AppLock): one stored PIN, checked by PrivateAct.
 */
public abstract class PinStore {

    /** Stores pin as the PIN; null removes the stored PIN. */
    public abstract void setPin(String pin);

    /** True when pin is the stored PIN. */
    public abstract boolean verifyPin(String pin);

    /** True when a PIN is stored: the one "is the private folder locked" query. */
    public abstract boolean isPinSet();

    /** Records the time the PIN was last entered correctly. */
    public abstract void markActive();
}
