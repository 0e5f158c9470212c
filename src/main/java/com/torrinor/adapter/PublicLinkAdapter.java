/*
 * Shows link objects as rows titled by their URL, with a public or secure icon, the creation text
 * as details and no badge.
 */
package com.torrinor.adapter;

import android.content.Context;
import android.view.View;

import com.cyroza.common.util.LogUtils;
import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.YCloudObjModel;
import com.torrinor.core.CopyApplication;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.menu.ObjectPermissions;
import com.torrinor.view.ItemInfoView;
import com.torrinor.widgets.ExtensionImageView;

/**
 * Lists links by their URL.
 */
public class PublicLinkAdapter extends DetailedCloudObjAdapter {
  public PublicLinkAdapter(Context context, YCloudObjModel model) {
    super(context, model);
  }

  @Override
  protected void bindIcon(CloudObj obj, ExtensionImageView icon) {
    icon.setIconMultiplier(0.8d);
    LogUtils.info(CloudObjChecks.isPublicLink(obj) ? "public" : "secure");
    // The same check picks both the logged word and the icon, so the log matches what is drawn.
    icon.setIconToDraw(CloudObjChecks.isPublicLink(obj) ? R.string.icon_public : R.string.icon_secure);
    icon.setIconColor(CopyApplication.getAppContext().getResources().getColor(R.color.slate));
  }

  @Override
  protected String getTitle(CloudObj obj) {
    return obj.IsLink() ? obj.GetLink().getUrl().replace("https://", "") : "";
  }

  @Override
  protected void bindDetails(CloudObj obj, ItemInfoView details) {
    details.showMessageAnimated(ObjectPermissions.getCreatedText(obj.GetLink()), true);
  }

  @Override
  protected void bindEmptyIcon(CloudObj obj, ExtensionImageView icon) {
    // Hides the badge view entirely so it takes no space.
    icon.setIconToDraw(R.string.blank);
    icon.setVisibility(View.GONE);
  }
}
