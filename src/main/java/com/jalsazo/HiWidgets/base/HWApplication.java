/*
 * Sets up process-wide state when the Android application starts. onCreate stores the application
 * in a static field so any class can reach a Context, then configures the Universal Image Loader
 * singleton, then assigns the layouts that LoadingAndRetryManager uses for its retry, loading and
 * empty states. Both static getters return null until onCreate has run, and the image loader has
 * to be initialised before screens ask it to display images.
 */
package com.jalsazo.HiWidgets.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.multidex.MultiDex;

import com.app.base.core.loading.LoadingAndRetryManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.jalsazo.HiWidgets.R;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;

import java.io.File;

public class HWApplication extends Application {

    /**
     * Holds the application object itself, which lives as long as the process, so the lint warning
     * about a static Context is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public static HWApplication instance;

    /**
     * Returns the same object as getInstance, typed as a plain Context.
     */
    public static Context getContext(){
        return instance;
    }

    public static HWApplication getInstance() {
        return instance;
    }

    /**
     * Builds per-image display options, wraps them as defaults in a global configuration, and
     * hands that to the ImageLoader singleton.
     */
    public final void initImageLoader() {

        /**
         * 图片加载配置
         */
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(false)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .considerExifParams(true)
                // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                // 图片缩放类型
                .build();
        // 获取本地缓存的目录

        File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext());

        // Worked sizes: the memory cache is capped at 2 * 1024 * 1024 = 2,097,152 bytes and the
        // disk cache at 200 * 1024 * 1024 = 209,715,200 bytes. The downloader waits 5 * 1000 =
        // 5000 ms to connect and 30 * 1000 = 30000 ms to read. Three threads run at
        // Thread.NORM_PRIORITY - 2 = 3, and LIFO order loads the most recently requested images
        // first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(480, 800)
                // max width, max height，即保存的每个缓存文件的最大长宽
                .threadPoolSize(3)
                // 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                // 线程优先级
                .denyCacheImageMultipleSizesInMemory()
                // You can pass your own memory cache
                // implementation你可以通过自己的内存缓存实现
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)).diskCacheSize(200 * 1024 * 1024)
                // 磁盘缓存的大小
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                // 设置缓存文件的名字
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                // 设置加载图片的顺序
                .diskCacheFileCount(200)
                // 缓存的文件数量
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(options)
                .imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000)).build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * Sets static fields on the manager class, so every screen's manager uses these three layouts.
     */
    public final void initStatusLayouts() {
        // 全局的重试、加载、空数据布局
        LoadingAndRetryManager.retryLayoutId = R.layout.base_retry;
        LoadingAndRetryManager.loadingLayoutId = R.layout.base_loading;
        LoadingAndRetryManager.emptyLayoutId = R.layout.base_empty;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // Assigned before the init calls so that getContext and getInstance already work while
        // they run.
        instance = this;

        initImageLoader();

        initStatusLayouts();

    }

}
