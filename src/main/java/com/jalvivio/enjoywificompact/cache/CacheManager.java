/*
 * Holds the app-wide caches as static fields: two LruCache maps each capped at 1000 entries, since
 * the default size of an entry is one, plus the disk cache and the bitmap memory cache, which stay
 * null until onAppLoad runs.
 */
package com.jalvivio.enjoywificompact.cache;

import android.util.LruCache;
import android.widget.ImageView;

import com.jalvivio.enjoywificompact.db.bean.MessageDetail;

/**
 * <p>
 * 类名：CacheManager.java
 * </p>
 * <p>
 * 功能：内存缓存类
 *
 */

public class CacheManager {
    /**
     * <p>
     * 属性：dynamicCache：LruCache<String, MessageDetail>对象
     * </p>
     * <p>
     * 说明：缓存信息内容信息
     *
     */
    public static LruCache<String, MessageDetail> dynamicCache = new LruCache<String, MessageDetail>(1000);
    /**
     * ImageView的内存缓存
     */
    public static LruCache<Integer, ImageView> imageCache = new LruCache<Integer, ImageView>(1000);

    public static MemoryCache coverCache;

    public static ImageLoaclCache imageLocalCache;

    /**
     * app缓存初始化
     */
    public static void onAppLoad() {
        // Must run before coverCache or imageLocalCache is read. Both getters create their
        // instance on the first call and return the same one afterwards.
        imageLocalCache = ImageLoaclCache.getImageLoaclCache();
        coverCache = MemoryCache.getSingleInstance();
    }

}
