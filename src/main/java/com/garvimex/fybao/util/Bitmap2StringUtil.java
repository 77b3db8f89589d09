package com.garvimex.fybao.util;

/**
 * 图片文件转成上传用的 Base64 字符串，即 ImageUtil.bitmapToString(String path)
 */
public class Bitmap2StringUtil extends ImageUtil {
}
