/*
 * Same id, name and pid as JiaJiaoFilterClassBean, plus a list of those.
 */
package com.lornelia.lezhi.bean;

import java.util.List;

public class JiaJiaoFilterLevelBean {
    public int id;
    public String name;
    public int pid;
    public List<JiaJiaoFilterClassBean> list;
}
