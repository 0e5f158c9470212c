/*
 * When its dialog is cancelled, this listener hands the stored transfer status listener to the
 * fragment's cloud service through registerTransfer.
 */
package com.torrinor.browser;

import android.content.DialogInterface;

import com.torrinor.core.CastStatusListener;

class TransferCancelListener implements DialogInterface.OnCancelListener {
    final CloudObjListFragment fragment;
    final CastStatusListener transfer;

    TransferCancelListener(CloudObjListFragment f, CastStatusListener trans) {
      this.fragment = f;
      this.transfer = trans;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
      fragment.cloudService.registerTransfer(transfer);
    }
  }
