/*
 * File helpers: an existence check, a recursive delete, and a newest-file lookup handed to
 * RegisterUploadFileHelp.
 */
package com.garvimex.fybao.util;

import com.garvimex.fybao.module.loginAndRegister.RegisterUploadFileHelp;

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
        // listFiles gives null for a plain file or an unreadable directory, which ends the
        // recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Children are removed first because delete fails on a directory that is not empty.
        file.delete();
    }

    /**
     * 目录中最新的文件的绝对路径，较旧的文件都删除，目录里只留一张；目录不存在或为空时为 null
     * (即 RegisterUploadFileHelp 的同名方法，它不用 activity)
     */
    public static String getLastestFileInDirectory(String filePath) {
        return new RegisterUploadFileHelp(null).getLastestFileInDirectory(filePath);
    }
}
