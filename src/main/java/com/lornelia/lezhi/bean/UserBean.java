/*
 * Data holder that BaseActivity rebuilds with Gson from stored JSON; state and id are ints.
 */
package com.lornelia.lezhi.bean;

public class UserBean {
    public String username;
    public String phone;
    public String pwd;
    public String sex;
    public String img;
    public String addtime;
    public int state;
    public int id;
}
