/*
 * Plain data holder with the same twelve fields as DepositListBean; all are strings except the int
 * id.
 */
package com.lornelia.lezhi.bean;

public class DepositDetailBean {

    public String form;
    public String grade;
    public String type;
    public String deposit;
    public String source;
    public String address;
    public String information;
    public int id;
    public String period;
    public String fabutime;
    public String contacts;
    public String phone;
}
