/*
 * Manages offline dictionary state kept in SharedPreferences and drives the flow that obtains and
 * downloads the database. startVerification runs a SafetyNet check and sends the result to the
 * online service. On an accepted reply it stores an encrypted key and posts a SettingsState on the
 * injected bus; failures reset DATABASE_STATUS to 0 and post a failed state. startDatabaseDownload
 * sets the status to 1, registers with the default EventBus and starts the download service.
 * dictionaryDownloaded then records the outcome and unregisters. Other methods read or write
 * search and font preferences.
 */
package com.pelravo.android.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.pelravo.android.R;
import com.pelravo.android.api.OnlineService;
import com.pelravo.android.database.sqlite.DictionaryDatabaseHelper;
import com.pelravo.android.service.DownloadDictionaryService;
import com.pelravo.android.settings.model.MakeDbResponse;
import com.pelravo.android.settings.event.SettingsFlag;
import com.pelravo.android.settings.event.SettingsState;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfflineDatabaseManager {
    SharedPreferences preferences;
    Context context;
    EventBus eventBus;
    OnlineService onlineService;
    /**
     * Labels loaded from a resource array and indexed by the stored search_offline value.
     */
    private String[] searchOfflineOptions;

    public OfflineDatabaseManager(SharedPreferences preferences, EventBus eventBus, OnlineService onlineService, Context context) {
        this.preferences = preferences;
        this.onlineService = onlineService;
        this.context = context;
        this.eventBus = eventBus;
        searchOfflineOptions = context.getResources().getStringArray(R.array.pref_search_offline_options);
    }

    public int getDatabaseStatus() {
        return CommonUtils.getDatabaseStatus(preferences);
    }

    public String getOfflineSearchOption() {
        int status = preferences.getInt("DATABASE_STATUS", 0);

        // The saved choice is used only when DATABASE_STATUS is 2, the value
        // setDatabaseReady(true) writes; otherwise the first label is returned. For example,
        // status 1 with search_offline 1 still yields searchOfflineOptions[0]. The stored index
        // must lie inside the array or the lookup throws.
        if (status == 2)
            return searchOfflineOptions[preferences.getInt("search_offline", 0)];
        else return searchOfflineOptions[0];
    }

    /**
     * Stores opt as given; getOfflineSearchOption later uses it as an index into the options
     * array.
     */
    public void setSearchOfflineOption(int opt) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("search_offline", opt);
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // read right after this sees the new value.
        editor.apply();
    }

    public void setWordFontSize(float f) {
        AppPreferences.getInstance(context).setIndicFontSize(f);
    }

    public void setDefinitionFontSize(float f) {
        AppPreferences.getInstance(context).setContentFontSize(f);
    }

    public void deleteDatabase() {
        CommonUtils.deleteDatabases(context, preferences);
    }

    /**
     * true marks the database usable (status 2) and records both version strings. false resets the
     * status to 0 and blanks both strings.
     */
    public void setDatabaseReady(boolean ready) {
        if (ready) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("DATABASE_STATUS", 2);

            editor.putString("DCITIONARY_DB_VERSION", "sk1");
            editor.putString("DEFINITION_DB_VERSION", "sk2");
            editor.apply();
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("DATABASE_STATUS", 0);
            editor.putString("DCITIONARY_DB_VERSION", "");
            editor.putString("DEFINITION_DB_VERSION", "");
            editor.apply();
        }
    }

    /**
     * Outcomes of the verify-and-request flow reach listeners as a SettingsState posted on the
     * injected bus, not on the default one.
     */
    private void postDatabaseStatus(boolean success, int code, String message) {
        SettingsState settingsState = new SettingsState(success, code, message);
        eventBus.post(settingsState);
    }

    public void startVerification(Activity activity) {
        SafetyNetVerifier safetyNetVerifier = new SafetyNetVerifier();
        // The callback gets the JWS attestation string or null. Null means verification did not
        // complete, so the status is reset and code 2 is posted with the failure message.
        safetyNetVerifier.checkSafetyNet(activity, res -> {
            if (res != null) {
                requestDatabase(res);
            } else {
                preferences.edit().putInt("DATABASE_STATUS", 0).apply();
                postDatabaseStatus(false, 2, context.getString(R.string.app_verification_failed));
            }
        });

    }

    /**
     * Sends the attestation string, plus a fixed second field, to makeDb. The call runs
     * asynchronously and the callback below handles every outcome.
     */
    private void requestDatabase(String safetyNetResponse) {

        SafetyNetDetails safetyNetDetails = new SafetyNetDetails(safetyNetResponse, "hi");

        onlineService.makeDb(safetyNetDetails).enqueue(new Callback<MakeDbResponse>() {
            @Override
            public void onResponse(Call<MakeDbResponse> call, Response<MakeDbResponse> response) {
                // Only HTTP 200 has its body read. Any other code, including other 2xx codes,
                // resets the status and posts the generic error.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    MakeDbResponse makeDbResponse = response.body();
                    // A body status of 0 leads to the offlineDb check. There, offlineDb 1 posts
                    // success and stores the key, while any other offlineDb value is posted as the
                    // failure code along with offlineDbMsg.
                    if (makeDbResponse.getStatus() == 0) {
                        if (makeDbResponse.getOfflineDb() == 1) {
                            postDatabaseStatus(true, 1, "");
                            // API 23 and above use the Android Keystore path, which
                            // KeyGenParameterSpec requires. Older devices use a software AES key
                            // instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                storeEncryptedPassword(makeDbResponse.getKey());
                            } else {
                                storePassword(makeDbResponse.getKey());
                            }
                        } else {
                            postDatabaseStatus(false, makeDbResponse.getOfflineDb(), makeDbResponse.getOfflineDbMsg());
                            preferences.edit().putInt("DATABASE_STATUS", 0).apply();
                        }
                    } else {
                        postDatabaseStatus(false, 2, makeDbResponse.getMessage());
                        preferences.edit().putInt("DATABASE_STATUS", 0).apply();
                    }
                } else {
                    preferences.edit().putInt("DATABASE_STATUS", 0).apply();
                    postDatabaseStatus(false, 2, context.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<MakeDbResponse> call, Throwable t) {
                // Any IOException, such as a missing network, gets the connection message; other
                // throwables get the generic one. The status is reset before posting, so listeners
                // that read preferences see the cleared value.
                t.printStackTrace();
                preferences.edit().putInt("DATABASE_STATUS", 0).apply();
                if (t instanceof IOException) {
                    postDatabaseStatus( false, 2, context.getString(R.string.check_internet_connection));
                } else {
                    postDatabaseStatus(false, 2, context.getString(R.string.something_went_wrong));
                }
            }
        });
    }

    /**
     * Encrypts the key with a keystore AES key in CBC mode with PKCS7 padding. It stores the
     * Base64 ciphertext as password and the IV as encryptedIv, and both are needed to decrypt
     * later. If any caught exception occurs, it is printed and neither value is stored.
     */
    private void storeEncryptedPassword(String password) {
        try {
            SecretKey secretKey = createSecretKey();
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            // No IV was supplied to init, so the cipher generated one, and it must be read back
            // here.
            byte[] iv = cipher.getIV();

            byte[] passwordBytes = password.getBytes("UTF-8");
            byte[] encPassword = cipher.doFinal(passwordBytes);

            String value = Base64.encodeToString(encPassword, Base64.DEFAULT);
            preferences.edit().putString("password",value).apply();
            value = Base64.encodeToString(iv, Base64.DEFAULT);
            preferences.edit().putString("encryptedIv",value).apply();

        } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used below API 23. It stores whatever encryptPassword returns, which is an empty string if
     * encryption failed.
     */
    private void storePassword(String password) {
        String value = encryptPassword(password);
        preferences.edit().putString("password",value).apply();
    }

    /**
     * Generates an AES key in the Android Keystore under the alias JKS, limited to CBC with PKCS7
     * padding to match the cipher used by storeEncryptedPassword. Returns null if generation
     * throws.
     */
    private SecretKey createSecretKey() {
        SecretKey key = null;
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            keyGenerator.init(
                    new KeyGenParameterSpec.Builder("JKS",
                            KeyProperties.PURPOSE_ENCRYPT |
                                    KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .build());
            key = keyGenerator.generateKey();
        } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchProviderException e) {
            e.printStackTrace();

        }
        return key;
    }


    /**
     * Writes status 1 before the service starts, so readers see a download in progress. The
     * isRegistered check keeps repeated calls from registering twice, which EventBus rejects with
     * an exception.
     */
    public void startDatabaseDownload(Activity activity) {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("DATABASE_STATUS", 1);
        editor.apply();
        Intent intent = new Intent(activity, DownloadDictionaryService.class);
        // The service receives the target file path, resolved from preferences.
        intent.putExtra("DATABASE_FILE_PATH_KEY", DictionaryDatabaseHelper.resolveDatabasePath(activity, preferences));
        activity.startService(intent);
    }

    /**
     * Receives the download result posted on the default bus and saves it through
     * setDatabaseReady. It re-posts a SettingsFlag carrying the two version strings on the
     * injected bus, then unregisters, so later flags are ignored until the next download starts.
     */
    @Subscribe
    public void dictionaryDownloaded(SettingsFlag settingsFlag) {
        setDatabaseReady(settingsFlag.enabled);
        eventBus.post(new SettingsFlag(settingsFlag.enabled, "sk1", "sk2"));
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * Makes a 16-byte AES key from SecureRandom and saves the bytes in Arrays.toString form, such
     * as "[12, -3, ...]", under randomKey.
     */
    private Key generateRandomKey() {
        byte[] b = new byte[16];
        SecureRandom s = new SecureRandom();
        s.nextBytes(b);
        preferences.edit().putString("randomKey", Arrays.toString(b)).apply();
        Key key = new SecretKeySpec(b, "AES");
        return key;
    }

    /**
     * Each call uses a new random key and the provider's default transformation for "AES". Returns
     * Base64 text, or an empty string if encryption throws.
     */
    public String encryptPassword(String password) {

        String encryptedValue = "";
        try {
            Key encryptKey = generateRandomKey();
            Cipher c = Cipher.getInstance("AES");
            c.init(Cipher.ENCRYPT_MODE, encryptKey);
            byte[] encryptedPassword = c.doFinal(password.getBytes());
            encryptedValue = Base64.encodeToString(encryptedPassword, Base64.DEFAULT);

        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException |
                BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return encryptedValue;
    }

}
