/*
 * Plain data holder with int classhour and id, a float price and string fields; SchoolDetailBean
 * repeats them all and adds teacher.
 */
package com.lornelia.lezhi.bean;

public class SchoolListBean {

    public int classhour;
    public String source;
    public String target;
    public String desc;
    public String course;
    public String fitstudent;
    public int id;
    public String img;
    public String schooltime;
    public String subject;
    public String address;
    public String city;
    public String grade;
    public float price;
}
