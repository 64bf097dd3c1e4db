package com.belvaren.tts.chat.db;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small file cache of text values under the app's cache folder, one file per key.
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    /** The file holding the key's value, or null when nothing is cached for it. */
    public File file(String key) {
        File f = new File(dir, String.valueOf(key.hashCode()));
        return f.exists() ? f : null;
    }

    public void put(String key, String value) {
        try (OutputStream out = new FileOutputStream(new File(dir, String.valueOf(key.hashCode())))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A value that cannot be written is simply not cached.
            Log.w("ACache", "put " + key, e);
        }
    }

    /** The cached value parsed as a JSON array, or null when absent or unreadable. */
    public JSONArray getAsJSONArray(String key) {
        File f = file(key);
        if (f == null)
            return null;
        try (InputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; )
                buf.write(b, 0, n);
            return JSON.parseArray(buf.toString("UTF-8"));
        } catch (IOException e) {
            return null;
        }
    }
}
