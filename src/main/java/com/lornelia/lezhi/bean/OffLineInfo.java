package com.lornelia.lezhi.bean;

/**
 * Plain holder of two string fields, without behaviour.
 */
public class OffLineInfo {
    public String mName;
    public String mSeries;
}
