// Stand-in for the Baidu SDK class LocationClientOption: holds the options the app sets; the stand-in client does not act on them.
package com.baidu.location;

public class LocationClientOption {
    /**
     * Unlike the SDK, no Battery_Saving or Device_Sensors mode here.
     */
    public enum LocationMode { Hight_Accuracy }

    LocationMode locationMode;
    String coorType;
    int scanSpan;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
