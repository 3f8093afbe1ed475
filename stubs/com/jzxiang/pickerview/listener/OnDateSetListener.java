// Stand-in for the TimePickerDialog library (com.jzxiang.pickerview), written for this project: only the members the app calls.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
