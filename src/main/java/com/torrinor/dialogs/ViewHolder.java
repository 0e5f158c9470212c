/*
 * Holds a share cell's icon and label views, kept in the view's tag.
 */
package com.torrinor.dialogs;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView icon;

    TextView label;
}
