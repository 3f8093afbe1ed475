// Stand-in for the TimePickerDialog library (com.jzxiang.pickerview), written for this project: only the members the app calls.
package com.jzxiang.pickerview;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * A date picker shown as a fragment: it opens the platform date dialog, and confirming a day
 * hands the callback the start of that day in milliseconds (local time).
 */
public class TimePickerDialog extends Fragment {
    private String mTitle;
    private int mThemeColor;
    private OnDateSetListener mCallBack;
    private FragmentManager mManager;
    private DatePickerDialog mDialog;

    public void show(FragmentManager manager, String tag) {
        mManager = manager;
        // The fragment is added with commitAllowingStateLoss, so unlike DialogFragment.show, which
        // commits normally, showing it after the activity has saved its state does not throw.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar now = Calendar.getInstance();
        mDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar day = Calendar.getInstance();
                day.clear();
                day.set(year, month, dayOfMonth);
                if (mCallBack != null) {
                    mCallBack.onDateSet(TimePickerDialog.this, day.getTimeInMillis());
                }
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        mDialog.setTitle(mTitle);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isAdded()) {
                    mManager.beginTransaction().remove(TimePickerDialog.this).commitAllowingStateLoss();
                }
            }
        });
        mDialog.show();
        // The platform date dialog takes the place of the library's own wheel picker, so the theme
        // color reaches only its two buttons, and a color of 0 leaves them as they are.
        if (mThemeColor != 0) {
            mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mThemeColor);
            mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mThemeColor);
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public static class Builder {
        private final TimePickerDialog mPicker = new TimePickerDialog();

        /** Only whole days are offered, so the type is always a date. */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setTitleStringId(String title) {
            mPicker.mTitle = title;
            return this;
        }

        public Builder setThemeColor(int color) {
            mPicker.mThemeColor = color;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            mPicker.mCallBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            return mPicker;
        }
    }
}
