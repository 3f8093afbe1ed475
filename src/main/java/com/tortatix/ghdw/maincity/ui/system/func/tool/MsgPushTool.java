package com.tortatix.ghdw.maincity.ui.system.func.tool;

import android.app.Activity;

import com.android.xmpp.notification.PushEntity;
import com.zx.zxutils.util.ZXDialogUtil;

/**
 * 事件消息推送接收工具类
 */
public class MsgPushTool {
    private static MsgPushTool instance;
    private Activity activity;

    public MsgPushTool(Activity context) {
        activity = context;
    }

    /**
     * Returns one shared instance and rebinds it to the activity passed on every call.
     */
    public static MsgPushTool getInstance(Activity context) {
        if (instance == null) {
            synchronized (MsgPushTool.class) {
                instance = new MsgPushTool(context);
            }
        }
        // The dialog goes to the activity of this call, not to one that may have finished since.
        instance.activity = context;
        return instance;
    }

    /**
     * Shows the pushed notification text in an info dialog on the activity from the latest
     * getInstance call.
     */
    public void onPushBack(PushEntity pushEntity){
        ZXDialogUtil.showInfoDialog(activity,"提示！",pushEntity.getNotificationMessage(),true);
    }

}
