package com.lornelia.lezhi.bean;

import java.util.List;

/**
 * All three lists stay null until assigned, so check before iterating them.
 */
public class SchoolFilterBean {

    public List<SchoolBean1> mechanismlist;
    public List<SchoolBean2> gradelist;
    public List<SchoolBean3> list;
}
