package com.torrinor.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrinor.R;
import com.torrinor.UserSession;
import com.torrinor.activities.DataUploadActivity;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.copyswig.YCloudApi;
import com.torrinor.services.WorkerService;
import com.torrinor.view.CloudListItemView;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** A file's details, its links and sharing, from the list's menu. */
public class FileDetailFragmentTest extends UserSession {
    @Before
    public void bobHasAnAccountToo() throws Exception {
        write("accounts", "ann@example.com secret 1000000 Ann Lee\nbob@example.com secret 1000000 Bob Ray\n");
    }

    @Test
    public void detailsShowTheSizeAndDatesAndPinTheFile() throws Exception {
        signedIn();
        details("notes.txt");
        assertEquals("5 B", text(R.id.detail_line1));
        assertTrue(text(R.id.detail_line2).startsWith(activity.getString(R.string.modified)));
        assertTrue(text(R.id.detail_line3).startsWith(activity.getString(R.string.created)));
        activity.findViewById(R.id.sync_button).performClick();
        waitFor("the pin", () -> text(R.id.sync_button).equals(activity.getString(R.string.icon_pin)));
        assertTrue(read("users/ann@example.com/favorites").contains("/file/0/notes.txt"));
    }

    @Test
    public void thePinStillWorksWhenTheScreenComesBack() throws Exception {
        signedIn();
        details("notes.txt");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.sync_button).performClick();
        waitFor("the pin", () -> text(R.id.sync_button).equals(activity.getString(R.string.icon_pin)));
    }

    @Test
    public void aFileIsRenamedAndDeletedFromItsDetails() throws Exception {
        signedIn();
        details("Docs");
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        shadowOf(Looper.getMainLooper()).idle();
        dialog("confirmation").findViewById(R.id.btn_positive).performClick();
        waitFor("the folder in the trash", () -> new File(cloud, "users/ann@example.com/trash/Docs/report.txt").isFile());
        assertFalse(new File(cloud, "users/ann@example.com/files/Docs").exists());
        waitFor("the file list", () -> shown() instanceof CloudObjListFragment);
        details("notes.txt");
        shadowOf(activity).clickMenuItem(R.id.menu_rename);
        shadowOf(Looper.getMainLooper()).idle();
        View input = dialog("Show input");
        ((TextView) input.findViewById(R.id.input_dialog_edit_text)).setText("memo.txt");
        input.findViewById(R.id.btn_positive).performClick();
        waitFor("the rename", () -> new File(cloud, "users/ann@example.com/files/memo.txt").isFile());
        assertFalse(new File(cloud, "users/ann@example.com/files/notes.txt").exists());
        waitFor("the new title", () -> "memo.txt".contentEquals(activity.getToolbar().getTitle()));
    }

    @Test
    public void sharingWithARecipientMakesAPrivateLinkWithTheirPermission() throws Exception {
        signedIn();
        details("notes.txt");
        View dialog = share();
        ((TextView) dialog.findViewById(R.id.dialog_share_email_recipients)).setText("bob@example.com");
        ViewGroup permissions = (ViewGroup) dialog.findViewById(R.id.permissions_radio_group);
        permissions.getChildAt(2).performClick(); // Sync, after the highlight bar
        dialog.findViewById(R.id.shareDone).performClick();
        waitFor("the link", () -> links().size() == 1);
        Properties link = links().get(0);
        assertEquals("false", link.getProperty("public"));
        assertEquals("/notes.txt", link.getProperty("paths"));
        assertEquals(String.valueOf(YCloudApi.LinkPermission.LINKPERM_SYNC.swigValue()), link.getProperty("rcp.bob@example.com"));
        waitFor("the link in the details", () -> linkList().getAdapter().getCount() == 1);
    }

    @Test
    public void anInvalidAddressIsRefused() throws Exception {
        signedIn();
        details("notes.txt");
        View dialog = share();
        ((TextView) dialog.findViewById(R.id.dialog_share_email_recipients)).setText("bob@example");
        dialog.findViewById(R.id.shareDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        assertTrue(links().isEmpty());
    }

    @Test
    public void thePermissionLabelsAreDrawn() throws Exception {
        signedIn();
        details("notes.txt");
        share();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("show_email");
        View window = dialog.getDialog().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        View group = window.findViewById(R.id.permissions_radio_group);
        int[] at = new int[2];
        group.getLocationInWindow(at);
        int lettered = 0; // near-white pixels, as the unchecked labels' smoke colour, on the slate bar
        for (int x = at[0]; x < at[0] + group.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + group.getHeight(); y++) {
                int pixel = shot.getPixel(x, y);
                if (Color.red(pixel) > 0xc0 && Color.green(pixel) > 0xc0 && Color.blue(pixel) > 0xc0) lettered++;
            }
        }
        assertTrue("no pixel of the Sync and Manage labels", lettered > 0);
    }

    @Test
    public void sharingTwoFilesMakesOneLinkOfBoth() throws Exception {
        write("users/ann@example.com/files/todo.txt", "milk");
        signedIn();
        waitFor("the files", () -> listed().contains("todo.txt"));
        longPress("notes.txt");
        tap("todo.txt");
        activity.findViewById(R.id.menu_share).performClick();
        waitFor("the share dialog", () -> sharing() != null);
        View dialog = sharing();
        assertEquals("notes.txt & todo.txt", ((TextView) dialog.findViewById(R.id.share_document_name)).getText().toString());
        ((TextView) dialog.findViewById(R.id.dialog_share_email_recipients)).setText("bob@example.com");
        dialog.findViewById(R.id.shareDone).performClick();
        waitFor("the link", () -> links().size() == 1);
        assertEquals(new HashSet<>(Arrays.asList("/notes.txt", "/todo.txt")),
                new HashSet<>(Arrays.asList(links().get(0).getProperty("paths").split("\n"))));
    }

    @Test
    public void aLinkIsMadePublicCopiedAndStopped() throws Exception {
        writeLink("aaaa1111", "ann@example.com", "/notes.txt", "bob@example.com");
        signedIn();
        details("notes.txt");
        waitFor("the link", () -> linkList().getChildCount() == 1);
        menu(linkList(), linkRow(), activity.getString(R.string.make_it_public));
        confirm();
        waitFor("the public link", () -> "true".equals(links().get(0).getProperty("public")));
        waitFor("the public row", () -> linkList().getChildCount() == 1
                && CloudObjChecks.isPublicLink((CloudObj) linkList().getAdapter().getItem(0)));
        menu(linkList(), linkRow(), activity.getString(R.string.copy_link));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(new File(cloud, "links/aaaa1111").toURI().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu(linkList(), linkRow(), activity.getString(R.string.stop_sharing));
        waitFor("the link gone", () -> links().isEmpty());
    }

    @Test
    public void aRecipientsPermissionIsChangedFromTheUsersList() throws Exception {
        writeLink("aaaa1111", "ann@example.com", "/notes.txt", "bob@example.com");
        signedIn();
        details("notes.txt");
        ListView users = (ListView) activity.findViewById(R.id.user_list);
        waitFor("the recipient", () -> users.getAdapter() != null && users.getChildCount() == 1);
        users.performItemClick(users.getChildAt(0), 0, users.getItemIdAtPosition(0));
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = dialog("userDialog");
        ((ViewGroup) dialog.findViewById(R.id.permissions_radio_group)).getChildAt(3).performClick(); // Manage
        dialog.findViewById(R.id.done).performClick();
        waitFor("the new permission", () -> String.valueOf(YCloudApi.LinkPermission.LINKPERM_ADMIN.swigValue())
                .equals(links().get(0).getProperty("rcp.bob@example.com")));
    }

    @Test
    public void aLinkFromAnotherAccountIsListedAndRemoved() throws Exception {
        write("users/bob@example.com/files/plan.txt", "step one");
        writeLink("bbbb2222", "bob@example.com", "/plan.txt", "ann@example.com");
        signedIn();
        drawer(activity.getString(R.string.shared_with_me));
        waitFor("the link", () -> listed().equals(Collections.singletonList("plan.txt")));
        menu(list(), "plan.txt", activity.getString(R.string.remove_link));
        waitFor("the link removed", () -> links().get(0).getProperty("rcp.ann@example.com") == null);
        waitFor("the empty list", () -> listed().isEmpty());
    }

    @Test
    public void uploadingOverAFileListsItsRevisions() throws Exception {
        File local = new File(tmp.newFolder("device"), "notes.txt");
        Files.write(local.toPath(), "hello again".getBytes(StandardCharsets.UTF_8));
        signedIn();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(local));
        DataUploadActivity upload = Robolectric.buildActivity(DataUploadActivity.class, send).setup().get();
        waitFor("the folder chooser", () -> upload.getFragmentManager().findFragmentByTag("file_chooser") != null);
        ((DialogFragment) upload.getFragmentManager().findFragmentByTag("file_chooser")).getView().findViewById(R.id.btn_positive).performClick();
        Intent work;
        do work = shadowOf(activity.getApplication()).getNextStartedService();
        while (!"com.torrinor.ACTION_UPLOAD".equals(work.getAction()));
        Robolectric.buildService(WorkerService.class, work).create().startCommand(0, 1);
        waitFor("the upload", () -> read("users/ann@example.com/files/notes.txt").equals("hello again"));
        waitFor("the row to end its transfer", () -> {
            CloudListItemView row = row(list(), "notes.txt");
            return row != null && !(row.progressHolder.isPopulated() && row.progressHolder.isProgressShown());
        });
        details("notes.txt");
        activity.findViewById(R.id.detail_button).performClick();
        waitFor("the revisions", () -> list() != null && listed().size() == 2);
        List<String> rows = texts(list());
        assertTrue(rows.toString(), rows.contains("by Ann Lee"));
        assertTrue(rows.toString(), rows.stream().anyMatch(t -> t.endsWith(" - 5 B")));
        assertTrue(rows.toString(), rows.stream().anyMatch(t -> t.endsWith(" - 11 B")));
        String[] kept = new File(cloud, "users/ann@example.com/revisions/notes.txt").list();
        assertEquals(1, kept.length);
        assertEquals("hello", read("users/ann@example.com/revisions/notes.txt/" + kept[0]));
    }

    /** Opens the row's menu (its menu button) in the list that shows it, and picks the item. */
    protected void menu(ListView list, String row, String item) throws Exception {
        CloudListItemView view = row(list, row);
        if (view == null) throw new AssertionError(row + " has no row in " + texts(list));
        view.menuButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        ListAdapter adapter = items.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(String.valueOf(adapter.getItem(i)));
            if (titles.get(i).equals(item)) {
                items.performItemClick(items.getChildAt(i), i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(item + " is not in the menu of " + row + ": " + titles);
    }

    /** The list's row that names the object, or null. */
    protected CloudListItemView row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v instanceof CloudListItemView && ((CloudListItemView) v).nameView.getText().toString().equals(name)) {
                return (CloudListItemView) v;
            }
        }
        return null;
    }

    protected void details(String name) throws Exception {
        menu(list(), name, activity.getString(R.string.details));
        waitFor("the details", () -> shown() instanceof FileDetailFragment && !text(R.id.detail_line1).isEmpty());
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks Share in the details' menu: the e-mail dialog opens. */
    protected View share() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        waitFor("the share dialog", () -> sharing() != null);
        return sharing();
    }

    protected View sharing() {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("show_email");
        return dialog == null || dialog.getView() == null || !dialog.getView().isShown() ? null : dialog.getView();
    }

    protected void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        dialog("conf").findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected ListView linkList() {
        return (ListView) activity.findViewById(R.id.link_list);
    }

    protected String linkRow() {
        return ((CloudListItemView) linkList().getChildAt(0)).nameView.getText().toString();
    }

    /** A private link of one file that the recipient may read, as the cloud keeps it. */
    protected void writeLink(String token, String creator, String path, String recipient) throws Exception {
        write("links/" + token, "creator=" + creator + "\nname=" + path.substring(1) + "\npublic=false\ncreated=1000\npaths="
                + path + "\nrcp." + recipient + "=" + YCloudApi.LinkPermission.LINKPERM_READ.swigValue() + "\n");
    }

    /** The links that the cloud keeps, in their files' order. */
    protected List<Properties> links() throws Exception {
        List<Properties> all = new ArrayList<>();
        String[] names = new File(cloud, "links").list();
        if (names == null) return all;
        Arrays.sort(names);
        for (String name : names) {
            Properties p = new Properties();
            try (FileInputStream in = new FileInputStream(new File(cloud, "links/" + name))) {
                p.load(in);
            }
            all.add(p);
        }
        return all;
    }

    protected String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(cloud, path).toPath()), StandardCharsets.UTF_8);
    }
}
