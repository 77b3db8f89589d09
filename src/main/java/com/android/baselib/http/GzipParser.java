/*
 * Turns response bytes that may be gzip-compressed into plain bytes. parse checks the first two
 * bytes for the gzip signature and, only when it matches, inflates the whole array in memory;
 * otherwise the input is returned unchanged. A failure while opening or reading the compressed
 * data yields null, not the original bytes.
 */
package com.android.baselib.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class GzipParser {
    public static byte[] parse(byte[] input) {
        if (isInputStreamGZIPCompressed(input)) {//gzip解析
            InputStream is = new ByteArrayInputStream(input);
            GZIPInputStream gis = null;
            try {
                // If the header cannot be read, gis stays null, and parseGZIPInputStream then
                // returns null.
                gis = new GZIPInputStream(is);
            } catch (IOException e) {
                e.printStackTrace();
            }
            input = parseGZIPInputStream(gis);
        }
        return input;
    }

    /**
     * 根据前两个字节的gzip魔数(0x1f 0x8b)判断是否为gzip数据
     */
    private static boolean isInputStreamGZIPCompressed(byte[] bs) {
        if (bs == null || bs.length < 2)
            return false;
        byte[] signs = new byte[]{bs[0], bs[1]};
        // GZIP_MAGIC is the little-endian short 0x8b1f, so byte 0 is the low half and byte 1,
        // masked to drop sign extension, the high half: 0x1f | 0x8b00 = 0x8b1f.
        int head = (signs[0] & 255) | (signs[1] << 8 & 0xff00);
        return GZIPInputStream.GZIP_MAGIC == head;
    }

    private static byte[] parseGZIPInputStream(GZIPInputStream in) {
        if (in == null)
            return null;
        byte[] datas = null;
        byte[] buff = new byte[1024];
        int num = -1;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Reads in 1 KB chunks until end of stream, so the output size is limited only by
            // memory.
            while ((num = in.read(buff, 0, buff.length)) != -1) {
                out.write(buff, 0, num);
            }
            datas = out.toByteArray();
            out.flush();
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                out.close();
                in.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return null;
        }

        return datas;
    }
}
