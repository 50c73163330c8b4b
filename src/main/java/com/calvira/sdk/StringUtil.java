/*
 * Static, stateless text helpers: a display width that counts non-ASCII characters double, an
 * ASCII test, a random Latin letter, and date formatting with a default pattern.
 */
package com.calvira.sdk;

import java.text.SimpleDateFormat;
import java.util.Date;

// StringUtil.java 是一个字符串工具类，提供各种字符串处理和转换功能
// 包括日期格式化、ASCII字符判断、随机字母生成等

public class StringUtil {
    // 计算字符串的显示长度
    // ASCII字符计为1个长度，非ASCII字符计为2个长度
    public static int getDisplayLength(String str) {
        // 空字符串返回0
        if (str == null) {
            // Null counts as zero width; an empty string also gives 0 because the loop never runs.
            return 0;
        }
        
        int length = 0;
        char[] chars = str.toCharArray(); // 将字符串转换为字符数组
        
        // 遍历每个字符
        for (int i = 0; i < chars.length; i++) {
            length++; // 每个字符至少计为1个长度
            // 如果是非ASCII字符，额外增加1个长度
            if (!isAscii(chars[i])) {
                // Example: "ab中" gives 1 + 1 + 2 = 4.
                length++;
            }
        }
        
        return length; // 返回总长度
    }

    // 判断字符是否为ASCII字符（ASCII码在0-127范围内）
    public static boolean isAscii(char c) {
        // char is unsigned, so integer division by 128 gives 0 exactly for the values 0 to 127;
        // for example, 'é' (233) gives 1.
        return c / 128 == 0;
    }

    // 生成随机字母（大写或小写）
    // 返回值：'A'-'Z' 或 'a'-'z' 中的任意一个字符
    public static char randomLetter() {
        // (int)(Math.random() * 2.0) is always 0 or 1, so one case always runs and this initial 0
        // is never returned; the cast truncates, giving 65–90 or 97–122.
        char letter = 0; // 初始化变量
        // 随机选择一种情况（0=大写字母，1=小写字母）
        switch ((int) (Math.random() * 2.0d)) {
            case 0:
                // 生成大写字母 A-Z
                letter = (char) ((Math.random() * 26.0d) + 65.0d);
                break;
            case 1:
                // 生成小写字母 a-z
                letter = (char) ((Math.random() * 26.0d) + 97.0d);
                break;
        }
        return letter;
    }

    // 根据指定格式格式化日期
    // 参数 parttern 是日期格式字符串，如果为null则使用默认格式 "yyyy-MM-dd HH:mm:ss"
    // 返回格式化后的日期字符串
    public static String formatDate(Date date, String parttern) {
        String formatter = "";
        
        // 如果日期不为空
        if (date != null) {
            // 如果格式为空，使用默认格式
            if (parttern == null) {
                // A null date returns the empty string before the pattern is consulted; only a
                // null pattern is replaced, not an empty one.
                parttern = "yyyy-MM-dd HH:mm:ss"; // 默认格式：年-月-日 时:分:秒
            }
            // 创建日期格式化对象
            SimpleDateFormat sdf = new SimpleDateFormat(parttern);
            // 格式化日期并返回结果
            formatter = sdf.format(date);
        }
        
        return formatter; // 返回格式化后的日期字符串
    }
}
