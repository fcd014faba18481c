/*
 * Shows a file's read-only details and lets the user edit its name, description and folder. Text
 * watchers and the folder picker's result set per-field changed flags and call enterEditMode,
 * which swaps the action bar for a Done/Cancel view. Done or back calls saveChanges, which
 * disables input, shows progress and hands the update to FileService. The bus event
 * handleFilesUpdated re-enables input and, on success, replaces file and calls exitEditMode, which
 * refills the fields from file and clears the flags. The flags, folder and file are saved to and
 * restored from instance state.
 */
package com.melvevex.mylibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Views;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.melvevex.appconnect.v2.library.File;
import com.melvevex.mylibrary.data.FileService;
import com.melvevex.mylibrary.data.FilesUpdatedEvent;
import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.util.ClipboardManagerCompat;
import com.melvevex.util.StringUtils;
import com.squareup.otto.Subscribe;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import javax.inject.Inject;

/**
 * Edit the metadata of a file
 *
 */
public class EditFileMetadataFragment extends AbstractMyLibraryFragment {

   /**
    * The Done/Cancel view is inflated in onViewCreated and set as the action bar's custom view
    * only while editing.
    */
   private View actionBarView;

   // keys for saved instance state bundle
   private static final String KEY_EDITING = "is_editing";
   private static final String KEY_NAME_CHANGED = "name_changed";
   private static final String KEY_DESCRIPTION_CHANGED = "description_changed";
   private static final String KEY_FOLDER_CHANGED = "folder_changed";
   private static final String KEY_FOLDER_ID= "folder_id";
   private static final String KEY_FOLDER_NAME = "folder_name";
   private boolean editing;
   private boolean nameChanged;
   private boolean descriptionChanged;
   private boolean folderChanged;
   /**
    * A folderId of 0 means the file is in no folder, as populateFields shows.
    */
   private long folderId;
   private String folderName;
   /**
    * Set by handleBackPressed just before a save that back triggered.
    */
   private boolean backPressed;

   private File file;

   /**
    * The request code passed to SelectFolderActivity and matched in onActivityResult.
    */
   static final int REQUEST_SELECT_FOLDER = 1969;

   protected TextView nameView;
   protected TextView descriptionView;
   protected Button chooseFolderButton;
   protected TextView sourceView;
   protected TextView dimensionsView;
   protected TextView sizeView;
   protected TextView typeView;

   /**
    * Visible while a save is pending, and hidden again when handleFilesUpdated runs.
    */
   protected View progressView;

   /**
    * These are filled by the injector's direct field assignment, so they must not be private.
    */
   @Inject protected LibraryManager _libraryManager;
   @Inject protected ClipboardManagerCompat _clipboardManager;

   /**
    * Putting the file in the arguments bundle lets the system recreate the fragment with the same
    * file.
    */
   public static Fragment newInstance(final Context context, final File file) {
      Bundle metadataBundle = new Bundle(1);
      metadataBundle.putSerializable("file", file);
      return Fragment.instantiate(context, EditFileMetadataFragment.class.getName(), metadataBundle);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Needed so that onCreateOptionsMenu is called and adds the copy-URL item.
      setHasOptionsMenu(true);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.frag_edit_file_metadata, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Must run before any view field is used below.
      Views.inject(this, view);

      // set up the custom view that will be substituted for the home icon when in edit mode
      LayoutInflater actionBarInflater = (LayoutInflater)getSherlockActivity().getSupportActionBar().getThemedContext().
            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflating with the action bar's themed context makes the view match the bar's theme.
      actionBarView = actionBarInflater.inflate(R.layout.ab_done_cancel_light, null);
      actionBarView.findViewById(R.id.actionbar_done).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            saveChanges();
         }
      });
      actionBarView.findViewById(R.id.actionbar_cancel).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Cancel throws away edits because exitEditMode refills the fields from file. The soft
            // keyboard is then hidden for whichever view holds focus.
            EditFileMetadataFragment.this.exitEditMode();
            Activity activity = EditFileMetadataFragment.this.getActivity();
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
               InputMethodManager imr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
               imr.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
               currentFocus.clearFocus();
            }
         }
      });

      // On first creation the file comes from the arguments and fills the fields. On restore
      // populateFields is skipped, so the restored widget contents are not overwritten, and only
      // the flags and folder come back from the bundle.
      if(savedInstanceState == null) {
         file = (File) getArguments().getSerializable("file");
         populateFields();
      } else {
         file = (File) savedInstanceState.getSerializable("file");
         nameChanged = savedInstanceState.getBoolean(KEY_NAME_CHANGED);
         descriptionChanged = savedInstanceState.getBoolean(KEY_DESCRIPTION_CHANGED);
         folderChanged = savedInstanceState.getBoolean(KEY_FOLDER_CHANGED);
         folderId = savedInstanceState.getLong(KEY_FOLDER_ID);
         folderName = savedInstanceState.getString(KEY_FOLDER_NAME);
         editing = savedInstanceState.getBoolean(KEY_EDITING);
         backPressed = savedInstanceState.getBoolean("back_pressed");
         // The action bar is not part of the fragment's saved state, so edit mode is re-entered
         // when any changed flag survived.
         if(nameChanged || descriptionChanged || folderChanged) enterEditMode();
         chooseFolderButton.setText(folderName);
      }

      // Checked after both branches, so a missing file fails whether it came from the arguments or
      // from the saved state.
      if(file == null) throw new IllegalArgumentException("missing file argument");
      sourceView.setText(file.getSource().toString());
      if(file.isImage()) {
         // An image that is 640 by 480 shows "640 x 480". For other files the field is cleared.
         dimensionsView.setText(file.getWidth() + " x " + file.getHeight());
      } else {
         dimensionsView.setText("");
      }
      sizeView.setText(StringUtils.formatFileSize(file.getSize()));
      typeView.setText(file.getFileType().toString());

      // set up change listeners for text fields so we can tell when we need to save changes
      nameView.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {}
         @Override
         public void afterTextChanged(Editable s) {
            // Typing the original name back clears the flag but leaves edit mode on.
            // populateFields sets equal text, so it never enters edit mode.
            nameChanged = !s.toString().equals(file.getName());
            if(nameChanged) enterEditMode();
         }
      });
      descriptionView.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {}
         @Override
         public void afterTextChanged(Editable s) {
            descriptionChanged = !s.toString().equals(file.getDescription());
            if(descriptionChanged) enterEditMode();
         }
      });

      chooseFolderButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The chosen folder comes back through onActivityResult with REQUEST_SELECT_FOLDER.
            SelectFolderActivity.startFromFragment(EditFileMetadataFragment.this, REQUEST_SELECT_FOLDER);
         }
      });
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // The file is saved too, so the copy returned by the last successful save survives
      // recreation.
      outState.putSerializable("file", file);
      outState.putLong(KEY_FOLDER_ID, folderId);
      outState.putString(KEY_FOLDER_NAME, folderName);
      outState.putBoolean(KEY_EDITING, editing);
      outState.putBoolean(KEY_NAME_CHANGED, nameChanged);
      outState.putBoolean(KEY_DESCRIPTION_CHANGED, descriptionChanged);
      outState.putBoolean(KEY_FOLDER_CHANGED, folderChanged);
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      inflater.inflate(R.menu.frag_edit_file_metadata, menu);
   }

   @Override public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case R.id.menu_copy_url:
            // Copies the file's URL and confirms it with a crouton.
            _clipboardManager.setText(file.getUrl());
            String copySuccess = getString(R.string.copy_url_success);
            Crouton.showText(getActivity(), copySuccess, CroutonStyle.infoStyle);
            return true;
         default:
            return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if(resultCode == Activity.RESULT_OK) {
         switch (requestCode) {
            case REQUEST_SELECT_FOLDER:
               if(data != null) {
                  // Defaulting to the current folderId makes a missing extra count as no change.
                  // With folderId 5, choosing 5 is ignored, while choosing 7 sets folderChanged
                  // and enters edit mode.
                  long newFolderId = data.getLongExtra("folder_id", folderId);
                  if(newFolderId != folderId) {
                     folderChanged = true;
                     folderId = newFolderId;
                     folderName = data.getStringExtra("folder_name");
                     chooseFolderButton.setText(folderName);
                     enterEditMode();
                  }
               }
         }
      }
   }

   /**
    * Runs for any FilesUpdatedEvent on the bus and re-enables the inputs before looking at the
    * result.
    */
   @Subscribe
   public void handleFilesUpdated(FilesUpdatedEvent event) {
      nameView.setEnabled(true);
      descriptionView.setEnabled(true);
      chooseFolderButton.setEnabled(true);
      progressView.setVisibility(View.GONE);
      // A status of 400 or above counts as a failure. file and edit mode are kept so the user can
      // try again.
      if(event.getStatusCode() >= 400) {
         Crouton.showText(getActivity(), R.string.file_not_saved, CroutonStyle.alertStyle);
      } else {
         for(File updatedFile : event.getFiles()) {
            // Only an event that contains this file's id replaces file and leaves edit mode.
            if(updatedFile.getId() == file.getId()) {
               file = updatedFile;
               Crouton.showText(getActivity(), R.string.file_saved, CroutonStyle.confirmStyle);
               exitEditMode();
               break;
            }
         }
      }
   }

   /**
    * Returns true when the activity may close. While editing it starts a save and returns false.
    */
   public boolean handleBackPressed() {
      if(editing) {
         backPressed = true;
         saveChanges();
         return false;
      } else {
         return true;
      }
   }

   private void saveChanges() {
      // A name of only whitespace, such as "   ", trims to length 0, so nothing is sent and a
      // warning is shown.
      if (nameView.getText().toString().trim().length() == 0) {
         nameView.requestFocus();
         String error = getString(R.string.error_minimum_length, getString(R.string.name_label));
         Crouton.showText(getActivity(), error, CroutonStyle.warningStyle);
      } else {
         progressView.setVisibility(View.VISIBLE);
         nameView.setEnabled(false);
         descriptionView.setEnabled(false);
         chooseFolderButton.setEnabled(false);
         // Sends the untrimmed name, the description and the current folderId, whether or not each
         // one changed.
         FileService.updateFile(getActivity(), file.getId(), nameView.getText().toString(), descriptionView.getText().toString(), folderId);
      }
   }

   private void enterEditMode() {
      editing = true;
      ActionBar actionBar = getSherlockActivity().getSupportActionBar();
      // The second argument is the mask of flags that change. Custom is turned on, and home and
      // title are turned off.
      actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
      actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
   }

   private void exitEditMode() {
      // Refills the fields from file, either the saved copy or the unchanged one, which discards
      // any edits that were not saved.
      populateFields();
      nameView.clearFocus();
      descriptionView.clearFocus();

      // hide the custom view and restore the home icon and title
      ActionBar actionBar = getSherlockActivity().getSupportActionBar();
      actionBar.setDisplayShowCustomEnabled(false);
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setDisplayShowTitleEnabled(true);
      actionBar.setTitle(R.string.edit_metadata_title);

      // All four flags are cleared only after populateFields, so the watchers it triggers cannot
      // leave them set.
      editing = folderChanged = descriptionChanged = nameChanged = false;
   }
   
   private void populateFields() {
      nameView.setText(file.getName());
      descriptionView.setText(file.getDescription());
      folderId = file.getFolderId();
      // 0 means no folder, so the no_folder string is shown instead of file.getFolder().
      if(folderId == 0) {
         folderName = getString(R.string.no_folder);
      } else {
         folderName = file.getFolder();
      }
      chooseFolderButton.setText(folderName);
   }
}
