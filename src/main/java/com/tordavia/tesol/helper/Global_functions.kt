/*
 * Stateless helpers that validate passwords and emails, read a string from a JSONObject with an
 * empty fallback, and compare dotted version strings.
 */
package com.tordavia.tesol.helper

import android.text.TextUtils
import android.util.Patterns

import java.util.regex.Matcher
import java.util.regex.Pattern

import org.json.JSONException
import org.json.JSONObject

object Global_functions {
    fun isValidPassword(password: String?): Boolean {
        val pattern: Pattern
        val matcher: Matcher
        // The password needs an uppercase letter, a digit and at least 8 characters in total. The
        // letter lookahead is already met by the uppercase one. "Abcdefg1" matches, while
        // "abcdefg1" fails.
        val PASSWORD_PATTERN = "^(?=.*[A-Z])(?=.*[A-Za-z].*)(?=.*[0-9].*).{8,}$"
        pattern = Pattern.compile(PASSWORD_PATTERN)
        matcher = pattern.matcher(password)
        return matcher.matches()
    }

    fun checkStringValueInJsonObject(`object`: JSONObject, key: String?): String {
        var returnedValue = ""
        try {
            // A missing key yields "", and a JSONException from getString is caught, which also
            // leaves "".
            returnedValue = if (`object`.has(key)) `object`.getString(key) else ""
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return returnedValue
    }

    fun isValidEmail(target: CharSequence?): Boolean {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target)
            .matches()
    }

    /**
     * Returns -1, 0 or 1. Parts are compared numerically, so "1.2.10" vs "1.10" gives -1 because 2
     * < 10. On an equal prefix the longer string wins, so "1.2" vs "1.2.0" gives -1. A non-numeric
     * part makes Integer.valueOf throw NumberFormatException.
     */
    fun compareVersionNames(oldVersionName: String, newVersionName: String): Int {
        var res = 0
        val oldNumbers =
            oldVersionName.split("\\.".toRegex()).toTypedArray()
        val newNumbers =
            newVersionName.split("\\.".toRegex()).toTypedArray()

        // To avoid IndexOutOfBounds
        val pos = Math.min(oldNumbers.size, newNumbers.size)
        for (i in 0 until pos) {
            val oldNumberInt = Integer.valueOf(oldNumbers[i])
            val newNumberInt = Integer.valueOf(newNumbers[i])
            if (oldNumberInt < newNumberInt) {
                res = -1
                break
            } else if (oldNumberInt > newNumberInt) {
                res = 1
                break
            }
        }

        // If versions are the same so far, but they have different length...
        if (res == 0 && oldNumbers.size != newNumbers.size) {
            res = if (oldNumbers.size > newNumbers.size) 1 else -1
        }
        return res
    }

}
