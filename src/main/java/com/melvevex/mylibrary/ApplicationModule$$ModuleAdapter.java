/*
 * Exposes ApplicationModule's provider methods to Dagger's runtime graph as string-keyed bindings.
 * The constructor registers which classes may be injected and which modules are included.
 * getBindings then puts one nested adapter per provider method into the map under that type's key,
 * and a qualifier is written as an annotation prefix before a slash. Each adapter holds the module
 * instance. Adapters whose provider takes arguments resolve them in attach through the Linker,
 * report them in getDependencies and read them in get, so attach must run before get.
 */
package com.melvevex.mylibrary;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.melvevex.appconnect.AppConnectWrapper;
import com.melvevex.appconnect.v2.library.File;
import com.melvevex.appconnect.v2.library.Folder;
import com.melvevex.oauth.OAuthModule;
import com.melvevex.ui.CtctUiModule;
import com.melvevex.util.ClipboardManagerCompat;
import com.jakewharton.disklrucache.DiskLruCache;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Members-injection keys, each being "members/" plus a class name, for the same classes and in
   * the same order as the injects attribute on ApplicationModule.
   */
  private static final String[] INJECTS = new String[] {
    "members/com.melvevex.mylibrary.MyLibraryApplication",
    "members/com.melvevex.mylibrary.TutorialActivity",
    "members/com.melvevex.mylibrary.LoginActivity",
    "members/com.melvevex.mylibrary.FolderActivity",
    "members/com.melvevex.mylibrary.SettingsActivity",
    "members/com.melvevex.mylibrary.NavigationFragment",
    "members/com.melvevex.mylibrary.FolderViewFragment",
    "members/com.melvevex.mylibrary.FileListFragment",
    "members/com.melvevex.mylibrary.FileViewActivity",
    "members/com.melvevex.mylibrary.FileViewFragment",
    "members/com.melvevex.mylibrary.ImageViewFragment",
    "members/com.melvevex.mylibrary.DocumentViewFragment",
    "members/com.melvevex.mylibrary.UploadFilesActivity",
    "members/com.melvevex.mylibrary.SelectFolderActivity",
    "members/com.melvevex.mylibrary.UploadQueueActivity",
    "members/com.melvevex.mylibrary.data.FolderService",
    "members/com.melvevex.mylibrary.data.FileService",
    "members/com.melvevex.mylibrary.SpaceUsedPreference",
    "members/com.melvevex.mylibrary.ImageTermsDialogFragment",
    "members/com.melvevex.mylibrary.ImageViewFragment$BitmapLoaderTask",
    "members/com.melvevex.mylibrary.EditFileMetadataActivity",
    "members/com.melvevex.mylibrary.EditFileMetadataFragment",
    "members/com.melvevex.mylibrary.WebViewActivity",
  };

  /**
   * Empty, so the module asks for no static field injection.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };

  /**
   * Modules loaded alongside this one, matching the includes attribute of ApplicationModule.
   */
  private static final Class<?>[] INCLUDES = new Class<?>[] {
    OAuthModule.class,
    CtctUiModule.class,
  };

  public ApplicationModule$$ModuleAdapter() {
    // Arguments in order are the injectable keys, the static injections, overrides set to false,
    // the includes, complete set to true and library set to false. With complete true, every
    // dependency must be satisfied by this module and its includes.
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(Map<String, Binding<?>> map) {
    map.put("com.melvevex.appconnect.AppConnectWrapper", new ProvideAppConnectWrapperProvidesAdapter(module));
    map.put("android.content.SharedPreferences", new ProvideSharedPreferencesProvidesAdapter(module));
    map.put("com.melvevex.util.ClipboardManagerCompat",
        new ProvideClipboardManagerCompatProvidesAdapter(module));
    map.put("@com.melvevex.util.ApplicationContext()/android.content.Context",
        new ProvideApplicationContextProvidesAdapter(module));
    map.put("@com.melvevex.util.ApplicationContext()/android.app.Application",
        new ProvideApplicationProvidesAdapter(module));
    map.put("com.squareup.picasso.LruCache", new ProvideLruCacheProvidesAdapter(module));
    map.put("com.squareup.picasso.Picasso", new ProvidePicassoProvidesAdapter(module));
    // The Named value image-cache is part of the key, so a consumer must request that exact name
    // to receive this cache.
    map.put("@javax.inject.Named(value=image-cache)/com.jakewharton.disklrucache.DiskLruCache",
        new ProvideDiskLruCacheProvidesAdapter(module));
    map.put("com.melvevex.appconnect.v2.library.Folder", new ProvideFolderProvidesAdapter(module));
    map.put("com.melvevex.appconnect.v2.library.File", new ProvideFileProvidesAdapter(module));
    map.put("android.content.res.Resources", new ProvideApplicationResourcesProvidesAdapter(module));
    map.put("android.app.NotificationManager", new ProvideNotificationManagerProvidesAdapter(module));
  }

  /**
   * Has no dependencies, and its singleton flag is false, so every get calls the module method
   * again.
   */
  public static final class ProvideNotificationManagerProvidesAdapter extends Binding<NotificationManager>
      implements Provider<NotificationManager> {
    private final ApplicationModule module;

    public ProvideNotificationManagerProvidesAdapter(ApplicationModule module) {
      // Arguments are the provide key, a null members key because this adapter only provides, the
      // singleton flag, and the provider method recorded as the requirer.
      super("android.app.NotificationManager", null, false,
          "com.melvevex.mylibrary.ApplicationModule.provideNotificationManager()");
      this.module = module;
      // Library set to false keeps this binding subject to the graph's checks for unused bindings.
      setLibrary(false);
    }

    @Override
    public NotificationManager get() {
      return module.provideNotificationManager();
    }
  }

  /**
   * Follows the same pattern as the notification adapter: no dependencies, not singleton, and get
   * forwards straight to the module.
   */
  public static final class ProvideApplicationResourcesProvidesAdapter extends Binding<Resources>
      implements Provider<Resources> {
    private final ApplicationModule module;

    public ProvideApplicationResourcesProvidesAdapter(ApplicationModule module) {
      super("android.content.res.Resources", null, false,
          "com.melvevex.mylibrary.ApplicationModule.provideApplicationResources()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Resources get() {
      return module.provideApplicationResources();
    }
  }

  /**
   * Not singleton, so each injection site receives whatever provideFile returns on that call,
   * which is a new library File.
   */
  public static final class ProvideFileProvidesAdapter extends Binding<File>
      implements Provider<File> {
    private final ApplicationModule module;

    public ProvideFileProvidesAdapter(ApplicationModule module) {
      super("com.melvevex.appconnect.v2.library.File", null, false,
          "com.melvevex.mylibrary.ApplicationModule.provideFile()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public File get() {
      return module.provideFile();
    }
  }

  /**
   * Not singleton, so each injection site receives a new Folder from provideFolder.
   */
  public static final class ProvideFolderProvidesAdapter extends Binding<Folder>
      implements Provider<Folder> {
    private final ApplicationModule module;

    public ProvideFolderProvidesAdapter(ApplicationModule module) {
      super("com.melvevex.appconnect.v2.library.Folder", null, false,
          "com.melvevex.mylibrary.ApplicationModule.provideFolder()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Folder get() {
      return module.provideFolder();
    }
  }

  public static final class ProvideDiskLruCacheProvidesAdapter extends Binding<DiskLruCache>
      implements Provider<DiskLruCache> {
    private final ApplicationModule module;
    private Binding<Context> context;

    public ProvideDiskLruCacheProvidesAdapter(ApplicationModule module) {
      super("@javax.inject.Named(value=image-cache)/com.jakewharton.disklrucache.DiskLruCache", null, true,
          "com.melvevex.mylibrary.ApplicationModule.provideDiskLruCache()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Resolves the Context key through the linker and records ApplicationModule as the requirer.
      // Until this runs, context is null and get would fail.
      context = (Binding<Context>) linker.requestBinding(
          "@com.melvevex.util.ApplicationContext()/android.content.Context", ApplicationModule.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Context goes into the get dependencies because get reads it, which lets the linker
      // validate and link it before this binding is used.
      getBindings.add(context);
    }

    @Override
    public DiskLruCache get() {
      // context.get() yields the application object from the Context adapter, which is then handed
      // to the module method.
      return module.provideDiskLruCache(context.get());
    }
  }

  /**
   * Needs both the Context and the LruCache, and the LruCache binding itself depends on the same
   * Context. Resolving Picasso therefore pulls in both adapters.
   */
  public static final class ProvidePicassoProvidesAdapter extends Binding<Picasso>
      implements Provider<Picasso> {
    private final ApplicationModule module;
    private Binding<Context> context;
    private Binding<LruCache> lru;

    public ProvidePicassoProvidesAdapter(ApplicationModule module) {
      super("com.squareup.picasso.Picasso", null, true,
          "com.melvevex.mylibrary.ApplicationModule.providePicasso()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding(
          "@com.melvevex.util.ApplicationContext()/android.content.Context", ApplicationModule.class);
      // LruCache has no qualifier, so its key is just the class name.
      lru = (Binding<LruCache>) linker.requestBinding("com.squareup.picasso.LruCache", ApplicationModule.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(lru);
    }

    @Override
    public Picasso get() {
      // Reads the values in the module method's parameter order, context first and then lru.
      return module.providePicasso(context.get(), lru.get());
    }
  }

  /**
   * Marked singleton, so the one LruCache it yields is also the one passed to Picasso's builder
   * through the lru binding.
   */
  public static final class ProvideLruCacheProvidesAdapter extends Binding<LruCache>
      implements Provider<LruCache> {
    private final ApplicationModule module;
    private Binding<Context> context;

    public ProvideLruCacheProvidesAdapter(ApplicationModule module) {
      super("com.squareup.picasso.LruCache", null, true,
          "com.melvevex.mylibrary.ApplicationModule.provideLruCache()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding(
          "@com.melvevex.util.ApplicationContext()/android.content.Context", ApplicationModule.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public LruCache get() {
      return module.provideLruCache(context.get());
    }
  }

  public static final class ProvideApplicationProvidesAdapter extends Binding<Application>
      implements Provider<Application> {
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      super("@com.melvevex.util.ApplicationContext()/android.app.Application", null, false,
          "com.melvevex.mylibrary.ApplicationModule.provideApplication()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Application get() {
      return module.provideApplication();
    }
  }

  /**
   * Has no dependencies and is not singleton. The DiskLruCache, Picasso, LruCache and clipboard
   * adapters request this key in attach.
   */
  public static final class ProvideApplicationContextProvidesAdapter extends Binding<Context>
      implements Provider<Context> {
    private final ApplicationModule module;

    public ProvideApplicationContextProvidesAdapter(ApplicationModule module) {
      super("@com.melvevex.util.ApplicationContext()/android.content.Context", null, false,
          "com.melvevex.mylibrary.ApplicationModule.provideApplicationContext()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Context get() {
      return module.provideApplicationContext();
    }
  }

  /**
   * A singleton binding that depends on the qualified Context, which it passes to
   * provideClipboardManagerCompat.
   */
  public static final class ProvideClipboardManagerCompatProvidesAdapter extends Binding<ClipboardManagerCompat>
      implements Provider<ClipboardManagerCompat> {
    private final ApplicationModule module;
    private Binding<Context> context;

    public ProvideClipboardManagerCompatProvidesAdapter(ApplicationModule module) {
      super("com.melvevex.util.ClipboardManagerCompat", null, true,
          "com.melvevex.mylibrary.ApplicationModule.provideClipboardManagerCompat()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding(
          "@com.melvevex.util.ApplicationContext()/android.content.Context", ApplicationModule.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public ClipboardManagerCompat get() {
      return module.provideClipboardManagerCompat(context.get());
    }
  }

  /**
   * A singleton binding with no Linker dependencies, because the module reads its own application
   * field.
   */
  public static final class ProvideSharedPreferencesProvidesAdapter extends Binding<SharedPreferences>
      implements Provider<SharedPreferences> {
    private final ApplicationModule module;

    public ProvideSharedPreferencesProvidesAdapter(ApplicationModule module) {
      super("android.content.SharedPreferences", null, true,
          "com.melvevex.mylibrary.ApplicationModule.provideSharedPreferences()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public SharedPreferences get() {
      return module.provideSharedPreferences();
    }
  }

  /**
   * A singleton binding with no dependencies, so one AppConnectWrapper is shared by every
   * injection site.
   */
  public static final class ProvideAppConnectWrapperProvidesAdapter extends Binding<AppConnectWrapper>
      implements Provider<AppConnectWrapper> {
    private final ApplicationModule module;

    public ProvideAppConnectWrapperProvidesAdapter(ApplicationModule module) {
      super("com.melvevex.appconnect.AppConnectWrapper", null, true,
          "com.melvevex.mylibrary.ApplicationModule.provideAppConnectWrapper()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public AppConnectWrapper get() {
      return module.provideAppConnectWrapper();
    }
  }
}
