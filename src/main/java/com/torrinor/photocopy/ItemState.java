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
  // navigation drawer row
  private int viewType;
  private String title;
  private String subtitle;
  private long usedBytes;
  private long totalBytes;
  private int action;
  private int index;
  private int count;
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

  public int getViewType() {
    return viewType;
  }

  public void setViewType(int viewType) {
    this.viewType = viewType;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public long getUsedBytes() {
    return usedBytes;
  }

  public void setUsedBytes(long usedBytes) {
    this.usedBytes = usedBytes;
  }

  public long getTotalBytes() {
    return totalBytes;
  }

  public void setTotalBytes(long totalBytes) {
    this.totalBytes = totalBytes;
  }

  /** The drawer action of this row, as set by setAction. */
  public int getType() {
    return action;
  }

  public void setAction(int action) {
    this.action = action;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public int getIconRes() {
    return iconRes;
  }

  public void setIconRes(int iconRes) {
    this.iconRes = iconRes;
  }

}
