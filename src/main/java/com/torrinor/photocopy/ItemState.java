package com.torrinor.photocopy;

import com.torrinor.copyswig.CloudObj;

public class ItemState {
  private String path;
  private String destination;
  private int id;
  private int uploaded = 0;
  private long modified = 0;
  private long syncedAt = 0;
  private int state = 0;
  private int parentId;
  private int flags = 0;
  private CloudObj cloudObj;
  private int viewType;
  private int iconRes;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getDestination() {
    return destination;
  }

  public void setDestination(String destination) {
    this.destination = destination;
  }

  public int getUploaded() {
    return uploaded;
  }

  public void setUploaded(int uploaded) {
    this.uploaded = uploaded;
  }

  public long getModified() {
    return modified;
  }

  public void setModified(long modified) {
    this.modified = modified;
  }

  public long getSyncedAt() {
    return syncedAt;
  }

  public void setSyncedAt(long synced_at) {
    this.syncedAt = synced_at;
  }

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
  }

  public int getParentId() {
    return this.parentId;
  }

  public void setParentId(int pid) {
    this.parentId = pid;
  }

  public void setFlags(int flags) {
    this.flags = flags;
  }

  public CloudObj getCloudObj() {
    return cloudObj;
  }

  public void setCloudObj(CloudObj cloudObj) {
    this.cloudObj = cloudObj;
  }

  /*
   * The navigation drawer keeps its rows in this record too: the title sits in path, the
   * subtitle in destination, used and total bytes in modified and syncedAt, the item type in
   * parentId, the position in id and the badge count in state (FolderItemView and
   * LinkCountListener read them under those names).
   */
  public int getViewType() {
    return viewType;
  }

  public void setViewType(int viewType) {
    this.viewType = viewType;
  }

  public String getTitle() {
    return path;
  }

  public void setTitle(String title) {
    this.path = title;
  }

  public void setSubtitle(String subtitle) {
    this.destination = subtitle;
  }

  public void setUsedBytes(long usedBytes) {
    this.modified = usedBytes;
  }

  public void setTotalBytes(long totalBytes) {
    this.syncedAt = totalBytes;
  }

  public int getType() {
    return parentId;
  }

  public void setAction(int type) {
    this.parentId = type;
  }

  public void setIndex(int index) {
    this.id = index;
  }

  public int getCount() {
    return state;
  }

  public void setCount(int count) {
    this.state = count;
  }

  public int getIconRes() {
    return iconRes;
  }

  public void setIconRes(int iconRes) {
    this.iconRes = iconRes;
  }

}
