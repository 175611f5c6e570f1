/*
 * Data holder: an int id with content, username and addtime strings.
 */
package com.lornelia.lezhi.bean;

public class JiaJiaoPinLunBean {
    public int id;
    public String content;
    public String username;
    public String addtime;
}
