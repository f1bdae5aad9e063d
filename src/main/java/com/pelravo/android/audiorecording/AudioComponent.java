package com.pelravo.android.audiorecording;

import com.pelravo.android.di.AppModule;
import com.pelravo.android.registration.RegistrationModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The audio contribution screens: the activity and its three tabs share one AudioRepository; the
 * activity also gets the RegistrationManager that renews the user's token.
 */
@Component(
    modules = {
        AppModule.class,
        AudioModule.class,
        RegistrationModule.class
    }
)
@Singleton
public interface AudioComponent {
  // Scoped by @Singleton, so one built component hands the same repository to the activity and all
  // three tabs; another component gets new ones.
  void inject(AudioRecordingActivity activity);

  void inject(DashboardFragment fragment);

  void inject(RecordPronounFragment fragment);

  void inject(ReviewPronounFragment fragment);
}
