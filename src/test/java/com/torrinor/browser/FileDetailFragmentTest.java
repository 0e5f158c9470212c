package com.torrinor.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrinor.R;
import com.torrinor.UserSession;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.YCloudApi;
import com.torrinor.view.CloudListItemView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
    public void aLinkIsMadePublicCopiedAndStopped() throws Exception {
        writeLink("aaaa1111", "ann@example.com", false, "/notes.txt", "bob@example.com", 2);
        signedIn();
        details("notes.txt");
        waitFor("the link", () -> linkList().getChildCount() == 1);
        menu(linkList(), linkRow(), activity.getString(R.string.make_it_public));
        confirm();
        waitFor("the public link", () -> "true".equals(links().get(0).getProperty("public")));
        waitFor("the row", () -> linkList().getChildCount() == 1);
        menu(linkList(), linkRow(), activity.getString(R.string.copy_link));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(new File(cloud, "links/aaaa1111").toURI().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu(linkList(), linkRow(), activity.getString(R.string.stop_sharing));
        waitFor("the link gone", () -> links().isEmpty());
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

    /** Opens the row's menu (its menu button) in the list that shows it, and picks the item. */
    protected void menu(ListView list, String row, String item) throws Exception {
        View button = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v instanceof CloudListItemView && ((CloudListItemView) v).nameView.getText().toString().equals(row)) {
                button = ((CloudListItemView) v).menuButton;
            }
        }
        if (button == null) throw new AssertionError(row + " has no row in " + texts(list));
        button.performClick();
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
        ((DialogFragment) activity.getFragmentManager().findFragmentByTag("conf")).getView().findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void longPress(String name) {
        ListView list = list();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CloudObj && ((CloudObj) item).GetName().equals(name)) {
                View row = list.getChildAt(i - list.getFirstVisiblePosition());
                list.getOnItemLongClickListener().onItemLongClick(list, row, i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " is not listed: " + listed());
    }

    protected ListView linkList() {
        return (ListView) activity.findViewById(R.id.link_list);
    }

    protected String linkRow() {
        return ((CloudListItemView) linkList().getChildAt(0)).nameView.getText().toString();
    }

    protected void writeLink(String token, String creator, boolean pub, String path, String recipient, int permission) throws Exception {
        write("links/" + token, "creator=" + creator + "\nname=" + path.substring(1) + "\npublic=" + pub + "\ncreated=1000\npaths="
                + path + "\nrcp." + recipient.replace("@", "\\@") + "=" + permission + "\n");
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
        return new String(java.nio.file.Files.readAllBytes(new File(cloud, path).toPath()), "UTF-8");
    }
}
