package com.torrinor.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.torrinor.R;
import com.torrinor.UserSession;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.photocopy.ItemState;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The list's file operations and the drawer's views, from the launcher screen; the cloud folder shows each result. */
public class FileOperationsTest extends UserSession {
    private File files(String path) {
        return new File(cloud, "users/ann@example.com/files/" + path);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void toast(String text) throws Exception {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The row of a list that shows the name. */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof CloudObj && ((CloudObj) item).GetName().equals(name)) return i;
        }
        throw new AssertionError(name + " is not listed");
    }

    /** Taps the row at the position, as a finger would. */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
    }

    /** Opens a row's menu with its menu button and picks the item of that title. */
    private void pick(String name, String title) {
        ListView list = list();
        list.getChildAt(position(list, name) - list.getFirstVisiblePosition()).findViewById(R.id.menuButton).performClick();
        idle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItemAtPosition(i)).getTitle().toString().equals(title)) {
                items.performItemClick(null, i, items.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no " + title + " in the menu of " + name);
    }

    /** Types into the input dialog of that tag and confirms. */
    private void answer(String tag, String text) {
        ((EditText) dialog(tag).findViewById(R.id.input_dialog_edit_text)).setText(text);
        dialog(tag).findViewById(R.id.btn_positive).performClick();
        idle();
    }

    private void confirm() {
        dialog("confirmation").findViewById(R.id.btn_positive).performClick();
        idle();
    }

    private String read(File f) throws Exception {
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void theProgressBarShownAgainWhileItFadesOutStaysShown() throws Exception {
        signedIn();
        CloudObjListFragment list = (CloudObjListFragment) shown();
        list.setProgressVisible(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.setProgressVisible(false);
        list.setProgressVisible(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(list.progressBar.isShown());
        assertEquals(1f, list.progressBar.getAlpha(), 0f);
    }

    @Test
    public void createFolderRefusesABlankName() throws Exception {
        signedIn();
        shadowOf(activity).clickMenuItem(R.id.menu_new_folder);
        idle();
        answer("input_new_folder", " ");
        assertEquals(activity.getString(R.string.error_blank_name), ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.menu_new_folder);
        idle();
        answer("input_new_folder", "Plans");
        waitFor("the folder", () -> listed().contains("Plans"));
        assertTrue(files("Plans").isDirectory());
    }

    @Test
    public void renameToastNamesTheNewName() throws Exception {
        signedIn();
        pick("notes.txt", "Rename");
        answer("Show input", "plan.txt");
        toast(activity.getString(R.string.successfullyrenamedfile) + " plan.txt");
        waitFor("the new name", () -> listed().contains("plan.txt") && !listed().contains("notes.txt"));
        assertEquals("hello", read(files("plan.txt")));
        assertFalse(files("notes.txt").exists());
    }

    @Test
    public void moveIntoAFolder() throws Exception {
        signedIn();
        pick("notes.txt", "Move");
        ListView chooser = (ListView) dialog("mover_dialog").findViewById(android.R.id.list);
        waitFor("the folders", () -> chooser.getCount() > 1);
        click(chooser, position(chooser, "Docs"));
        waitFor("the folder Docs", () -> chooser.getCount() > 1 && ((CloudObj) chooser.getItemAtPosition(1)).GetName().equals("report.txt"));
        dialog("mover_dialog").findViewById(R.id.btn_positive).performClick();
        waitFor("the move", () -> listed().equals(Collections.singletonList("Docs")));
        assertEquals("hello", read(files("Docs/notes.txt")));
    }

    @Test
    public void renamingOrMovingOntoATakenNameSaysSo() throws Exception {
        write("users/ann@example.com/files/plan.txt", "plan");
        write("users/ann@example.com/files/Docs/notes.txt", "older");
        signedIn();
        pick("notes.txt", "Rename");
        answer("Show input", "plan.txt");
        toast(activity.getString(R.string.duplicate_file_error));

        ShadowToast.reset();
        pick("notes.txt", "Move");
        ListView chooser = (ListView) dialog("mover_dialog").findViewById(android.R.id.list);
        waitFor("the folders", () -> chooser.getCount() > 1);
        click(chooser, position(chooser, "Docs"));
        waitFor("the folder Docs", () -> chooser.getCount() > 2);
        dialog("mover_dialog").findViewById(R.id.btn_positive).performClick();
        toast(activity.getString(R.string.duplicate_file_error));
        assertEquals("hello", read(files("notes.txt")));
        assertEquals("plan", read(files("plan.txt")));
        assertEquals("older", read(files("Docs/notes.txt")));
    }

    @Test
    public void deleteThenUndeleteFromTheTrashRow() throws Exception {
        signedIn();
        pick("notes.txt", "Delete");
        confirm();
        waitFor("the delete", () -> !listed().contains("notes.txt"));
        assertFalse(files("notes.txt").exists());

        drawer(activity.getString(R.string.trash));
        waitFor("the trash", () -> listed().equals(Collections.singletonList("notes.txt")));
        pick("notes.txt", activity.getString(R.string.undelete_file));
        toast(activity.getString(R.string.file_un_deleted));
        waitFor("the trash emptied", () -> listed().isEmpty());
        assertEquals("hello", read(files("notes.txt")));
    }

    @Test
    public void theLocalFilesRowListsTheDevicesStorage() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        Files.write(new File(storage, "scan.txt").toPath(), "text".getBytes(StandardCharsets.UTF_8));
        signedIn();
        drawer(activity.getString(R.string.local_files));
        waitFor("the device's files", () -> listed().contains("scan.txt"));
    }

    @Test
    public void pinAndUnpinWithTheOfflineRow() throws Exception {
        signedIn();
        File favorites = new File(cloud, "users/ann@example.com/favorites");
        pick("notes.txt", activity.getString(R.string.mark_favorite));
        waitFor("the pin", () -> read(favorites).contains("/notes.txt"));

        drawer(activity.getString(R.string.offline_files));
        waitFor("the offline files", () -> listed().equals(Collections.singletonList("notes.txt")));
        pick("notes.txt", activity.getString(R.string.remove_favorite));
        waitFor("the unpin", () -> listed().isEmpty());
        assertEquals("", read(favorites));
    }

    @Test
    public void sortByModifiedTime() throws Exception {
        write("users/ann@example.com/files/old.txt", "old");
        files("old.txt").setLastModified(1_000_000_000_000L);
        files("Docs").setLastModified(1_500_000_000_000L);
        files("notes.txt").setLastModified(1_600_000_000_000L);
        signedIn();
        waitFor("the list", () -> listed().size() == 3);
        shadowOf(activity).clickMenuItem(R.id.menu_sort);
        idle();
        ListView choices = (ListView) dialog("sortChoice").findViewById(R.id.sortChoiceListView);
        click(choices, 2);
        waitFor("newest first", () -> listed().equals(Arrays.asList("notes.txt", "Docs", "old.txt")));
    }

    @Test
    public void searchListsMatchesInFolders() throws Exception {
        signedIn();
        MenuItem item = find(activity.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(R.id.menu_copy_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("report", true);
        waitFor("the results", () -> listed().equals(Collections.singletonList("report.txt")));
    }

    /** The first view of that class in the tree. */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void multiSelectDeletesTwoItems() throws Exception {
        write("users/ann@example.com/files/plan.txt", "plan");
        signedIn();
        waitFor("the list", () -> listed().size() == 3);
        ListView list = list();
        list.setItemChecked(position(list, "notes.txt"), true);
        list.setItemChecked(position(list, "plan.txt"), true);
        idle();
        ActionBarContextView bar = find(activity.getWindow().getDecorView(), ActionBarContextView.class);
        find(bar, ActionMenuView.class).getMenu().performIdentifierAction(R.id.delete, 0);
        idle();
        confirm();
        waitFor("the delete", () -> listed().equals(Collections.singletonList("Docs")));
        assertFalse(files("notes.txt").exists());
        assertFalse(files("plan.txt").exists());
    }

    @Test
    public void aCompanyRowListsItsFiles() throws Exception {
        write("companies", "42 acme ann@example.com,bob@example.com Acme Tools\n");
        write("acme/budget.xls", "numbers");
        signedIn();
        drawer("Acme Tools");
        waitFor("the company's files", () -> listed().equals(Collections.singletonList("budget.xls")));
    }

    @Test
    public void deleteFromDetailsLeavesTheListWithoutTheFile() throws Exception {
        signedIn();
        pick("notes.txt", activity.getString(R.string.details));
        waitFor("the details", () -> shown() instanceof FileDetailFragment);
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        idle();
        confirm();
        waitFor("the list without the file", () -> shown() instanceof CloudObjListFragment && listed().equals(Collections.singletonList("Docs")));
        assertFalse(files("notes.txt").exists());
    }
}
