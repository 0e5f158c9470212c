package com.torrinor.share;

public interface PrivacyListener {
  void onPrivacyChosen(boolean makePublic);
}
