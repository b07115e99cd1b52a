package com.xuexiang.xpage.enums;

/**
 * Stand-in for XPage's CoreAnim, written for this app: the page switch animations the app names
 * (the stand-in's container switches pages without animation).
 */
public enum CoreAnim {
    /**
     * XPage's CoreAnim also has present, fade and zoom, which this stub leaves out.
     */
    none,
    slide
}
