/*
 * Fills a context menu for one cloud object according to the view it is shown in, its
 * permitted-action bitmask, and its transfer, cache, favorite and link state. populateMenu first
 * may add a cancel item, then follows one branch of an if-else chain by view type, or none. Items
 * are added through addAction, which adds an action only when its bit is set in the mask; through
 * addActionAlways, which adds it unconditionally; or through menu.add with literal ids. Items
 * backed by Actions use that action's swigValue as their menu id; literal ids carry no such link.
 * setMenuHeader and setMenuHeaderText place an inflated header view showing the object's name.
 */
package com.torrinor.menu;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.torrinor.R;
import com.torrinor.copyswig.Actions;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.YTransferDb;
import com.torrinor.core.CopyApplication;

public class FileMenuBuilder {

    /**
     * Taken from the application context when the class loads; every menu title is looked up
     * through it.
     */
    public static Resources resources = CopyApplication.getAppContext().getResources();

    public static void populateMenu(final CloudObj cobj, Menu menu) {

        // A null object leaves the menu unchanged.
        if(cobj != null){

            long actions = cobj.GetActions();
            boolean isReadOnly = CloudObjChecks.isReadOnly(cobj);
            // True for any upload whose state is not COMPLETE; such objects skip the file branch
            // below unless they are also company or search views.
            boolean isActiveUpload = cobj.IsTransfer() && cobj.GetTransfer().getType() == YTransferDb.TYPE.TYPE_UPLOAD && cobj.GetTransfer().getState() != YTransferDb.STATE.COMPLETE;
            boolean isCached = CloudObjChecks.isCached(cobj.GetPath().AsNativePath());

            // Runs before the view branches, so cancel comes first; only the ACTIVE state adds it,
            // and never in link or favorite views.
            if(cobj.IsTransfer() && !cobj.IsViewFavorite()){
                YTransferDb.STATE state = cobj.GetTransfer().getState();

                switch(state){
                    case ACTIVE:
                        if(!cobj.IsViewLink())
                            addAction(menu, actions, Actions.ACTION_CANCEL_TRANSFER, resources.getString(R.string.cancel_transfer));
                        break;
                }
            }

            if((!isActiveUpload && cobj.IsViewFile()) || cobj.IsViewCompany() || cobj.IsViewSearch()){
                // Cached objects get only the download pair, and only while no transfer is active;
                // every other file item is for uncached objects.
                if(isCached){
                    if(!cobj.IsTransfer() || (cobj.IsTransfer() && cobj.GetTransfer().getState() != YTransferDb.STATE.ACTIVE)){
                        addAction(menu, actions, Actions.ACTION_DOWNLOAD, resources.getString(R.string.download));

                        // Download-to has literal id 999 but checks the same ACTION_DOWNLOAD bit,
                        // so it appears only next to the Download item.
                        if((actions & Actions.ACTION_DOWNLOAD.swigValue()) > 0){
                            menu.add(Menu.NONE, 999, Menu.NONE, resources.getString(R.string.download_to));
                        }
                    }
                } else {
                    if(!isReadOnly)
                        menu.add(Menu.NONE, 998, Menu.NONE, resources.getString(R.string.open));

                    if(CloudObjChecks.isPublicLink(cobj))
                        menu.add(Menu.NONE, 101, Menu.NONE, resources.getString(R.string.copy_link));

                    // Share and details ignore the action mask.
                    addActionAlways(menu, Actions.ACTION_CREATE_LINK, resources.getString(R.string.share));
                    addActionAlways(menu, Actions.ACTION_GET_LINKS, resources.getString(R.string.details));

                    if(!isReadOnly){
                        if(cobj.IsFavorite()){
                            addAction(menu, actions, Actions.ACTION_UNMARK_FAVORITE, resources.getString(R.string.remove_favorite));
                        } else {
                            addAction(menu, actions, Actions.ACTION_MARK_FAVORITE, resources.getString(R.string.mark_favorite));
                        }
                    }

                    // Delete, download, move and rename are withheld while this object's transfer
                    // is active; rename has a literal id and no mask check.
                    if(!cobj.IsTransfer() || (cobj.IsTransfer() && cobj.GetTransfer().getState() != YTransferDb.STATE.ACTIVE)){
                        addAction(menu, actions, Actions.ACTION_DELETE, resources.getString(R.string.delete));
                        addAction(menu, actions, Actions.ACTION_DOWNLOAD, resources.getString(R.string.download));

                        if((Actions.ACTION_DOWNLOAD.swigValue() & actions) > 0){
                            menu.add(Menu.NONE, 999, Menu.NONE, resources.getString(R.string.download_to));
                        }

                        addAction(menu, actions, Actions.ACTION_MOVE, resources.getString(R.string.move));
                        menu.add(Menu.NONE, 102, Menu.NONE, resources.getString(R.string.rename));
                    }

                    if(CloudObjChecks.isSignNowSupported(cobj.GetPath().AsNativePath()))
                        menu.add(Menu.NONE, 105, Menu.NONE, resources.getString(R.string.open_signnow));
                }
            } else if(cobj.IsViewLink() || cobj.IsViewLinksOnFiles()) {
                if(cobj.IsViewLinksOnFiles()){
                    // Compares the ids as primitive longs, so equal values match even when the
                    // boxed objects differ.
                    boolean isCreator = CopyApplication.getLoginInfo().getUserId().longValue() == cobj.GetLink().getCreatorId().longValue();

                    if(isCreator || ObjectPermissions.hasManagePermission(cobj)){
                        if(isCreator){
                            // Both titles share the ACTION_UPDATE_LINK id, so the id alone does
                            // not tell which one was shown.
                            if(CloudObjChecks.isPublicLink(cobj))
                                menu.add(Menu.NONE, Actions.ACTION_UPDATE_LINK.swigValue(), Menu.NONE, resources.getString(R.string.make_it_private));
                            else
                                menu.add(Menu.NONE, Actions.ACTION_UPDATE_LINK.swigValue(), Menu.NONE, resources.getString(R.string.make_it_public));

                            addAction(menu, actions, Actions.ACTION_DELETE, resources.getString(R.string.stop_sharing));
                        }

                        // Only creators or managers reach this, and only for links that are not
                        // public.
                        if(!CloudObjChecks.isPublicLink(cobj))
                            menu.add(Menu.NONE, 3333, Menu.NONE, resources.getString(R.string.add_users));
                    }

                    if(CloudObjChecks.isPublicLink(cobj))
                        menu.add(Menu.NONE, 101, Menu.NONE, resources.getString(R.string.copy_link));

                } else if(cobj.IsViewLink()){
                    // The component count picks the items: exactly 3 gives remove-link and the
                    // sync items, more than 3 gives the download pair, and fewer adds nothing. For
                    // example, a four-component path gets only the download pair, if its mask has
                    // the download bit.
                    int linkStatus = CloudObjChecks.countComponents(cobj.GetPath().AsNativePath());

                    if(linkStatus == 3){
                        menu.add(Menu.NONE, 996, Menu.NONE, resources.getString(R.string.remove_link));
                    }

                    if(cobj.IsLink() && linkStatus == 3){
                        addAction(menu, actions, Actions.ACTION_START_SYNCING, resources.getString(R.string.start_syncing));
                        addAction(menu, actions, Actions.ACTION_STOP_SYNCING, resources.getString(R.string.stop_syncing));
                    }

                    // The bit is checked here and again inside addAction, so Download and
                    // Download-to appear together or not at all.
                    if((Actions.ACTION_DOWNLOAD.swigValue() & actions) > 0 && linkStatus > 3){
                        addAction(menu, actions, Actions.ACTION_DOWNLOAD, resources.getString(R.string.download));
                        menu.add(Menu.NONE, 999, Menu.NONE, resources.getString(R.string.download_to));
                    }
                }
            } else if(cobj.IsViewUndelete()) {
                addAction(menu, actions, Actions.ACTION_UNDELETE, resources.getString(R.string.undelete_file));
            } else if(cobj.IsViewUser() || cobj.IsUser()){
                addAction(menu, actions, Actions.ACTION_DELETE, resources.getString(R.string.remove_user));
            } else if(cobj.IsViewFavorite()){
                // Favorites always show details; save-a-copy uses literal id 104 with no mask
                // check.
                addActionAlways(menu, Actions.ACTION_GET_LINKS, resources.getString(R.string.details));
                addAction(menu, actions, Actions.ACTION_UNMARK_FAVORITE, resources.getString(R.string.remove_favorite));
                menu.add(Menu.NONE, 104, Menu.NONE, resources.getString(R.string.save_a_copy));
            } else if(cobj.IsViewRevision()){
                // Revisions offer download items regardless of the action mask.
                addActionAlways(menu, Actions.ACTION_DOWNLOAD, resources.getString(R.string.download));
                menu.add(Menu.NONE, 999, Menu.NONE, resources.getString(R.string.download_to));
                menu.add(Menu.NONE, 997, Menu.NONE, resources.getString(R.string.email_user));
            } else if(cobj.IsViewLocal()){
                // Local views offer rename unconditionally, and delete and move only when their
                // bits are set.
                menu.add(Menu.NONE, 102, Menu.NONE, resources.getString(R.string.rename));
                addAction(menu, actions, Actions.ACTION_DELETE, resources.getString(R.string.delete));
                addAction(menu, actions, Actions.ACTION_MOVE, resources.getString(R.string.move));
            }
        }

    }

    public static void addAction(Menu menu, long actions, Actions action, String title){
        // Adds the item only when the bitwise AND is nonzero. Example: actions 0b0110 with
        // swigValue 0b0010 gives 0b0010, so the item is added; swigValue 0b1000 gives 0, so it is
        // skipped.
        if((action.swigValue() & actions) > 0){
            menu.add(Menu.NONE, action.swigValue(), Menu.NONE, title);
        }
    }

    private static void addActionAlways(Menu menu, Actions action, String title) {
        menu.add(Menu.NONE, action.swigValue(), Menu.NONE, title);
    }

    public static void setMenuHeader(Context context, ContextMenu menu, CloudObj cobj){
        String headerText = cobj.GetDisplayName();
        setMenuHeaderText(context, menu, headerText);

    }

    public static void setMenuHeaderText(Context context, ContextMenu menu, String headerText){
        // Inflated with a null root, so the header view has no parent until setHeaderView attaches
        // it in place of the plain title.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_header, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(headerText);
        // Selecting the TextView lets marquee ellipsizing scroll a long name, if the layout
        // enables it.
        title.setSelected(true);
        menu.setHeaderView(view);
    }
}
