/*
 * Receives the URL for a cloud object and passes it to the controller's audio, video or image
 * loader. The loader is chosen by the type string that the controller derives from the object's
 * display name, and errors are also passed on to the fallback listener.
 */
package com.torrinor.core;

import com.torrinor.copyswig.CloudObj;

class CloudObjUrlCallback extends CallbackBase {
    final CastController owner;
    final CloudObj cloudObj;

    CloudObjUrlCallback(CastController owner, CloudObj cloudObj) {
        this.owner = owner;
        this.cloudObj = cloudObj;
    }

    @Override
    public void onResult(Object result) {
        handleUrl((String) result);
    }

    public void handleUrl(String url) {
        String mimeType = owner.sanitizeMimeType(cloudObj.GetDisplayName());
        // A null type, or one that starts with none of the three prefixes, loads nothing and
        // reports no error.
        if (mimeType != null) {
            if (mimeType.startsWith("audio")) {
                owner.loadAudio(cloudObj, url);
            } else if (mimeType.startsWith("video")) {
                owner.loadVideo(cloudObj, url);
            } else if (mimeType.startsWith("image")) {
                owner.loadImage(cloudObj, url);
            }
        }
    }

    @Override
    public void onError(CopyException ex) {
        super.onError(ex);
        if (owner.fallbackListener != null) {
            owner.fallbackListener.onError();
        }
    }
}
