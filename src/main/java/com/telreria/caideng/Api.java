/*
 * Holds three web page addresses as string constants, kept in an abstract class that cannot be
 * instantiated.
 */
package com.telreria.caideng;

public abstract class Api {
    public static final String UnlockFragmentUrl1 = "https://m.dongqiudi.com/home";
    public static final String UnlockFragmentUrl2 = "http://m.spbo1.com/newList.php";
    public static final String UnlockFragmentUrl3 = "http://m.spbo1.com/class.php?cid=2";
}
