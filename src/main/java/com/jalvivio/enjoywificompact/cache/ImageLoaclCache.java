/*
 * Stores and reads PNG images under the app cache directory taken from GloableParams.context,
 * using three layouts: files named by id in the cache root, files in subfolders named by a number,
 * and files in the subfolder named by GloableParams.cacheDir. Every instance method is
 * synchronized on the single instance, so calls through it run one at a time. The exception is the
 * write queued by saveImage(Bitmap, String), which runs later on a one-thread executor. Reads
 * return null when a file is absent or cannot be opened, and exceptions are printed rather than
 * thrown. The class also deletes whole directory trees and sums their sizes.
 */
package com.jalvivio.enjoywificompact.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoaclCache {
    private static ImageLoaclCache imageLocalCache;
    /**
     * One worker thread, so queued writes run one after another in the order they were submitted.
     */
    private ExecutorService singleThread = Executors.newFixedThreadPool(1);

    /**
     * Creates the single instance on the first call; every later call returns that same object.
     */
    public static ImageLoaclCache getImageLoaclCache() {

        if (imageLocalCache == null) {
            imageLocalCache = new ImageLoaclCache();
        }
        return imageLocalCache;
    }

    private ImageLoaclCache() {
    }

    /**
     * Reads <cacheDir>/<picno>/<guid>.png; for example, picno 3 and guid "ab" give
     * cacheDir/3/ab.png. The result is null when the file is missing or cannot be decoded.
     */
    public synchronized Bitmap getBitmap(String guid,int picno) {
        File file = GloableParams.context.getCacheDir();
        File dir = new File(file +File.separator+picno);
        // Creates the numbered folder when it is absent; the result is ignored, and the call does
        // nothing when the folder already exists.
        dir.mkdir();
        File bmFile = new File(dir + File.separator + guid + ".png");
        Bitmap bitmap = null;
        if (bmFile.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(bmFile);
                bitmap = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether decoding succeeded or threw, so the file handle is released in both
                // cases.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Writes "<cacheDir>/<userid>.png" directly in the cache root, not in a subfolder. The write
     * runs on the one-thread executor, so saves happen one at a time in call order, after this
     * method has returned; the returned file may not be written yet.
     */
    public synchronized File saveImage(final Bitmap bm, final String userid) {
        // The elapsed time logged below covers only queuing the write, not the write itself.
        long start = System.currentTimeMillis();
        // The path is built on the calling thread, so the caller gets it at once even though the
        // file appears later.
        final File bmFile = new File(GloableParams.context.getCacheDir() + File.separator + userid + ".png");
        singleThread.execute(new Runnable() {
            @Override
            public void run() {
                File file = GloableParams.context.getCacheDir();
                if (!file.exists()) {
                    file.mkdir();
                }
                // Checked again because mkdir can fail; in that case nothing is written.
                if (file.exists()) {
                    FileOutputStream os = null;
                    try {
                        os = new FileOutputStream(bmFile);
                        // The stream is closed here on success and again in the finally block; a
                        // second close of a FileOutputStream has no effect.
                        if (bm.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                            os.flush();
                            os.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        Logger.i("BookImageLocal", "" + elapsed);
        return bmFile;
    }

    /**
     * Writes to the same root path as the asynchronous saveImage, but on the calling thread, so
     * the file is complete when this returns. The file is returned even when compress fails or
     * throws, so it may be empty. The result is null only if the cache directory still does not
     * exist after mkdir.
     */
    public synchronized File saveImageInMain(final Bitmap bm, final String userid) {
        File file = GloableParams.context.getCacheDir();
        File bmFile = null;
        if (!file.exists()) {
            file.mkdir();
        }
        if (file.exists()) {
            bmFile = new File(file + File.separator + userid + ".png");
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(bmFile);
                if (bm.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                    os.flush();
                    os.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bmFile;
    }

    /**
     * Writes into the GloableParams.cacheDir subfolder. An existing file is never overwritten, so
     * a newer image under the same guid is dropped; a copy that fails partway is deleted. The
     * caller keeps ownership of the stream; it is not closed here.
     */
    public synchronized void saveImage(InputStream in, String guid) {

        File file = GloableParams.context.getCacheDir();
        File dir = new File(file + File.separator + GloableParams.cacheDir);
        dir.mkdir();
        File bmFile = new File(dir + File.separator + guid + ".png");
        if (!bmFile.exists()) {
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(bmFile);
                // Copies in 2048-byte chunks. For example, 5000 bytes are read as 2048, 2048 and
                // 904, and then read returns -1.
                byte[] buff = new byte[2048];
                while (true) {
                    int len = in.read(buff);
                    if (len == -1) {
                        break;
                    }
                    os.write(buff, 0, len);
                    os.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Removes the partial file because the existence check above would otherwise treat
                // it as already cached and skip every later save.
                bmFile.delete();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Targets the same GloableParams.cacheDir path as saveImage(InputStream, String) and
     * getInputStream. A missing folder is created first.
     */
    public synchronized void delete(String userid) {
        File file = GloableParams.context.getCacheDir();
        File dir = new File(file + File.separator + GloableParams.cacheDir);
        dir.mkdir();
        File bmFile = new File(dir + File.separator + userid + ".png");
        if (bmFile.exists()) {
            bmFile.delete();
        }

    }

    /**
     * The caller must close the returned stream. The result is null when the file is absent or
     * cannot be opened.
     */
    public synchronized InputStream getInputStream(String guid) {
        File file = GloableParams.context.getCacheDir();
        File dir = new File(file + File.separator + GloableParams.cacheDir);
        dir.mkdir();
        File bmFile = new File(dir + File.separator + guid + ".png");
        if (bmFile.exists()) {
            try {
                return new FileInputStream(bmFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Targets the numbered-folder path read by getBitmap. Unlike getBitmap, it does not create the
     * folder.
     */
    public synchronized void delete(String userid, int picnum) {
        File file = GloableParams.context.getCacheDir();
        File dir = new File(file + File.separator + picnum);
        File bmFile = new File(dir + File.separator + userid + ".png");
        if (bmFile.exists()) {
            bmFile.delete();
        }
    }

    /**
     * Removes files depth-first but never removes a directory, so dirFile and its subfolders
     * remain as empty folders. A directory that is empty or cannot be listed is left as it is.
     */
    public synchronized void deleteAll(File dirFile) {
        if (dirFile.isFile()) {
            dirFile.delete();
        } else {
            File[] files = dirFile.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    } else {
                        deleteAll(file);
                    }
                }
            }
        }
    }

    /**
     * Adds the length of every file in the tree, recursing into subfolders. For example, a
     * 100-byte file plus a subfolder holding a 50-byte file gives 150. f must be a directory that
     * can be listed.
     */
    public synchronized long getFileSize(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        for (File aFlist : flist) {
            if (aFlist.isDirectory()) {
                size = size + getFileSize(aFlist);
            } else {
                size = size + aFlist.length();
            }
        }
        return size;
    }
}
