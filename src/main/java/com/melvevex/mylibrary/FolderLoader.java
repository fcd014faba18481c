/*
 * A support Loader typed to Folder; FolderViewFragment's callbacks create it with the activity
 * context, the bus and the library manager.
 */
package com.melvevex.mylibrary;

import android.content.Context;
import android.support.v4.content.Loader;

import com.melvevex.appconnect.v2.library.Folder;
import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.util.AndroidBus;

public class FolderLoader extends Loader<Folder> {

    public FolderLoader(Context context, AndroidBus bus, LibraryManager libraryManager) {
        super(context);
    }
}
