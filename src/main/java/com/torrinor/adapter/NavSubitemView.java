/*
 * Navigation sub-row showing a title, a sharing icon and a count badge; the icon turns orange when
 * the count is positive.
 */
package com.torrinor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cyroza.common.util.DeviceUtils;
import com.cyroza.common.util.ToastUtils;
import com.cyroza.common.util.ClipboardUtils;
import com.torrinor.R;
import com.torrinor.photocopy.ItemState;
import com.torrinor.view.CheckableRelativeLayout;
import com.torrinor.widgets.ExtensionImageView;

class NavSubitemView extends CheckableRelativeLayout {
  final NavigationAdapter owner;
  private final ExtensionImageView iconView;
  private final TextView titleView;

  private Drawable countBadge;

  public NavSubitemView(NavigationAdapter owner, Context context) {
    super(context);

    this.owner = owner;
    // Sets a minimum height of 48 dp, converted to pixels for this screen.
    setMinimumHeight(ToastUtils.dpToPx(48));
    LayoutInflater.from(context).inflate(R.layout.nav_list_subitem, this, true);
    setBackgroundResource(R.drawable.checkable_item_bg);

    titleView = (TextView) findViewById(R.id.nav_subitem_txt);
    iconView = (ExtensionImageView) findViewById(R.id.nav_subitem_icon);
    ClipboardUtils.applyTypeface(titleView, false);
  }

  public void bind(ItemState item) {
    titleView.setText(item.getTitle());
    int badgeValue = item.getCount();
    // Zero or negative counts remove the badge. For example, 3 shows a "3" badge and an orange
    // icon, while 0 shows neither.
    countBadge = badgeValue <= 0 ? null : new CountBadgeDrawable(getResources(), badgeValue);
    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, countBadge, null);
    iconView.setIconColor(badgeValue > 0 ? getResources().getColor(R.color.orange) : getResources().getColor(R.color.cuda_95));
    // The font icon is always the sharing glyph at 0.8 scale, whatever the item.
    iconView.setIconWithMultiplier(R.string.icon_sharing, 0.8d);

    // Where bitmap icons are supported, the share bitmap is drawn in place of the font icon.
    if (DeviceUtils.supportsBitmapIcons()) {
      iconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_dark));
    }
  }
}
