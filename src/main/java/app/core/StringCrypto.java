/*
 * Contract for encrypting and decrypting strings, with a default key or a given one.
 */
package app.core;

public interface StringCrypto {
    String encrypt(String target);

    String encryptWithKey(String target, String key);

    String decryptWithKey(String target, String key);

    String decrypt(String target);
}
