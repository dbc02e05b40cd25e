/*
 * Holds one static, mutable token string shared across the app, initially empty.
 */
package com.elrinix.DailyVideoStatus.Service;

public class Common {
    public static String currentToken = "";
}
