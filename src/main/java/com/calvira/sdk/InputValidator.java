/*
 * Format checks for what a user types on the login screens. Each check answers false for null, and
 * a screen shows its "format invalid" toast for the first field that fails. Passwords are only
 * checked for length, so any characters are allowed in them.
 */
package com.calvira.sdk;

import java.util.regex.Pattern;

public class InputValidator {
    /** 6 to 20 letters, digits or underscores; visitor names (3 letters and 7 digits) fit. */
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9_]{6,20}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** The number without its area code. */
    private static final Pattern PHONE = Pattern.compile("^[0-9]{5,15}$");
    private static final Pattern CODE = Pattern.compile("^[0-9]{4,8}$");

    public static boolean isValidAccount(String account) {
        return account != null && ACCOUNT.matcher(account).matches();
    }

    /** 6 to 20 characters; visitor passwords have 13 digits. */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isValidCode(String code) {
        return code != null && CODE.matcher(code).matches();
    }
}
