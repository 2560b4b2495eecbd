/*
 * Encrypts and decrypts strings with one symmetric key, kept in a scytale Store under a fixed
 * alias. getOrCreateKey generates that key on first use and loads it on later calls. encryptValue
 * and decryptValue share a weakly held copy in keyReference, so repeated calls skip the store
 * lookup until the key is garbage collected. A missing key or a processing failure is logged and
 * returned as null. The static instance and objects built through the injectable constructor are
 * separate objects with separate key caches.
 */
package ru.lorrevio.client.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yakivmospan.scytale.Crypto;
import com.yakivmospan.scytale.Options;
import com.yakivmospan.scytale.Store;

import java.lang.ref.WeakReference;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.inject.Inject;
import javax.inject.Singleton;

import ru.lorrevio.client.MambaApplication;

@Singleton
public class EncryptionUtil {

    public static final String logTag = EncryptionUtil.class.getSimpleName();

    /**
     * Created eagerly and returned by getInstance; it is not the object built through the
     * injectable constructor.
     */
    public static EncryptionUtil instance = new EncryptionUtil();

    /**
     * Changing the alias leads to a new key being generated, and values encrypted under the old
     * key can no longer be decrypted with it.
     */
    public final String keyAlias = "MambaCredentials";

    /**
     * The garbage collector may clear this cache at any time; the next call then reloads the key
     * from the store.
     */
    public WeakReference<SecretKey> keyReference;

    @Inject
    public EncryptionUtil() {

    }

    public static EncryptionUtil getInstance() {
        return instance;
    }

    @NonNull
    public final Crypto createCrypto() {
        return new Crypto(Options.TRANSFORMATION_SYMMETRIC);
    }

    /**
     * @return android security store
     */
    @NonNull
    public final Store createStore() {
        return new Store(MambaApplication.getContext());
    }


    /**
     * Can be blocked method
     *
     * @return MambaClient SecretKey or null if key is unavailable
     */
    @Nullable
    public final SecretKey getOrCreateKey() {
        // A new Store is built on each call, using the application context.
        final Store store = createStore();
        final SecretKey key;
        // A key is generated only when none exists under the alias, so later calls get the same
        // key back.
        if (!store.hasKey(keyAlias)) {
            LogHelper.v(logTag, "Store haven't key for '" + keyAlias + "' alias");
            LogHelper.v(logTag, "Generate new one");
            key = store.generateSymmetricKey(keyAlias, null);
        } else {
            LogHelper.v(logTag, "Store already have key for '" + keyAlias + "' alias");
            key = store.getSymmetricKey(keyAlias, null);
        }

        return key;
    }

    /**
     * Create instance of cipher encryption class
     *
     * @return Cipher instance or null if can't create cipher instance
     */
    @Nullable
    public Cipher createCipher() {
        final Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // getOrCreateKey may create the key as a side effect of setting up the cipher.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey());
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            LogHelper.e(logTag, "Failed to get an instance of Cipher", e);
            return null;
        }

        return cipher;
    }

    @Nullable
    public String encryptValue(@NonNull String value) {
        LogHelper.v(logTag, "Encrypt value");
        final SecretKey key;
        // Uses the cached key if it is still reachable, otherwise loads or creates one and caches
        // it. A null key is wrapped too, so the next call tries the store again.
        if (keyReference != null && keyReference.get() != null) {
            key = keyReference.get();
        } else {
            key = getOrCreateKey();
            keyReference = new WeakReference<>(key);
        }

        if (key == null) {
            LogHelper.e(logTag, "Can't encrypt value because of unavailable key");
            return null;
        }

        try {
            final String encryptedValue = createCrypto().encrypt(value, key);
            LogHelper.v(logTag, "Encryption done");
            return encryptedValue;
        } catch (IndexOutOfBoundsException e) {
            LogHelper.e(logTag, "Try to encrypt value, but exception", e);
            return null;
        }
    }

    @Nullable
    public String decryptValue(@NonNull String value) {
        LogHelper.v(logTag, "Decrypt value");
        final SecretKey key;
        // Same lookup and caching as encryptValue; the value must have been encrypted with this
        // same key.
        if (keyReference != null && keyReference.get() != null) {
            key = keyReference.get();
        } else {
            key = getOrCreateKey();
            keyReference = new WeakReference<>(key);
        }

        if (key == null) {
            LogHelper.e(logTag, "Can't decrypt value because of unavailable key");
            return null;
        }

        try {
            final String decodedValue = createCrypto().decrypt(value, key);
            LogHelper.v(logTag, "Decryption done");
            return decodedValue;
        } catch (IndexOutOfBoundsException e) {
            LogHelper.e(logTag, "Try to decrypt value, but exception", e);
            return null;
        }
    }

}
