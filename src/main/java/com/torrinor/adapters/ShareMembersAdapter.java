/*
 * Lists share members with full name, email and an optional checkbox, and marks pending members
 * with a colored suffix. Check state lives in mCheckedItems, keyed by row position. getView stamps
 * each checkbox with its position as the view id, and onCheckedChanged reads that id back to
 * record or delete the entry. An outside listener set through setOnCheckedChangeListener hears
 * every change, and setData calls it with a null view and false. Checked positions can be saved as
 * a list of integers and restored later.
 */
package com.torrinor.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torrinor.R;
import com.torrinor.models.Member2;

import java.util.ArrayList;
import java.util.List;

public class ShareMembersAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    /**
     * When false, checkboxes are hidden and getView skips the check state.
     */
    private boolean mCheckBoxes;
    private CompoundButton.OnCheckedChangeListener mCheckChangeListener;
    /**
     * Only checked positions are stored, because unchecking deletes the key; size therefore equals
     * the checked count.
     */
    private SparseBooleanArray mCheckedItems;
    private final LayoutInflater mInflater;
    private List<Member2> mMemberList;
    /**
     * Color applied to the " (pending)" suffix.
     */
    private final int mPendingColor;

    public ShareMembersAdapter(Context context, List<Member2> items, boolean checkBoxes) {
        mCheckedItems = new SparseBooleanArray();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMemberList = items;
        if (mMemberList == null) {
            mMemberList = new ArrayList();
        }
        mCheckBoxes = checkBoxes;
        mPendingColor = context.getResources().getColor(2131230755);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mCheckChangeListener = listener;
    }

    public ShareMembersAdapter(Context context, boolean checkBoxes) {
        this(context, null, checkBoxes);
    }

    public void setData(List<Member2> members, boolean checkBoxes) {
        mCheckBoxes = checkBoxes;
        mMemberList = members;
        // The outside listener must accept a null view here.
        if (mCheckChangeListener != null) {
            mCheckChangeListener.onCheckedChanged(null, false);
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return mMemberList == null ? 0 : mMemberList.size();
    }

    public Object getItem(int position) {
        return mMemberList.get(position);
    }

    public boolean hasStableIds() {
        return true;
    }

    public long getItemId(int position) {
        // Ids come from user ids, so two members with the same user id share an id.
        return mMemberList.get(position).getUserId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Member2 member = mMemberList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(2130903134, parent, false);
            holder.fullName = (TextView) convertView.findViewById(R.id.share_full_name);
            holder.email = (TextView) convertView.findViewById(R.id.share_email);
            holder.checkBox = (CheckBox) convertView.findViewById(android.R.id.checkbox);
            // Visibility is set only when the view is first built, so recycled rows keep the mode
            // they were built in.
            holder.checkBox.setVisibility(this.mCheckBoxes ? View.VISIBLE : View.GONE);
            // The adapter itself listens to every checkbox and forwards each change outward.
            holder.checkBox.setOnCheckedChangeListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SpannableStringBuilder fullName = new SpannableStringBuilder();
        if (member.getFirstName() != null) {
            fullName.append(member.getFirstName());
        }
        if (member.getLastName() != null) {
            // A space is added only between two parts: first "Ann" and last "Lee" give "Ann Lee",
            // while a last name alone gives "Lee".
            fullName.append((fullName.length() == 0 ? "" : " ") + member.getLastName());
        }
        // A member with no name hides the name row and shows only the email.
        if (fullName.length() == 0) {
            holder.fullName.setVisibility(View.GONE);
        } else {
            holder.fullName.setVisibility(View.VISIBLE);
            if (member.isPending()) {
                // For example, "Ann Lee" has length 7, so the span covers 7 to 17 and colors only
                // " (pending)".
                int start = fullName.length();
                fullName.append(" (pending)");
                fullName.setSpan(new ForegroundColorSpan(this.mPendingColor), start, fullName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            holder.fullName.setText(fullName, TextView.BufferType.SPANNABLE);
        }
        holder.email.setText(member.getEmail());
        if (this.mCheckBoxes) {
            // setId must come before setChecked. If the recycled box changes state,
            // onCheckedChanged fires and records the change under getId, which must already be
            // this row's position.
            holder.checkBox.setId(position);
            holder.checkBox.setChecked(this.mCheckedItems.get(position, false));
        }
        return convertView;
    }

    public List<Member2> getChecked() {
        List<Member2> members = new ArrayList();
        if (mMemberList != null) {
            for (int i = 0; i < this.mMemberList.size(); i++) {
                // Check entries for positions beyond the list are ignored.
                if (this.mCheckedItems.get(i, false)) {
                    members.add(this.mMemberList.get(i));
                }
            }
        }
        return members;
    }

    public boolean hasChecked() {
        return this.mCheckedItems.indexOfValue(true) >= 0;
    }

    public int getCheckedCount() {
        return this.mCheckedItems.size();
    }

    public void onCheckedChanged(CompoundButton checkBoxView, boolean isChecked) {
        if (isChecked) {
            // append adds the key or replaces its value.
            this.mCheckedItems.append(checkBoxView.getId(), isChecked);
        } else {
            this.mCheckedItems.delete(checkBoxView.getId());
        }
        if (this.mCheckChangeListener != null) {
            this.mCheckChangeListener.onCheckedChanged(checkBoxView, isChecked);
        }
    }

    /**
     * Returns the checked positions in ascending order, in the form restoreCheckedItemsState
     * takes.
     */
    public ArrayList<Integer> saveCheckedItemsState() {
        ArrayList<Integer> items = new ArrayList();
        for (int i = 0; i < this.mMemberList.size(); i++) {
            if (this.mCheckedItems.get(i, false)) {
                items.add(Integer.valueOf(i));
            }
        }
        return items;
    }

    /**
     * Adds to the existing check state without clearing it or redrawing; the positions must still
     * match the member list.
     */
    public void restoreCheckedItemsState(ArrayList<Integer> checkedPositions) {
        for (Integer checkedPosition : checkedPositions) {
            this.mCheckedItems.append(checkedPosition.intValue(), true);
        }
    }

    /**
     * The redraw makes getView uncheck visible boxes, and each change is forwarded to the outside
     * listener.
     */
    public void clearChecked() {
        this.mCheckedItems.clear();
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView fullName;
        TextView email;
        CheckBox checkBox;
    }
}
