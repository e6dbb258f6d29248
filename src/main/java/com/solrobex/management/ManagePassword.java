/*
 * Turns a password input into the value that hashPasw returns. A fresh input is hashed by
 * SHAConverter with the held algorithm and charset. A null input, or one equal to defMask, is
 * replaced by the hashed default password or by the value PasswordBean gives for the key. Each
 * call records its input, the bean's value and the result in fields that the getters read
 * afterwards, and errorString keeps the latest error text.
 */
package com.solrobex.management;

import com.solrobex.bean.PasswordBean;
import com.solrobex.utility.SHAConverter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ManagePassword {
    /**
     * paswDataFP, paswDataFB and paswDataTN stay null until hashPasw sets them. paswDataFB is set
     * only on the bean branch, so it can still hold a value from an earlier call.
     */
    String defPasw, algorithm, defMask, paswDataFP, paswDataFB, paswDataTN;
    String errorString = "null errorString";
    PasswordBean passwordBean;
    Charset charset = StandardCharsets.UTF_8;

    public ManagePassword(String defPasw, String algorithm, PasswordBean passwordBean, String defMask) {
        this.defPasw = defPasw;
        this.algorithm = algorithm;
        this.passwordBean = passwordBean;
        this.defMask = defMask;
    }

    /**
     * charset is passed to SHAConverter as held: UTF-8 unless setCharset gives another.
     */
    public String hashPasw(String keyData, String paswValue, boolean useDefPasw) {
        String paswEncoded;
        try {
            // the field keeps the value as given; the hashed value is returned
            paswDataFP = paswValue;
            // A null or masked input is never hashed itself. Either the default password or the
            // value stored for keyData takes its place.
            if (paswValue == null || paswValue.equals(defMask)) {
                if (useDefPasw) {
                    paswValue = SHAConverter.getEncoded(algorithm, defPasw, charset);
                } else {
                    // The bean's value is returned as it comes, without hashing. For example, if
                    // the bean returns an already hashed string, that string is the result.
                    paswEncoded = passwordBean.getPassword(keyData);
                    errorString = passwordBean.getErrorString();
                    paswDataFB = paswEncoded;
                    // When no value is stored for the key, the result falls back to the hashed
                    // default password, as if useDefPasw were true.
                    if (paswEncoded == null) {
                        paswValue = SHAConverter.getEncoded(algorithm, defPasw, charset);
                    } else {
                        paswValue = paswEncoded;
                    }
                }
            } else {
                paswValue = SHAConverter.getEncoded(algorithm, paswValue, charset);
            }
            paswDataTN = paswValue;
        } catch (Exception e) {
            // The catch skips the step that sets paswDataTN, so that field keeps the result of the
            // previous call. errorString joins the exception text with the bean's own error text.
            e.printStackTrace();
            errorString = "Error : " + e.getMessage();
            errorString += "," + passwordBean.getErrorString();
            paswValue = null;  // a value that was not hashed is not returned
        }
        return paswValue;
    }

    public String getPaswDataFP() {
        return paswDataFP;
    }

    public String getPaswDataFB() {
        return paswDataFB;
    }

    public String getPaswDataTN() {
        return paswDataTN;
    }

    public String getErrorString() {
        return errorString;
    }

    public Charset getCharset() {
        return this.charset;
    }

    public void setCharset(Charset charset) {
        this.charset = charset;
    }
}
