/*
 * Reports storage and file-count quotas read live from UserPreferences, and checks a batch of
 * pending uploads against them. No quota values are held here; each getter reads preferences on
 * every call. getUsageError picks either a byte quota or per-type count quotas, adds a per-file
 * size check, and builds one newline-separated, localized message from string resources. It
 * returns null when the batch fits.
 */
package com.melvevex.mylibrary.data;

import android.content.res.Resources;

import com.melvevex.mylibrary.R;
import com.melvevex.mylibrary.UserPreferences;
import com.melvevex.util.StringUtils;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SpaceUsage {
    private final UserPreferences preferences;
    private final Resources resources;

    @Inject
    public SpaceUsage(UserPreferences preferences, Resources resources) {
        this.preferences = preferences;
        this.resources = resources;
    }

    public long getTotalSpace() {
        return preferences.getTotalSpace();
    }

    public long getUsedSpace() {
        return preferences.getUsedSpace();
    }

    public float getUsedFraction() {
        // Float division; for example, 250 used of 1000 gives 0.25. A total of 0 gives Infinity or
        // NaN, and a total of -1 gives a negative fraction.
        return (float)preferences.getUsedSpace() / (float) preferences.getTotalSpace();
    }

    public int getMaxFreeFileNum() {
        return preferences.getMaxFreeFileNum();
    }

    public int getFreeFilesRemaining() {
        return preferences.getFreeFilesRemaining();
    }

    public int getRemainingImageSlots() {
        // For example, a maximum of 20 with 15 images stored gives 5. The result goes negative
        // once the stored count passes the maximum.
        return preferences.getMaxFreeFileNum() - preferences.getImageCount();
    }

    public String getUsageError(ArrayList<UploadFile> uploadFiles) {
        StringBuilder errorMessage = new StringBuilder();
        // A max image count of 0 switches to a byte quota: the summed upload size is compared with
        // the space left (total less used), and a total of -1 skips that check.
        if(preferences.getMaxFreeFileNum() == 0) {
            long totalUploadSize = 0;
            for(UploadFile uploadFile : uploadFiles) {
                totalUploadSize += uploadFile.getSize();
            }
            if(preferences.getTotalSpace() != -1 && totalUploadSize > preferences.getTotalSpace() - preferences.getUsedSpace()) {
                errorMessage.append(resources.getString(R.string.error_exceeded_storage));
            }
        } else {
            // The same maximum caps images and documents separately. For example, with a maximum
            // of 10, 8 stored images and 3 image uploads, 8 + 3 = 11 exceeds 10, and the message
            // reports 10 - 8 = 2 free image slots.
            int imagesToUpload = 0;
            int documentsToUpload = 0;
            for(UploadFile uploadFile : uploadFiles) {
                if(uploadFile.isImage()) {
                    imagesToUpload++;
                } else {
                    documentsToUpload++;
                }
            }
            if(preferences.getImageCount() + imagesToUpload > preferences.getMaxFreeFileNum()) {
                if(errorMessage.length() > 0) {
                    errorMessage.append("\n");
                }
                errorMessage.append(resources.getString(R.string.error_too_many_images, getRemainingImageSlots()));
            }
            if(preferences.getDocumentCount() + documentsToUpload > preferences.getMaxFreeFileNum()) {
                if(errorMessage.length() > 0) {
                    errorMessage.append("\n");
                }
                errorMessage.append(resources.getString(R.string.error_too_many_documents, preferences.getMaxFreeFileNum() - preferences.getDocumentCount()));
            }
        }
        // Runs in both quota modes and adds one line for each oversized file, naming that file and
        // the formatted size limit.
        for(UploadFile uploadFile : uploadFiles) {
            if(uploadFile.getSize() > preferences.getMaxFileSize()) {
                if(errorMessage.length() > 0) {
                    errorMessage.append("\n");
                }
                errorMessage.append(resources.getString(R.string.error_file_too_big, uploadFile.getName(), StringUtils.formatFileSize(preferences.getMaxFileSize())));
            }
        }
        // Null, not an empty string, tells the caller that the batch fits every quota.
        return errorMessage.length() > 0 ? errorMessage.toString() : null;
    }
}
