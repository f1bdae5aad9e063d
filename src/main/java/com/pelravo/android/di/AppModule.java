/*
 * Declares the app's Dagger bindings, each a singleton within the component. A private
 * SharedPreferences file feeds ApiUrlPreferences, SqliteService, FeatureFlags and the search
 * repository factory. The stored API URL, a logging OkHttp client and Gson build the Retrofit
 * instance behind OnlineService. A Room database with a version 1 to 2 migration backs ContentDao,
 * and the Application given to the constructor is handed out as it is.
 */
package com.pelravo.android.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.gson.Gson;
import com.pelravo.android.BuildConfig;
import com.pelravo.android.FeatureFlags;
import com.pelravo.android.api.OnlineService;
import com.pelravo.android.api.SearchRepositoryFactory;
import com.pelravo.android.dao.ContentDao;
import com.pelravo.android.database.room.AppDatabase;
import com.pelravo.android.database.sqlite.SqliteService;
import com.pelravo.android.preferences.ApiUrlPreferences;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class AppModule {

    /**
     * Supplied by whoever creates the module; provideApplication returns it unchanged.
     */
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    ApiUrlPreferences provideSettings(SharedPreferences s) {
        return new ApiUrlPreferences(s);
    }

    @Singleton
    @Provides
    Application provideApplication() {
        return application;
    }

    @Singleton
    @Provides
    EventBus provideEventBus() {
        return EventBus.getDefault();
    }

    @Singleton
    @Provides
    OkHttpClient provideHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Full request and response logging only in debug builds
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return new OkHttpClient
                .Builder()
                .addInterceptor(logging)
                .build();
    }

    @Singleton
    @Provides
    SharedPreferences providePreferences(Application application) {
        // All preference-based services share this single "pelravo_cfg" file.
        return application.getSharedPreferences("pelravo_cfg", Context.MODE_PRIVATE);
    }

    @Singleton
    @Provides
    SqliteService provideSqliteService(SharedPreferences preferences) {
        return new SqliteService(preferences);
    }

    @Singleton
    @Provides
    Retrofit provideRetrofit(OkHttpClient client, ApiUrlPreferences settings) {
        // The base URL is read once, when the singleton is built, so a later change to the stored
        // URL does not reach this Retrofit. Retrofit also rejects a base URL whose path does not
        // end in a slash.
        return new Retrofit.Builder()
                .baseUrl(settings.getApiUrl())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .client(client)
                // callbacks on the main thread, as on a device, also on a plain JVM (Robolectric)
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
    }

    @Singleton
    @Provides
    OnlineService provideOnlineService(Retrofit retrofit) {
        // Retrofit builds the implementation of the OnlineService interface from its method
        // annotations.
        return retrofit.create(OnlineService.class);
    }


    @Singleton
    @Provides
    AppDatabase provideDatabase(Application application) {

        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(application.getApplicationContext(),
                AppDatabase.class, "PELRAVO_DB");

        // Upgrades a version 1 database by adding the CrosswordHint table, leaving existing data
        // in place.
        builder.addMigrations(new Migration(1, 2) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("CREATE TABLE CrosswordHint(id TEXT PRIMARY KEY NOT NULL);");
            }
        });

        // Without this, Room throws when a query runs on the main thread; with it, DAO calls may
        // run there.
        builder.allowMainThreadQueries();

        // Applies only to downgrades: opening the database at a lower version drops and recreates
        // the tables, which loses their data.
        builder.fallbackToDestructiveMigrationOnDowngrade();

        builder.addCallback(new RoomDatabase.Callback() {

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                super.onCreate(db);
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                super.onOpen(db);
            }

            @Override
            public void onDestructiveMigration(SupportSQLiteDatabase db) {
                super.onDestructiveMigration(db);
            }


        });


        return builder.build();
    }

    /**
     * Combines the local SQLite service and the online service, together with the event bus and
     * preferences, into one factory.
     */
    @Singleton
    @Provides
    SearchRepositoryFactory provideRepository(final SqliteService dbService, final OnlineService onlineService,
                                              EventBus eventBus, SharedPreferences preferences) {
        return new SearchRepositoryFactory(dbService, onlineService, eventBus, preferences);
    }

    @Singleton
    @Provides
    ContentDao provideDao(AppDatabase appDatabase) {
        return appDatabase.contentDao();
    }

    @Singleton
    @Provides
    FeatureFlags provideAppHelper(Application application, SharedPreferences preferences) {
        return new FeatureFlags(application, preferences);
    }

}
