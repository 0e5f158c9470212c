package com.torrinor.photocopy;

public class WatchedLocation {
  private String path;
  private int watching;
  private int id = 0;

  public WatchedLocation(String path, int on) {
    this.path = path;
    this.watching = on;
  }

  public WatchedLocation(int id, String path, int on) {
    this.id = id;
    this.path = path;
    this.watching = on;
  }

  public String getPath() {
    return path;
  }

  public void setWatching(boolean on) {
    if (on)
      watching = 1;
    else
      watching = 0;
  }

  public boolean isWatching() {
    return watching == 1;
  }

  public void toggleWatching() {
    if (watching == 1)
      watching = 0;
    else
      watching = 1;
  }

  public int getId() {
    return id;
  }

}
