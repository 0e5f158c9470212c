package com.torrinor.cloud;

import com.torrinor.models.File;

import java.util.ArrayList;

public class CloudApi$ListObjectsReply {
    public String   path;
    public int      limit;
    public int      total;
    public boolean  moreToGo;
    public long     cursor;
    public int      completed;
    public String   hash;
    public ArrayList<File> children;
    public File     object;

    public CloudApi$ListObjectsReply() {
        path            = "";
        limit           = 0;
        total           = 0;
        moreToGo        = false;
        cursor          = 0;
        completed       = 0;
        hash            = null;
        object          = null;
        children        = new ArrayList<File>();
    }
    public void reset() {
        path            = "";
        limit           = 0;
        total           = 0;
        moreToGo        = false;
        cursor          = 0;
        completed       = 0;
        hash            = null;
        children.clear();
        object          = null;
    }
}
