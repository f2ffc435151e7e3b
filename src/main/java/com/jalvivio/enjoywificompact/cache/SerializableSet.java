/*
 * Keeps a HashSet of ints that persists to a file in the app files directory, named by the
 * constructor argument. The constructor loads the file at once. serializables rewrites the file
 * with every element as a 4-byte big-endian int. deserialization clears the set and reads it back
 * from the file. File errors are printed, not thrown.
 */
package com.jalvivio.enjoywificompact.cache;

import android.util.Log;

import com.jalvivio.enjoywificompact.gloable.GloableParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashSet;
import java.util.Iterator;

public class SerializableSet extends HashSet {
    private static final String TAG = "FontTypeIdCache";
    protected File typeFile;

    public SerializableSet(String name) {
        super();
        File file = GloableParams.context.getFilesDir();
        typeFile = new File(file + File.separator + name);
        deserialization();
    }

    public void serializables() {
        long start = System.currentTimeMillis();
        try {
            FileOutputStream outputStream = new FileOutputStream(typeFile);
            FileChannel channel = outputStream.getChannel();
            // Four bytes per element; for example, 3 elements need a 12-byte buffer. Opening the
            // FileOutputStream truncates the old file first.
            ByteBuffer buffer = ByteBuffer.allocate(size() * 4);
            Iterator<Integer> iterator = this.iterator();
            while (iterator.hasNext()) {
                Integer type = iterator.next();
                buffer.putInt(type);
            }
            // Flipping makes the write start at position 0 and stop after the last int.
            buffer.flip();
            while (buffer.hasRemaining()) {
                channel.write(buffer);
            }
            channel.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - start;
        Log.i(TAG, "serializables:" + elapsed);
    }

    public void deserialization() {
        super.clear();
        long start = System.currentTimeMillis();
        try {
            typeFile.exists();
            // Creates an empty file on first use, so the set starts out empty.
            typeFile.createNewFile();
            FileInputStream inputStream = new FileInputStream(typeFile);
            FileChannel channel = inputStream.getChannel();
            ByteBuffer buffer = ByteBuffer.allocate(1024);
            while (true) {
                int bytesRead = channel.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                buffer.flip();
                // Integer division drops any trailing bytes that do not form a whole int.
                for (int i = 0; i < bytesRead / 4; i++) {
                    this.add(buffer.getInt());
                }
            }
            channel.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - start;
        Log.i(TAG, "deserialization:" + elapsed);
    }

    /**
     * Only these int overloads and clear lock the instance; the other inherited HashSet methods do
     * not.
     */
    public synchronized boolean contains(int object) {
        return super.contains(object);
    }

    public synchronized boolean add(int object) {
        return super.add(object);
    }

    public void init() {
        deserialization();
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }
}
