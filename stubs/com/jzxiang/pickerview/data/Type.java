// Stand-in for the TimePickerDialog library (com.jzxiang.pickerview), written for this project: only the members the app calls.
package com.jzxiang.pickerview.data;

/** Which fields the picker offers. */
public enum Type {
    YEAR_MONTH_DAY
}
