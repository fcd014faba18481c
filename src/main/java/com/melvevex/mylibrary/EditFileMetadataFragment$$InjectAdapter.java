/*
 * A Dagger binding that creates and populates EditFileMetadataFragment. attach asks the Linker for
 * bindings for LibraryManager, ClipboardManagerCompat and the members of
 * AbstractMyLibraryFragment. getDependencies reports all three as members-injection dependencies.
 * get constructs a fragment with its no-arg constructor and injects it. injectMembers sets the two
 * fields and then hands the object to the superclass binding. The binding fields stay null until
 * attach runs, so attach must come before get or injectMembers.
 */
package com.melvevex.mylibrary;

import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.util.ClipboardManagerCompat;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injects the dependencies of EditFileMetadataFragment.
 */
public final class EditFileMetadataFragment$$InjectAdapter extends Binding<EditFileMetadataFragment>
      implements Provider<EditFileMetadataFragment>, MembersInjector<EditFileMetadataFragment> {
   private Binding<LibraryManager> libraryManagerBinding;
   private Binding<ClipboardManagerCompat> clipboardManagerBinding;
   private Binding<AbstractMyLibraryFragment> parentBinding;

   public EditFileMetadataFragment$$InjectAdapter() {
      // The first key is used for providing instances and the "members/" key for field injection.
      // False marks the binding as not a singleton, so each get returns a new fragment.
      super("com.melvevex.mylibrary.EditFileMetadataFragment", "members/com.melvevex.mylibrary.EditFileMetadataFragment", false, EditFileMetadataFragment.class);
   }

   @Override
   @SuppressWarnings("unchecked")
   public void attach(Linker linker) {
      libraryManagerBinding = (Binding<LibraryManager>) linker.requestBinding("com.melvevex.mylibrary.data.LibraryManager", EditFileMetadataFragment.class);
      clipboardManagerBinding = (Binding<ClipboardManagerCompat>) linker.requestBinding("com.melvevex.util.ClipboardManagerCompat", EditFileMetadataFragment.class);
      // The "members/" key requests only the superclass's field injection, not a way to construct
      // it.
      parentBinding = (Binding<AbstractMyLibraryFragment>) linker.requestBinding("members/com.melvevex.mylibrary.AbstractMyLibraryFragment", EditFileMetadataFragment.class, false, true);
   }

   @Override
   public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // All three go only into injectMembersBindings because they are used for field injection,
      // and construction needs no arguments.
      injectMembersBindings.add(libraryManagerBinding);
      injectMembersBindings.add(clipboardManagerBinding);
      injectMembersBindings.add(parentBinding);
   }

   @Override
   public EditFileMetadataFragment get() {
      EditFileMetadataFragment result = new EditFileMetadataFragment();
      injectMembers(result);
      return result;
   }

   @Override
   public void injectMembers(EditFileMetadataFragment object) {
      object._libraryManager = libraryManagerBinding.get();
      object._clipboardManager = clipboardManagerBinding.get();
      // The superclass fields are filled after this class's own fields.
      parentBinding.injectMembers(object);
   }
}
