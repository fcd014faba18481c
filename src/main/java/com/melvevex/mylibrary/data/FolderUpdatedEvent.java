/*
 * Bus event for folder refreshes: it holds either the ids of updated folders, or a failure flag
 * with the API exception behind it.
 */
package com.melvevex.mylibrary.data;

import com.melvevex.appconnect.MelveVexApiException;

public class FolderUpdatedEvent {

    private boolean failed = false;

    private long[] ids = null;
    
    private MelveVexApiException error = null;

    public FolderUpdatedEvent(long folderId) {
        ids = new long[1];
        ids[0] = folderId;
    }

    public FolderUpdatedEvent(MelveVexApiException ex) {
        failed = true;
        error = ex;
    }
    
    public FolderUpdatedEvent(long[] ids) {
        this.ids = ids;
    }
}
