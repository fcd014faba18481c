/*
 * Checks SpaceUsage.getUsageError against limits set through UserPreferences: it returns null when
 * the files may be uploaded and otherwise the error lines joined by newlines. The same preferences
 * object feeds the checker throughout, so each setter changes the outcome of the next call. The
 * three files are two images of 600 bytes and one document of 100, 1300 bytes in all.
 */
package com.melvevex.mylibrary;

import android.preference.PreferenceManager;

import com.melvevex.appconnect.v2.library.FileType;
import com.melvevex.mylibrary.data.SpaceUsage;
import com.melvevex.mylibrary.data.UploadFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SpaceUsageTest {

    @Test
    public void uploadsAreCheckedBySpaceOrByCountAndEachFileBySize() {
        UserPreferences prefs = new UserPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
        SpaceUsage usage = new SpaceUsage(prefs, RuntimeEnvironment.getApplication().getResources());
        ArrayList<UploadFile> files = new ArrayList<UploadFile>(Arrays.asList(
                new UploadFile("a", FileType.JPG, 600, "file:///a"),
                new UploadFile("b", FileType.PNG, 600, "file:///b"),
                new UploadFile("c", FileType.PDF, 100, "file:///c")));
        prefs.setMaxUploadSizeLimit(1000);

        // No file limit: the upload's total against the space left (the limit less the space used),
        // where -1 is unlimited.
        prefs.setMaxPremiumSpaceLimit(1400);
        prefs.setTotalBytesUsed(100);
        // Space left is 1400 - 100 = 1300, exactly the upload's total, so it passes; with 101 used
        // only 1299 is left and it fails.
        assertNull(usage.getUsageError(files));
        prefs.setTotalBytesUsed(101);
        assertEquals("Not enough space left in your library", usage.getUsageError(files));
        prefs.setMaxPremiumSpaceLimit(-1);
        assertNull(usage.getUsageError(files));

        // A file limit: the images, and the documents, against it.
        prefs.setMaxFreeFileNum(10);
        prefs.setImageCount(8);
        prefs.setDocumentCount(9);
        // 8 images + 2 = 10 and 9 documents + 1 = 10 both meet the limit of 10 without going over.
        assertNull(usage.getUsageError(files));
        prefs.setImageCount(9);
        prefs.setDocumentCount(10);
        // With 9 images stored only 1 more fits while two are sent, and with 10 documents none
        // fit; each kind gives its own line.
        assertEquals("Only 1 more images fit in your library\nOnly 0 more documents fit in your library",
                usage.getUsageError(files));

        // Each file against the size limit, in either mode.
        prefs.setMaxFreeFileNum(0);
        prefs.setMaxUploadSizeLimit(500);
        // Only a and b at 600 bytes exceed 500, c at 100 passes; with the file limit off and space
        // still unlimited, only the size errors remain.
        assertEquals("a is larger than 500 B\nb is larger than 500 B", usage.getUsageError(files));
    }
}
