package com.prinero.lifelib.lib.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Directory of the compressed image copies, with a trailing separator.
     */
    public static String BUFFER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/prinero/buffer/";

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * Creates the file at path, and its missing parent directories, unless it exists. Returns the
     * file either way; it does not exist afterwards only if it could not be created.
     */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
