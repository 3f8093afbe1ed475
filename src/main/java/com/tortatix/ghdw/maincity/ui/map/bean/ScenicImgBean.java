package com.tortatix.ghdw.maincity.ui.map.bean;

/**
 * Element of the scenic image list; no member is read.
 */
public class ScenicImgBean {
}
