/*
 * Shows a single message text in a dialog fragment that can only be closed with its close icon or
 * back, not by touching outside. The text is kept in the fragment arguments so a recreated dialog
 * can still show it.
 */
package com.tortatix.ghdw.maincity.ui.system.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.component_library.base.BaseFragmentDialog;
import com.tortatix.ghdw.maincity.R;

public class MessageDialog extends BaseFragmentDialog {
    private ImageView mIvClose;
    private TextView mTvNewMessage;
    private String mMessage;

    /** The system re-creates the dialog with this one (after a rotation); the message comes back from the arguments. */
    public MessageDialog() {
    }

    /**
     * Putting the text in the arguments, as well as in the field, lets it survive recreation.
     */
    public MessageDialog(String message) {
        mMessage = message;
        Bundle arguments = new Bundle();
        arguments.putString("message", message);
        setArguments(arguments);
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_message, null);
        mTvNewMessage = view.findViewById(R.id.tv_new_message);
        mIvClose = view.findViewById(R.id.iv_close);
        // Read from the arguments, so the dialog expects arguments to have been set by the message
        // constructor.
        mMessage = getArguments().getString("message");
        mTvNewMessage.setText(mMessage);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void initDialog() {
        // Touches outside the dialog do not close it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * 对话框显示与隐藏的动画
     */

    @Override
    public int initAnimations() {
        return R.style.animate_dialog;

    }

    /**
     * 背景灰度 0-1
     */
    @Override
    public float initBackgroundAlpha() {

        return 0.8f;
    }
}
