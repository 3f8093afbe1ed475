/*
 * Base MVP activity: after setting the layout, it creates the presenter and model by reflection
 * from the subclass's two type arguments, links them through setVM, then hands over to the
 * subclass's view setup. On destroy it clears pending handler messages and lets the presenter and
 * model release before the base class ends Rx streams.
 */
package com.tortatix.component_library.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.frame.zxmvp.base.BaseModel;
import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.RxBaseActivity;
import com.tortatix.component_library.utils.permission.PermissionUtils;
import com.tortatix.component_manage.config.Constants;
import com.zx.zxutils.util.ZXSharedPrefUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * MVP的Activity基类：由类型参数创建Presenter和Model并关联
 * 调用顺序：getLayoutId → setContentView → initFindViewByIdView → initView
 */
public abstract class BaseActivity<P extends BasePresenter, M extends BaseModel> extends RxBaseActivity {
    protected P mPresenter;
    protected M mModel;
    protected Context mContext;
    protected ZXSharedPrefUtil mSharedPrefUtil;
    /**
     * Created with the looper of the thread constructing the activity; its queue is emptied in
     * onDestroy so delayed runnables do not run afterwards.
     */
    protected Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mSharedPrefUtil = new ZXSharedPrefUtil(Constants.SP.SP_NAME);
        // The layout is set first so the views that initFindViewByIdView looks up exist.
        setContentView(getLayoutId());
        mPresenter = newTypeArgument(this, BaseActivity.class, 0);
        mModel = newTypeArgument(this, BaseActivity.class, 1);
        // If the presenter could not be created nothing is linked; otherwise a null model is still
        // passed to setVM.
        if (mPresenter != null) {
            mPresenter.mContext = this;
            mPresenter.setVM(this, mModel);
        }
        initFindViewByIdView();
        initView(savedInstanceState);
    }

    public abstract int getLayoutId();

    protected abstract void initFindViewByIdView();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mModel != null) {
            mModel.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 创建owner在base处声明的第index个类型参数的实例，失败时返回null
     */
    @SuppressWarnings("unchecked")
    static <T> T newTypeArgument(Object owner, Class<?> base, int index) {
        Class<?> clazz = owner.getClass();
        // Walks up to the class that directly extends base. Example: with LoginActivity extends
        // BaseActivity<LoginPresenter, LoginModel>, index 0 yields a new LoginPresenter.
        while (clazz.getSuperclass() != base) {
            clazz = clazz.getSuperclass();
        }
        Type type = clazz.getGenericSuperclass();
        // A raw superclass is not parameterized and gives null; a type argument that is a type
        // variable fails the Class cast and also gives null.
        if (type instanceof ParameterizedType) {
            try {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[index];
                return (T) ((Class<?>) argument).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
