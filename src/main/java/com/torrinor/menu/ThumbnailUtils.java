/*
 * Shows the placeholder icon of a cloud object in an ExtensionImageView until its thumbnail
 * arrives: the folder glyph for folders, otherwise the glyph of the file's mime type together
 * with its extension.
 */
package com.torrinor.menu;

import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.widgets.ExtensionImageView;

public class ThumbnailUtils {

    public static void showIcon(ExtensionImageView view, CloudObj object) {
        view.setImageBitmap(null);
        if (object.IsDir()) {
            view.setExtension(null);
            view.setIconToDraw(R.string.icon_folder);
        } else {
            view.setExtension(CloudObjChecks.getExtension(object.GetName()));
            view.setIconToDraw(CloudObjChecks.getIconResource(CloudObjChecks.getMimeType(object.GetName())));
        }
    }
}
