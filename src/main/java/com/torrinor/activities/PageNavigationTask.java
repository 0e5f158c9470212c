/*
 * Callback that dismisses a progress dialog when its work starts and, on the result, steps the
 * owner's activity pager relative to targetPage, then removes the page view for owner.cloudObj.
 * navigate reads and changes owner.activity.currentPage and ignores the VoidTask it is given.
 */
package com.torrinor.activities;

import android.view.View;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.LogUtils;
import com.torrinor.copyswig.VoidTask;
import com.torrinor.core.CallbackBase;

class PageNavigationTask extends CallbackBase {

    final DeleteConfirmDialogListener owner;
    final ProgressHudDialog progressDialog;
    final int targetPage;

    PageNavigationTask(final DeleteConfirmDialogListener owner, final ProgressHudDialog progressDialog, final int newPage) {
        this.owner = owner;
        this.progressDialog = progressDialog;
        this.targetPage = newPage;
    }

    @Override
    public void onStart() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void onResult(final Object result) {
        navigate((VoidTask) result);
    }

    public void navigate(final VoidTask task) {
        LogUtils.info("current: " + owner.activity.currentPage);

        // Example: with currentPage 2 and targetPage 5, this branch passes 2 to setCurrentItem and leaves
        // currentPage at 3. With currentPage 4, the next branch passes 4 and leaves it at 3.
        if (owner.activity.currentPage < targetPage - 1 && targetPage > 1) {
            owner.activity.viewPager.setCurrentItem(owner.activity.currentPage++, true);
        } else if (owner.activity.currentPage == targetPage - 1 && targetPage > 1) {
            owner.activity.viewPager.setCurrentItem(owner.activity.currentPage--, true);
        } else if (targetPage == 1) {
            owner.activity.finish();
            return;
        }

        LogUtils.info("current: " + owner.activity.currentPage);

        owner.activity.viewPager.setCurrentItem(owner.activity.currentPage);

        // remove the page view too
        final View v = owner.activity.findPageView(owner.cloudObj);
        if (v != null) {
            owner.activity.viewPager.removeView(v);
        }

        owner.activity.pagerAdapter.notifyDataSetChanged();
    }
}
