/*
 * Fields are public and mutable; img starts null like name, id at 0.
 */
package com.lornelia.lezhi.bean;

/**
 * Plain holder of an id, a name and an img.
 */
public class SchoolMechanismBean {

    public int id;
    public String name;
    public String img;
}
