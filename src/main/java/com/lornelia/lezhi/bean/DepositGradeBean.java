/*
 * Public mutable fields; id starts at 0 and grade at null.
 */
package com.lornelia.lezhi.bean;

/**
 * Plain holder of a grade name and its id, without behaviour.
 */
public class DepositGradeBean {

    public int id;
    public String grade;
}
