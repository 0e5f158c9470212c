/*
 * Grid adapter of the activities that can handle the given share intent, loaded once in the
 * constructor through PackageManager. Targets from this app's own package and from two other
 * listed packages are removed. Each cell shows the target's label and icon, and recycled cells are
 * reused through a ViewHolder kept in the view tag.
 */
package com.torrinor.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrinor.R;

import java.util.List;

class ShareTargetAdapter extends BaseAdapter {
    private final Context context;

    private final PackageManager packageManager;

    private final List resolveInfos;

    public ShareTargetAdapter(Intent shareIntent, Context context) {
        this.context = context;

        packageManager = this.context.getPackageManager();
        // Flags 0 applies no extra match filter, so every activity matching the intent is
        // returned.
        List<ResolveInfo> result = packageManager.queryIntentActivities(shareIntent, 0);

        // iterate backwards so removing an entry does not skip the next one
        for (int i=result.size()-1; i>=0; i--) {
            ResolveInfo current = result.get(i);
            // Hides this app's own share targets. Each check removes by object, so after one check
            // drops a target, the later checks find nothing left to remove.
            if (context.getPackageName().equals(current.activityInfo.packageName)) {
                result.remove(current);
            }
            if (current.activityInfo.packageName.equals("com.estrongs.android.pop")) {
                result.remove(current);
            }
            if (current.activityInfo.packageName.equals("com.android.bluetooth")) {
                result.remove(current);
            }

        }
        resolveInfos = result;
    }

    public int getCount() {
        return resolveInfos.size();
    }

    public Object getItem(int position) {
        return resolveInfos.get(position);
    }

    public long getItemId(int position) {
        // Positions serve as ids, and they stay valid because the list is fixed after
        // construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // A cell is inflated only when no recycled one is offered; binding runs in both cases.
            view = createView(position, parent);
        } else {
            view = convertView;
        }

        bindView(position, view);
        return view;
    }

    private View createView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_intent_grid_item, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
        viewHolder.label = (TextView) view.findViewById(R.id.label);
        view.setTag(viewHolder);
        return view;
    }

    private void bindView(int position, View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        ResolveInfo resolveInfo = (ResolveInfo) resolveInfos.get(position);
        // The label and icon are loaded from the package manager on every bind.
        holder.label.setText(resolveInfo.activityInfo.loadLabel(packageManager));
        holder.icon.setImageDrawable(resolveInfo.activityInfo.loadIcon(packageManager));
    }
}
