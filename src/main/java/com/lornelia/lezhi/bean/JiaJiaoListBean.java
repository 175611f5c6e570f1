/*
 * Plain data holder: the int id and eight string fields, all also found in JiaJiaoDetailBean.
 */
package com.lornelia.lezhi.bean;

public class JiaJiaoListBean {

    public String source;
    public String subject;
    public String grade;
    public String teacher;
    public String introduction;
    public int id;
    public String prize;
    public String img;
    public String auth;
}
