/*
 * Public fields; a new instance holds grade null and id 0.
 */
package com.lornelia.lezhi.bean;

/**
 * Plain holder of a grade name and its id.
 */
public class SchoolGradeBean {

    public String grade;
    public int id;
}
