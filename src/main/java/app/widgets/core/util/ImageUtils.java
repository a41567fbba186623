/*
 * Helpers for telling network image paths from local ones and for making random tokens.
 */
package app.widgets.core.util;

import java.util.Random;

public class ImageUtils {

    /**
     * 网络图片：以 http:// 或 https:// 开头
     */
    public static boolean isHttpImage(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /**
     * 指定长度的随机字母数字串
     */
    public static String randomStringWithLength(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // Each character is drawn from 62 choices; a length of zero or less returns an empty
        // string.
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
