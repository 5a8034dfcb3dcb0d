/*
 * Grades a password's strength from 1 to 3 with regex checks tried in order.
 */
package com.miroren.lottery.util;

/**
 * 密码强度：1 弱（6位以下、纯数字、纯字母、纯符号），2 中（两类字符），3 强（数字+字母+符号）
 */
public class PasswordUtils {

    public static Integer getStrength(String password) {
        if (password == null || password.length() < 6 || password.matches("\\d*") || password.matches("[a-zA-Z]+")
                || password.matches("\\W+$")) {
            return 1;
        }
        // Each test matches a password lacking one kind, e.g. "abc123" matches \\w*, giving 2.
        if (password.matches("\\D*") || password.matches("[\\d\\W]*") || password.matches("\\w*")) {
            return 2;
        }
        return 3;
    }
}
