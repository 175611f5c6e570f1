/*
 * Data holder with a string name, an int id and an int pid.
 */
package com.lornelia.lezhi.bean;

public class JiaJiaoFilterClassBean {
    public String name;
    public int id;
    public int pid;
}
