/*
 * Dagger members injector for BitmapLoaderTask. It passes no provide key and implements no
 * Provider, so it can only inject a task that already exists; BitmapLoaderTask's constructor asks
 * for that itself through the object graph. attach requests the image-cache DiskLruCache and the
 * SafeAsyncTask members binding. injectMembers sets _diskCache first and then injects the
 * superclass fields.
 */
package com.melvevex.mylibrary;

import com.melvevex.util.SafeAsyncTask;
import com.jakewharton.disklrucache.DiskLruCache;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ImageViewFragment$BitmapLoaderTask$$InjectAdapter extends Binding<ImageViewFragment.BitmapLoaderTask>
    implements MembersInjector<ImageViewFragment.BitmapLoaderTask> {
  private Binding<DiskLruCache> diskCacheBinding;
  private Binding<SafeAsyncTask> taskBinding;

  public ImageViewFragment$BitmapLoaderTask$$InjectAdapter() {
    super(null, "members/com.melvevex.mylibrary.ImageViewFragment$BitmapLoaderTask", false, ImageViewFragment.BitmapLoaderTask.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key carries the same @Named qualifier as the field, so the image-cache instance is
    // injected rather than some other DiskLruCache binding.
    diskCacheBinding = (Binding<DiskLruCache>) linker.requestBinding("@javax.inject.Named(value=image-cache)/com.jakewharton.disklrucache.DiskLruCache", ImageViewFragment.BitmapLoaderTask.class);
    taskBinding = (Binding<SafeAsyncTask>) linker.requestBinding("members/com.melvevex.util.SafeAsyncTask", ImageViewFragment.BitmapLoaderTask.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(diskCacheBinding);
    injectMembersBindings.add(taskBinding);
  }

  @Override
  public void injectMembers(ImageViewFragment.BitmapLoaderTask object) {
    object._diskCache = diskCacheBinding.get();
    taskBinding.injectMembers(object);
  }
}
