/*
 * Holds two lists: gradelist of DepositGradeBean and typelist of DepositTypeBean.
 */
package com.lornelia.lezhi.bean;

import java.util.List;

public class DepositFilterBean {

    public List<DepositGradeBean> gradelist;
    public List<DepositTypeBean> typelist;
}
