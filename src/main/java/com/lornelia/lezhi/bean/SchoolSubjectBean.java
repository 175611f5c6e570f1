/*
 * All three fields are public; id starts at 0, subject and gradeid at null.
 */
package com.lornelia.lezhi.bean;

/**
 * Plain holder; gradeid is text here, unlike the int ids.
 */
public class SchoolSubjectBean {
    public int id;
    public String subject;
    public String gradeid;
}
