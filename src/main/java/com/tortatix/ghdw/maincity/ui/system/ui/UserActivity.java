/*
 * Shows the account screen: a list of action rows, contact phone and email rows, and a logout
 * button. The row list is built once in initView, with some rows added only when UserManager
 * grants a named permission, and taps are routed by matching the row's label text. Logout clears
 * the stored login values, tells UserManager to quit and returns result 2001. The same 2001 result
 * is passed back when a child screen reports result 3001 for request 3000 or result 4001 for
 * request 4000.
 */
package com.tortatix.ghdw.maincity.ui.system.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.module.pointcollect.ui.PointCollectHistoryActivity;
import com.tortatix.ghdw.maincity.ui.module.survery.ui.SurveryListActivity;
import com.tortatix.ghdw.maincity.ui.system.bean.UserBean;
import com.tortatix.ghdw.maincity.ui.system.func.adapter.UserAdapter;
import com.tortatix.ghdw.maincity.ui.system.func.util.UserManager;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.UserContract;
import com.tortatix.ghdw.maincity.ui.system.mvp.model.UserModel;
import com.tortatix.ghdw.maincity.ui.system.mvp.presenter.UserPresenter;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;
import com.zx.zxutils.util.ZXDialogUtil;
import com.zx.zxutils.util.ZXFileUtil;
import com.zx.zxutils.util.ZXScreenUtil;
import com.zx.zxutils.util.ZXSystemUtil;
import com.zx.zxutils.views.SwipeBack.ZXSwipeBackHelper;

import java.util.ArrayList;
import java.util.List;

public class UserActivity extends BaseActivity<UserPresenter, UserModel> implements UserContract.View {

    private View mStatusBar;
    private ImageView mIvTitleBack;
    private RecyclerView mRvUserAction;
    private RelativeLayout mRlUserPhone;
    private TextView mTvUserPhone;
    private RelativeLayout mRlUserEmail;
    private TextView mTvUserEmail;
    private TextView mTvUserQuit;

    /**
     * Feeds the adapter and is also read by the click handler at the tapped position, so list
     * order and adapter order are the same.
     */
    private List<UserBean> userActions = new ArrayList<>();
    private UserAdapter userAdapter;

    /**
     * Shared factory used only by intersectsGeo to build its WKTReader.
     */
    private GeometryFactory geometryFactory = new GeometryFactory();

    /**
     * @param isFinish 是否销毁
     */
    public static void startAction(Activity activity, boolean isFinish) {
        // Opens with request code 2000; callers are expected to watch for result 2001, which both
        // the logout and child-result paths set.
        Intent intent = new Intent(activity, UserActivity.class);
        activity.startActivityForResult(intent, 2000);
        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    protected void initFindViewByIdView() {
        mStatusBar = (View) findViewById(R.id.status_bar);
        mIvTitleBack = (ImageView) findViewById(R.id.iv_title_back);
        mRvUserAction = (RecyclerView) findViewById(R.id.rv_user_action);
        mRlUserPhone = (RelativeLayout) findViewById(R.id.rl_user_phone);
        mTvUserPhone = (TextView) findViewById(R.id.tv_user_phone);
        mRlUserEmail = (RelativeLayout) findViewById(R.id.rl_user_email);
        mTvUserEmail = (TextView) findViewById(R.id.tv_user_email);
        mTvUserQuit = (TextView) findViewById(R.id.tv_user_quit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.system_activity_user;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //设置 点滑返回效果
        ZXSwipeBackHelper.onCreate(this)
                .setSwipeBackEnable(true)
                .setSwipeRelateEnable(true);
        //设置状态栏高度
        LinearLayout.LayoutParams headLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sizes the placeholder view to the system status bar height.
        headLayoutParams.height = ZXScreenUtil.getStatusHeight();
        mStatusBar.setLayoutParams(headLayoutParams);

        // The first three rows and the final cache row are always present; the two history rows in
        // between depend on permissions.
        userActions.add(new UserBean("用户信息", Constants.usename, R.mipmap.user_username));
        userActions.add(new UserBean("版本信息", ZXSystemUtil.getVersionName(), R.mipmap.user_update));
        userActions.add(new UserBean("意见反馈", R.mipmap.user_advice));
        //添加踏勘历史
        if (UserManager.getInstance().isPermission("踏勘")) {
            userActions.add(new UserBean("踏勘历史", R.mipmap.user_survery));
        }
        // Each permission check adds at most one row, so the list holds four to six rows.
        if (UserManager.getInstance().isPermission("坐标定位")) {
            userActions.add(new UserBean("定位历史", R.mipmap.user_point_collect));
        }
        userActions.add(new UserBean("清除缓存", R.mipmap.user_clear_cache));
        userAdapter = new UserAdapter(userActions);
        mRvUserAction.setLayoutManager(new LinearLayoutManager(this));
        mRvUserAction.setAdapter(userAdapter);
        // Dispatch matches the label string, so a row label and its case here must be changed
        // together.
        userAdapter.setOnItemClickListener((adapter, view, position) -> {
            switch (userActions.get(position).getActionName()) {
                case "用户信息":
                    // A tourist login goes to the phone-binding screen with request 3000; other
                    // logins go to the profile screen.
                    if (UserManager.isTouristLogin) {
                        TouristBindPhoneActivity.startAction(this, false);
                    } else {
                        UserDataActivity.startAction(this, false);
                    }

                    break;
                case "软件更新":

                    break;
                case "使用说明":

                    break;
                case "意见反馈":
                    AdviceActivity.startAction(this, false);
                    break;
                case "踏勘历史":
                    SurveryListActivity.startAction(this, false);
                    break;
                case "定位历史":
                    PointCollectHistoryActivity.startAction(this, false);
                    break;
                case "我的消息":
                    MessageActivity.startAction(this, false);
                    break;
                case "清除缓存":
                {
                    // Deletes the contents of three fixed directories in turn, and the toast is
                    // shown after the calls return.
                    ZXFileUtil.deleteFiles(Constants.getApkPath());
                    ZXFileUtil.deleteFiles(Constants.getDatabasePath());
                    ZXFileUtil.deleteFiles(Constants.getZipPath());
                    showToast("清除完成！");
                }

                    break;
                case "审图号":
                {
                    ElectronicMapNumberActivity.startAction(this,false);
                }
                    break;
            }
        });
        // Each contact row is hidden when its value is empty, so the "Tel: " and "E-mail: " text
        // set below is seen only for non-empty values.
        mRlUserPhone.setVisibility(TextUtils.isEmpty(Constants.Tel) ? View.GONE : View.VISIBLE);
        mRlUserEmail.setVisibility(TextUtils.isEmpty(Constants.Email) ? View.GONE : View.VISIBLE);
        mTvUserEmail.setText("E-mail: " + Constants.Email);
        mTvUserPhone.setText("Tel: " + Constants.Tel);

        // A WKT parse error is only printed, so the rest of initView still sets up the click
        // listeners.
        try {
            intersectsGeo();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        mIvTitleBack.setOnClickListener((view -> {
            finish();
        }));

        mRlUserPhone.setOnClickListener(view -> {
            // Dialing starts only after the user confirms the dialog.
            ZXDialogUtil.showYesNoDialog(this, "提示", "是否前往拨号：\n" + Constants.Tel + " ?", (dialog, which) -> {
                ZXSystemUtil.callTo(this, Constants.Tel);
            });
        });

        mRlUserEmail.setOnClickListener(view -> {
            ZXDialogUtil.showYesNoDialog(this, "提示", "是否前往邮箱应用：\n" + Constants.Email + " ?", (dialog, which) -> {
                // startActivity throws if no app handles mailto: links; the catch keeps the dialog
                // callback from crashing the screen.
                try{
                    Uri uri = Uri.parse("mailto:"+Constants.Email);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(intent);
                }catch(Exception e){
                    e.printStackTrace();
                }

            });
        });

        mTvUserQuit.setOnClickListener(view -> {
            ZXDialogUtil.showYesNoDialog(this, "提示", "是否退出登录?", (dialog, which) -> {
                // Empties the stored username, password, code and image path, clears the tourist
                // flag and the stored object before UserManager clears its own state.
                mSharedPrefUtil.putString(Constants.SP.KEY_USER_NAME, "");
                mSharedPrefUtil.putString(Constants.SP.KEY_USER_PWD, "");
                mSharedPrefUtil.putString(Constants.SP.KEY_CODE, "");
                mSharedPrefUtil.putString(Constants.SP.KEY_E, "");
                mSharedPrefUtil.putBool(Constants.SP.KEY_USER_TOURIST, false);
                mSharedPrefUtil.putString(Constants.SP.KEY_IMAGE_PATH, "");
                mSharedPrefUtil.putObject("m720Bean", null);
                UserManager.getInstance().quitUser();
                // 2001 tells the opener to treat the session as ended or changed.
                setResult(2001);
                finish();
            });
        });
        mIvTitleBack.setOnClickListener((view -> {
            finish();
        }));
    }

    /**
     * Parses two points without keeping them, then parses a line from (0 0) to (2 2) and logs its
     * envelope, a box spanning 0 to 2 on both axes, as WKT text.
     */
    public void intersectsGeo() throws ParseException {
        WKTReader wktReader = new WKTReader( geometryFactory );
        //  点  (4 2)
        wktReader.read( "POINT(4 2)");
        wktReader.read( "POINT(12 10)");
        // Reading LINESTRING text yields a LineString, which makes the cast valid for this input.
        LineString line = ( LineString ) wktReader.read( "LINESTRING(0 0, 2 2)" );
        line.getEnvelope();

        Log.e("========",line.getEnvelope().toText());


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful phone binding returns 3001 for request 3000; this screen then passes 2001
        // up to its own opener and closes.
        if (requestCode == 3000 && resultCode == 3001) {
            setResult(2001);
            finish();
        }
        // The pair 4000/4001 is handled the same way, ending this screen with 2001.
        if (requestCode == 4000 && resultCode == 4001) {
            setResult(2001);
            finish();
        }
    }
}
