/*
 * Plain data holder: an int id plus c_img, c_title and c_url strings.
 */
package com.lornelia.lezhi.bean;

public class BannerBean {
    public int id;
    public String c_img;
    public String c_title;
    public String c_url;
}
