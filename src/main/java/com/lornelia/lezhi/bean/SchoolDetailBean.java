/*
 * Plain data holder: classhour and id are ints, price is a float, the rest strings; it has every
 * SchoolListBean field plus teacher.
 */
package com.lornelia.lezhi.bean;

public class SchoolDetailBean {

    public String source;
    public String img;
    public String subject;
    public String grade;
    public int classhour;
    public float price;
    public String target;
    public String desc;
    public String course;
    public String schooltime;
    public String address;
    public String fitstudent;
    public String city;
    public int id;
    public String teacher;
}
