/*
 * Accepts only strings of exactly eleven ASCII digits beginning with 1; null or empty gives false.
 */
package com.app.core;

import android.text.TextUtils;

public class PhoneValidator {

    public static boolean isValidPhoneNumber(String phoneNumber){
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        String chinaPattern = "^1\\d{10}$";
        return phoneNumber.matches(chinaPattern);
    }
}
