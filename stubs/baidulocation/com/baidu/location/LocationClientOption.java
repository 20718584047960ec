// Stand-in for Baidu location's LocationClientOption (com.baidu.location).
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy }

    int scanSpan;

    /** ms between fixes; below 1000 the client reports once. */
    public void setScanSpan(int span) {
        scanSpan = span;
    }

    // The stand-in always asks the platform for its last fix and an address, so these change nothing.
    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }
}
