/*
 * Lists the revisions of one File, drawing each row with a thumbnail, a readable size and a
 * formatted creation date. Rows reuse views through a ViewHolder stored as the row's tag. When the
 * file is marked as having thumbnails, the thumbnail comes from ThumbnailManager2. Otherwise the
 * row gets the cache's generic file icon labelled with the file's extension.
 */
package com.torrinor.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrinor.R;
import com.torrinor.application.CopyApplication;
import com.torrinor.cache.ThumbnailCache;
import com.torrinor.models.File;
import com.torrinor.models.Revision;
import com.torrinor.thumbnail.ThumbnailManager2;
import com.torrinor.util.FileUtil;
import com.torrinor.util.TimeUtil;
import com.torrinor.widgets.ExtensionImageView;

import java.text.ParseException;

public class RevisionAdapter extends BaseAdapter {
    /**
     * Shared application cache that supplies the fallback file icon.
     */
    private ThumbnailCache mCache = CopyApplication.getThumbnailCache();
    private Context mContext;
    private String mDateFormat;
    private File mFile;
    private LayoutInflater mInflater;

    public RevisionAdapter(Context context, File file) {
        mFile = file;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        // Date pattern from resources, passed to DateFormat.format for each row.
        mDateFormat = context.getString(2131427350);
    }

    public int getCount() {
        // The revision list is read live, so callers must call notifyDataSetChanged after changing
        // it.
        return mFile.mRevisions.size();
    }

    public Object getItem(int position) {
        return mFile.mRevisions.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The view and holder are built only once; recycled views carry their holder in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(2130903141, parent, false);
            holder = new ViewHolder();
            holder.thumbnail = (ExtensionImageView) convertView.findViewById(R.id.thumbnail);
            holder.size = (TextView) convertView.findViewById(R.id.revision_size);
            holder.date = (TextView) convertView.findViewById(R.id.revision_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Revision rev = mFile.mRevisions.get(position);
        // The tag joins the path and the creation time, so each revision of the same file gets a
        // distinct key on a recycled view.
        holder.thumbnail.setTag(mFile.mPath + rev.mDateCreated);
        if (mFile.mThumbnailAvailable == File.THUMBNAIL_AVAILABLE) {
            // Clearing the extension stops a recycled row from keeping the label it had as an icon
            // row.
            holder.thumbnail.setExtension(null);
            ThumbnailManager2.getInstance(mContext).loadRevisionThumbnail(mFile.mPath, rev.mDateCreated, holder.thumbnail);
        } else {
            holder.thumbnail.setExtension(FileUtil.GetFileExtension(mFile.mName));
            holder.thumbnail.setImageBitmap(this.mCache.getFileIcon());
        }
        holder.size.setText(Formatter.formatFileSize(mContext, rev.mSize));
        // An unparseable date leaves the date field empty instead of keeping a stale date from a
        // recycled row.
        try {
            holder.date.setText(DateFormat.format(this.mDateFormat, TimeUtil.StringTimeToDate(rev.mDateCreated)));
        } catch (ParseException e) {
            holder.date.setText("");
            Log.e("RevisionAdapter", "Problem setting revision date for" + mFile.mPath);
            e.printStackTrace();
        }
        return convertView;
    }

    static class ViewHolder {
        ExtensionImageView thumbnail;
        TextView size;
        TextView date;
    }
}
