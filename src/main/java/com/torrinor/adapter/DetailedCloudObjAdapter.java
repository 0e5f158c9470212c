/*
 * Binds model objects into CloudListItemView rows. Icon binding is left to subclasses, and the
 * title, details, badge and enabled state come from overridable hooks. With FLAG_ANIMATE_IN and
 * details not yet populated, populateView only rebinds the details and fades the row in; otherwise
 * it rebinds every part. Only calls carrying FLAG_INVALIDATE, as getView's do, get the row back.
 */
package com.torrinor.adapter;

import android.content.Context;
import android.view.View;

import com.cyroza.common.util.AnimUtils;
import com.cyroza.common.util.LogUtils;
import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.YCloudObjModel;
import com.torrinor.view.CloudListItemView;
import com.torrinor.view.ItemInfoView;
import com.torrinor.widgets.ExtensionImageView;

public abstract class DetailedCloudObjAdapter extends CloudObjModelAdapter {
  protected ItemClickListener itemClickListener = null;

  DetailedCloudObjAdapter(Context context, YCloudObjModel model) {
    super(context, model);
  }

  public void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override
  protected View createView(CloudObj base) {
    return new CloudListItemView(context);
  }

  /**
   * @return the fully bound view when FLAG_INVALIDATE is set, otherwise null
   */
  @Override
  public View populateView(CloudObj obj, View convertView, int flags) {
    CloudListItemView root;
    try {
      // A view of another type is logged and yields null instead of throwing.
      root = (CloudListItemView) convertView;
    } catch (ClassCastException e) {
      LogUtils.logThrowable(e);
      return null;
    }

    if ((FLAG_ANIMATE_IN & flags) == FLAG_ANIMATE_IN && !root.progressHolder.isPopulated()) {
      root.viewAnimator.setAlpha(0);
      bindDetails(obj, root.progressHolder);
      // Fades the row in from transparent over 225 ms; this path always returns null.
      AnimUtils.animateViewWithDuration(root.viewAnimator, R.animator.fade_in, 225);

      return null;
    } else {
      root.nameView.setText(getTitle(obj));
      bindIcon(obj, root.thumbnail);
      root.setChecked(false);
      bindDetails(obj, root.progressHolder);
      bindEmptyIcon(obj, root.badge);
      root.setEnabled(isItemEnabled(obj));

      // When no click listener is set, the menu button is hidden but keeps its space. The click
      // handler stores the path, not the object.
      boolean visible = itemClickListener != null;
      root.menuButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

      String path = obj.GetPath().AsNativePath();
      if (visible) {
        root.menuButton.setOnClickListener(new ItemClickListenerImpl(this, path));
      }

      // Without FLAG_INVALIDATE, for example flags 0 from a modification callback, the row is
      // redrawn in place and null is returned.
      if ((FLAG_INVALIDATE & flags) != FLAG_INVALIDATE) {
        convertView.invalidate();
        return null;
      }
    }

    return root;
  }

  protected String getTitle(CloudObj obj) {
    return obj.GetDisplayName();
  }

  protected void bindDetails(CloudObj obj, ItemInfoView details) {
    // The default hides the switcher; 8 is the value of View.GONE.
    details.setSwitcherVisibility(8);
  }

  protected abstract void bindIcon(CloudObj obj, ExtensionImageView icon);

  protected void bindEmptyIcon(CloudObj obj, ExtensionImageView icon) {
    // do nothing
  }

  protected boolean isItemEnabled(CloudObj obj) {
    return true;
  }
}
