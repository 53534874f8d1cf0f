/*
 * Copies an input stream into a file path in 8 KB chunks, creating any missing parent folders
 * first. The caller's input stream is closed in the finally block, so it cannot be reused after
 * the call, whatever the result.
 */
package cn.zenlato.dygy.anewapp.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * Copies the stream into the file (replacing it) and closes both; false on any IO error.
     */
    public static boolean write(InputStream inputStream, String filePath) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked here; if the folder cannot be made, opening the
            // FileOutputStream throws an IOException and the method returns false.
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 only at end of stream, and len can be smaller than the buffer, so
            // only len bytes are written each pass.
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                inputStream.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
