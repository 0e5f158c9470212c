package com.torrinor.fragments;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.torrinor.cloud.CloudApi;
import com.torrinor.models.Share;

public class ShareDetailFragment$MemberLoader extends AsyncTaskLoader<Share> {

    private String mPath;
    private CloudApi mApi;

    public ShareDetailFragment$MemberLoader(Context context, String path) {
        super(context);
        mPath = path;
        mApi = new CloudApi();
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        onContentChanged();
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
    }

    @Override
    public Share loadInBackground() {
        Share share = null;
        try {
            share = mApi.getShare(mPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return share;
    }
}
