/*
 * Data holder with int id and tutorid, and price and courses as strings; ChooseClassDialog lists
 * these.
 */
package com.lornelia.lezhi.bean;

public class JiaJiaoClassBean {
    public int id;
    public int tutorid;
    public String price;
    public String courses;
}
