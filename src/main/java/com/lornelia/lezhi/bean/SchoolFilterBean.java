/*
 * Holds three lists: mechanismlist, gradelist, and list of SchoolSubjectBean.
 */
package com.lornelia.lezhi.bean;

import java.util.List;

public class SchoolFilterBean {

    public List<SchoolMechanismBean> mechanismlist;
    public List<SchoolGradeBean> gradelist;
    public List<SchoolSubjectBean> list;
}
