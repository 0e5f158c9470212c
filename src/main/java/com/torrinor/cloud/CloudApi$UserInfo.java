package com.torrinor.cloud;

public class CloudApi$UserInfo {
    public double totalSize;
    public double totalCount;
    public double totalCapacity;

    public CloudApi$UserInfo() {
        totalSize       = 0;
        totalCount      = 0;
        totalCapacity   = 0;
    }
}
