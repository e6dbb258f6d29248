/*
 * Builds bracketed text lists from an array. Each element is turned into text with toString,
 * wrapped in double quotes and joined to the next by a comma or a given separator. For example,
 * {a, b} becomes ["a","b"].
 */
package com.solrobex.utility;

public class ArrayToString {
    public static String getStringWithComma(Object[] strArray) {
        String retStr = "[";
        // An empty array gives "[]", and a null element throws NullPointerException at toString.
        for (int i = 0; i < strArray.length; i++) {
            retStr += "\"" + strArray[i].toString() + "\"";
            if (i < strArray.length - 1)
                retStr += ",";
        }
        retStr += "]";
        return retStr;
    }

    /**
     * getStringWB(x, ",") returns the same text as getStringWithComma(x).
     */
    public static String getStringWB(Object[] strArray, String sepWord) {
        String retStr = "[";
        for (int i = 0; i < strArray.length; i++) {
            retStr += "\"" + strArray[i].toString() + "\"";
            if (i < strArray.length - 1)
                retStr += sepWord;
        }
        retStr += "]";
        return retStr;
    }
}
