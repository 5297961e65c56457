/*
 * Delegates every call to RecordWriter, passing a fixed key string when none is given and an empty
 * third argument. On any exception the stack trace is printed and the input comes back unchanged,
 * so a caller cannot tell a failed call from a real result.
 */
package app.core;

import app.util.RecordWriter;

public class StringCryptoImpl implements StringCrypto {
    /**
     * Holds the value of the latest call on this instance; each method overwrites it before
     * returning it.
     */
    public String result;

    @Override
    public String encrypt(String target) {
        try {
            result = RecordWriter.encrypt(target, "YOUR_ENCRYPTION_KEY", "");
        } catch (Exception e) {
            e.printStackTrace();
            result = target;
        }
        return result;
    }

    @Override
    public String encryptWithKey(String target, String key) {
        try {
            result = RecordWriter.encrypt(target, key, "");
        } catch (Exception e) {
            e.printStackTrace();
            result = target;
        }
        return result;
    }

    @Override
    public String decryptWithKey(String target, String key) {
        try {
            result = RecordWriter.decrypt(target, key, "");
        } catch (Exception e) {
            e.printStackTrace();
            result = target;
        }
        return result;
    }

    @Override
    public String decrypt(String target) {
        try {
            result = RecordWriter.decrypt(target, "YOUR_ENCRYPTION_KEY", "");
        } catch (Exception e) {
            e.printStackTrace();
            result = target;
        }
        return result;
    }
}
