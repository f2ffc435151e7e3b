/*
 * Keeps decoded bitmaps in memory behind one lazily created instance, keyed either by an int id or
 * by the hashCode of a string path, with both kinds in the same map. The map keeps access order,
 * so iteration starts at the least recently used entry. A running byte total is updated on each
 * put and remove, and put evicts oldest entries, recycling their bitmaps, until the total fits the
 * limit.
 */
package com.jalvivio.enjoywificompact.cache;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
    private static final String TAG = MemoryCache.class.getName();
    /**
     * The third argument true selects access order, so each get moves the entry to the end of
     * iteration.
     */
    private static Map<Integer, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<Integer, Bitmap>(10, 1.5f, true));
    private static MemoryCache coverCache;
    // 最大限定
    private static long limit;
    private static long size = 0;


    private MemoryCache() {
        // One eighth of the maximum heap; for example, a 256 MB heap gives 32 MB. The limit stays
        // 0 until getSingleInstance first runs.
        limit = Runtime.getRuntime().maxMemory() / 8;
    }

    public static MemoryCache getSingleInstance() {
        if (coverCache == null) {
            coverCache = new MemoryCache();
        }
        return coverCache;
    }

    public synchronized void remove(String id) {
        try {
            // String keys are reduced to hashCode, so two paths with equal hashes share one entry.
            if (cache.containsKey(id.hashCode())) {
                size -= getSizeInBytes(cache.remove(id.hashCode()));
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    public synchronized Bitmap get(Integer id) {
        try {
            if (!cache.containsKey(id)) {
                return null;
            }
            return cache.get(id);
        } catch (NullPointerException ex) {
            return null;
        }
    }


    public synchronized void put(Integer id, Bitmap bitmap) {
        try {
            // The old bitmap's size is subtracted so a replacement is not counted twice. The old
            // bitmap itself is not recycled.
            if (cache.containsKey(id)) {
                size -= getSizeInBytes(cache.get(id));
            }
            cache.put(id, bitmap);
            size += getSizeInBytes(bitmap);
            checkSize();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public synchronized Bitmap get(String path) {
        try {
            if (!cache.containsKey(path.hashCode())) {
                return null;
            }
            return cache.get(path.hashCode());
        } catch (NullPointerException ex) {
            return null;
        }
    }

    public synchronized void put(String path, Bitmap bitmap) {
        try {
            if (cache.containsKey(path.hashCode())) {
                size -= getSizeInBytes(cache.get(path.hashCode()));
            }
            cache.put(path.hashCode(), bitmap);
            size += getSizeInBytes(bitmap);
            checkSize();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private synchronized void checkSize() {
        if (size > limit) {
            Iterator<Map.Entry<Integer, Bitmap>> iter = cache.entrySet().iterator();// least recently accessed item will be the first one iterated
            while (iter.hasNext()) {
                Map.Entry<Integer, Bitmap> entry = iter.next();
                size -= getSizeInBytes(entry.getValue());
                Bitmap bitmap = entry.getValue();
                // An evicted bitmap is recycled, so a caller still holding it must not draw it
                // afterwards. The newly added entry is iterated last; if it alone exceeds the
                // limit, it is evicted too.
                bitmap.recycle();
                iter.remove();
                if (size <= limit)
                    break;
            }

        }
    }

    /**
     * Drops all entries without recycling them.
     */
    public static synchronized void clear() {
        cache.clear();
        size = 0;
    }

    public static long getSizeInBytes(Bitmap bitmap) {
        if (bitmap == null)
            return 0;
        // Row bytes times height. For example, a 100×50 ARGB_8888 bitmap has 400 row bytes, giving
        // 20000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

}
