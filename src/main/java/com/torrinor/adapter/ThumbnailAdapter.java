/*
 * Lists user objects with their e-mail address as details and a user icon that is replaced by a
 * circular thumbnail once fetched. bindIcon starts the thumbnail request, and loadThumbnail
 * decodes the result into the same icon view.
 */
package com.torrinor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.ThumbnailInfo;
import com.torrinor.copyswig.YCloudObjModel;
import com.torrinor.copyswig.YData;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyApplication;
import com.torrinor.menu.ThumbnailHelper;
import com.torrinor.view.ItemInfoView;
import com.torrinor.widgets.ExtensionImageView;

/**
 * Lists users with their thumbnails and e-mail addresses.
 */
public class ThumbnailAdapter extends DetailedCloudObjAdapter {

    private Context viewContext;

    public ThumbnailAdapter(final Context context, YCloudObjModel model) {
        super(context, model);
        viewContext = context;
    }

    @Override
    protected void bindIcon(CloudObj obj, final ExtensionImageView icon) {
        // The user glyph is shown first as a placeholder until the thumbnail result for size 128
        // arrives.
        icon.setIconToDraw(R.string.icon_user);

        CopyApplication.getApiSession().getLatestThumbnail(obj, 128L, new CallbackBase() {
            @Override
            public void onResult(Object base) {
                loadThumbnail((ThumbnailInfo) base, icon);
            }
        });
        icon.setIconMultiplier(0.8d);
        icon.setIconColor(viewContext.getResources().getColor(R.color.slate));
    }

    /**
     * Shows the decoded thumbnail, falling back to the user icon when no data is available.
     */
    private void loadThumbnail(ThumbnailInfo base, ExtensionImageView view) {
        try {
            YData data = base.getData();
            // Copies the data into an array of its reported size, then decodes it as a bitmap,
            // makes it circular and shows it at 60% scale.
            byte[] bytes = new byte[(int) data.Size()];
            data.GetData(bytes);

            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            view.setImageBitmap(ThumbnailHelper.makeCircular(bitmap));
            view.setScaleX(0.6f);
            view.setScaleY(0.6f);
        } catch (NullPointerException e) {
            view.setIconToDraw(R.string.icon_user);
        }
    }

    @Override
    protected void bindDetails(CloudObj obj, ItemInfoView details) {
        // Only user objects get details; for other objects the view is left as it was.
        if (obj.IsUser())
            details.showMessage(obj.GetUser().getEmail());
    }

    @Override
    protected void bindEmptyIcon(CloudObj obj, ExtensionImageView icon) {
        // Hides the badge view so it takes no space.
        icon.setIconToDraw(R.string.blank);
        icon.setVisibility(View.GONE);
    }
}
