/*
 * Stores the PIN in the default shared preferences as a salted SHA-256 hex digest, never as plain
 * text. setPin and verifyPin both hash through getSalt, which creates and saves a random salt on
 * first use. The same salt must stay in place for a stored PIN to verify. isPinSet checks only
 * whether the key is present.
 */
package pinlock;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * PinStore kept in the default shared preferences (LolliPin's AppLockImpl): the PIN is stored as
 * the SHA-256 of salt + PIN + salt under "PASSCODE", the salt under "PASSWORD_SALT_PREFERENCE_KEY".
 */
public class PinStorePrefs extends PinStore {
    public static final String PASSCODE_KEY = "PASSCODE";
    public static final String SALT_KEY = "PASSWORD_SALT_PREFERENCE_KEY";
    public static final String LAST_ACTIVE_KEY = "LAST_ACTIVE_MILLIS";

    public SharedPreferences prefs;

    public PinStorePrefs(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    @Override
    public void setPin(String pin) {
        SharedPreferences.Editor editor = prefs.edit();
        if (pin == null) {
            editor.remove(PASSCODE_KEY);
        } else {
            // getSalt runs before hash, so the first setPin also creates the salt. Removing the
            // PIN with null leaves the salt in place.
            editor.putString(PASSCODE_KEY, hash(pin, getSalt()));
        }
        editor.apply();
    }

    @Override
    public boolean verifyPin(String pin) {
        String stored = prefs.getString(PASSCODE_KEY, null);
        // A null pin or no stored PIN gives false before any hashing. Otherwise the entry is
        // hashed with the same salt and compared as 64-character hex text.
        return stored != null && pin != null && stored.equals(hash(pin, getSalt()));
    }

    @Override
    public boolean isPinSet() {
        return prefs.contains(PASSCODE_KEY);
    }

    @Override
    public void markActive() {
        prefs.edit().putLong(LAST_ACTIVE_KEY, System.currentTimeMillis()).apply();
    }

    private String getSalt() {
        String salt = prefs.getString(SALT_KEY, null);
        if (salt == null) {
            // The 16 random bytes become a 32-character hex salt. apply updates the in-memory
            // preferences at once, so the next getSalt call returns this same value.
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            salt = toHex(bytes);
            prefs.edit().putString(SALT_KEY, salt).apply();
        }
        return salt;
    }

    private static String hash(String pin, String salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return toHex(digest.digest((salt + pin + salt).getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x prints each byte as two lower-case hex digits and treats negative bytes as
            // unsigned: 10 gives "0a", -1 gives "ff".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
