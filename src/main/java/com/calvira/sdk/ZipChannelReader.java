/*
 * Reads a channel string stored as a trailer at the very end of an APK file, outside normal zip
 * parsing. Reading backwards from the end, the trailer holds the marker from KeyHolder.keyBytes, a
 * 2-byte little-endian length, and then the channel bytes. readChannel checks the marker with
 * hasZipMagic, reads the length with readShort and decodes the channel as UTF-8. Any failure,
 * checked or not, is rethrown through sneakyThrow without being declared.
 */
package com.calvira.sdk;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ZipChannelReader {
    /**
     * 打开并读取zip压缩包读取渠道号
     */
    public static String readChannel(File apk) {
        RandomAccessFile apkRandomAccessFile = null;
        try {
            try {
                apkRandomAccessFile = new RandomAccessFile(apk, "r");
                //zip 的长度
                long apkSize = apkRandomAccessFile.length();
                /**
                 * found and read zip channel block
                 */
                byte[] magic = KeyHolder.keyBytes;
                byte[] buffer = new byte[magic.length];
                // Take a 1000-byte file with an m-byte marker: the marker sits at 1000-m and the
                // length at 1000-m-2. With a length of 8, the channel starts at 1000-m-10. A file
                // shorter than the marker gives a negative seek, which throws.
                long pos = apkSize - magic.length;
                apkRandomAccessFile.seek(pos);
                apkRandomAccessFile.readFully(buffer);
                if (!hasZipMagic(buffer)) {  //检验 zip 渠道魔数
                    throw new Exception("zip v1 magic not found");
                }
                // 定位渠道号长度
                pos -= 2;
                apkRandomAccessFile.seek(pos);
                short tailChannelSize = readShort(apkRandomAccessFile);
                // The short is signed, so zero is rejected, and so is any stored length above
                // 32767, which reads as negative.
                if (tailChannelSize <= 0) {
                    throw new Exception("zip channel info not found");
                }

                // 读取渠道号
                pos -= tailChannelSize;
                apkRandomAccessFile.seek(pos);
                byte[] channelBytes = new byte[tailChannelSize];
                apkRandomAccessFile.readFully(channelBytes);
                return new String(channelBytes, "UTF-8");
            } finally {
                // Closing runs in finally, so the file is released whether the read succeeds or
                // throws.
                if (apkRandomAccessFile != null) {
                    apkRandomAccessFile.close();
                }
            }
        } catch (Exception e) {
            // The original exception propagates unchanged, including IOException, even though
            // readChannel declares none.
            throw sneakyThrow(e);
        }
    }

    private static short readShort(DataInput is) throws IOException {
        byte[] buffer = new byte[2];
        is.readFully(buffer);
        ByteBuffer bb = ByteBuffer.wrap(buffer);
        // Little-endian: bytes 0x08 0x00 read as 8.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getShort(0);
    }

    /**
     * Test if zip channel block magic.
     */
    private static boolean hasZipMagic(byte[] buff) {
        // A length mismatch fails before any byte comparison.
        if (buff.length != KeyHolder.keyBytes.length) {
            return false;
        }
        for (int n = 0; n < KeyHolder.keyBytes.length; ++n) {
            if (buff[n] != KeyHolder.keyBytes[n]) {
                return false;
            }
        }
        return true;
    }

    // 不声明受检异常而将其原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves as-is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
