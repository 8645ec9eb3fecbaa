/*
 * Builds and creates storage paths. getStoragePath picks a per-package folder on mounted external
 * storage, or falls back to the app's internal data directory, then creates it and remembers it in
 * a static field. createFile and createDir create missing parent directories before making the
 * file or folder itself.
 */
package com.wellevia.framework.base;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具类
 */

public final class FileUtils {

    /**
     * Holds the path from the latest getStoragePath call; each call overwrites it.
     */
    private static String currentPath;

    /**
     * 获取下载路径
     *
     * @param ctx       上下文
     * @param dirName  文件夹名
     */
    public static String getStoragePath(Context ctx, String dirName) {// 设置文件下载路径

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            StringBuilder builder = new StringBuilder();

            // Example: package "a.b" and dirName "apk" give "<external root>/a.b/apk/", always
            // ending in a slash.
            builder.append(Environment.getExternalStorageDirectory())
                    .append("/").append(ctx.getPackageName()).append("/")
                    .append(dirName);

            builder.append("/");
            currentPath = builder.toString();
        } else {
            // Internal fallback is the parent of getFilesDir() plus a separator; dirName is not
            // used in this branch.
            currentPath = ctx.getFilesDir().getParent() + File.separator;
        }
		createDir(currentPath);
		return currentPath;
    }


    public static void createFile(final String filePath) {
        if (filePath == null) {
            throw new IllegalArgumentException("createNewFile filePath is Null");
        }
        File file = new File(filePath);
        String directory = file.getParent();
        createDir(directory);
        if (!file.exists()) {
            try {
                // An IOException is only printed, so the caller gets no sign that the file is
                // missing.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void createDir(final String dirPath) {
        if (dirPath == null) {
            throw new IllegalArgumentException("createNewDir dirPath is Null");
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            File parentDir = dir.getParentFile();
            // Builds the whole ancestor chain first so the single mkdir below has an existing
            // parent; mkdirs and mkdir results are ignored.
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }
            dir.mkdir();
        }
    }
}
