/*
 * Wraps Firebase Remote Config to read the copy-to-translate flag. The constructor sets defaults
 * from an XML resource and a minimum fetch interval, and fetchConfig fetches, activates and passes
 * the flag to a callback.
 */
package com.pelravo.android;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigManager {

    private final String TAG = RemoteConfigManager.class.getSimpleName();

    private FirebaseRemoteConfigSettings configSettings = null;


    private FirebaseRemoteConfig remoteConfig = null;

    public RemoteConfigManager() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // 86_400 seconds is 24 hours, so fetches within a day are served from the cache.
        configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(86_400L)
                .build();
        // Both setters are asynchronous, and the constructor does not wait for them.
        remoteConfig.setDefaultsAsync(R.xml.default_remote_config);
        remoteConfig.setConfigSettingsAsync(configSettings);
    }

    public void fetchConfig(Callback2<Boolean> callback) {
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            String message = "Config params updated: " + String.valueOf(task.getResult());
                        }
                        // The flag is read whether or not the fetch succeeded, so a failed fetch
                        // still reports the active or default value.
                        boolean canCopyAllText = remoteConfig.getBoolean("enable_copy_translate");

                        callback.accept(canCopyAllText);

                    }
                });
    }
}
