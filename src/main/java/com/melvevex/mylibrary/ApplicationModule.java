/*
 * Supplies application-wide objects to Dagger, all derived from the single MyLibraryApplication
 * passed to the constructor. The Context and Application providers return that instance directly.
 * The clipboard, LruCache, Picasso and disk cache providers receive it back as an
 * @ApplicationContext parameter, so Picasso is built on the LruCache made from that same Context.
 * Methods marked @Singleton are built once per graph. Folder, File, Resources and
 * NotificationManager are fetched again on every request.
 */
package com.melvevex.mylibrary;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.melvevex.appconnect.AppConnectWrapper;
import com.melvevex.appconnect.v2.library.Folder;
import com.melvevex.mylibrary.data.FileService;
import com.melvevex.mylibrary.data.FolderService;
import com.melvevex.oauth.OAuthModule;
import com.melvevex.ui.CtctUiModule;
import com.melvevex.util.ApplicationContext;
import com.melvevex.util.ClipboardManagerCompat;
import com.melvevex.util.Ln;
import com.jakewharton.disklrucache.DiskLruCache;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import java.io.File;
import java.io.IOException;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Module for Application level dependencies that are injected via @Inject annotation.
 */
@dagger.Module(
        includes = {
                OAuthModule.class,
                CtctUiModule.class
        },
        injects = {
                MyLibraryApplication.class,
                TutorialActivity.class,
                LoginActivity.class,
                FolderActivity.class,
                SettingsActivity.class,
                NavigationFragment.class,
                FolderViewFragment.class,
                FileListFragment.class,
                FileViewActivity.class,
                FileViewFragment.class,
                ImageViewFragment.class,
                DocumentViewFragment.class,
                UploadFilesActivity.class,
                SelectFolderActivity.class,
                UploadQueueActivity.class,
                FolderService.class,
                FileService.class,
                SpaceUsedPreference.class,
                ImageTermsDialogFragment.class,
                ImageViewFragment.BitmapLoaderTask.class,
                EditFileMetadataActivity.class,
                EditFileMetadataFragment.class,
                WebViewActivity.class
        }
)
public class ApplicationModule {
    // The only state in the module; every provider uses it directly or receives it as the injected
    // Context.
    private final MyLibraryApplication application;

    public ApplicationModule(MyLibraryApplication application) {
        this.application = application;
    }

    @Provides @Singleton
    public AppConnectWrapper provideAppConnectWrapper() {
        return new AppConnectWrapperImpl();
    }

    @Provides
    @Singleton
    public SharedPreferences provideSharedPreferences() {
        // Uses the default preferences file of the application's package, so every injection site
        // shares one store.
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Provides @Singleton
    public ClipboardManagerCompat provideClipboardManagerCompat(@ApplicationContext Context context) {
        return new ClipboardManagerCompat(context);
    }

    @Provides
    public
    @ApplicationContext
    Context provideApplicationContext() {
        // Returns the application object itself, the same instance that provideApplication
        // returns.
        return application;
    }

    @Provides
    public
    @ApplicationContext
    Application provideApplication() {
        return application;
    }

    @Provides @Singleton
    public LruCache provideLruCache(@ApplicationContext Context context) {
        return new LruCache(context);
    }

    @Provides @Singleton
    public Picasso providePicasso(@ApplicationContext Context context, LruCache lru) {
        final Picasso.Builder builder = new Picasso.Builder(context);
        // The shared LruCache becomes Picasso's memory cache, so images held by this Picasso live
        // in that one cache.
        builder.memoryCache(lru);
        return builder.build();
    }

    @Provides @Named("image-cache") @Singleton
    public DiskLruCache provideDiskLruCache(@ApplicationContext Context context) {
        DiskLruCache diskLruCache = null;
        // Stays 0 if the package lookup fails. DiskLruCache clears an existing cache whose journal
        // records a different app version, so a version change or a failed lookup starts with an
        // empty cache.
        int appVersion = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String cachePath = context.getCacheDir().getPath();
        // The cache directory is a subdirectory named image-cache inside the app's getCacheDir().
        File diskCache = new File(cachePath + File.separator + "image-cache");
        // Opens with one value per entry and a size limit of 1024 * 1024 * 10 = 10,485,760 bytes.
        try {
            // 10mb cache
            diskLruCache = DiskLruCache.open(diskCache, appVersion, 1, 1024 * 1024 * 10);
        } catch (IOException e) {
            Ln.d(e);
        }
        // Returns null when open throws IOException, so anything injected with this cache must
        // cope with a null value.
        return diskLruCache;
    }

    // Not singleton, so each request gets a new Folder.
    @Provides
    public Folder provideFolder() { return new Folder(); }

    // Fully qualified because java.io.File is imported for the cache path. Each request gets a new
    // library File.
    @Provides
    public com.melvevex.appconnect.v2.library.File provideFile() { return new com.melvevex.appconnect.v2.library.File();
    }

    @Provides
    public Resources provideApplicationResources() {
        // Read from the application on each request.
        return application.getResources();
    }

    @Provides
    public NotificationManager provideNotificationManager() {
        // Looked up through getSystemService and cast on each request; this method keeps no cache
        // of it.
        return (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
