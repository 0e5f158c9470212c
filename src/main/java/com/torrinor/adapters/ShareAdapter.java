/*
 * Renders a list of Share objects. Each row shows the share's file name, who shared it, up to ten
 * member names and a count of the remaining members. setShareList swaps the list in, and ids come
 * from share ids so they stay stable across refreshes. The logged-in user id is read once, at
 * construction, and compared with each share's creator to show "Me".
 */
package com.torrinor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrinor.R;
import com.torrinor.application.CopyApplication;
import com.torrinor.cache.ThumbnailCache;
import com.torrinor.models.Member2;
import com.torrinor.models.Share;
import com.torrinor.util.FileUtil;
import com.torrinor.util.PreferenceHelper;

import java.util.ArrayList;

public class ShareAdapter extends BaseAdapter {
    private static final ThumbnailCache CACHE = CopyApplication.getThumbnailCache();
    private static final int MAX_MEMBERS = 10;

    private LayoutInflater mInflater;
    /**
     * Read only when the adapter is built, so a later change of user is not seen.
     */
    private long mLoggedInUserId = PreferenceHelper.getUserId();
    private ArrayList<Share> mShares;

    public ShareAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return mShares == null ? 0 : mShares.size();
    }

    public Object getItem(int position) {
        // Throws if no list has been set, though getCount reports zero in that case.
        return mShares.get(position);
    }

    public long getItemId(int position) {
        return mShares.get(position).getShareId();
    }

    public boolean hasStableIds() {
        return true;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Share share = mShares.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(2130903144, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.sharedBy = (TextView) convertView.findViewById(R.id.shared_by);
            holder.members = (TextView) convertView.findViewById(R.id.shares_members);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(FileUtil.GetFileFromPath(share.getPath()));
        long creatorId = share.getCreator();
        boolean sharedByMe = creatorId == this.mLoggedInUserId;
        Member2 sharedBy = null;
        int numMembers = 0;
        StringBuilder memberListText = new StringBuilder();
        // Lists up to MAX_MEMBERS non-creator members and picks out the creator as the sharer
        for (int i = 0; i < share.getMembers().size() && (numMembers != MAX_MEMBERS || sharedBy == null); i++) {
            Member2 member = share.getMembers().get(i);
            if (member.getUserId() != creatorId) {
                if (numMembers < MAX_MEMBERS) {
                    // numMembers is below MAX_MEMBERS at this point, so every listed name ends
                    // with a line break.
                    memberListText.append(new StringBuilder().append(member.getFirstName()).append(" ").append(member.getLastName()).append(numMembers == MAX_MEMBERS ? "" : "\n").toString());
                    numMembers++;
                }
            } else {
                sharedBy = member;
            }
        }
        // For example, 15 members including the creator list 10 names and add "and 4 more" (15 -
        // 10 - 1). With 11 or fewer members, no suffix is added.
        if (share.getMembers().size() > MAX_MEMBERS+1) {
            memberListText.append(String.format("and %d more", new Object[]{Integer.valueOf(share.getMembers().size() - numMembers - (sharedBy != null ? 1 : 0))}));
        }
        holder.members.setText(memberListText.toString());
        // Shares created by the logged-in user say "Me" even when the creator is not among the
        // members.
        if (sharedByMe) {
            holder.sharedBy.setText("Shared By: Me");
        } else if (sharedBy != null) {
            holder.sharedBy.setText("Shared By: " + sharedBy.getFirstName() + " " + sharedBy.getLastName());
        } else {
            holder.sharedBy.setText("");
        }
        // Every row gets the same share icon from the cache.
        holder.thumbnail.setImageBitmap(CACHE.getShareIcon());
        return convertView;
    }

    public void setShareList(ArrayList<Share> shareList) {
        mShares = shareList;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView title;
        TextView sharedBy;
        TextView members;
        ImageView thumbnail;
    }
}
