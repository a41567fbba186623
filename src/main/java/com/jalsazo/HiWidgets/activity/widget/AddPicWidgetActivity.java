/*
 * Lets the user create or edit a picture widget. A size-specific preview shows a cover image under
 * a frame overlay, a horizontal list picks the frame, and buttons restore the default picture or
 * pick one from the gallery. onCreate reads the widget size first, because setupPreview inflates
 * the matching preview and assigns coverImage and frameImage before any image is drawn. Gallery
 * picks return with request code 1 and go on to a square UCrop crop, whose output path becomes the
 * background. Save writes the picture row and its widget record in one transaction, snapshots the
 * preview, refreshes linked home-screen widgets when editing, posts a WidgetSize event and closes.
 */
package com.jalsazo.HiWidgets.activity.widget;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.jalsazo.HiWidgets.R;
import com.jalsazo.HiWidgets.base.activity.BaseActivity;
import com.yalantis.ucrop.UCrop;

import widget.permission.PicWidgetGalleryPermission;
import e.n.a.db.WidgetDatabase;
import e.n.a.size.WidgetSize;
import e.n.a.model.AppWidget;
import e.n.a.model.PicWidget;
import e.n.a.model.Widget;
import app.ui.holder.BaseRecyclerAdapter;
import app.ui.holder.BaseViewHolder;
import app.widget.PicWidgetUpdater;
import app.widgets.core.util.BitmapUtils;
import app.widgets.core.util.EventBusUtils;
import app.widgets.core.util.ImageUtils;
import app.widgets.core.util.StringUtils;
import app.widgets.core.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddPicWidgetActivity extends BaseActivity {

    @BindView(R.id.btnClose)
    public ImageButton btnClose;
    @BindView(R.id.btnGallery)
    public LinearLayout btnGallery;
    @BindView(R.id.btnPicDefault)
    public Button btnPicDefault;
    @BindView(R.id.btnSave)
    public Button btnSave;
    @BindView(R.id.layoutPreview)
    public RelativeLayout layoutPreview;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Lists the small-size thumbnails; a tapped position is then used as the frame index for
     * whichever size is being edited.
     */
    public BaseRecyclerAdapter<Integer> frameAdapter;

    /**
     * Both views are found inside the inflated preview by setupPreview and stay null until it
     * runs.
     */
    public QMUIRadiusImageView coverImage;
    public ImageView frameImage;

    /**
     * 1 selects small, 2 medium and any other value large; onCreate overwrites it from the intent,
     * where a missing extra gives 0 and so the large layouts.
     */
    public int widgetSize = 1;
    /**
     * A value above zero means an existing widget record is being edited, while 0 from a missing
     * extra means a new one is created.
     */
    public long widgetID;
    /**
     * Row id of the picture record that the widget refers to; it is read from the intent only when
     * editing.
     */
    public long refWidgetID;
    /**
     * Working copy changed by frame taps, the default button and cropping, then written to the
     * database on save.
     */
    public PicWidget widget;

    /**
     * Prefix of a new widget's name; save appends "#" and the new picture row id.
     */
    public String albumName = "桌面相册 - 默认";

    /**
     * Stored as the widget's layout code, and used on save to look up home-screen widgets linked to
     * this picture.
     */
    public String defaultLayoutCode = "pic_default";

    /**
     * All three arrays hold 14 frames, so any list position from 0 to 13 is a valid index into
     * each of them.
     */
    public int[] smallFrames = {
        R.mipmap.icon_pic_frame_small_1,
        R.mipmap.icon_pic_frame_small_2,
        R.mipmap.icon_pic_frame_small_3,
        R.mipmap.icon_pic_frame_small_4,
        R.mipmap.icon_pic_frame_small_5,
        R.mipmap.icon_pic_frame_small_6,
        R.mipmap.icon_pic_frame_small_7,
        R.mipmap.icon_pic_frame_small_8,
        R.mipmap.icon_pic_frame_small_9,
        R.mipmap.icon_pic_frame_small_10,
        R.mipmap.icon_pic_frame_small_11,
        R.mipmap.icon_pic_frame_small_12,
        R.mipmap.icon_pic_frame_small_13,
        R.mipmap.icon_pic_frame_small_14

    };

    public int[] mediumFrames = {
        R.mipmap.icon_pic_frame_medium_1,
        R.mipmap.icon_pic_frame_medium_2,
        R.mipmap.icon_pic_frame_medium_3,
        R.mipmap.icon_pic_frame_medium_4,
        R.mipmap.icon_pic_frame_medium_5,
        R.mipmap.icon_pic_frame_medium_6,
        R.mipmap.icon_pic_frame_medium_7,
        R.mipmap.icon_pic_frame_medium_8,
        R.mipmap.icon_pic_frame_medium_9,
        R.mipmap.icon_pic_frame_medium_10,
        R.mipmap.icon_pic_frame_medium_11,
        R.mipmap.icon_pic_frame_medium_12,
        R.mipmap.icon_pic_frame_medium_13,
        R.mipmap.icon_pic_frame_medium_14

    };

    public int[] largeFrames = {
        R.mipmap.icon_pic_frame_large_1,
        R.mipmap.icon_pic_frame_large_2,
        R.mipmap.icon_pic_frame_large_3,
        R.mipmap.icon_pic_frame_large_4,
        R.mipmap.icon_pic_frame_large_5,
        R.mipmap.icon_pic_frame_large_6,
        R.mipmap.icon_pic_frame_large_7,
        R.mipmap.icon_pic_frame_large_8,
        R.mipmap.icon_pic_frame_large_9,
        R.mipmap.icon_pic_frame_large_10,
        R.mipmap.icon_pic_frame_large_11,
        R.mipmap.icon_pic_frame_large_12,
        R.mipmap.icon_pic_frame_large_13,
        R.mipmap.icon_pic_frame_large_14
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pic_widget);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        widgetID = intent.getLongExtra("widgetID", 0);
        widgetSize = intent.getIntExtra("widgetSize", 0);

        // This must run before either branch below, since both branches draw into the coverImage
        // and frameImage views it assigns.
        setupPreview();

        if (widgetID > 0) {

            refWidgetID = intent.getLongExtra("refWidgetID", 0);

            WidgetDatabase mDB = new WidgetDatabase(getActivityContext());
            // Editing loads the stored picture by its reference id, not by widgetID.
            widget = mDB.queryPicWidget(refWidgetID);
            mDB.close();

            // A remote image goes through the image loader; anything else is treated as a local
            // file path and decoded directly.
            if (ImageUtils.isHttpImage(widget.getBgImage())) {
                ImageLoader.getInstance().displayImage(widget.getBgImage(), coverImage);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(widget.getBgImage());
                coverImage.setImageBitmap(bitmap);
            }

            frameImage.setImageResource(frameResId(widget.getFrameIndex()));
        } else {

            widget = new PicWidget();
            // A new widget starts with the intent's picture as both its current and default image,
            // so the default button can bring it back later.
            widget.setBgImage(intent.getStringExtra("bgImage"));
            widget.setDefaultImage(intent.getStringExtra("bgImage"));
            widget.setFrameIndex(0);

            ImageLoader.getInstance().displayImage(widget.getDefaultImage(), coverImage);
            frameImage.setImageResource(frameResId(widget.getFrameIndex()));
        }
    }

    @OnClick({R.id.btnClose, R.id.btnSave, R.id.btnPicDefault, R.id.btnGallery})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
                finish();
                break;

            case R.id.btnPicDefault:
                setDefaultPicture();
                break;

            case R.id.btnGallery:
                PicWidgetGalleryPermission.requestGalleryPermission(this);
                break;

            case R.id.btnSave:

                // The picture row and the widget record are written inside one transaction, and
                // endTransaction in the finally block runs even if a write throws.
                WidgetDatabase mWidgetDBHelper = new WidgetDatabase(getActivityContext());

                // 事务
                mWidgetDBHelper.beginTransaction();
                try {

                    // On the edit path the picture row is updated in place and its default image
                    // column is left as it was.
                    if( widgetID > 0 ) {

                        ContentValues values = new ContentValues();
                        values.put(PicWidget.COLUMN_BG_IMAGE, widget.getBgImage());
                        values.put(PicWidget.COLUMN_FRAME_INDEX, widget.getFrameIndex());
                        mWidgetDBHelper.updateByID(PicWidget.TABLE_NAME, values, refWidgetID);

                        Widget mWidget = new Widget();
                        // The skin image is a Base64 snapshot of the current preview layout, so
                        // the stored thumbnail matches what the user sees.
                        mWidget.setSkinImage(BitmapUtils.toBase64(layoutPreview));

                        // 更新桌面插件
                        long i = mWidgetDBHelper.updateWidget(mWidget, widgetID);
                        mWidgetDBHelper.setTransactionSuccessful(i);

                        // 同步Widget
                        List<AppWidget> appWidgetList = mWidgetDBHelper.queryWidgetAppByRefID(refWidgetID, defaultLayoutCode);
                        if( !StringUtils.isEmpty(appWidgetList)) {
                            PicWidgetUpdater updater = new PicWidgetUpdater(widgetSize, getActivityContext());
                            updater.update(widget, appWidgetList);
                        }

                    }else{
                        ContentValues values = new ContentValues();
                        values.put(PicWidget.COLUMN_BG_IMAGE, widget.getBgImage());
                        values.put(PicWidget.COLUMN_DEFAULT_IMAGE, widget.getDefaultImage());
                        values.put(PicWidget.COLUMN_FRAME_INDEX, widget.getFrameIndex());

                        // The new picture row id, which the widget record stores as its reference.
                        long refID = mWidgetDBHelper.insert(PicWidget.TABLE_NAME, values);

                        String skinImage = BitmapUtils.toBase64(layoutPreview);
                        // The name joins albumName, "#" and the new row id, so for a refID of 7 it
                        // ends in "#7".
                        long id = mWidgetDBHelper.addWidget(new Widget(refID, widgetSize, albumName + "#" + refID, skinImage, defaultLayoutCode));
                        mWidgetDBHelper.setTransactionSuccessful(id);
                    }
                }finally {
                    mWidgetDBHelper.endTransaction();
                }

                // The database is closed only after the transaction has ended.
                mWidgetDBHelper.close();

                ToastUtils.showShort(getActivityContext(), "操作成功");

                //发送消息通知
                EventBusUtils.sendEvent(new WidgetSize(widgetSize));
                AddPicWidgetActivity.this.finish();


                break;
        }
    }

    /**
     * Maps a frame index to the drawable for the current size. For example, size 2 with index 3
     * returns the fourth medium frame, and size 0 with index 3 returns the fourth large frame.
     */
    public final int frameResId(int index) {

        int frameResId = 0;
        if (widgetSize == 1) {

            frameResId = smallFrames[index];
        } else if (widgetSize == 2) {
            frameResId = mediumFrames[index];
        } else {
            frameResId = largeFrames[index];
        }
        return frameResId;
    }

    /**
     * Must run before loadFrameList, which fills the adapter created here. Each tap shows the
     * frame at the tapped position for the current size and records that position as the frame
     * index.
     */
    public final void setupRecycler() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext(), LinearLayoutManager.HORIZONTAL, false));

        // Created with null data; loadFrameList supplies the items afterwards.
        frameAdapter = new BaseRecyclerAdapter<Integer>(getActivityContext(), null) {

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.recycler_frame_sitem;
            }

            @Override
            public void bindData(BaseViewHolder holder, int position, Integer item) {

                holder.getImageView(R.id.ivFrame).setImageResource(item);
            }
        };

        frameAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                frameImage.setImageResource(frameResId(position));
                widget.setFrameIndex(position);
            }
        });

        recyclerView.setAdapter(frameAdapter);
    }

    /**
     * 填充相框列表
     */
    public final void loadFrameList() {

        // The small thumbnails serve as the picker for every size, because a tap uses only the
        // list position.
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < smallFrames.length; i++) {
            list.add(smallFrames[i]);
        }

        frameAdapter.setData(list);
    }

    /**
     * 预览小部件
     */
    public final void setupPreview() {

        // Inflates the preview layout for widgetSize into layoutPreview, then builds and fills the
        // frame list.
        LayoutInflater inflater = LayoutInflater.from(getActivityContext());

        View view = null;

        if (widgetSize == 1) {
            view = inflater.inflate(R.layout.widget_pic_add_preview_small, null, false);
        } else if (widgetSize == 2) {
            view = inflater.inflate(R.layout.widget_pic_add_preview_medium, null, false);
        } else {
            view = inflater.inflate(R.layout.widget_pic_add_preview_large, null, false);
        }

        if (view != null) {
            layoutPreview.addView(view);
            coverImage = view.findViewById(R.id.ivCover);
            frameImage = view.findViewById(R.id.ivFrame);
        }

        setupRecycler();
        loadFrameList();
    }

    /**
     * Shows the default image, remote or local, and makes it the current background again, so a
     * later save stores it.
     */
    public final void setDefaultPicture() {

        if (ImageUtils.isHttpImage(widget.getDefaultImage())) {
            ImageLoader.getInstance().displayImage(widget.getDefaultImage(), coverImage);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(widget.getDefaultImage());
            coverImage.setImageBitmap(bitmap);
        }

        widget.setBgImage(widget.getDefaultImage());
    }

    /**
     * Opens the picker for one image with no camera entry and with the picker's own crop turned
     * off; the result arrives in onActivityResult under request code 1, which starts a separate
     * UCrop step.
     */
    public void selectGallery() {

        PictureSelector
                .create(AddPicWidgetActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewVideo(false)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .freeStyleCropEnabled(true)
                .imageFormat(".png")
                .rotateEnabled(false)
                .cropWH(570, 200)
                .compress(false)
                .cropCompressQuality(100)
                .glideOverride(160, 160)
                .hideBottomControls(true)
                .forResult(1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission result on to the gallery permission helper together with this
        // activity and the request code.
        PicWidgetGalleryPermission.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or crop changes nothing and leaves the current picture in place.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 1:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used, and a null or empty selection does
                    // nothing.
                    if (selectList != null && selectList.size() > 0) {

                        String imagePath = selectList.get(0).getPath();

                        UCrop.Options options = new UCrop.Options();
                        options.setFreeStyleCropEnabled(true);
                        options.setCompressionQuality(100);

                        // Each crop writes to a new cache file named with the current time, so
                        // earlier crop results are not overwritten.
                        File file = new File(getCacheDir(), "SampleCropImage" + System.currentTimeMillis());
                        Uri destinationUri = Uri.fromFile(file);
                        UCrop uCrop = UCrop.of(Uri.fromFile(new File(imagePath)), destinationUri);
                        // The crop uses a square aspect ratio, is capped at 1000 by 1000 pixels at
                        // full quality, and returns its result under UCrop.REQUEST_CROP.
                        uCrop.withAspectRatio(1.0f, 1.0f)
                                .withMaxResultSize(1000, 1000)
                                .withOptions(options)
                                .start(AddPicWidgetActivity.this);

                    }

                    break;

                case UCrop.REQUEST_CROP: {
                    Logger.d("=======UCrop.REQUEST_CROP");
                    final Uri resultUri = UCrop.getOutput(data);
                    // The cropped file's local path becomes the background, and this path is what
                    // save stores.
                    String imagePath = resultUri.getPath();
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    coverImage.setImageBitmap(bitmap);

                    widget.setBgImage(imagePath);
                    break;
                }

                default:
                    break;
            }

        }
    }
}
