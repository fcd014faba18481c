/*
 * Lets the user pick a folder or the "no folder" choice and returns it to the caller as an
 * activity result. Callers start it for a result through the two static helpers. The result stays
 * RESULT_CANCELED unless a row is tapped. A tapped row returns RESULT_OK with folder_id and
 * folder_name. Folder rows come from loader 0, a NavigationFolderLoader, and sit below a fixed
 * header row.
 */
package com.melvevex.mylibrary;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Views;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.melvevex.mylibrary.data.LibraryManager;

import javax.inject.Inject;

public class SelectFolderActivity extends AbstractMyLibraryActivity {

    protected ListView listView;
    protected NavigationFolderAdapter folderAdapter;
    @Inject protected LibraryManager _libraryManager;

    public static void startFromActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectFolderActivity.class);

        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFromFragment(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SelectFolderActivity.class);

        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_folder);
        Views.inject(this);

        // Set first, so leaving by back or by the home item reports a cancelled result with no
        // data.
        setResult(Activity.RESULT_CANCELED);

        // The row is inflated with listView as its parent, so its layout params resolve, but it is
        // not attached there; addHeaderView attaches it.
        View noFolderHeader = getLayoutInflater().inflate(R.layout.li_folder, listView, false);
        TextView noFolderText = (TextView) noFolderHeader.findViewById(android.R.id.text1);

        noFolderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_no_folder, 0, 0, 0);
        noFolderText.setTextAppearance(this, R.style.TextAppearance_NavigationListItem_Chooser);
        noFolderText.setText(R.string.no_folder);

        // The true flag makes the header selectable, so it gets position 0 and reaches the click
        // listener.
        listView.addHeaderView(noFolderHeader, null, true);

        folderAdapter = new NavigationFolderAdapter(this, R.drawable.ic_folder_dark, false);

        listView.setAdapter(folderAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();

                // The header shifts every folder row down by one. A tap at position 2, for
                // example, reads folder adapter item 1.
                if (position == 0) {
                    // Folder id 0 is what this screen returns for the "no folder" choice.
                    intent.putExtra("folder_id", 0L);
                    intent.putExtra("folder_name", getString(R.string.no_folder));
                }
                else {
                    Cursor cursor = (Cursor)folderAdapter.getItem(position - 1);

                    // id is the adapter's row id for the tapped folder.
                    intent.putExtra("folder_id", id);
                    intent.putExtra("folder_name", cursor.getString(cursor.getColumnIndex("Name")));
                }

                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        });

        getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();

        inflater.inflate(R.menu.select_folder, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Up navigation finishes with the cancelled result set in onCreate.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * This field is initialised when the object is constructed, before onCreate runs, so
     * initLoader receives a non-null callbacks object even though the field is declared later in
     * the class.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
            return new NavigationFolderLoader(SelectFolderActivity.this, _bus, _libraryManager);
        }

        @Override
        public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
            this.deliverCursor(loader, data);
        }

        public void deliverCursor(final Loader<Cursor> loader, final Cursor data) {
            folderAdapter.changeCursor(data);
        }

        @Override
        public void onLoaderReset(final Loader<Cursor> loader) {
            folderAdapter.changeCursor(null);
        }
    };

}
