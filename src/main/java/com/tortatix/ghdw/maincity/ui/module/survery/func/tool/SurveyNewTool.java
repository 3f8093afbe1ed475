/*
 * Runs the map's survey mode: it either shows saved survey records as map markers or lets the user
 * build and submit a new record from a long-pressed point. In display mode the constructor reads
 * the "surveryInfo" intent extra, adds one marker per record with a point, and fits the camera to
 * them. In create mode a long press asks for audio and camera permissions, then opens a dialog
 * whose grid (mShowFileList) holds up to 9 images and audio recordings plus a trailing ADD tile.
 * On submit each attachment is uploaded separately; the returned ids are collected in ids, and
 * once every upload has succeeded, addSurveyInfo sends the record with those ids.
 */
package com.tortatix.ghdw.maincity.ui.module.survery.func.tool;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tortatix.component_library.app.ZhsqApplication;
import com.tortatix.component_library.utils.DeviceUtils;
import com.tortatix.component_library.utils.permission.PermissionUtils;
import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.map.func.layer.SurveryMarkerView;
import com.tortatix.ghdw.maincity.ui.map.func.layer.SurveryMarkerViewOptions;
import com.tortatix.ghdw.maincity.ui.module.survery.bean.FileUploadEntity;
import com.tortatix.ghdw.maincity.ui.module.survery.bean.SurveyInfoEntity;
import com.tortatix.ghdw.maincity.ui.module.survery.ui.SurveyDetailActivity;
import com.tortatix.ghdw.maincity.ui.system.bean.EmptyBean;
import com.tortatix.ghdw.maincity.ui.system.func.util.UserManager;
import com.frame.zxmvp.baserx.RxHelper;
import com.frame.zxmvp.baserx.RxSchedulers;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.widget.divider.Api21ItemDivider;
import com.zx.zxutils.ZXApp;
import com.zx.zxutils.forutil.ZXRecordListener;
import com.zx.zxutils.util.ZXDialogUtil;
import com.zx.zxutils.util.ZXRecordUtil;
import com.zx.zxutils.util.ZXToastUtil;
import com.zxmap.zxmapsdk.annotations.MarkerViewManager;
import com.zxmap.zxmapsdk.camera.CameraUpdate;
import com.zxmap.zxmapsdk.camera.CameraUpdateFactory;
import com.zxmap.zxmapsdk.geometry.LatLng;
import com.zxmap.zxmapsdk.geometry.LatLngBounds;
import com.zxmap.zxmapsdk.maps.ZXMap;
import com.zxmap.zxmapsdk.style.layers.SymbolLayer;
import com.zxmap.zxmapsdk.style.sources.GeoJsonSource;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SurveyNewTool implements ZXMap.OnMapLongClickListener {
    private ZXMap mZXMap;
    private Activity mActivity;
    private MarkerViewManager markerViewManager;
    /**
     * Gate for long-press creation, switched by setShowSurvey; starts true, so creation is on
     * until turned off.
     */
    private boolean mIsShow = true;
    private Dialog selectFileDialog;
    /**
     * Recreated for each new survey dialog; it records audio from the long-press panel and plays
     * back recorded attachments.
     */
    private ZXRecordUtil mZXRecordUtil;
    /**
     * Backing list of the attachment grid, shared by reference with mSurveryAlbumAdapter, so each
     * edit here is followed by notifyDataSetChanged; while it has fewer than 9 entries its last
     * entry is the ADD tile.
     */
    List<AlbumFileBean> mShowFileList = new ArrayList<>();
    /**
     * Images chosen in the album picker, passed back to it as the checked list; replaced by the
     * picker result and trimmed when a grid image is deleted.
     */
    ArrayList<AlbumFile> mAlbumFileArrayList = new ArrayList<>();
    SurveryAlbumAdapter mSurveryAlbumAdapter;
    /**
     * Single ADD tile instance that is taken off the end of the grid and appended again after
     * every change.
     */
    AlbumFileBean mAddAlbumFileBean;
    private GeoJsonSource geoJsonSource;
    private SymbolLayer symbolLayer;
    /**
     * Comma-joined ids returned by the uploads, reset at the start of each submit.
     */
    private String ids = "";
    /**
     * Number of uploads that have succeeded in the current submit; compared with getUploadCount to
     * detect completion.
     */
    private int uploadNum = 0;
    /**
     * Long-pressed point of the current dialog, sent with every file upload.
     */
    private LatLng mLatLng;


    /**
     * Registers this object as the map's long-click listener, so a second instance on the same map
     * replaces it.
     */
    public SurveyNewTool(Activity activity, ZXMap zxMap) {
        mZXMap = zxMap;
        this.mActivity = activity;
        markerViewManager = mZXMap.getMarkerViewManager();
        mZXMap.setOnMapLongClickListener(this);
        // Audio recordings are written under this directory (see onInitPath), so it must exist
        // before the first recording.
        File file = new File(Constants.getOnlinePath());
        if (!file.exists()) {
            file.mkdirs();
        }
        // The "surveryInfo" extra switches the screen to display mode; onMapLongClick checks the
        // same extra and refuses to create records while it is present.
        if (mActivity != null && mActivity.getIntent() != null && mActivity.getIntent().getSerializableExtra("surveryInfo") != null) {
            showMapSurvery();
        }
    }

    /**
     * Adds one marker per record and moves the camera to them; a record is skipped unless its
     * first file has a non-empty point string.
     */
    private void showMapSurvery() {
        ArrayList<SurveyInfoEntity.ListBean> surveryInfoEntityList = (ArrayList<SurveyInfoEntity.ListBean>) mActivity.getIntent().getSerializableExtra("surveryInfo");
        markerViewManager.addMarkerViewAdapter(new SurveryAdapter(mActivity));
        geoJsonSource = new GeoJsonSource("survery_source");
        symbolLayer = new SymbolLayer("survery_layer",
                "survery_source");
        List<LatLng> latLngList = new ArrayList<>();
        for (int i = 0; i < surveryInfoEntityList.size(); i++) {
            SurveyInfoEntity.ListBean dataBean = surveryInfoEntityList.get(i);
            // Only the first file's point is read; other files of the record do not affect the
            // marker position.
            if (dataBean.getFiles() == null || dataBean.getFiles().isEmpty() || TextUtils.isEmpty(dataBean.getFiles().get(0).getPoint()))
                continue;
            String pointStr = dataBean.getFiles().get(0).getPoint();
            // The point string is split on commas and its first two parts become the two LatLng
            // arguments, e.g. "30.5,104.1" gives LatLng(30.5, 104.1).
            String[] pointArray = pointStr.split(",");
            LatLng latLng = new LatLng(Double.parseDouble(pointArray[0]), Double.parseDouble(pointArray[1]));
            SurveryMarkerViewOptions surveryMarkerViewOptions = new SurveryMarkerViewOptions(mZXMap);
            surveryMarkerViewOptions.position(latLng)
                    .dataBean(dataBean)
                    .title("")
                    .flat(true);
            mZXMap.addMarker(surveryMarkerViewOptions);
            latLngList.add(latLng);
        }

        // With one point the camera is centred on it; with several it fits all points with 10 px
        // padding on each side; with none it stays where it is. Both animations last 2000 ms.
        if (latLngList.size() == 1) {
            CameraUpdate update = CameraUpdateFactory.newLatLng(latLngList.get(0));
            mZXMap.animateCamera(update, 2000);
        } else if (latLngList.size() > 1) {
            LatLngBounds latLngBounds = new LatLngBounds.Builder()
                    .includes(latLngList)
                    .build();
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(latLngBounds, 10, 10, 10, 10);
            mZXMap.animateCamera(update, 2000);
        }
    }

    /**
     * Turns long-press creation on or off without touching markers already on the map.
     */
    public void setShowSurvey(boolean mIsShow) {
        this.mIsShow = mIsShow;
    }

    /**
     * Returns without action when the user lacks the permission checked here, when creation is
     * switched off, or in display mode; otherwise the dialog opens only after RECORD_AUDIO and
     * CAMERA are granted.
     */
    @Override
    public void onMapLongClick(final LatLng point) {
        if (!UserManager.getInstance().isPermission("踏勘") || !mIsShow) {
            return;
        }
        if (mActivity.getIntent().getSerializableExtra("surveryInfo") != null) {
            return;
        }
        PermissionUtils.newBuilder().requestPermission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA).setOnGrantedListener(() -> showSurveryDialogView(point)).builder(mActivity);

    }

    /**
     * 点击的点
     */
    private void showSurveryDialogView(LatLng point) {
        // Stored here because uploadFile reads it later, after the dialog is built and the user
        // submits.
        mLatLng = point;
        mZXRecordUtil = new ZXRecordUtil(mActivity);
        // Drops attachments left from a previous dialog before the grid is rebuilt with a fresh
        // ADD tile.
        clearData();
        View view = View.inflate(mActivity, R.layout.dialog_layout_survey, null);

        final EditText et_survey_des = (EditText) view.findViewById(R.id.et_survey_des);
        final RecyclerView rv_photos = (RecyclerView) view.findViewById(R.id.rv_photos);
        final LinearLayout mLlLongPress = (LinearLayout) view.findViewById(R.id.ll_long_press);
        TextView tv_survey_cancel = (TextView) view.findViewById(R.id.tv_survey_cancel);
        TextView tv_survey_submit = (TextView) view.findViewById(R.id.tv_survey_submit);

        // The long-press panel is the record button; it is hidden at first only if the layout
        // hides it, and is shown by the "record" option of the select dialog.
        mZXRecordUtil.bindView(mLlLongPress);
        mZXRecordUtil.setOnRecordListener(new ZXRecordListener() {
            @Override
            public String onInitPath() {
                // Names each recording by the current time in milliseconds, so successive
                // recordings get distinct .amr files.
                return Constants.getOnlinePath() + System.currentTimeMillis() + ".amr";
            }

            @Override
            public void onSuccess(File audioFile) {
                mLlLongPress.setVisibility(View.GONE);
                // Takes the ADD tile off the end: under 9 entries it is always last, and at
                // exactly 9 it is removed only when the last entry is ADD. The recording is then
                // appended and the tile put back if room remains, e.g. [img, ADD] becomes [img,
                // audio, ADD].
                if (!mShowFileList.isEmpty() && mShowFileList.size() < 9 || mShowFileList.size() != 0 && mShowFileList.get(mShowFileList.size() - 1).getItemType() == AlbumFileBean.ADD) {
                    mShowFileList.remove(mShowFileList.size() - 1);
                }
                mShowFileList.add(new AlbumFileBean(AlbumFileBean.AUDIO, audioFile));
                if (mShowFileList.size() < 9) {
                    mShowFileList.add(mAddAlbumFileBean);
                }
                mSurveryAlbumAdapter.notifyDataSetChanged();
            }

        });

        // Cancel empties both lists so a later dialog starts blank.
        tv_survey_cancel.setOnClickListener(v -> {
            clearData();
            ZXDialogUtil.dismissDialog();
            DeviceUtils.hideSoftInput(mActivity);
        });

        tv_survey_submit.setOnClickListener(v -> {
            // Because ADD is last whenever present, a first entry other than ADD means at least
            // one attachment exists; otherwise a toast says none was added and nothing is
            // uploaded.
            if (!mShowFileList.isEmpty() && mShowFileList.get(0).getItemType() != AlbumFileBean.ADD) {
                doUploadFile(et_survey_des.getText().toString().trim());
            } else {
                ZXToastUtil.showToast("未添加附件");
            }
            DeviceUtils.hideSoftInput(mActivity);
        });

        // Three columns with 10 px transparent spacing; the ADD tile is appended before the
        // adapter is created so the grid opens with it alone.
        rv_photos.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rv_photos.addItemDecoration(new Api21ItemDivider(Color.TRANSPARENT, 10, 10));
        mAddAlbumFileBean = new AlbumFileBean(AlbumFileBean.ADD);
        mShowFileList.add(mAddAlbumFileBean);
        mSurveryAlbumAdapter = new SurveryAlbumAdapter(mShowFileList);
        mSurveryAlbumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped entry's type picks the action: ADD opens the source chooser, IMAGE
                // opens a read-only gallery at that image, AUDIO plays the recording.
                if (mShowFileList.get(position).getItemType() == AlbumFileBean.ADD) {
                    /*选取文件方式*/
                    showSelectFileDialog(mLlLongPress);
                } else if (mShowFileList.get(position).getItemType() == AlbumFileBean.IMAGE) {
                    // The checked list holds images alone, so the tapped image is found there by path.
                    int current = 0;
                    // Paths are compared case-insensitively; if none matches, the gallery opens at
                    // index 0, and if several match the last one wins.
                    for (int i = 0; i < mAlbumFileArrayList.size(); i++) {
                        if (mAlbumFileArrayList.get(i).getPath().toLowerCase().equals(mShowFileList.get(position).getImageFile().getPath().toLowerCase())) {
                            current = i;
                        }
                    }
                    Album.galleryAlbum(mActivity).checkable(false)
                            .checkedList(mAlbumFileArrayList)
                            .currentPosition(current)
                            .widget(
                                    Widget.newDarkBuilder(mActivity)
                                            .title("选中")
                                            .build()
                            ).start();
                } else if (mShowFileList.get(position).getItemType() == AlbumFileBean.AUDIO) {
                    // Plays the recording through the same ZXRecordUtil that made it.
                    mZXRecordUtil.playMedia(mShowFileList.get(position).getAudioFile().getAbsolutePath());
                }
            }
        });

        mSurveryAlbumAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete icon is registered as a child click (see convert), so position
                // always refers to an image or audio entry, never the ADD tile.
                if (view.getId() == R.id.iv_delete_image) {
                    if (!mShowFileList.isEmpty()) {
                        // The trailing ADD tile is taken off first so that it cannot shift or be
                        // read at position; under 9 entries the last entry is always ADD, at 9 or
                        // more it is removed only if it is last.
                        if (mShowFileList.size() >= 9) {
                            if (mShowFileList.get(mShowFileList.size() - 1).getItemType() == AlbumFileBean.ADD) {
                                mShowFileList.remove(mShowFileList.size() - 1);
                            }
                        } else {
                            mShowFileList.remove(mShowFileList.size() - 1);
                        }
                    }
                    final AlbumFileBean albumFileBean = mShowFileList.get(position);
                    if (albumFileBean.getItemType() == AlbumFileBean.IMAGE) {
                        // Removing a deleted image from the picker's checked list keeps the next
                        // picker session from showing it as still selected.
                        Iterator<AlbumFile> iterator = mAlbumFileArrayList.iterator();
                        while (iterator.hasNext()) {
                            final AlbumFile albumFile = iterator.next();
                            if (albumFile.getPath().toLowerCase().equals(albumFileBean.getImageFile().getPath().toLowerCase())) {
                                iterator.remove();
                            }
                        }
                    }
                    mShowFileList.remove(position);
                    // Removing an attachment always frees a slot, so the ADD tile comes back once
                    // the count drops under 9; from a full grid that is an insert as well as the
                    // removal, so the whole grid is refreshed.
                    if (mShowFileList.size() < 9) {
                        mShowFileList.add(mAddAlbumFileBean);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        rv_photos.setAdapter(mSurveryAlbumAdapter);
        ZXDialogUtil.showCustomViewDialog(mActivity, "踏勘", view, null, null);
    }

    /**
     * Offers two sources: the image option opens the album picker, the record option shows the
     * long-press record panel. Both close this chooser dialog.
     */
    private void showSelectFileDialog(final LinearLayout mLlLongPress) {
        DeviceUtils.hideSoftInput(mActivity);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = View.inflate(mActivity, R.layout.item_survey_select_dialog, null);
        view.findViewById(R.id.ll_survey_image).setOnClickListener((v) -> {
            // Audio entries count against the limit of 9 attachments, so the picker may select
            // only the remaining slots, e.g. 2 recordings allow 7 images.
            int num = 0;
            for (int i = 0; i < mShowFileList.size(); i++) {
                if (mShowFileList.get(i).getItemType() == AlbumFileBean.AUDIO) {
                    num += 1;
                }
            }
            Album.image(mActivity)
                    .multipleChoice()
                    .camera(true)
                    .columnCount(3)
                    .selectCount(9 - num)
                    .checkedList(mAlbumFileArrayList)
                    .widget(Widget.newDarkBuilder(mActivity)
                            .title("相册")
                            .build())
                    .onResult(new Action<ArrayList<AlbumFile>>() {
                        @Override
                        public void onAction(@NonNull ArrayList<AlbumFile> result) {
                            // The picker result becomes the new checked list; it already contains
                            // earlier checked images that stayed selected.
                            mAlbumFileArrayList = result;
                            // Same tile removal as after a recording: the trailing ADD tile is
                            // taken off before entries are compared and added.
                            if (!mShowFileList.isEmpty() && mShowFileList.size() < 9 || mShowFileList.size() != 0 && mShowFileList.get(mShowFileList.size() - 1).getItemType() == AlbumFileBean.ADD) {
                                mShowFileList.remove(mShowFileList.size() - 1);
                            }
                            // Images unchecked in the picker are missing from the result and
                            // leave the grid.
                            Iterator<AlbumFileBean> shown = mShowFileList.iterator();
                            while (shown.hasNext()) {
                                final AlbumFileBean albumFileBean = shown.next();
                                // Non-image entries start as kept, and the short-circuit in the
                                // loop then never calls getImageFile on them, which is null for
                                // audio.
                                boolean isChecked = albumFileBean.getItemType() != AlbumFileBean.IMAGE;
                                for (final AlbumFile albumFile : result) {
                                    isChecked = isChecked || albumFileBean.getImageFile().getPath().toLowerCase().equals(albumFile.getPath().toLowerCase());
                                }
                                if (!isChecked) {
                                    shown.remove();
                                }
                            }
                            // Adds each picked image not already in the grid, matched by
                            // case-insensitive path, so reopening the picker does not duplicate
                            // images; e.g. [audio, A, ADD] with A and B picked becomes [audio, A,
                            // B, ADD].
                            for (final AlbumFile albumFile : result) {
                                boolean isrepat = false;
                                for (final AlbumFileBean albumFileBean : mShowFileList) {
                                    if (albumFileBean.getItemType() == AlbumFileBean.IMAGE && albumFileBean.getImageFile().getPath().toLowerCase().equals(albumFile.getPath().toLowerCase())) {
                                        isrepat = true;
                                        break;
                                    }
                                }
                                if (!isrepat) {
                                    mShowFileList.add(new AlbumFileBean(AlbumFileBean.IMAGE, new File(albumFile.getPath())));
                                }
                            }
                            if (mShowFileList.size() < 9) {
                                mShowFileList.add(mAddAlbumFileBean);
                            }
                            mSurveryAlbumAdapter.notifyDataSetChanged();
                        }
                    })
                    .onCancel(new Action<String>() {
                        @Override
                        public void onAction(@NonNull String result) {
                        }
                    })
                    .start();
            // Runs as soon as the picker starts, not when it returns, so the record panel is
            // hidden while images are chosen.
            mLlLongPress.setVisibility(View.GONE);
            selectFileDialog.dismiss();
        });

        // Shows the long-press panel; recording starts from that panel, which hides itself again
        // when a recording succeeds.
        view.findViewById(R.id.ll_survey_record).setOnClickListener((v) -> {
            mLlLongPress.setVisibility(View.VISIBLE);
            selectFileDialog.dismiss();
        });
        builder.setView(view);
        // The dialog is stored so both option listeners can dismiss it; tapping outside also
        // closes it.
        selectFileDialog = builder.show();
        selectFileDialog.setCanceledOnTouchOutside(true);
    }


    /**
     * One grid entry; its type decides the layout in SurveryAlbumAdapter and which file field
     * holds the file.
     */
    public class AlbumFileBean implements MultiItemEntity, Serializable {
        public static final int ADD = 0;
        public static final int IMAGE = 1;
        public static final int AUDIO = 2;
        private int itemType;

        private File mImageFile;

        private File mAudioFile;

        public AlbumFileBean(int itemType) {
            this.itemType = itemType;
        }

        /**
         * An IMAGE type stores the file as the image; every other type, including ADD, stores it
         * as the audio file.
         */
        public AlbumFileBean(int itemType, File file) {
            this.itemType = itemType;
            if (itemType == IMAGE) {
                this.mImageFile = file;
            } else {
                mAudioFile = file;
            }
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public File getImageFile() {
            return mImageFile;
        }

        public void setImageFile(File file) {
            this.mImageFile = file;
        }

        public File getAudioFile() {
            return mAudioFile;
        }

        public void setAudioFile(File file) {
            this.mAudioFile = file;
        }

        @Override
        public int getItemType() {
            return this.itemType;
        }
    }

    /**
     * Builds the pop-up view of each survey marker: a thumbnail taken from the record's files and
     * a label that opens the record's detail screen.
     */
    class SurveryAdapter extends ZXMap.MarkerViewAdapter<SurveryMarkerView> {

        public SurveryAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final SurveryMarkerView marker, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view = null;
            // Recycled views keep their holder in the view tag, so findViewById runs only when a
            // new view is inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_720_pop, parent, false);

                viewHolder.ll720 = view.findViewById(R.id.ll_720_layout);
                viewHolder.iv720 = view.findViewById(R.id.iv_720_img);
                viewHolder.tv720 = view.findViewById(R.id.tv_720_text);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            final SurveyInfoEntity.ListBean dataBean = marker.getDataBean();
            viewHolder.tv720.setText("查看详情");
            String imageUrl = "";
            // Uses the first file whose type is 1 as the thumbnail; if none matches the URL stays
            // empty and the no_image resource is loaded instead.
            if (dataBean.getFiles() != null && dataBean.getFiles().size() > 0) {
                for (SurveyInfoEntity.ListBean.FilesBean filesBean : dataBean.getFiles()) {
                    if (filesBean.getType() == 1) {
                        imageUrl = "http://files.example/business" + filesBean.getPath().substring(0);
                        break;
                    }
                }
            }
            Glide.with(ZXApp.getContext())
                    .load(imageUrl.length() > 0 ? imageUrl : R.mipmap.no_image)//加载地址
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.img_loading1)//加载中显示的图片
                            .error(R.mipmap.img_loaderror1)
                            .centerCrop())
                    .transition(new DrawableTransitionOptions().crossFade())//渐入
                    .into(viewHolder.iv720);//显示的控件
            // The listener is set again on every bind so a recycled view opens the record it now
            // shows.
            viewHolder.ll720.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    SurveyDetailActivity.startAction(mActivity, false, dataBean);
                }
            });


            return view;
        }

        private class ViewHolder {
            LinearLayout ll720;
            ImageView iv720;
            TextView tv720;
        }
    }

    /**
     * Adapter for the attachment grid, bound to mShowFileList; each entry's getItemType picks the
     * layout registered in the constructor.
     */
    public class SurveryAlbumAdapter extends BaseMultiItemQuickAdapter<AlbumFileBean, BaseViewHolder> {

        public SurveryAlbumAdapter(List<AlbumFileBean> data) {
            super(data);
            addItemType(AlbumFileBean.ADD, R.layout.item_content_add);
            addItemType(AlbumFileBean.IMAGE, R.layout.item_content_image);
            // Audio entries reuse the image layout and show a fixed audio icon instead of a
            // picture.
            addItemType(AlbumFileBean.AUDIO, R.layout.item_content_image);

        }

        @Override
        protected void convert(BaseViewHolder helper, AlbumFileBean item) {
            // ADD entries fall through the switch, so their layout gets no delete listener and no
            // image load.
            switch (helper.getItemViewType()) {
                case AlbumFileBean.IMAGE:
                    helper.addOnClickListener(R.id.iv_delete_image);
                    Glide.with(mContext).load(item.getImageFile().getPath())//加载地址
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .apply(new RequestOptions()
                                    .error(R.mipmap.img_loaderror1))
                            .into((ImageView) helper.getView(R.id.iv_album_content_image));
                    break;
                case AlbumFileBean.AUDIO:
                    helper.addOnClickListener(R.id.iv_delete_image);
                    Glide.with(mContext).load(R.drawable.ic_audio)//加载地址
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .apply(new RequestOptions()
                                    .error(R.mipmap.img_loaderror1))
                            .into((ImageView) helper.getView(R.id.iv_album_content_image));
                    break;
            }
        }
    }

    /**
     * Empties both lists in place; mShowFileList is not replaced, so an adapter built on it sees
     * the change.
     */
    private void clearData() {
        mShowFileList.clear();
        mAlbumFileArrayList.clear();
    }

    /*需上传的附件数量（不含添加按钮）*/
    private int getUploadCount() {
        // Counts every non-ADD entry, e.g. [img, audio, ADD] gives 2; read again in each upload
        // callback, so it reflects the grid as it is then.
        int count = 0;
        for (AlbumFileBean albumFileBean : mShowFileList) {
            if (albumFileBean.getItemType() != AlbumFileBean.ADD) {
                count++;
            }
        }
        return count;
    }

    /**
     * Starts one upload per attachment; the uploads run independently, and the record is sent only
     * after all of them report success.
     */
    private void doUploadFile(String surverDes) {
        //先清空 重新上传
        ids = "";
        uploadNum = 0;
        //开启上传dialog
        ZXDialogUtil.showLoadingDialog(mActivity, "正在上传中:0/" + getUploadCount(), 0);
        // Entries are sent in grid order, but ids are appended in the order responses arrive.
        for (int i = 0; i < mShowFileList.size(); i++) {
            if (mShowFileList.get(i).getItemType() == AlbumFileBean.ADD) {
                continue;
            } else {
                uploadFile(mShowFileList.get(i), surverDes);
            }
        }
    }

    /**
     * Wraps the image or audio file of the entry as a multipart part named "file" and posts it
     * with the entry type and mLatLng.
     */
    private void uploadFile(AlbumFileBean uploadFileBean, String surverDes) {
        // Any type other than IMAGE is sent as audio; ADD entries never reach here because
        // doUploadFile skips them.
        int type = uploadFileBean.itemType;
        RequestBody requsetBody = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                type == AlbumFileBean.IMAGE ? uploadFileBean.getImageFile() : uploadFileBean.getAudioFile());
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", type == AlbumFileBean.IMAGE ? uploadFileBean.getImageFile().getName() : uploadFileBean.getAudioFile().getName(), requsetBody);
        ZhsqApplication.appComponent
                .repositoryManager()
                .obtainRetrofitService(AppApiService.class)
                .uploadFile(ApiParamUtil.getUploadInfo(type, mLatLng), part)
                .compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseResponseSubscriber<FileUploadEntity>(mActivity) {
                    @Override
                    protected void _onNext(final FileUploadEntity response) {
                        // Each successful response appends its id and a comma, e.g. "12," then
                        // "12,34,".
                        ids = ids + response.getId() + ",";
                        uploadNum++;
                        // Integer percentage for the loading dialog, e.g. 2 of 3 uploads gives 200
                        // / 3 = 66.
                        int completion = uploadNum * 100 / getUploadCount();
                        ZXDialogUtil.showLoadingDialog(mActivity, "正在上传中:" + uploadNum + "/" + getUploadCount(), completion);
                        // Sends the record only when every upload has succeeded; a failed upload
                        // never increments uploadNum, so in that case the record is not sent.
                        if (uploadNum == getUploadCount()) {
                            ZXDialogUtil.dismissLoadingDialog();
                            ZXToastUtil.showToast("上传完成！");
                            addSurveyInfo(surverDes);
                        }
                    }

                    // A failed upload closes the progress dialog and shows a toast; uploads still
                    // running go on and may update the dialog again.
                    @Override
                    public void _onError(int errorCode, String err) {
                        super._onError(errorCode, err);
                        ZXDialogUtil.dismissLoadingDialog();
                        ZXToastUtil.showToast("上传失败！");
                    }
                });
    }

    /**
     * Sends the survey record with the collected ids and the description typed in the dialog.
     */
    private void addSurveyInfo(String surverDes) {
        // Strips the trailing comma left by _onNext, e.g. "12,34," becomes "12,34".
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        ZhsqApplication.appComponent
                .repositoryManager()
                .obtainRetrofitService(AppApiService.class)
                .sendSurveyInfo(ApiParamUtil.getSendSuiveyInfo("踏勘", surverDes, "", ids))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseResponseSubscriber<EmptyBean>(mActivity) {
                    @Override
                    protected void _onNext(final EmptyBean response) {
                        ZXDialogUtil.dismissLoadingDialog();
                        // Only the code "20000" counts as success and closes the survey dialog;
                        // any other code shows the server's message and leaves the dialog open for
                        // another try.
                        if ("20000".equals(response.getCode())) {
                            ZXToastUtil.showToast("踏勘记录添加成功");
                            ZXDialogUtil.dismissDialog();
                        } else {
                            ZXToastUtil.showToast(response.getMessage());
                        }
                    }

                    // Shows a loading dialog while the record request runs; _onNext and _onError
                    // both dismiss it.
                    @Override
                    public void onStart() {
                        super.onStart();
                        ZXDialogUtil.showLoadingDialog(mActivity, "正在加载，请稍后...");
                    }

                    @Override
                    public void _onError(int errorCode, String err) {
                        super._onError(errorCode, err);
                        ZXToastUtil.showToast("踏勘记录添加失败");
                        ZXDialogUtil.dismissLoadingDialog();
                    }
                });

    }
}
