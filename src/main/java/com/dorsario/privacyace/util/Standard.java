/*
 * Fingerprint back end on the platform FingerprintManager, from Android M. startListening gets the
 * AndroidKeyStore, builds an AES/CBC/PKCS7 cipher, generates a key under the alias
 * hola_fingerprint_key and, if the cipher initializes with that key, starts authentication around
 * it. AuthCallback forwards outcomes to the BannerListener as numeric codes. A lockout error
 * records lockoutStartTime, which isWorkableNow honours for two minutes, and cancel stops a
 * running request through the stored CancellationSignal.
 */
package com.dorsario.privacyace.util;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import com.dorsario.privacyace.App;

import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

class Standard extends FingerprintAuthenticator{

    /**
     * 此对象用于取消正在进行的指纹认证。
     */
    CancellationSignal cancellationSignal;

    /**
     * 存放指纹认证所用密钥的密钥库。
     */
    KeyStore keyStore;

    /**
     * 此对象维护一个 Cipher 实例（以加密模式初始化）。
     */
    Cipher cipher;

    /**
     * 指纹被锁定的开始时间。
     */
    long lockoutStartTime = 0;

    /**
     * 该类负责处理指纹认证回调。
     */
    private AuthCallback authCallback;

    @Override
    public boolean isSurpportFingerPrint() {
        boolean fingerPrint = false;
        // Only hardware presence counts here; enrollment is checked separately by
        // isEnableFingerPrint and isWorkableNow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = getFingerprintManager(App.getInstance());
            if (fingerprintManager != null) {
                fingerPrint = fingerprintManager.isHardwareDetected();
            }
        }
        return fingerPrint;
    }

    @Override
    public boolean isWorkableNow() {
        // During the two minutes after a lockout error, reports unusable without asking the
        // system.
        if (isLockedOut()) {
            return false;
        }
        FingerprintManager fingerprintManager = getFingerprintManager(App.getInstance());
        return fingerprintManager.hasEnrolledFingerprints();
    }

    @Override
    public boolean isEnableFingerPrint() {
        FingerprintManager fingerprintManager = getFingerprintManager(App.getInstance());
        return fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * No-op: this back end offers no enrollment prompt.
     */
    @Override
    public void guideUserEnableFingerPrint() {

    }

    @Override
    public void startListening(final Context context, final BannerListener listener) {
        // Returns silently below M or when the service is missing, so the listener gets no
        // callback in those cases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            FingerprintManager fingerprintManager = getFingerprintManager(App.getInstance());
            if (fingerprintManager == null) {
                return;
            }
            // Order matters: the cipher and generator exist before generateKey creates the key,
            // and initCipher then loads that key by alias into the cipher. A new key is generated
            // under the same alias on every call.
            keyStore = getKeyStore();
            KeyGenerator keyGenerator = getKeyGenerator();
            cipher = createCipher(keyStore);
            generateKey(keyStore, keyGenerator);
            // If the key was permanently invalidated, initCipher returns false and no
            // authentication starts.
            if (initCipher()) {
                // The signal is kept so cancel can stop this request.
                cancellationSignal = new CancellationSignal();
                FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                authCallback = new AuthCallback(listener);
                fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, authCallback, null);
            }
        } catch (SecurityException e) {

        }
    }

    /**
     * Nulling the signal makes a second cancel a no-op.
     */
    @Override
    public void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * True for 120000 ms (two minutes) after lockoutStartTime; e.g. a lockout at t=1000 ms holds
     * until just before t=121000 ms.
     */
    final boolean isLockedOut() {
        return System.currentTimeMillis() - lockoutStartTime < 120_000;
    }

    private boolean initCipher() {
        try {
            // The key store has to be loaded before getKey; load(null) uses no input stream.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("hola_fingerprint_key", null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (Exception e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * 生成加密密钥。密钥会被存放在安全密钥库 (Android Keystore) 中，以使其无法轻易被提取。
     *
     * @param keyStore     the KeyStore to load.
     * @param keyGenerator the KeyGenerator to generate the key.
     */
    public void generateKey(KeyStore keyStore, KeyGenerator keyGenerator) {
        try {
            keyStore.load(null);
            // The key requires user authentication, so the cipher can be used only after a
            // fingerprint match unlocks it.
            keyGenerator.init(new KeyGenParameterSpec.Builder("hola_fingerprint_key", KeyProperties.PURPOSE_ENCRYPT |
                    KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            // Rethrown unchecked, so the SecurityException catch in startListening does not cover
            // these failures.
            throw new RuntimeException(e);
        }
    }

    /**
     * 返回系统指纹服务。
     *
     * @param context application context.
     * @return the system fingerprint service.
     */
    public FingerprintManager getFingerprintManager(Context context) {
        // Can be null on devices without the service; startListening checks for that.
        return (FingerprintManager) context.getSystemService(
                Context.FINGERPRINT_SERVICE);
    }

    /**
     * Creates an instance of {@link KeyStore} for the {@code AndroidKeyStore}.
     *
     * @return the {@link KeyStore} instance.
     */
    public KeyStore getKeyStore() {
        try {
            return KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to get an instance of KeyStore", e);
        }
    }

    /**
     * Creates an instance of {@link KeyGenerator} for the {@code AndroidKeyStore}.
     *
     * @return the {@link KeyGenerator} instance.
     */
    public KeyGenerator getKeyGenerator() {
        try {
            return KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (Exception e) {
            throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
        }
    }

    /**
     * Creates an instance of {@link Cipher} which should be used for encryption.
     *
     * @param keyStore the Keystore containing the encryption key.
     * @return the {@link Cipher} instance.
     */
    public Cipher createCipher(KeyStore keyStore) {
        try {
            // The transformation has to match the block mode and padding set on the key in
            // generateKey, or cipher init fails.
            return Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (Exception e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }
    }

    /**
     * Callback for fingerprint authentication. These methods will be accessed internally
     * according to the current fingerPrint authentication status.
     */
    class AuthCallback extends FingerprintManager.AuthenticationCallback {

        BannerListener callback;

        public AuthCallback(BannerListener callback) {
            this.callback = callback;
        }

        /**
         * Cancelled errors report code 3 with the system text, lockout reports code 5 after
         * opening the lockout window, and every other error reports code 2 with a fixed text.
         */
        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                callback.onBannerFailed(3, Standard.this, errString.toString());
            } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                // Only the first lockout inside a window sets the start, so repeated lockout
                // errors do not extend it.
                if (!isLockedOut()) {
                    lockoutStartTime = System.currentTimeMillis();
                }
                callback.onBannerFailed(5, Standard.this, errString.toString());
            } else {
                callback.onBannerFailed(2, Standard.this, "onAuthenticationError");
            }
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            // Help messages, such as a partial read, report code 4 while authentication continues.
            callback.onBannerFailed(4, Standard.this, helpString.toString());
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            callback.onBannerLoaded(0, Standard.this);
        }

        @Override
        public void onAuthenticationFailed() {
            // A non-matching finger reports code 1; the request stays active for another try.
            callback.onBannerFailed(1, Standard.this, "onAuthenticationFailed");
        }
    }

}
