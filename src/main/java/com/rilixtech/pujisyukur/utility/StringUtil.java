/*
 * Tests for a null or zero-length character sequence.
 */
package com.rilixtech.pujisyukur.utility;

public class StringUtil {

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
