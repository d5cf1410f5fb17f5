package com.lansanix.tools.vwallp.data;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.lansanix.common.ap.DyStar;
import com.lansanix.tools.vwallp.bean.WallPaperBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide data: the server's addresses, the cache of full images and the wallpaper lists that the
 * detail screen pages through.
 */
public class MyData {

    /**
     * How many full images the cache keeps.
     */
    private static final int MAX_CACHE_IMG = 30;

    private static final MyData instance = new MyData();

    private Application app;
    private final Map<String, List<WallPaperBean>> wallPaperLists = new HashMap<>();

    public static MyData get() {
        return instance;
    }

    public void init(Application application) {
        app = application;
    }

    public Typeface getTypeFace(Context context) {
        return Typeface.DEFAULT;
    }

    /**
     * The server's base address from the settings, then "/" and the name.
     */
    public String getApi(String name) {
        return DyStar.get().gother("api_url") + "/" + name;
    }

    /**
     * The cache file of one wallpaper's full image.
     */
    public String getResPath(int id) {
        return new File(cacheDir(), "bz_" + id + ".jpg").getPath();
    }

    /**
     * Drops the least recently used files past MAX_CACHE_IMG.
     */
    public void processCleanCaheImg() {
        File[] files = cacheDir().listFiles();
        if (files == null || files.length <= MAX_CACHE_IMG) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length - MAX_CACHE_IMG; i++) {
            files[i].delete();
        }
    }

    /**
     * The list stored under key, or an empty list.
     */
    public List<WallPaperBean> getWallPaperBeansList(String key) {
        List<WallPaperBean> list = wallPaperLists.get(key);
        return list == null ? new ArrayList<WallPaperBean>() : list;
    }

    public void setWallPaperBeansList(String key, List<WallPaperBean> list) {
        wallPaperLists.put(key, new ArrayList<>(list));
    }

    private File cacheDir() {
        return new File(app.getCacheDir(), "bizhi");
    }
}
