/*
 * Dagger binding that builds and injects ImageViewFragment. attach takes the LibraryManager
 * binding and the AbstractMyLibraryFragment members binding from the linker. getDependencies
 * reports both as member-injection dependencies. get calls the no-argument constructor and then
 * injectMembers. attach has to run before get or injectMembers, because both binding fields stay
 * null until then.
 */
package com.melvevex.mylibrary;

import com.melvevex.mylibrary.data.LibraryManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ImageViewFragment$$InjectAdapter extends Binding<ImageViewFragment>
    implements MembersInjector<ImageViewFragment>, Provider<ImageViewFragment> {
  private Binding<LibraryManager> libraryManagerBinding;
  private Binding<AbstractMyLibraryFragment> fragmentBinding;

  public ImageViewFragment$$InjectAdapter() {
    super("com.melvevex.mylibrary.ImageViewFragment", "members/com.melvevex.mylibrary.ImageViewFragment", false, ImageViewFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    libraryManagerBinding = (Binding<LibraryManager>) linker.requestBinding("com.melvevex.mylibrary.data.LibraryManager", ImageViewFragment.class);
    fragmentBinding = (Binding<AbstractMyLibraryFragment>) linker.requestBinding("members/com.melvevex.mylibrary.AbstractMyLibraryFragment", ImageViewFragment.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(libraryManagerBinding);
    injectMembersBindings.add(fragmentBinding);
  }

  @Override
  public ImageViewFragment get() {
    ImageViewFragment result = new ImageViewFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ImageViewFragment object) {
    object._libraryManager = libraryManagerBinding.get();
    // Injects the fields declared on AbstractMyLibraryFragment, after this class's own
    // _libraryManager field is set.
    fragmentBinding.injectMembers(object);
  }
}
