/*
 * Static checks on strings: whole-string number parsing, character-class rules for passwords and
 * email syntax through JavaMail, plus filters that drop characters outside an allowed set.
 */
package com.solrobex.utility;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

public class ValueChecker {

    public static boolean isNumeric(String field) {

        try {
            // Accepts any form Double.parseDouble does, such as "1e3", "NaN" or "Infinity".
            Double.parseDouble(field);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }

    }

    public static boolean isNumLocal(String field, Locale lcl) {

        try {
            NumberFormat nf;
            // The locale fixes the grouping and decimal marks, so "1,234.5" parses in full under
            // Locale.US; an empty string makes parse return null and gives false.
            nf = NumberFormat.getInstance(lcl);
            ParsePosition position = new ParsePosition(0);
            // the whole text must be the number: "12abc" is not numeric
            if (nf.parse(field, position) == null || position.getIndex() != field.length())
                throw new ParseException(field, position.getIndex());
            return true;

        } catch (NumberFormatException e) {
            return false;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * True only with at least one letter, one digit and one other character, so "abc1!" passes and
     * "abc123" fails. Non-ASCII letters such as ç count as letters, and a null password is caught
     * and gives false.
     */
    public static boolean isComplex(String password) {
        boolean num = false;
        boolean letter = false;
        boolean nonAlphanum = false;

        try {

            char[] charArray = password.toCharArray();

            for (char c : charArray) {

                if (Character.isLetter(c)) {

                    letter = true;

                } else if (Character.isDigit(c)) {

                    num = true;

                } else {

                    nonAlphanum = true;

                }
            }

            if (letter == true && num == true && nonAlphanum == true) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Adds separate lower- and upper-case rules. A letter that is neither lower nor upper case
     * lands in the last branch and counts as a non-alphanumeric character.
     */
    public static boolean isMoreComplex(String password) {
        boolean num = false;
        boolean letterL = false;
        boolean letterU = false;
        boolean nonAlphanum = false;

        try {

            char[] charArray = password.toCharArray();

            for (char c : charArray) {

                if (Character.isLowerCase(c)) {

                    letterL = true;

                } else if (Character.isUpperCase(c)) {

                    letterU = true;

                } else if (Character.isDigit(c)) {

                    num = true;

                } else {

                    nonAlphanum = true;

                }
            }

            if (letterL == true && letterU == true && num == true && nonAlphanum == true) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

    }

    public static boolean isEmailAddress(String email) {
        boolean result = true;
        try {
            InternetAddress emailAddr = new InternetAddress(email);
            // Any AddressException, from the constructor or from validate, gives false.
            emailAddr.validate();
        } catch (AddressException ex) {
            result = false;
        }
        return result;
    }

	/*
	 * Match list chars:  a-z A-Z 0-9 _ ' < > / = # . : ! ? , ; Ç ç İ ı Ö ö Ü ü Ğ ğ Ş ş gaps & eol chars
	 */
    public static String remUnvChr(String field) {
        // Whitespace survives the first pass through \s; the second removes backspace, form feed,
        // line feed and carriage return, leaving spaces and tabs. Single quotes are then doubled,
        // as SQL string literals write them, so "O'Neil\n$" becomes "O''Neil".
        return field.replaceAll("[^a-zA-Z0-9_'<>/=#.:!?,;ÇçİıÖöÜüĞğŞş\\s-]", "").replaceAll("[\b\f\n\r]", "").replaceAll("'", "''");
    }

	/*
	 * Same filtering as remUnvChr, but single quotes are not doubled
	 */
    public static String remUnvChr4Log(String field) {
        return field.replaceAll("[^a-zA-Z0-9_'<>/=#.:!?,;ÇçİıÖöÜüĞğŞş\\s-]", "").replaceAll("[\b\f\n\r]", "");
    }
}
