/*
 * Hosts an EditFileMetadataFragment for the File passed in the "file" extra. start builds the
 * intent and launches it. onCreate reads the extra, then either adds a new fragment or, after
 * recreation, finds the one the fragment manager restored by its tag. The home item finishes the
 * activity, and back presses are routed through the fragment first.
 */
package com.melvevex.mylibrary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.MenuItem;
import com.melvevex.appconnect.v2.library.File;

/**
 * Hosts the fragment for editing the metadata of a file.
 * Callers must provide a File in the intent's "file" extra.
 *
 */
public class EditFileMetadataActivity extends AbstractMyLibraryActivity {
   
   private File file;
   private EditFileMetadataFragment fragment;

   public static void start(Context context, File file) {
      Intent intent = new Intent(context, EditFileMetadataActivity.class);
      // The data URI is the file id as text, so an id of 42 gives "42", and intents for different
      // files differ in their data.
      intent.setData(Uri.parse(Long.toString(file.getId())));
      intent.putExtra("file", file);
      context.startActivity(intent);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.act_edit_file_metadata);

      Intent intent = getIntent();
      if(intent != null) {
         file = (File) intent.getSerializableExtra("file");
      }
      // Fails when the intent is absent or carries no "file" extra.
      if(file == null) throw new IllegalArgumentException("file argument missing");

      // A null bundle means first creation. Otherwise the fragment manager has already restored
      // the fragment, so it is looked up by the same tag used in add instead of being added twice.
      if (savedInstanceState == null) {
         fragment = (EditFileMetadataFragment) EditFileMetadataFragment.newInstance(this, file);
         FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
         transaction.add(android.R.id.content, fragment, EditFileMetadataFragment.class.getName());
         transaction.commit();
      } else {
         fragment = (EditFileMetadataFragment) getSupportFragmentManager().findFragmentByTag(EditFileMetadataFragment.class.getName());
      }
   }

   @Override public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case android.R.id.home:
            finish();
            return true;
         default:
            return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public void onBackPressed() {
      // The activity closes only when the fragment returns true, which happens when it is not
      // editing. While editing, the fragment starts a save and the press is consumed.
      if(fragment != null && fragment.handleBackPressed()) {
         super.onBackPressed();
      }
   }
}
