/*
 * Plain data holder whose fields are all strings except the int id; DepositDetailBean has the same
 * set.
 */
package com.lornelia.lezhi.bean;

public class DepositListBean {

    public String form;
    public String grade;
    public String deposit;
    public String source;
    public int id;
    public String period;
    public String information;
    public String fabutime;
    public String contacts;
    public String phone;
    public String address;
    public String type;
}
