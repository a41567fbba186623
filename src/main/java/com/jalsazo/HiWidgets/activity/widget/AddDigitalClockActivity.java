/*
 * Lets the user create or edit a digital clock home-screen widget. onCreate either loads a saved
 * record through refWidgetId when widgetId is positive, or builds a new DigitalClockWidget from
 * intent extras. It then paints a live preview and starts a clock that ticks once a second. Color
 * swatches, the default-image and clear buttons, and the gallery-then-crop flow each change the
 * shared widgetData and the preview together. Save writes widgetData and a Base64 snapshot of
 * layoutPreview to WidgetDatabase in one transaction, redraws bound app widgets when editing,
 * posts a WidgetSize event and closes.
 */
package com.jalsazo.HiWidgets.activity.widget;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.qmuiteam.qmui.util.QMUIColorHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.jalsazo.HiWidgets.R;
import com.jalsazo.HiWidgets.base.activity.BaseActivity;
import com.yalantis.ucrop.UCrop;

import app.ui.holder.BaseRecyclerAdapter;
import app.ui.holder.BaseViewHolder;
import e.n.a.db.WidgetDatabase;
import e.n.a.size.WidgetSize;
import e.n.a.model.AppWidget;
import e.n.a.model.DigitalClockWidget;
import e.n.a.model.Widget;
import widget.permission.DigitalClockGalleryPermission;
import app.widget.DialClockWidgetUpdater;
import app.widgets.core.util.BitmapUtils;
import app.widgets.core.util.DateUtils;
import app.widgets.core.util.EventBusUtils;
import app.widgets.core.util.ImageUtils;
import app.widgets.core.util.StringUtils;
import app.widgets.core.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AddDigitalClockActivity extends BaseActivity {


    /**
     * Whatever this layout shows when Save is pressed is encoded by BitmapUtils.toBase64 and
     * stored as the widget's skin image.
     */
    @BindView(R.id.layoutPreview)
    public RelativeLayout layoutPreview;

    @BindView(R.id.ivCover)
    public QMUIRadiusImageView ivCover;

    @BindView(R.id.btnClose)
    public ImageButton btnClose;

    @BindView(R.id.btnSave)
    public Button btnSave;

    @BindView(R.id.btnGallery)
    public LinearLayout btnGallery;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @OnClick({R.id.btnClose, R.id.btnSave, R.id.btnPicDefault, R.id.btnTrans, R.id.btnGallery})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
                finish();
                break;
            case R.id.btnGallery:
                //选择相册
                DigitalClockGalleryPermission.requestGalleryPermission(this);
                break;
            case R.id.btnPicDefault:
                //显示默认图片
                loadDefaultImage();
                break;
            case R.id.btnTrans:
                //去除背景图片
                clearBackground();
                break;
            case R.id.btnSave:
                //保存 到数据库
                WidgetDatabase db = new WidgetDatabase(getActivityContext());

                db.beginTransaction();

                try {

                    // A positive widgetId means onCreate loaded a saved record, so refWidgetId
                    // names its DigitalClockWidget row; only the current image and color columns
                    // change, and the default columns keep their values from when the record was
                    // added.
                    if (widgetId > 0) {
                        //修改
                        ContentValues values = new ContentValues();
                        values.put(DigitalClockWidget.COLUMN_BG_IMAGE, widgetData.getBgImage());
                        values.put(DigitalClockWidget.COLUMN_TEXT_COLOR, widgetData.getTextColor());

                        db.updateByID(DigitalClockWidget.TABLE_NAME, values, refWidgetId);

                        // A fresh Widget carrying only the new snapshot is applied to the existing
                        // widgetId.
                        Widget mWidget = new Widget();
                        mWidget.setSkinImage(BitmapUtils.toBase64(layoutPreview));

                        long number = db.updateWidget(mWidget, widgetId);
                        db.setTransactionSuccessful(number);


                        //更新绑定的桌面小部件
                        List<AppWidget> appWidgetList = db.queryWidgetAppByRefID(refWidgetId, defaultLayoutCode);
                        if (!StringUtils.isEmpty(appWidgetList)) {
                            DialClockWidgetUpdater appWidgetUpdater = new DialClockWidgetUpdater(widgetSize, getActivityContext());
                            appWidgetUpdater.update(widgetData, appWidgetList);
                        }


                    } else {
                        //添加
                        ContentValues values = new ContentValues();
                        values.put(DigitalClockWidget.COLUMN_BG_IMAGE, widgetData.getBgImage());
                        values.put(DigitalClockWidget.COLUMN_DEFAULT_IMAGE, widgetData.getDefaultImage());
                        values.put(DigitalClockWidget.COLUMN_TEXT_COLOR, widgetData.getTextColor());
                        values.put(DigitalClockWidget.COLUMN_TEXT_COLOR_DEFAULT, widgetData.getTextColorDefault());

                        // The returned row id links the Widget entry to this record and suffixes
                        // the title, e.g. id 12 gives the title followed by #12.
                        long id = db.insert(DigitalClockWidget.TABLE_NAME, values);

                        Widget mWidget = new Widget(id, widgetSize, title + "#" + id, BitmapUtils.toBase64(layoutPreview), defaultLayoutCode);
                        long number = db.addWidget(mWidget);
                        db.setTransactionSuccessful(number);
                    }
                } finally {
                    // endTransaction sits in finally so the transaction is ended even when a step
                    // throws; the exception still propagates, skipping close, the toast, the event
                    // and finish.
                    db.endTransaction();
                }
                db.close();

                ToastUtils.showShort(getActivityContext(), "操作成功");

                //发送widgetSize事件
                EventBusUtils.sendEvent(new WidgetSize(widgetSize));


                finish();

                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or crops return another result code and are ignored, leaving widgetData
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 1 is the one selectGallery passes to forResult.
                case 1:
                    //相册选择回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {

                        String imagePath = selectList.get(0).getPath();

                        UCrop.Options options = new UCrop.Options();
                        options.setFreeStyleCropEnabled(true);
                        options.setCompressionQuality(100);

                        // The timestamp suffix gives each crop its own cache file, so a crop path
                        // already saved in a record is not overwritten by a later crop.
                        File destFile = new File(getCacheDir(), "SampleCropImage" + System.currentTimeMillis());

                        // Crops to a square of at most 1000 by 1000 pixels at full quality; the
                        // result returns through UCrop.REQUEST_CROP below.
                        UCrop.of(Uri.fromFile(new File(imagePath)), Uri.fromFile(destFile))
                                .withAspectRatio(1, 1)
                                .withMaxResultSize(1000, 1000)
                                .withOptions(options)
                                .start(this);
                    }

                    break;
                case UCrop.REQUEST_CROP:
                    //裁剪回调
                    Logger.d("=======UCrop.REQUEST_CROP");
                    // The stored bgImage is the cropped file's local path, which onCreate and save
                    // later handle through the non-http decodeFile branch.
                    Uri resultUri = UCrop.getOutput(data);
                    String fileUrl = resultUri.getPath();

                    Bitmap bmp = BitmapFactory.decodeFile(fileUrl);
                    ivCover.setImageBitmap(bmp);

                    widgetData.setBgImage(fileUrl);
                    break;
                default:
                    break;


            }

        }
    }


    /**
     * Created in startClock and cancelled in onDestroy.
     */
    public Timer clockTimer;

    /**
     * TimerTask runs on a background thread, so each tick posts the text change back to the UI
     * thread; delay 0 shows the time at once, then the text updates every 1000 ms.
     */
    public final void startClock() {
        clockTimer = new Timer();//创建线程对象
        clockTimer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(() -> tvTime.setText(new SimpleDateFormat("HH:mm:ss").format(new Date())));
            }
        }, 0, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread, which would otherwise keep ticking and hold this activity.
        clockTimer.cancel();
    }

    /*
      批量UI控件绑定
    */
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDate)
    public TextView tvDate;
    @BindView(R.id.tvHourTag)
    public TextView tvHourTag;
    @BindView(R.id.tvMinTag)
    public TextView tvMinTag;
    @BindView(R.id.tvSecTag)
    public TextView tvSecTag;
    @BindView(R.id.tvTimeTag)
    public TextView tvTimeTag;
    @BindView(R.id.tvTime)
    public TextView tvTime;
    @BindView(R.id.tvWeek1)
    public TextView tvWeek1;
    @BindView(R.id.tvWeek2)
    public TextView tvWeek2;
    @BindView(R.id.tvWeek3)
    public TextView tvWeek3;
    @BindView(R.id.tvWeek4)
    public TextView tvWeek4;
    @BindView(R.id.tvWeek5)
    public TextView tvWeek5;
    @BindView(R.id.tvWeek6)
    public TextView tvWeek6;
    @BindView(R.id.tvWeek7)
    public TextView tvWeek7;
    @BindView(R.id.btnPicDefault)
    public Button btnPicDefault;
    @BindView(R.id.btnTrans)
    public Button btnTrans;

     /*
      数据绑定
    */

    public long widgetId;
    /**
     * Row id in the DigitalClockWidget table; read from the intent only when widgetId is positive,
     * otherwise it stays 0.
     */
    public long refWidgetId;
    /**
     * onCreate replaces the 1 with the intent extra, which itself falls back to 0.
     */
    public int widgetSize = 1;
    public BaseRecyclerAdapter<Integer> colorAdapter;
    /**
     * Every button, swatch and crop result writes into this object, and Save reads only from it.
     */
    public DigitalClockWidget widgetData;
    public String title = "数字时钟 - 默认";
    /**
     * Stored with each new Widget and used to look up bound home-screen instances when editing.
     */
    public String defaultLayoutCode = "digital_clock_default";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_digital_clock);
        ButterKnife.bind(this);

        //初始化配色
        setupRecyclerView();
        loadColorDrawables();

        Intent intent = getIntent();
        widgetId = intent.getLongExtra("widgetID", 0);
        widgetSize = intent.getIntExtra("widgetSize", 0);


        if (widgetId > 0) {
            refWidgetId = intent.getLongExtra("refWidgetID", 0);

            WidgetDatabase db = new WidgetDatabase(getActivityContext());
            // The saved bgImage may be empty after a clear, an http URL or a local file path, and
            // each case gets its own loader below.
            widgetData = db.queryDigitalClockWidget(refWidgetId);
            db.close();


            if (StringUtils.isEmpty(widgetData.getBgImage())) {
                ivCover.setImageResource(R.mipmap.img_trans_small);
            } else if (ImageUtils.isHttpImage(widgetData.getBgImage())) {
                ImageLoader.getInstance().displayImage(widgetData.getBgImage(), ivCover);
            } else {
                Bitmap bmp = BitmapFactory.decodeFile(widgetData.getBgImage());
                ivCover.setImageBitmap(bmp);
            }

            applyTextColor(widgetData.getTextColor());

        } else {
            // Add mode seeds both the current and the default fields from the same extras, so
            // loadDefaultImage can restore the starting image later.
            String textColor = intent.getStringExtra("textColor");

            widgetData = new DigitalClockWidget();
            widgetData.setBgImage(intent.getStringExtra("bgImage"));
            widgetData.setDefaultImage(intent.getStringExtra("bgImage"));
            widgetData.setTextColor(textColor);
            widgetData.setTextColorDefault(textColor);


            applyTextColor(textColor);
            ImageLoader.getInstance().displayImage(widgetData.getDefaultImage(), ivCover);

        }
        startClock();
    }

    /**
     * Same eight entries in the same order as the drawables in loadColorDrawables; a swatch's
     * adapter position indexes this array, so the two must stay aligned.
     */
    public int[] colorResIds = new int[]{R.color.color0, R.color.color1, R.color.color2, R.color.color3, R.color.color4, R.color.color5, R.color.color6, R.color.color7};

    public final void loadColorDrawables() {
        List<Integer> list = new ArrayList<>();

        int[] drawables = {
                R.drawable.color0,
                R.drawable.color1,
                R.drawable.color2,
                R.drawable.color3,
                R.drawable.color4,
                R.drawable.color5,
                R.drawable.color6,
                R.drawable.color7
        };

        for (int drawable : drawables) {
            list.add(drawable);
        }

        // Each item is a drawable resource id that bindData sets as the swatch background.
        colorAdapter.setData(list);
    }


    public final void setupRecyclerView() {

        //初始化RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        //adapter
        colorAdapter = new BaseRecyclerAdapter<Integer>(getActivityContext(), null) {
            @Override
            public void bindData(BaseViewHolder holder, int position, Integer item) {
                View colorView = holder.getView(R.id.colorView);
                colorView.setBackgroundResource(item);
            }

            @Override
            public int getItemLayoutId(int position) {
                return R.layout.recycler_color_sitem;
            }
        };

        colorAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

                // substring(3) drops the first three characters, so a string such as #FFAABBCC
                // leaves AABBCC, the six-digit form applyTextColor expects.
                int cr = getResources().getColor(colorResIds[pos]);

                String netColor = QMUIColorHelper.colorToString(cr);
                netColor = netColor.substring(3);

                applyTextColor(netColor);


                // The color lives only in memory until Save writes it.
                widgetData.setTextColor(netColor);
            }
        });
        recyclerView.setAdapter(colorAdapter);
    }

    /**
     * An http default goes through ImageLoader and any other value is decoded as a local file;
     * bgImage then points back at the default.
     */
    public final void loadDefaultImage() {
        if (ImageUtils.isHttpImage(widgetData.getDefaultImage())) {
            ImageLoader.getInstance().displayImage(widgetData.getDefaultImage(), ivCover);
        } else {
            Bitmap bmp = BitmapFactory.decodeFile(widgetData.getDefaultImage());
            ivCover.setImageBitmap(bmp);
        }

        widgetData.setBgImage(widgetData.getDefaultImage());
    }

    /**
     * An empty bgImage is what onCreate treats as no background, so reopening the widget shows the
     * same transparent placeholder.
     */
    public final void clearBackground() {
        ivCover.setImageResource(R.mipmap.img_trans_small);
        widgetData.setBgImage("");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DigitalClockGalleryPermission.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void selectGallery() {
        // Single image pick with no camera and no built-in crop; UCrop does the
        // cropping once request code 1 returns.
        PictureSelector.create(this)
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

    /**
     * netColor must be six hex digits without #: FF0000 gives #FF0000 for the date and time,
     * #15FF0000 (alpha 0x15, about 8%) for tvTimeTag and #50FF0000 (about 31%) for the weekday
     * labels.
     */
    public final void applyTextColor(String netColor) {

        tvDate.setTextColor(Color.parseColor("#" + netColor));
        tvHourTag.setTextColor(Color.parseColor("#" + netColor));
        tvMinTag.setTextColor(Color.parseColor("#" + netColor));
        tvSecTag.setTextColor(Color.parseColor("#" + netColor));

        tvTime.setTextColor(Color.parseColor("#" + netColor));
        tvTimeTag.setTextColor(Color.parseColor("#15" + netColor));

        // getWeekIndex must return 0 to 6 to index weekIds; that day's label is then repainted at
        // full opacity over the dimmed ones.
        int mIndex = DateUtils.getWeekIndex();
        int[] weekIds = {R.id.tvWeek1, R.id.tvWeek2, R.id.tvWeek3, R.id.tvWeek4, R.id.tvWeek5, R.id.tvWeek6, R.id.tvWeek7};

        for (int i = 0; i < 7; i++) {
            TextView tvWeek = findViewById(weekIds[i]);
            tvWeek.setTextColor(Color.parseColor("#50" + netColor));
        }

        TextView tvCurrWeek = findViewById(weekIds[mIndex]);
        tvCurrWeek.setTextColor(Color.parseColor("#" + netColor));

        // The date text is set here rather than by the clock timer, so it changes only when a
        // color is applied.
        tvDate.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()));
    }


}
