// Stand-in for the Hyphenate SDK's EMError: the error codes this stand-in reports (its own numbering).
package com.hyphenate;

public class EMError {
    public static final int INVALID_USER_NAME = 1;
    public static final int INVALID_PASSWORD = 2;
    public static final int USER_AUTHENTICATION_FAILED = 3;
    public static final int USER_ALREADY_LOGIN = 4;
    public static final int USER_NOT_LOGIN = 5;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 6;
    public static final int USER_REMOVED = 7;
    public static final int USER_FORBIDDEN = 8;
    public static final int MESSAGE_ATTRIBUTE_NOT_FOUND = 9;
}
