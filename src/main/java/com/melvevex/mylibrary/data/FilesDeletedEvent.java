/*
 * Bus event that carries the ids of deleted files; the no-argument form carries null.
 */
package com.melvevex.mylibrary.data;

public class FilesDeletedEvent {

    private final long[] ids;

    public FilesDeletedEvent() {
        ids = null;
    }

    public FilesDeletedEvent(long[] ids) {
        this.ids = ids;
    }
}
