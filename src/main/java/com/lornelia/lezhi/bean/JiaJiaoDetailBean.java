/*
 * Plain data holder; every scalar field is a string except the int id, and it nests a list of
 * JiaJiaoClassBean and a listpinlun of JiaJiaoPinLunBean. It holds every field of JiaJiaoListBean.
 */
package com.lornelia.lezhi.bean;

import java.util.List;

public class JiaJiaoDetailBean {

    public String img;
    public String auth;
    public String score;
    public String subject;
    public String grade;
    public String teacher;
    public String introduction;
    public String results;
    public String details;
    public String experience;
    public String prize;
    public String phone;
    public String address;
    public String city;
    public String source;
    public String tag;
    public int id;
    public List<JiaJiaoClassBean> list;
    public List<JiaJiaoPinLunBean> listpinlun;
}
