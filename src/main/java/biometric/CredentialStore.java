package biometric;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.callevik.android.ui.base.ApplicationFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import app.navigation.MasterPreferences;

/**
 * Keeps the last password typed at login, encrypted with an AES/GCM key of the Android key store
 * (alias "UserPasswordInfo"), so that a fingerprint login can decrypt it and sign in with it.
 * The cipher text and its IV are stored Base64 (DEFAULT) in MasterPreferences.
 */
public final class CredentialStore {

    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "UserPasswordInfo";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private CredentialStore() {
    }

    /**
     * Encrypts and stores the password. When the key store is not usable, nothing is stored and
     * the error is only printed, so fingerprint login stays unavailable.
     */
    public static void savePassword(String password) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey());
            byte[] encrypted = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            MasterPreferences preferences = ApplicationFile.getInstance().getSession();
            preferences.setEncryptedPassword(Base64.encodeToString(encrypted, Base64.DEFAULT));
            preferences.setEncryptedIv(Base64.encodeToString(cipher.getIV(), Base64.DEFAULT));
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }
    }

    private static SecretKey getOrCreateKey() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        keyStore.load(null);
        if (keyStore.containsAlias(KEY_ALIAS)) {
            return ((KeyStore.SecretKeyEntry) keyStore.getEntry(KEY_ALIAS, null)).getSecretKey();
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return keyGenerator.generateKey();
    }
}
