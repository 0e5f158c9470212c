/*
 * Shows one gallery page for a CloudObj: a ZoomImageView inside a ViewSwitcher that fades between
 * child 0, the image, and child 1, shown when the item has neither a thumbnail nor a local view.
 * setImage picks the source, frees the previous bitmap and cancels the previous ThumbnailLoader,
 * which it keeps in the image view's tag, before starting a new load. recycle releases the image
 * for good, after which setImage does nothing.
 */
package com.torrinor.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.torrinor.R;
import com.torrinor.adapter.CloudObjModelAdapter;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.files.ThumbnailLoader;
import com.torrinor.menu.PathUtils;
import com.torrinor.widgets.ZoomImageView;

public class CloudObjItemView extends LinearLayout {

    private CloudObj item;
    private ZoomImageView imageView;
    private ViewSwitcher switcher;

    public CloudObjItemView(Context context, CloudObj item) {
        super(context);
        this.item = item;
        // The view's own tag holds the item's native path, separate from the image view's tag,
        // which holds the loader.
        setTag(this.item.GetPath().AsNativePath());
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.gallery_item, this, true);

        imageView = (ZoomImageView) findViewById(R.id.gallery_item_image);
        switcher = (ViewSwitcher) findViewById(R.id.gallery_item_switcher);

        switcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_fade_in));
        switcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_fade_out));

        setImage(item);
    }

    public void updateItem(CloudObj item, int flags) {
        this.item = item;
        // Flags are compared by equality, so any other value only swaps the stored item without
        // reloading the image.
        if (flags == CloudObjModelAdapter.FLAG_ANIMATE_IN || flags == CloudObjModelAdapter.FLAG_INVALIDATE)
            setImage(this.item);
    }

    private void setImage(CloudObj item) {
        if (imageView != null) {
            // A thumbnail takes priority over a local copy; the loader gets both the thumbnail and
            // the native path.
            if (item.HasThumbnail()) {
                if (imageView != null) {
                    BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                    if (drawable != null && drawable.getBitmap() != null) {
                        // Recycles the old bitmap before the new load starts; the cast requires
                        // the current drawable to be a BitmapDrawable or null.
                        drawable.getBitmap().recycle();
                    }
                    if (imageView.getTag() != null)
                        ((ThumbnailLoader) imageView.getTag()).cancel();
                    ThumbnailLoader tl = new ThumbnailLoader();
                    tl.loadThumbnail(imageView, item.GetThumbnail(), item.GetPath().AsNativePath());
                    imageView.setTag(tl);
                }
                switcher.setDisplayedChild(0);

            } else if (item.IsViewLocal()) {
                if (imageView != null) {
                    BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                    if (drawable != null && drawable.getBitmap() != null) {
                        drawable.getBitmap().recycle();
                    }
                    if (imageView.getTag() != null)
                        ((ThumbnailLoader) imageView.getTag()).cancel();
                    // Takes the path from the stored item rather than the argument and removes the
                    // "/local" prefix before loading.
                    String localPath = PathUtils.stripPrefix(this.item.GetPath().AsNativePath(), "/local");
                    ThumbnailLoader tl = new ThumbnailLoader();
                    tl.loadThumbnail(imageView, localPath);
                    imageView.setTag(tl);
                }

                switcher.setDisplayedChild(0);
            } else
                switcher.setDisplayedChild(1);

        }
    }

    public void recycle() {
        if (imageView != null) {
            if (imageView.getTag() != null)
                ((ThumbnailLoader) imageView.getTag()).cancel();
            BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
            if (drawable != null && drawable.getBitmap() != null) {
                drawable.getBitmap().recycle();
            }
            // With the image view nulled, later setImage and recycle calls do nothing.
            imageView = null;
        }
    }
}
