/*
 * Decides what each row of the detailed cloud object list shows: the details line under the title,
 * the icon, the pin marker, and whether the row is enabled. bindDetails picks one message or
 * progress display from the object's state, tested in order: favourite, revision, transfer, link,
 * then plain. bindIcon picks a thumbnail, a file-type glyph or a folder glyph, then tints the
 * selected object. isItemEnabled applies the favourite view, the filter text, the transfer filter
 * and the mime filter, which the setters store and each call reads.
 */
package com.torrinor.adapter;

import android.content.Context;
import android.view.View;

import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.LinkObj;
import com.torrinor.copyswig.TransferFlags;
import com.torrinor.copyswig.TransferObj;
import com.torrinor.copyswig.YCloudObjModel;
import com.torrinor.copyswig.YFavoriteDb;
import com.torrinor.copyswig.YLinkDb;
import com.torrinor.copyswig.YTransferDb;
import com.torrinor.core.CopyApplication;
import com.torrinor.files.ThumbnailLoader;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.menu.NetworkUtil;
import com.torrinor.menu.ObjectPermissions;
import com.torrinor.view.ItemInfoView;
import com.torrinor.widgets.ExtensionImageView;
import com.cyroza.common.util.ClipboardUtils;
import com.cyroza.common.util.ConnectivityHelper;
import com.cyroza.common.util.DeviceUtils;
import com.cyroza.common.util.LogUtils;

public class CloudObjBinder extends DetailedCloudObjAdapter {

    /**
     * When true, isItemEnabled disables every file outside the favourite view unless filter text
     * is set; folders are left enabled.
     */
    private boolean transferFilter = false;
    /**
     * The object whose icon is tinted sea blue, matched by native path rather than by reference;
     * null tints none.
     */
    private CloudObj selected = null;
    /**
     * Compared as given against the lowercased display name, so callers pass it in lowercase to
     * match; null turns the name filter off.
     */
    private String filterText;
    private String mimeFilter;

    public CloudObjBinder(Context context, YCloudObjModel cloudObjModel) {
        super(context, cloudObjModel);
    }

    public void setSelected(CloudObj selected) {
        this.selected = selected;
    }

    /**
     * Returns this so the call can be chained.
     */
    public CloudObjBinder setTransferFilter(boolean value) {
        this.transferFilter = value;
        return this;
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    /**
     * Disables the files whose mime type, letters only (e.g. "imagepng"), does not contain the
     * given letters; folders stay enabled.
     */
    public void setMimeFilter(String mimeFilter) {
        this.mimeFilter = mimeFilter;
    }

    @Override
    protected void bindDetails(CloudObj cloudObj, ItemInfoView detailsView) {

        boolean isFolder = CloudObjChecks.isDirectory(cloudObj);

        // The favourite branch needs the object to be a favourite and the row to be in the
        // favourite view. A not-synced state shows the waiting text, syncing shows indeterminate
        // progress, and any other state shows up-to-date.
        if (cloudObj.IsFavorite() && cloudObj.IsViewFavorite()) {
            YFavoriteDb.STATE state = cloudObj.GetFavorite().getState();

            if (state == YFavoriteDb.STATE.NOT_SYNCED) {
                detailsView.showMessage(CopyApplication.getAppContext().getResources().getString(R.string.waiting_for_sync));
            } else if (state == YFavoriteDb.STATE.SYNCING) {
                detailsView.showIndeterminate(false);
            } else {
                detailsView.showMessage(CopyApplication.getAppContext().getString(R.string.up_to_date));
            }

        } else if (cloudObj.IsViewRevision() && cloudObj.IsRevision()) {
            // Names the revision's creator as first and last name joined by a space.
            detailsView.showMessage("by " + cloudObj.GetRevision().getRevision().getCreatorFirstName()
                    + " " + cloudObj.GetRevision().getRevision().getCreatorLastName());
        } else if (cloudObj.IsTransfer() && cloudObj.GetTransfer() != null) {
            // For transfers, quiet ones show like plain files; otherwise the transfer state picks
            // hide, indeterminate progress, a percentage, or the size or modified text.
            TransferObj to = cloudObj.GetTransfer();

            // FLAG_QUIET is one bit of the flags value; a nonzero AND means it is set, and then
            // the state branches below are skipped.
            if ((cloudObj.GetTransfer().getFlags().swigValue() & TransferFlags.FLAG_QUIET.swigValue()) > 0) {
                if (!isFolder) {
                    if (cloudObj.IsViewLink()) {
                        detailsView.showMessage(CloudObjChecks.formatFileSize(cloudObj.GetSize().longValue()));
                    } else {
                        detailsView.showMessage(CloudObjChecks.getModifiedText(cloudObj, true));
                    }
                } else {
                    detailsView.hide();
                }

            } else if (cloudObj.GetTransfer().getState() == YTransferDb.STATE.INACTIVE) {
                // An inactive transfer hides the line for folders and shows indeterminate progress
                // for files.
                if (isFolder) {
                    detailsView.hide();
                } else {
                    detailsView.showIndeterminate(true);
                }

            } else if (cloudObj.GetTransfer().getState() == YTransferDb.STATE.ACTIVE) {
                if (isFolder) {
                    detailsView.showIndeterminate(false);
                } else {
                    long total = to.getTotalOffset().longValue();
                    long completed = to.getCompletedOffset().longValue();
                    // Truncated percentage computed in double: completed 512 of total 2048 gives
                    // 0.25 * 100 = 25. A total of 0 gives NaN or infinity, which the int cast
                    // turns into 0 or Integer.MAX_VALUE.
                    int perc = (int) (completed * 1.0d / total * 100);

                    LogUtils.debug("total: " + total + ", completed: " + completed + " - " + perc + "%");

                    detailsView.showProgressAnimated(perc, detailsView.isProgressShown());
                }

            } else if (cloudObj.GetTransfer().getState() == YTransferDb.STATE.COMPLETE) {
                if (isFolder) {
                    detailsView.hide();
                } else {

                    // If progress was showing when the transfer completed, the modified text
                    // replaces it with an animation; otherwise the text is set directly, with the
                    // size instead in the link view.
                    if (detailsView.isProgressShown()) {
                        detailsView.showMessageAnimated(CloudObjChecks.getModifiedText(cloudObj, true), false);
                    } else {
                        if (cloudObj.IsViewLink()) {
                            detailsView.showMessage(CloudObjChecks.formatFileSize(cloudObj.GetSize().longValue()));
                        } else {
                            detailsView.showMessage(CloudObjChecks.getModifiedText(cloudObj, true));
                        }
                    }
                }

            } else if (cloudObj.GetTransfer().getState() == YTransferDb.STATE.CANCELLED ||
                    cloudObj.GetTransfer().getState() == YTransferDb.STATE.FAILED) {
                // Cancelled and failed transfers hide folders and show files like a plain row,
                // animated outside the link view.
                if (isFolder) {
                    detailsView.hide();
                } else {
                    if (cloudObj.IsViewLink()) {
                        detailsView.showMessage(CloudObjChecks.formatFileSize(cloudObj.GetSize().longValue()));
                    } else {
                        detailsView.showMessageAnimated(CloudObjChecks.getModifiedText(cloudObj, true), true);
                    }
                }
            }

            // This runs after the state chain, so for a waiting upload its message replaces
            // whatever was set above; no state branch above matches WAITING.
            if (cloudObj.GetTransfer().getType() == YTransferDb.TYPE.TYPE_UPLOAD
                    && cloudObj.GetTransfer().getState() == YTransferDb.STATE.WAITING) {
                // Null means neither the wifi-only nor the charging-only setting is unmet at the
                // moment, so indeterminate progress is shown instead.
                String waitingReason = getWaitingReason();
                if (waitingReason != null) {
                    detailsView.showMessageAnimated(waitingReason, true);
                } else {
                    detailsView.showIndeterminate(true);
                }
            }
        } else if (cloudObj.IsLink() && cloudObj.IsViewLink()) {
            LinkObj linkObj = cloudObj.GetLink();
            // The creator's first and last names joined by a space; when the blank test passes,
            // the details line is hidden.
            String fullName = linkObj.getCreator().getFirstName() + " "
                    + linkObj.getCreator().getLastName();

            if (ClipboardUtils.isBlank(fullName)) {
                detailsView.hide();
            } else {
                detailsView.showMessage(CopyApplication.getAppContext().getString(R.string.from) + " " + fullName);
            }

        } else if (cloudObj.IsViewLink()) {
            if (!isFolder) {
                detailsView.showMessage(CloudObjChecks.formatFileSize(cloudObj.GetSize().longValue()));
            } else {
                // Folders in the link view get an empty message rather than being hidden.
                detailsView.showMessage("");
            }
        } else {
            // Plain rows show the modified text for files and hide the line for folders.
            if (!isFolder) {
                detailsView.showMessage(CloudObjChecks.getModifiedText(cloudObj, true));
            } else {
                detailsView.hide();
            }
        }
    }

    @Override
    protected void bindIcon(CloudObj cloudObj, ExtensionImageView imageView) {
        boolean isFolder = CloudObjChecks.isDirectory(cloudObj);
        // Clears any banner from an earlier bind of this view; only the new-link branch below sets
        // one again.
        imageView.setBanner(null);

        if (!isFolder) {
            // Files first get the glyph for the mime type of the display name. notDir keeps that
            // glyph id for the bitmap fallback below.
            int notDir = CloudObjChecks.getIconResource(CloudObjChecks.getMimeType(cloudObj.GetDisplayName()));

            imageView.setIconWithMultiplier(notDir, 0.8);
            imageView.setIconColor(CopyApplication.getAppContext().getResources().getColor(R.color.primaryIconColor));

            // A loader kept in the view tag is reused if it is already fetching this path, so
            // rebinding the same object does not restart the fetch. A loader for another path is
            // cancelled before a new one is stored in the tag.
            if (cloudObj.HasThumbnail()) {
                boolean loading = false;

                if (imageView.getTag() != null) {
                    ThumbnailLoader tl = (ThumbnailLoader) imageView.getTag();
                    if (tl.isPendingFor(cloudObj.GetPath().AsNativePath())) {
                        loading = true;
                    } else {
                        tl.cancel();
                    }
                }

                if (!loading) {
                    ThumbnailLoader tl = new ThumbnailLoader();
                    tl.loadThumbnail(imageView, cloudObj.GetThumbnail(), cloudObj.GetPath().AsNativePath());
                    imageView.setTag(tl);
                }
            } else if (cloudObj.IsViewLocal()) {

                // Local objects load from the path with the leading /local segment stripped:
                // /local/sdcard/a.jpg becomes /sdcard/a.jpg.
                String imagePath = cloudObj.GetPath().AsNativePath().replaceFirst("^/local", "");

                boolean loading = false;

                if (imageView.getTag() != null) {
                    ThumbnailLoader tl = (ThumbnailLoader) imageView.getTag();
                    if (tl.isPendingFor(cloudObj.GetPath().AsNativePath())) {
                        loading = true;
                    } else {
                        tl.cancel();
                    }
                }

                if (!loading) {
                    ThumbnailLoader tl = new ThumbnailLoader();
                    tl.loadThumbnail(imageView, imagePath);
                    imageView.setTag(tl);
                }
            } else {
                // fall back to an icon for the file type
                imageView.setImageBitmap(null);

                // The switch compares the glyph string id. Video, image and audio get their own
                // bitmap, and any other type gets the generic file bitmap.
                if (DeviceUtils.supportsBitmapIcons()) {
                    switch (notDir) {
                        case R.string.icon_video:
                            imageView.setImageResource(R.drawable.ic_movie);
                            break;
                        case R.string.icon_image:
                            imageView.setImageResource(R.drawable.ic_image);
                            break;
                        case R.string.icon_audio:
                            imageView.setImageResource(R.drawable.ic_audio);
                            break;
                        default:
                            imageView.setImageResource(R.drawable.ic_file);
                            break;
                    }
                }
            }
        } else {

            // Folders clear any thumbnail bitmap left from an earlier bind before their glyph is
            // set.
            imageView.setImageBitmap(null);

            // Link-view folders with fewer than four path components, as countComponents counts
            // them, show a shared-folder or mail glyph. They also get a NEW! banner when the
            // link's new flag is set.
            if (cloudObj.IsLink() && cloudObj.IsViewLink() && // link view
                    CloudObjChecks.countComponents(cloudObj.GetPath().AsNativePath()) < 4) {
                if (ObjectPermissions.isSharedFolder(cloudObj)) {
                    imageView.setIconWithMultiplier(R.string.icon_foldershare, 0.8);
                    imageView.setIconColor(CopyApplication.getAppContext().getResources().getColor(R.color.primaryFolderColor));
                    if (DeviceUtils.supportsBitmapIcons())
                        imageView.setImageResource(R.drawable.ic_folder_shared);
                } else {
                    imageView.setIconWithMultiplier(R.string.icon_mail, 0.8);
                    imageView.setIconColor(CopyApplication.getAppContext().getResources().getColor(R.color.primaryFolderColor));
                    if (DeviceUtils.supportsBitmapIcons())
                        imageView.setImageResource(R.drawable.ic_mail);
                }
                // Bit test: the flag is set when masking with it gives back the flag value itself.
                boolean isNewLink = (cloudObj.GetLink().getFlags() & YLinkDb.FLAG.LINK_STATUS_NEW.swigValue())
                        == YLinkDb.FLAG.LINK_STATUS_NEW.swigValue();

                if (isNewLink) {
                    imageView.showBanner(CopyApplication.getAppContext().getResources().getColor(R.color.orange), "NEW!");
                } else
                    imageView.invalidate();


            } else if (ObjectPermissions.isSharedFolder(cloudObj)) {
                // A shared folder whose creator is the logged-in user gets the folder-share glyph,
                // and anyone else's gets the folder-sync glyph. Both use the same shared-folder
                // bitmap.
                if (cloudObj.GetLink().getCreatorId().equals(CopyApplication.getLoginInfo().getUserId())) {
                    imageView.setIconWithMultiplier(R.string.icon_foldershare, 0.8);
                    imageView.setIconColor(CopyApplication.getAppContext().getResources().getColor(R.color.primaryFolderColor));
                    if (DeviceUtils.supportsBitmapIcons())
                        imageView.setImageResource(R.drawable.ic_folder_shared);
                } else {
                    imageView.setIconWithMultiplier(R.string.icon_foldersync, 0.8);
                    imageView.setIconColor(CopyApplication.getAppContext().getResources().getColor(R.color.primaryFolderColor));
                    if (DeviceUtils.supportsBitmapIcons())
                        imageView.setImageResource(R.drawable.ic_folder_shared);
                }
            } else if (cloudObj.IsLink()) {
                imageView.setIconWithMultiplier(R.string.icon_foldershare, 0.8);
                imageView.setIconColor(CopyApplication.getAppContext().getResources().getColor(R.color.primaryFolderColor));
                if (DeviceUtils.supportsBitmapIcons())
                    imageView.setImageResource(R.drawable.ic_folder_shared);
            } else {
                imageView.setIconWithMultiplier(R.string.icon_folder, 0.8);
                imageView.setIconColor(CopyApplication.getAppContext().getResources().getColor(R.color.primaryFolderColor));
                if (DeviceUtils.supportsBitmapIcons())
                    imageView.setImageResource(R.drawable.ic_folder);
            }
        }

        // Runs after every branch, so the selection tint overrides the color set above.
        if (selected != null && cloudObj.GetPath().AsNativePath().equals(selected.GetPath().AsNativePath())) {
            imageView.setIconColor(CopyApplication.getAppContext().getResources().getColor(R.color.sea_blue));
        }
    }

    @Override
    protected void bindEmptyIcon(CloudObj cloudObj, ExtensionImageView imageView) {
        // Favourites get a pin glyph in the accent color, drawn at 1.2 times size, and the view is
        // shown. Other objects get a blank glyph, and GONE removes the view from layout.
        if (cloudObj.IsFavorite()) {

            imageView.setImageBitmap(null);

            imageView.setIconToDraw(R.string.icon_pin);
            imageView.setIconColor(context.getResources().getColor(R.color.accentColor));
            imageView.setIconMultiplier(1.2);

            imageView.setVisibility(View.VISIBLE);

            if (DeviceUtils.supportsBitmapIcons()) {
                imageView.setImageResource(R.drawable.ic_favorite_selected);
            }

        } else {
            imageView.setIconToDraw(R.string.blank);
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * An object offers a context menu when the engine allows any action on it.
     */
    public boolean hasContextMenu(CloudObj co) {
        return co != null && co.GetActions() != 0;
    }

    @Override
    public boolean isItemEnabled(CloudObj co) {
        // Only the first matching branch applies: favourite view, then filter text, then the
        // transfer rules. The mime filter is then applied on top to files still enabled. Example:
        // with filter text "rep", the file "Report.PDF" lowercases to "report.pdf", contains "rep"
        // and stays enabled.
        boolean enabled = true;
        boolean isFolder = CloudObjChecks.isDirectory(co);

        // In the favourite view only favourites that are neither waiting for sync nor syncing are
        // enabled, and non-favourites are disabled. This holds for folders too.
        if (co.IsViewFavorite()) {
            if (co.IsFavorite()) {
                if (co.GetFavorite().getState() == YFavoriteDb.STATE.NOT_SYNCED
                        || co.GetFavorite().getState() == YFavoriteDb.STATE.SYNCING) {
                    enabled = false;
                }
            } else {
                enabled = false;
            }
        } else if (filterText != null) {
            String s = co.GetDisplayName().toLowerCase();
            if (!isFolder && !s.contains(filterText)) {
                enabled = false;
            }
        } else if (!isFolder && co.IsTransfer()) {

            // Files with a transfer are all disabled under the transfer filter; otherwise only
            // downloads and completed uploads stay enabled.
            if (transferFilter) {
                enabled = false;
            } else {
                enabled = isVisibleTransfer(co.GetTransfer());
            }
        } else if (!isFolder && transferFilter) {
            // Under the transfer filter, files with no transfer are disabled too, so only folders
            // remain enabled.
            enabled = false;
        }

        if (enabled && !isFolder && mimeFilter != null) {
            String mime = CloudObjChecks.getMimeType(co.GetName());
            // The mime type comes from the name: "application/vnd.ms-excel" becomes
            // "applicationvndmsexcel". A file whose mime type is null is disabled.
            enabled = mime != null && mime.replaceAll("[^\\p{L}]", "").contains(mimeFilter);
        }

        return enabled;
    }

    /**
     * Downloads are visible in any state and uploads only once complete; any other type is hidden.
     */
    private boolean isVisibleTransfer(TransferObj t) {
        boolean visible = false;

        if (t.getType() == YTransferDb.TYPE.TYPE_DOWNLOAD) {
            visible = true;
        } else if (t.getType() == YTransferDb.TYPE.TYPE_UPLOAD) {
            if (t.getState() == YTransferDb.STATE.COMPLETE) {
                visible = true;
            }
        }

        return visible;
    }

    /**
     * Builds the reason from the settings that are unmet right now. Wifi-only while off wifi gives
     * "Waiting for wifi", charging-only while not charging gives "Waiting for charging", and both
     * give "Waiting for wifi and charging". Returns null when neither applies.
     */
    private String getWaitingReason() {
        boolean onWifi = ConnectivityHelper.isWifiConnected();
        boolean onCharge = ConnectivityHelper.isCharging();

        boolean wifiOnly = NetworkUtil.isWifiOnly();
        boolean chargeOnly = NetworkUtil.isChargingOnlyConfig();

        String reasons = "";

        if (wifiOnly && !onWifi) {
            reasons = "wifi";
        }

        if (chargeOnly && !onCharge) {
            reasons = reasons.isEmpty() ? "charging" : reasons + " and charging";
        }

        String message = null;

        if (!ClipboardUtils.isBlank(reasons)) {
            message = "Waiting for " + reasons;
        }

        return message;
    }

    @Override
    protected String getTitle(CloudObj co) {
        return super.getTitle(co);
    }
}
