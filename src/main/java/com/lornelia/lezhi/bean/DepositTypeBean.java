/*
 * Public mutable fields; an unset instance has id 0 and null name.
 */
package com.lornelia.lezhi.bean;

/**
 * Plain holder of an id and a name, without behaviour.
 */
public class DepositTypeBean {
    public int id;
    public String name;
}
