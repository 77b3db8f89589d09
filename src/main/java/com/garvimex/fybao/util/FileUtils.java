package com.garvimex.fybao.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    public static boolean fileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 删除文件；是目录时连同其中的全部内容一起删除
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * 目录中最新的文件的绝对路径，较旧的文件都删除，目录里只留一张；目录不存在或为空时为 null
     */
    public static String getLastestFileInDirectory(String filePath) {
        File[] items = filePath == null ? null : new File(filePath).listFiles();
        if (items == null || items.length == 0) {
            return null;
        }
        File latest = items[0];
        for (File item : items) {
            if (item.lastModified() > latest.lastModified()) {
                latest = item;
            }
        }
        for (File item : items) {
            if (item != latest) {
                item.delete();
            }
        }
        return latest.getAbsolutePath();
    }
}
