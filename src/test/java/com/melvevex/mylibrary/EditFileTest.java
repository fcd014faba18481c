/*
 * Tests of the file metadata editor reached from the file viewer. openEditor() signs in, opens
 * beach.jpg (file 102) from the list and then its editor, and keeps the name, description and
 * folder views. The tests edit those views, press the custom action bar's buttons with click(),
 * run the save service and compare the server's stored file with what screen() reads back.
 */
package com.melvevex.mylibrary;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevex.stub.LibraryServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditFileTest extends AppTest {

    /**
     * Set by openEditor() at the start of each test.
     */
    private EditFileMetadataActivity editor;
    private TextView name;
    private TextView description;
    private TextView folder;

    /** Crouton's queue is static and outlives a test's looper: a crouton left in it blocks the next. */
    @Test
    public void renameDescribeMoveAndSave() throws Exception {
        openEditor();
        name.setText("lake.jpg");
        description.setText("at dusk");
        folder.performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        SelectFolderActivity select = start(SelectFolderActivity.class, request.intent);
        ListView folders = (ListView) select.findViewById(android.R.id.list);
        // Waits for the folder list to load before picking a row.
        waitUntil(() -> folders.getCount() == 5);
        // Position 4 is the folder shown as "Empty", file 102's new folder.
        folders.performItemClick(null, 4, folders.getItemIdAtPosition(4));
        shadowOf(editor).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("Empty", folder.getText().toString());

        click(R.id.actionbar_done);
        runServices();
        LibraryServer.StoredFile saved = server.getFile(102);
        // One string checks name, description and folder id together; folder 4 is the one shown as
        // "Empty".
        assertEquals("lake.jpg at dusk 4", saved.name + " " + saved.description + " " + saved.folderId);
        assertEquals("lake.jpg", name.getText().toString());
        assertEquals("Empty", folder.getText().toString());
        // The fields keep the saved values and a saved message is shown.
        assertTrue(screen().contains(editor.getString(R.string.file_saved)));
    }

    @Test
    public void cancelRevertsAnEmptyNameIsRefusedAndTheUrlCanBeCopied() throws Exception {
        openEditor();
        name.setText("lake.jpg");
        description.setText("at dusk");
        click(R.id.actionbar_cancel);
        // Cancel restores the values last loaded: the original name and an empty description.
        assertEquals("beach.jpg", name.getText().toString());
        assertEquals("", description.getText().toString());

        // A name of only whitespace is refused: no save service starts and a message is shown.
        name.setText(" ");
        click(R.id.actionbar_done);
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(screen().contains("Name must not be empty"));

        shadowOf(editor).clickMenuItem(R.id.menu_copy_url);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied URL is the server's content URL for file 102.
        assertEquals(server.getBaseUrl() + "/content/102", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aFailedSaveShowsNotSavedAndKeepsTheEdit() throws Exception {
        openEditor();
        name.setText("lake.jpg");
        folder.performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The chooser is faked returning RESULT_OK (-1) with a folder 99 that the server lacks, so
        // the save fails.
        shadowOf(editor).receiveResult(request.intent, -1, new Intent().putExtra("folder_id", 99L).putExtra("folder_name", "Gone"));
        click(R.id.actionbar_done);
        runServices();
        // The server keeps the old name, while the form keeps the edit and stays enabled for
        // another try.
        assertEquals("beach.jpg", server.getFile(102).name);
        assertTrue(screen().contains(editor.getString(R.string.file_not_saved)));
        assertEquals("lake.jpg", name.getText().toString());
        assertEquals("Gone", folder.getText().toString());
        assertTrue(name.isEnabled());
    }

    /** Signs in, opens beach.jpg from the file list in the viewer and its details from there. */
    private void openEditor() throws Exception {
        FolderActivity folderActivity = start(FolderActivity.class, signIn("ann"));
        // Runs the fetches the folder screen started on creation.
        runServices();
        ListView list = (ListView) folderActivity.findViewById(android.R.id.list);
        waitUntil(() -> list.getCount() == 7);
        // Position 0 is beach.jpg, file 102.
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        FileViewActivity viewer = start(FileViewActivity.class, shadowOf(folderActivity).getNextStartedActivity());
        // A title appears once the viewer has loaded its file.
        waitUntil(() -> viewer.getSupportActionBar().getTitle() != null);
        while (shadowOf(app).getNextStartedActivity() != null);
        // The loop above empties the queue of started activities, so the next one read is the
        // editor started by this menu click.
        shadowOf(viewer).clickMenuItem(R.id.menu_edit);
        editor = start(EditFileMetadataActivity.class, shadowOf(viewer).getNextStartedActivity());
        name = (TextView) editor.findViewById(R.id.name);
        description = (TextView) editor.findViewById(R.id.description);
        folder = (TextView) editor.findViewById(R.id.choose_folder);
    }

    private void click(int id) {
        // Done and cancel live in the action bar's custom view, not in a menu.
        editor.getActionBar().getCustomView().findViewById(id).performClick();
    }

    private String screen() {
        // Idling first shows messages posted to the main thread, such as the saved or not-saved
        // notice.
        shadowOf(Looper.getMainLooper()).idle();
        return text(editor.getWindow().getDecorView());
    }

    private static String text(View view) {
        // Collects the text of every TextView depth first, each followed by '|': a group with
        // TextViews "a" and "b" gives "a|b|".
        String text = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += text(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }
}
