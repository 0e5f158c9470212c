package com.torrinor.photocopy;

public class PhotocopyItem {
  private int id = 0;
  private String path;
  private String destination;
  private int parentId;
  private long modified;


  public PhotocopyItem(int id, String path, String destination, int parentId, long modified) {
    this.id = id;
    this.path = path;
    this.destination = destination;
    this.parentId = parentId;
    this.modified = modified;
  }

  public PhotocopyItem(String path, String destination, int parentId, long modified) {
    this.path = path;
    this.destination = destination;
    this.parentId = parentId;
    this.modified = modified;
  }

  public String getPath() {
    return path;
  }

  public String getDestination() {
    return destination;
  }

  public int getId() {
    return id;
  }

  public int getParentId() {
    return parentId;
  }

  public long getModified() {
    return modified;
  }

  public void setModified(long modified) {
    this.modified = modified;
  }

}
