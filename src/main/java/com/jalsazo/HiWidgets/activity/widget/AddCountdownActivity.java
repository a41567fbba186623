/*
 * Edits a countdown home-screen widget, existing or new, through a live preview. onCreate reads
 * the widget id and size from the launching intent, inflates the matching preview layout, and
 * fills the shared countdownWidget model from the database or from intent defaults. The color
 * list, date picker, image buttons and the gallery-then-crop flow each change both the preview
 * views and that model. Saving writes the model in one database transaction with a base64 snapshot
 * of the preview, refreshes placed widgets when editing, posts a WidgetSize event and closes the
 * screen.
 */
package com.jalsazo.HiWidgets.activity.widget;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qmuiteam.qmui.util.QMUIColorHelper;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.jalsazo.HiWidgets.R;
import com.jalsazo.HiWidgets.base.activity.BaseActivity;
import com.yalantis.ucrop.UCrop;

import com.orhanobut.logger.Logger;

import app.ui.holder.BaseRecyclerAdapter;
import app.ui.holder.BaseViewHolder;
import widget.permission.CountdownGalleryPermission;
import e.n.a.db.WidgetDatabase;
import e.n.a.model.AppWidget;
import e.n.a.model.CountdownWidget;
import e.n.a.model.Widget;
import e.n.a.size.WidgetSize;
import app.widget.CountdownWidgetUpdater;
import app.widgets.core.util.BitmapUtils;
import app.widgets.core.util.DateUtils;
import app.widgets.core.util.EventBusUtils;
import app.widgets.core.util.StringUtils;
import app.widgets.core.util.ImageUtils;
import app.widgets.core.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 倒计日插件设置
 */
public class AddCountdownActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.btnClose)
    public ImageButton btnClose;
    @BindView(R.id.btnSave)
    public Button btnSave;
    @BindView(R.id.layoutPreview)
    public RelativeLayout layoutPreview;
    @BindView(R.id.btnPicDefault)
    public Button btnPicDefault;
    @BindView(R.id.btnTrans)
    public Button btnTrans;
    @BindView(R.id.btnGallery)
    public LinearLayout btnGallery;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.etTitle)
    public EditText etTitle;
    @BindView(R.id.tvDatePicker)
    public TextView tvDatePicker;
    @BindView(R.id.layoutPicker)
    public LinearLayout layoutPicker;

    /**
     * Greater than zero means an existing widget is being edited; zero (the intent default) means
     * a new one is being created. Every branch in onCreate, initDatePicker and save tests this.
     */
    public long widgetId;
    /**
     * Row id of the countdown record that the widget row points to; read from the intent only in
     * edit mode and used for both the query and the update.
     */
    public long refWidgetId;
    /**
     * Chooses the preview layout in inflatePreview: 1 is small, 2 is medium. onCreate overwrites
     * this initial value with the intent extra, whose default is 0.
     */
    public int widgetSize = 1;
    /**
     * The preview views below are looked up inside the inflated preview layout and stay null until
     * inflatePreview finds a layout for widgetSize.
     */
    public QMUIRadiusImageView coverImage;
    public TextView titleView;
    public TextView tagView;
    public TextView daysView;
    public TextView dayTagView;
    /**
     * In-memory working copy that every handler edits and that save writes out; it is assigned in
     * onCreate before initDatePicker reads it.
     */
    public CountdownWidget countdownWidget;

    /**
     * Built once in initDatePicker and shown each time the date row is tapped.
     */
    public TimePickerView timePicker;
    public BaseRecyclerAdapter<Integer> colorAdapter;
    /**
     * A new widget row is named this text plus "#" and the new countdown row id.
     */
    public String defaultName = "倒数日 - 默认";
    /**
     * Used both as the layout code of a new widget row and to look up placed widgets when an
     * edited one is saved.
     */
    public String defaultLayoutCode = "countdown_02";

    /**
     * Matched by position with the swatch drawables in loadColorItems: tapping swatch i applies
     * colorArray[i], so both lists must keep the same order and length (eight each).
     */
    public int[] colorArray = {
            R.color.color0,
            R.color.color1,
            R.color.color2,
            R.color.color3,
            R.color.color4,
            R.color.color5,
            R.color.color6,
            R.color.color7,
    };

    /**
     * Fills the adapter with the swatch drawables; colorAdapter is created in initColorPicker, so
     * that method must run first.
     */
    public final void loadColorItems() {
        int[] colors = new int[]{
                R.drawable.color0,
                R.drawable.color1,
                R.drawable.color2,
                R.drawable.color3,
                R.drawable.color4,
                R.drawable.color5,
                R.drawable.color6,
                R.drawable.color7
        };
        List<Integer> colorList = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            colorList.add(colors[i]);
        }
        colorAdapter.setData(colorList);
    }

    /**
     * Sets up a horizontal swatch list whose click handler turns the tapped position into a text
     * color for the preview and the model.
     */
    public final void initColorPicker() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        (colorAdapter = new BaseRecyclerAdapter<Integer>(getActivityContext(), null) {
            @Override
            public void bindData(BaseViewHolder baseViewHolder, int i, Integer color) {
                baseViewHolder.getView(R.id.colorView).setBackgroundResource(color);
            }

            @Override
            public int getItemLayoutId(int i) {
                return R.layout.recycler_color_sitem;
            }
        }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 去掉 "#" 和透明度，只保留 RRGGBB
                String color = QMUIColorHelper.colorToString(getResources().getColor(colorArray[position])).substring(3);
                // The six-digit value suits applyTextColor, which puts "#" back in front before
                // parsing; the same string is stored on the model so save persists it.
                applyTextColor(color);
                countdownWidget.setTextColor(color);
            }
        });
        recyclerView.setAdapter(colorAdapter);
    }

    /**
     * Builds the year-month-day picker. The selectable range starts tomorrow and ends on Dec 31
     * thirty years ahead; in edit mode the stored date is preselected, otherwise today is.
     * Calendar is lenient by default, so a day of 31 + 1 in a 31-day month rolls to the 1st of the
     * next month.
     */
    public final void initDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        int year = Integer.parseInt(DateUtils.getCurrentYear());
        startDate.set(year, Integer.parseInt(DateUtils.getCurrentMonth()) - 1, Integer.parseInt(DateUtils.getCurrentDay()) + 1);
        // The range ends on Dec 31, thirty years out.
        endDate.set(year + 30, Calendar.DECEMBER, 31);

        // The stored date is "yyyy-MM-dd"; it is only applied when it splits into exactly three
        // parts. Calendar months count from zero, so a stored month of 03 becomes 2.
        if (widgetId > 0 && !StringUtils.isEmpty(countdownWidget.getDate())) {
            String[] arr = countdownWidget.getDate().split("-");
            if (arr.length == 3) {
                selectedDate.set(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]) - 1, Integer.parseInt(arr[2]));
            }
        }

        // On confirm, the date label, the day count and the model are updated together. The day
        // count is padded to four digits: past dates show "0000", 7 shows "0007", 42 shows "0042",
        // and 9999 or more shows "9999".
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvDatePicker.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                int diffs = DateUtils.getDiffDays(DateUtils.getCurrentDate(), new SimpleDateFormat("yyyy-MM-dd").format(date));
                if (diffs < 0) {
                    daysView.setText("0000");
                } else if (diffs < 10) {
                    daysView.setText("000" + diffs);
                } else if (diffs < 100) {
                    daysView.setText("00" + diffs);
                } else if (diffs < 1000) {
                    daysView.setText("0" + diffs);
                } else if (diffs < 9999) {
                    daysView.setText(diffs + "");
                } else {
                    daysView.setText("9999");
                }
                countdownWidget.setDate(new SimpleDateFormat("yyyy-MM-dd").format(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(16)
                .setTitleSize(14)
                .setTitleText("选择事件时间")
                .setOutSideCancelable(false)
                .isCyclic(false)//循环滚动
                .setTitleColor(Color.DKGRAY)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the color adapter must exist before items are loaded, widgetSize
        // must be read before the preview is inflated, and the model must be filled before the
        // date picker reads it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_countdown);
        ButterKnife.bind(this);
        initColorPicker();
        loadColorItems();

        Intent intent = getIntent();
        // Keys shared with the launching screen: "widgetID" and "widgetSize" here, plus
        // "refWidgetID" for edits and "bgImage"/"textColor" for new widgets.
        widgetId = intent.getLongExtra("widgetID", 0L);
        widgetSize = intent.getIntExtra("widgetSize", 0);

        inflatePreview();

        if (widgetId > 0) {
            refWidgetId = intent.getLongExtra("refWidgetID", 0L);
            // Edit mode reloads the saved record. An empty background means transparent, an http
            // address is loaded through ImageLoader, and anything else is decoded as a local file
            // path.
            WidgetDatabase db = new WidgetDatabase(getActivityContext());
            countdownWidget = db.queryCountdownWidget(refWidgetId);
            db.close();
            if (StringUtils.isEmpty(countdownWidget.getBgImage())) {
                coverImage.setImageResource(R.mipmap.img_trans_small);
            } else {
                if (ImageUtils.isHttpImage(countdownWidget.getBgImage())) {
                    ImageLoader.getInstance().displayImage(countdownWidget.getBgImage(), coverImage);
                } else {
                    Bitmap bp = BitmapFactory.decodeFile(countdownWidget.getBgImage());
                    coverImage.setImageBitmap(bp);
                }

            }
            titleView.setText(countdownWidget.getTitle());
            if (!StringUtils.isEmpty(countdownWidget.getDate())) {
                // Same four-digit padding as the date picker's confirm handler, applied to the
                // stored date.
                int diffs = DateUtils.getDiffDays(DateUtils.getCurrentDate(), countdownWidget.getDate());
                if (diffs < 0) {
                    daysView.setText("0000");
                } else if (diffs < 10) {
                    daysView.setText("000" + diffs);
                } else if (diffs < 100) {
                    daysView.setText("00" + diffs);
                } else if (diffs < 1000) {
                    daysView.setText("0" + diffs);
                } else if (diffs < 9999) {
                    daysView.setText(diffs + "");
                } else {
                    daysView.setText("9999");
                }
            }

            etTitle.setText(countdownWidget.getTitle());

            tvDatePicker.setText(countdownWidget.getDate());
            applyTextColor(countdownWidget.getTextColor());
        } else {
            // New widgets default to tomorrow, the first day the picker allows, which is why the
            // preview starts at "0001". The background and text color are stored both as current
            // and as default values so resetDefaultImage can bring the image back later.
            Date currentDate = DateUtils.getDateAdd(new Date(), 1);
            String textColor = intent.getStringExtra("textColor");
            countdownWidget = new CountdownWidget();
            countdownWidget.setBgImage(intent.getStringExtra("bgImage"));
            countdownWidget.setDefaultImage(intent.getStringExtra("bgImage"));
            countdownWidget.setTextColor(textColor);
            countdownWidget.setTextColorDefault(textColor);
            countdownWidget.setTitle("纪念日");
            countdownWidget.setDate(new SimpleDateFormat("yyyy-MM-dd").format(currentDate));

            titleView.setText("纪念日");
            daysView.setText("0001");
            etTitle.setText("纪念日");


            tvDatePicker.setText(new SimpleDateFormat("yyyy-MM-dd").format(currentDate));
            applyTextColor(textColor);
            ImageLoader.getInstance().displayImage(countdownWidget.getDefaultImage(), coverImage);

        }

        initDatePicker();

        // The title reaches the preview and countdownWidget when the keyboard closes, and again on
        // save, so text still being typed is saved too.
        QMUIKeyboardHelper.setVisibilityEventListener(this, new QMUIKeyboardHelper.KeyboardVisibilityEventListener() {
            @Override
            public boolean onVisibilityChanged(boolean isOpen, int heightDiff) {
                if (!isOpen) {
                    Logger.d("=======onVisibilityChanged");
                    titleView.setText(etTitle.getText().toString());
                    countdownWidget.setTitle(etTitle.getText().toString());
                }
                return false;
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to CountdownGalleryPermission together with the request code.
        CountdownGalleryPermission.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Single handler for the six views bound in AddCountdownActivity_ViewBinding, dispatched by
     * view id.
     */
    @OnClick({R.id.btnGallery, R.id.btnPicDefault, R.id.btnTrans, R.id.btnSave, R.id.btnClose, R.id.layoutPicker})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                finish();
                break;
            case R.id.layoutPicker:
                timePicker.show();
                break;
            case R.id.btnGallery:
                CountdownGalleryPermission.requestGalleryPermission(this);
                break;
            case R.id.btnPicDefault:
                resetDefaultImage();
                break;
            case R.id.btnTrans:
                clearBackground();
                break;
            case R.id.btnSave:
                // Save first copies the typed title into the preview, so the snapshot taken below
                // shows it.
                titleView.setText(etTitle.getText().toString());
                countdownWidget.setTitle(etTitle.getText().toString());
                WidgetDatabase db = new WidgetDatabase(getActivityContext());
                // endTransaction sits in finally so the transaction is closed even if a step
                // throws; the database is closed only after that.
                db.beginTransaction();
                try {
                    if (widgetId > 0) {
                        // Edit mode updates only the four editable columns; the default image and
                        // default color written at creation stay as they were.
                        ContentValues initialValues = new ContentValues();
                        initialValues.put(CountdownWidget.COLUMN_BG_IMAGE, countdownWidget.getBgImage());
                        initialValues.put(CountdownWidget.COLUMN_TEXT_COLOR, countdownWidget.getTextColor());
                        initialValues.put(CountdownWidget.COLUMN_TITLE, countdownWidget.getTitle());
                        initialValues.put(CountdownWidget.COLUMN_DATE, countdownWidget.getDate());
                        db.updateByID(CountdownWidget.TABLE_NAME, initialValues, refWidgetId);

                        Widget up = new Widget();
                        // The stored skin is a base64 image of the preview as it looks now, so
                        // every change already applied to the preview views appears in it.
                        up.setSkinImage(BitmapUtils.toBase64(layoutPreview));
                        long uid = db.updateWidget(up, widgetId);
                        db.setTransactionSuccessful(uid);
                        // Placed widgets are found by the countdown row id and the layout code,
                        // and are redrawn from the in-memory model only when at least one is
                        // found.
                        List<AppWidget> wList = db.queryWidgetAppByRefID(refWidgetId, defaultLayoutCode);
                        if (!StringUtils.isEmpty(wList)) {
                            CountdownWidgetUpdater widgetUpdater = new CountdownWidgetUpdater(widgetSize, getActivityContext());
                            widgetUpdater.update(countdownWidget, wList);
                        }
                    } else {
                        ContentValues initialValues = new ContentValues();
                        initialValues.put(CountdownWidget.COLUMN_BG_IMAGE, countdownWidget.getBgImage());
                        initialValues.put(CountdownWidget.COLUMN_DEFAULT_IMAGE, countdownWidget.getDefaultImage());
                        initialValues.put(CountdownWidget.COLUMN_TEXT_COLOR, countdownWidget.getTextColor());
                        initialValues.put(CountdownWidget.COLUMN_TEXT_COLOR_DEFAULT, countdownWidget.getTextColorDefault());
                        initialValues.put(CountdownWidget.COLUMN_TITLE, countdownWidget.getTitle());
                        initialValues.put(CountdownWidget.COLUMN_DATE, countdownWidget.getDate());

                        // The generated row id becomes the reference of the new widget row and
                        // part of its name.
                        long refID = db.insert(CountdownWidget.TABLE_NAME, initialValues);

                        String preview = BitmapUtils.toBase64(layoutPreview);

                        Widget w = new Widget(refID, widgetSize, defaultName + "#" + refID, preview, defaultLayoutCode);
                        long id = db.addWidget(w);
                        db.setTransactionSuccessful(id);
                    }
                } finally {
                    db.endTransaction();
                }
                db.close();
                ToastUtils.showShort(getActivityContext(), "操作成功");
                // Posts the widget size on the event bus after a successful save, then closes the
                // screen.
                EventBusUtils.sendEvent(new WidgetSize(widgetSize));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the small layout for size 1 or the medium one for size 2 into layoutPreview and
     * caches its views. Any other size inflates nothing and leaves the preview fields null.
     */
    public final void inflatePreview() {
        LayoutInflater mInflater = LayoutInflater.from(getActivityContext());
        View layout = null;
        if (widgetSize == 1) {
            layout = mInflater.inflate(R.layout.widget_countdown_add_preview_small, null, false);
        } else if (widgetSize == 2) {
            layout = mInflater.inflate(R.layout.widget_countdown_add_preview_medium, null, false);
        }
        if (layout == null) {
            return;
        }
        layoutPreview.addView(layout);
        coverImage = layout.findViewById(R.id.ivCover);
        titleView = layout.findViewById(R.id.tvWidgetTitle);
        tagView = layout.findViewById(R.id.tvTag);
        daysView = layout.findViewById(R.id.tvWidgetDays);
        dayTagView = layout.findViewById(R.id.tvDayTag);
    }

    /**
     * Restores the default background with the same rule as onCreate, an http address through
     * ImageLoader or a local file otherwise, and makes it the current background again.
     */
    public final void resetDefaultImage() {
        if (ImageUtils.isHttpImage(countdownWidget.getDefaultImage())) {
            ImageLoader.getInstance().displayImage(countdownWidget.getDefaultImage(), coverImage);
        } else {
            Bitmap bp = BitmapFactory.decodeFile(countdownWidget.getDefaultImage());
            coverImage.setImageBitmap(bp);
        }
        countdownWidget.setBgImage(countdownWidget.getDefaultImage());
    }

    /**
     * An empty background path is how a transparent background is stored; onCreate shows the
     * transparent placeholder for it when reloading.
     */
    public final void clearBackground() {
        coverImage.setImageResource(R.mipmap.img_trans_small);
        countdownWidget.setBgImage("");
    }

    /**
     * Expects six hex digits without "#", for example "FF0000" becomes "#FF0000", and applies them
     * to all four text views of the preview. An empty value leaves the colors unchanged.
     */
    public final void applyTextColor(String color) {
        if (!StringUtils.isEmpty(color)) {
            titleView.setTextColor(Color.parseColor("#" + color));
            tagView.setTextColor(Color.parseColor("#" + color));
            daysView.setTextColor(Color.parseColor("#" + color));
            dayTagView.setTextColor(Color.parseColor("#" + color));
        }
    }

    /**
     * Opens the library's image list for a single picture with its own cropping turned off;
     * request code 1 is handled in onActivityResult, which passes the picture on to UCrop.
     */
    public void selectGallery() {
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .previewVideo(false)// 是否可预览视频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .imageFormat(".png")// 拍照保存图片格式后缀
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .cropWH(570, 200)// 裁剪宽高
                .compress(false)// 是否压缩
                .cropCompressQuality(100)// 裁剪压缩质量
                .glideOverride(160, 160)
                .hideBottomControls(true)
                .forResult(1);//结果回调onActivityResult code
    }

    /**
     * Runs in two stages and ignores results that are not RESULT_OK. Code 1 (gallery) starts a
     * square UCrop of at most 1000×1000 pixels into the cache directory; REQUEST_CROP decodes the
     * cropped file, shows it and stores its path as the background.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择
                case 1:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        String path = selectList.get(0).getPath();
                        UCrop.Options options = new UCrop.Options();
                        options.setFreeStyleCropEnabled(true);
                        options.setCompressionQuality(100);//ucrop质量 100最好
                        // The timestamp gives each crop its own cache file, so an earlier result
                        // is never overwritten.
                        File file = new File(getCacheDir(), "SampleCropImage" + System.currentTimeMillis());
                        UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(file)).withAspectRatio(1, 1)
                                .withMaxResultSize(1000, 1000)
                                .withOptions(options)
                                .start(this);
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    Logger.d("=======UCrop.REQUEST_CROP");
                    final Uri resultUri = UCrop.getOutput(data);
                    String imgPath = resultUri.getPath();
                    Bitmap bp = BitmapFactory.decodeFile(imgPath);
                    coverImage.setImageBitmap(bp);
                    // Only the file path is stored; save writes this path, and onCreate decodes it
                    // again on the next edit.
                    countdownWidget.setBgImage(imgPath);
                    break;
            }
        }
    }
}
