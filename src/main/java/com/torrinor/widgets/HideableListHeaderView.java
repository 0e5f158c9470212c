/*
 * Wraps an inflated header layout in a FrameLayout so that its inner part can be hidden, shown or
 * resized while the outer view stays in place.
 */
package com.torrinor.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.torrinor.R;

public class HideableListHeaderView extends FrameLayout {

    private View innerLayout;

    public HideableListHeaderView(Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the inflated layout to this view; inner_layout must exist in it for hide, show
        // and setHeight to work.
        inflater.inflate(R.layout.hideable_list_header_view, this, true);

        innerLayout = findViewById(R.id.inner_layout);
    }

    public void hide() {
        innerLayout.setVisibility(View.GONE);
    }

    public void show() {
        innerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the inner layout's params with full width and the given height in pixels.
     */
    public void setHeight(int height) {
        // Scale layout to target height.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        innerLayout.setLayoutParams(params);

        // Request a layout update.
        requestLayout();
    }

}
