/*
 * Navigation row with a title, a font icon and an optional count badge. bind resets every part, so
 * a recycled row shows only the new item's state. When the device supports bitmap icons, a bitmap
 * overrides the font icon for three item types.
 */
package com.torrinor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cyroza.common.util.DeviceUtils;
import com.cyroza.common.util.ClipboardUtils;
import com.torrinor.R;
import com.torrinor.photocopy.ItemState;
import com.torrinor.view.CheckableRelativeLayout;
import com.torrinor.widgets.ExtensionImageView;

/**
 * Row view for a top-level navigation item.
 */
class NavItemView extends CheckableRelativeLayout {
  final NavigationAdapter owner;
  private final ExtensionImageView iconView;
  private final TextView titleView;

  private int itemType;
  private Drawable countBadge;

  /**
   * Inflates the layout into itself and keeps the title and icon views; the owner adapter supplies
   * the resources for the icon color.
   */
  public NavItemView(NavigationAdapter owner, Context context) {
    super(context);

    this.owner = owner;
    LayoutInflater.from(context).inflate(R.layout.nav_list_item, this, true);
    setBackgroundResource(R.drawable.checkable_item_bg);

    titleView = (TextView) findViewById(R.id.nav_item_txt);
    iconView = (ExtensionImageView) findViewById(R.id.nav_item_icon);
    ClipboardUtils.applyTypeface(titleView, false);
  }

  public void bind(ItemState item) {
    itemType = item.getType();
    long totalChildCount = item.getCount();

    titleView.setText(item.getTitle());

    iconView.setIconColor(owner.resources.getColor(R.color.cuda_95));
    // Clears any bitmap from a previous binding, so the font icon shows unless a type below sets
    // one.
    iconView.setImageBitmap(null);
    // An icon resource of 0 means no font icon is set.
    if (item.getIconRes() != 0) {
      iconView.setIconWithMultiplier(item.getIconRes(), 0.8d);
    }

    // 5: settings, 9: trash, 3: favorites
    if (itemType == 5) {
      if (DeviceUtils.supportsBitmapIcons()) {
        iconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_settings));
      }
    } else if (itemType == 9) {
      if (DeviceUtils.supportsBitmapIcons()) {
        iconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete));
      }
    } else if (itemType == 3) {
      if (DeviceUtils.supportsBitmapIcons()) {
        iconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_favorite_selected));
      }
    }

    // A count of zero or less passes null, which removes any old badge; for example, 120 shows
    // "99+".
    countBadge = totalChildCount <= 0 ? null : new CountBadgeDrawable(getResources(), totalChildCount);
    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, countBadge, null);
  }
}
