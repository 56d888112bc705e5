package com.baidu.music.plugin.utils;

import android.content.Context;

import com.baidu.music.framework.utils.BaseApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The application's files folder; effect.zip is copied here and unpacked into it.
     */
    public static String HOME_PATH = BaseApp.getAppContext().getFilesDir().getAbsolutePath() + File.separator;
    /**
     * The folder that effect.zip unpacks: car/, speaker/ and recommend/ hold the effect files.
     */
    public static String EFFECT_PATH = HOME_PATH + "effect" + File.separator;

    /**
     * Copies the asset fileName to HOME_PATH under the same name.
     */
    public static void copyAssetsFile2Phone(Context context, String fileName) throws IOException {
        new File(HOME_PATH).mkdirs();
        InputStream in = context.getAssets().open(fileName);
        OutputStream out = new FileOutputStream(HOME_PATH + fileName);
        try {
            copy(in, out);
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Deletes the files in path and in its sub-folders, and the sub-folders; path itself stays.
     */
    public static void delAllFile(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                delAllFile(file.getAbsolutePath());
            }
            file.delete();
        }
    }

    /**
     * The asset fileName as UTF-8 text, or null when it can't be read.
     */
    public static String getJson(String fileName, Context context) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getCarPath(String fileName) {
        return EFFECT_PATH + "car" + File.separator + fileName;
    }

    public static String getSpeakerPath(String fileName) {
        return EFFECT_PATH + "speaker" + File.separator + fileName;
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
