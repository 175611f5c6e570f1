/*
 * Both fields are public and stay null until some caller assigns them.
 */
package com.lornelia.lezhi.bean;

/**
 * Plain holder of two string fields, without behaviour.
 */
public class CityListItem {
    public String mName;
    public String mSeries;
}
