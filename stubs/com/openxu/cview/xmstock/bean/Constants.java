package com.openxu.cview.xmstock.bean;

/**
 * Stand-in for OXChart's debug switch: while it is on, the line chart logs the data it is given.
 */
public class Constants {

    public static boolean DEBUG = true;
}
