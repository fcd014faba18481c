package com.melvevex.mylibrary;

import com.melvevex.mylibrary.data.LibraryManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Builds and fills DocumentViewFragment for Dagger. attach looks up the LibraryManager, Picasso
 * and the parent class's members binding, and getDependencies reports all three as
 * member-injection needs. injectMembers sets the two fields and then hands the object to the
 * parent binding. get constructs the fragment through its no-argument constructor and then injects
 * it, so attach must have run first.
 */
public final class DocumentViewFragment$$InjectAdapter extends Binding<DocumentViewFragment> implements Provider<DocumentViewFragment>, MembersInjector<DocumentViewFragment> {
  private Binding<LibraryManager> libraryManagerBinding;
  private Binding<Picasso> picassoBinding;
  private Binding<AbstractMyLibraryFragment> superBinding;

  public DocumentViewFragment$$InjectAdapter() {
    // The keys are the class name for provisioning and the members/ form for field injection, and
    // the singleton flag is false.
    super("com.melvevex.mylibrary.DocumentViewFragment", "members/com.melvevex.mylibrary.DocumentViewFragment", false, DocumentViewFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    libraryManagerBinding = (Binding<LibraryManager>) linker.requestBinding("com.melvevex.mylibrary.data.LibraryManager", DocumentViewFragment.class);
    picassoBinding = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", DocumentViewFragment.class);
    // The two extra arguments set mustHaveInjections to false and library to true for the
    // superclass members binding.
    superBinding = (Binding<AbstractMyLibraryFragment>) linker.requestBinding("members/com.melvevex.mylibrary.AbstractMyLibraryFragment", DocumentViewFragment.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(libraryManagerBinding);
    injectMembersBindings.add(picassoBinding);
    injectMembersBindings.add(superBinding);
  }

  @Override
  public DocumentViewFragment get() {
    DocumentViewFragment result = new DocumentViewFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DocumentViewFragment object) {
    object._libraryManager = libraryManagerBinding.get();
    object._picasso = picassoBinding.get();
    // Lets the parent class's binding fill the fields it declares, such as the _bus this fragment
    // posts to.
    superBinding.injectMembers(object);
  }
}
