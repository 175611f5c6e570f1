/*
 * Plain data holder with public fields only; id, c_class, c_type, c_collectionid, c_price and
 * c_userid are ints, the rest strings.
 */
package com.lornelia.lezhi.bean;

public class CollectBean {

    public int id;
    public String c_name;
    public String c_img;
    public String c_source;
    public int c_class;
    public String c_subject;
    public String c_grade;
    public String addtime;
    public int c_type;
    public int c_collectionid;
    public int c_price;
    public int c_userid;
}
