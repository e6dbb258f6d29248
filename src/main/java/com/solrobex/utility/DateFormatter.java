/*
 * Builds SQL text that turns a date string into a date value for one of several database systems.
 * It can also reformat date strings between two DateTimeFormatter patterns. getStringToDate quotes
 * the input with quoteLiteral, then wraps it in the selected system's conversion function, using a
 * format mask built from dateFormat, hourFormat and the separator held in strBrackets. With
 * isSimple set, it reformats the string in Java from sourceDF to targetDF and returns that quoted
 * instead. With isForm set, the form settings replace the table settings for one call and are
 * swapped back afterwards, so calls on one instance must not overlap.
 */
package com.solrobex.utility;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class DateFormatter {
    /**
     * dbSystem codes chosen by the switch in getStringToDate. Any other value leaves only the
     * quoted literal.
     */
    public final static int MYSQL = 0, SQLSERVER = 1, ORACLE = 2, POSTGRESQL = 3, DB2 = 4, HANA = 5, MARIADB = 6;
    /**
     * sqlDF values, written as the last CONVERT argument in the SQL Server branch.
     */
    public final static int TURK_DATE = 104, US_DATE = 101, ANSI_DATE = 102, BF_DATE = 103, DEF_PMS = 109, HHMMSS = 108,
            HMSM = 114, TMSTMP = 120;
    /**
     * POINT to SPACE pick the separator, and DMY to YMD pick the date order. The two groups share
     * numbers (POINT and DMY are both 0), so each value must go into its matching field.
     */
    public final static int POINT = 0, SLASH = 1, DASH = 2, SPACE = 3, DMY = 0, MDY = 1, YMD = 2;
    /**
     * NO, HM and T pick the time part of the mask. SQV1 and SQV2 choose between DATETIME and
     * DATETIME2(0) in CONVERT.
     */
    public final static int NO = 0, HM = 1, T = 2, SQV1 = 0, SQV2 = 1;
    /**
     * These defaults give a DMY date with no time and a "." separator, matching the strBrackets
     * that initialize sets.
     */
    private int dbSystem = MYSQL, brackets = POINT, dateFormat = DMY, hourFormat = NO, formDF = YMD, formTF = HM,
            formBrk = DASH, sqlDF = TURK_DATE, sqlDTV = SQV2;
    private String strBrackets;
    private boolean isSimple, isForm, isCast;
    private DateTimeFormatter sourceDF, targetDF;
    /**
     * Table settings saved here while the form settings are in use, and restored by
     * changeDateFrmtforForm(false).
     */
    private int tableDF, tableTF, tableBRK;

    
    /**
     * Doubles each single quote, and for MySQL and MariaDB also each backslash, then wraps the
     * result in single quotes. For example, O'B becomes 'O''B'. A null value becomes 'null'
     * through String.valueOf.
     */
    private String quoteLiteral(String value) {
        String escaped = String.valueOf(value).replace("'", "''");
        if (dbSystem == MYSQL || dbSystem == MARIADB)
            escaped = escaped.replace("\\", "\\\\");
        return "'" + escaped + "'";
    }

    /**
     * This resets dbSystem to MYSQL, so the constructors must set dbSystem after calling it.
     */
    private void initialize(){
        this.dbSystem = MYSQL;
        this.sourceDF = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        this.targetDF = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
        isSimple = false;
        isForm = false;
        isCast = false;
        this.strBrackets = ".";
    }
    
    public DateFormatter() {
        initialize();
    }

    /**
     * brackets stays POINT here, and strBrackets keeps the "." set by initialize.
     */
    public DateFormatter(int dbSystem) {
        initialize();
        this.dbSystem = dbSystem;
    }
    
    /**
     * brackets is stored here and turned into strBrackets by selectStrBrackets.
     */
    public DateFormatter(int dbSystem, int brackets, int dateFormat, int hourFormat,
            int sqlDF, boolean isSimple, boolean isForm) {
        initialize();
        this.dbSystem = dbSystem;
        this.brackets = brackets;
        this.dateFormat = dateFormat;
        this.hourFormat = hourFormat;
        this.sqlDF = sqlDF;
        this.isSimple = isSimple;
        this.isForm = isForm;
        selectStrBrackets();
    }
    
    /**
     * Any value other than SLASH, DASH or SPACE gives ".". Only the full constructor and the form
     * swap call this.
     */
    public void selectStrBrackets(){
        if (brackets == SLASH)
            strBrackets = "/";
        else if (brackets == DASH)
            strBrackets = "-";
        else if (brackets == SPACE)
            strBrackets = " ";
        else
            strBrackets = ".";
    }
    
    /**
     * Parses with sourceDF ("yyyy-MM-dd HH:mm") and prints with targetDF ("dd.MM.yyyy HH:mm"). A
     * string without hours and minutes fails to parse; the trace is printed and null is returned.
     */
    public String changeDateFormat(String inputDate){
        LocalDateTime tempDT;
        String outputDate = null;

        try {
            tempDT = LocalDateTime.parse(inputDate, sourceDF);
            outputDate = targetDF.format(tempDT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputDate;
    }

    /**
     * Works like the method above with the given formatters. Any parse or format failure is
     * caught, and the method returns null.
     */
    public String changeDateFormat(String inputDate, DateTimeFormatter sourceFormatter, DateTimeFormatter targetFormatter) {
        LocalDateTime tempDT;
        String outputDate = null;

        try {
            tempDT = LocalDateTime.parse(inputDate, sourceFormatter);
            outputDate = targetFormatter.format(tempDT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputDate;
    }
    
    /**
     * true saves the table settings and loads formDF, formTF and formBrk; false restores the saved
     * ones. Calling false before any true restores 0 in each field, which means DMY, NO and POINT.
     */
    public void changeDateFrmtforForm(boolean direction){
        if (direction){
            tableDF = dateFormat;
            tableTF = hourFormat;
            tableBRK = brackets;
            
            dateFormat = formDF;
            hourFormat = formTF;
            brackets = formBrk;
            
            selectStrBrackets();
        }else{
            dateFormat = tableDF;
            hourFormat = tableTF;
            brackets = tableBRK;
            
            selectStrBrackets();
        }
    }
    
    public String getStringToDate(String inString) {
        // The literal is quoted first, so every branch wraps an already quoted value.
        String strFnc = quoteLiteral(inString);

        // This returns before the form swap. If parsing fails, the result is the quoted text
        // 'null'.
        if (isSimple){
            return quoteLiteral(changeDateFormat(inString, sourceDF, targetDF));
        }
        
        // The swap must come before the switch, because the masks below read dateFormat,
        // hourFormat and strBrackets.
        if (isForm)
            changeDateFrmtforForm(true);
        
        // An unknown dbSystem returns only the quoted literal.
        switch (dbSystem) {
            // SQL Server ignores the date order, time part and separator. With the defaults (SQV2,
            // sqlDF 104), an input v gives CONVERT(DATETIME2(0), 'v', 104).
            case SQLSERVER:
                if (isCast){
                    strFnc = "CAST(" + strFnc + " AS datetime2(0))";
                }else{
                    // the quoted value is passed to CONVERT
                    if (sqlDTV == DateFormatter.SQV2){
                        strFnc = "CONVERT(DATETIME2(0), " + strFnc + ", " + sqlDF + ")";
                    }else{
                        strFnc = "CONVERT(DATETIME, " + strFnc + ", " + sqlDF + ")";
                    }
                }
                break;
            case ORACLE:
                // This opens the format literal with the date part, and the hour switch below
                // closes it. With YMD, DASH and HM, the result is TO_DATE('v', 'YYYY-MM-DD
                // HH24:MI').
                switch (dateFormat) {
                    case MDY:
                        strFnc = "TO_DATE(" + strFnc + ", 'MM" + strBrackets + "DD" + strBrackets + "YYYY";
                        break;
                    case YMD:
                        strFnc = "TO_DATE(" + strFnc + ", 'YYYY" + strBrackets + "MM" + strBrackets + "DD";
                        break;
                    default:
                        strFnc = "TO_DATE(" + strFnc + ", 'DD" + strBrackets + "MM" + strBrackets + "YYYY";
                        break;
                }
                // NO, or any unknown value, closes the mask with no time part.
                switch (hourFormat) {
                    case HM:
                        strFnc += " HH24:MI')";
                        break;
                    case T:
                        strFnc += " HH24:MI:SS')";
                        break;
                    default:
                        strFnc += "')";
                        break;
                }
                break;
            // Builds the same mask layout as ORACLE under a different function name.
            case POSTGRESQL:
                switch (dateFormat) {
                    case MDY:
                        strFnc = "TO_TIMESTAMP(" + strFnc + ", 'MM" + strBrackets + "DD" + strBrackets + "YYYY";
                        break;
                    case YMD:
                        strFnc = "TO_TIMESTAMP(" + strFnc + ", 'YYYY" + strBrackets + "MM" + strBrackets + "DD";
                        break;
                    default:
                        strFnc = "TO_TIMESTAMP(" + strFnc + ", 'DD" + strBrackets + "MM" + strBrackets + "YYYY";
                        break;
                }
                switch (hourFormat) {
                    case HM:
                        strFnc += " HH24:MI')";
                        break;
                    case T:
                        strFnc += " HH24:MI:SS')";
                        break;
                    default:
                        strFnc += "')";
                        break;
                }
                break;
            // Builds the same mask layout as ORACLE under a different function name.
            case DB2:
                switch (dateFormat) {
                    case MDY:
                        strFnc = "TIMESTAMP_FORMAT(" + strFnc + ", 'MM" + strBrackets + "DD" + strBrackets + "YYYY";
                        break;
                    case YMD:
                        strFnc = "TIMESTAMP_FORMAT(" + strFnc + ", 'YYYY" + strBrackets + "MM" + strBrackets + "DD";
                        break;
                    default:
                        strFnc = "TIMESTAMP_FORMAT(" + strFnc + ", 'DD" + strBrackets + "MM" + strBrackets + "YYYY";
                        break;
                }
                switch (hourFormat) {
                    case HM:
                        strFnc += " HH24:MI')";
                        break;
                    case T:
                        strFnc += " HH24:MI:SS')";
                        break;
                    default:
                        strFnc += "')";
                        break;
                }
                break;
            // Builds the same mask text as ORACLE, TO_DATE included.
            case HANA:
                switch (dateFormat) {
                    case MDY:
                        strFnc = "TO_DATE(" + strFnc + ", 'MM" + strBrackets + "DD" + strBrackets + "YYYY";
                        break;
                    case YMD:
                        strFnc = "TO_DATE(" + strFnc + ", 'YYYY" + strBrackets + "MM" + strBrackets + "DD";
                        break;
                    default:
                        strFnc = "TO_DATE(" + strFnc + ", 'DD" + strBrackets + "MM" + strBrackets + "YYYY";
                        break;
                }
                switch (hourFormat) {
                    case HM:
                        strFnc += " HH24:MI')";
                        break;
                    case T:
                        strFnc += " HH24:MI:SS')";
                        break;
                    default:
                        strFnc += "')";
                        break;
                }
                break;
            // Uses % specifiers, and %T adds seconds. With DMY, POINT and HM, the result is
            // STR_TO_DATE('v', '%d.%m.%Y %H:%i').
            case MARIADB:
                switch (dateFormat) {
                    case MDY:
                        strFnc = "STR_TO_DATE(" + strFnc + ", '%m" + strBrackets + "%d" + strBrackets + "%Y";
                        break;
                    case YMD:
                        strFnc = "STR_TO_DATE(" + strFnc + ", '%Y" + strBrackets + "%m" + strBrackets + "%d";
                        break;
                    default:
                        strFnc = "STR_TO_DATE(" + strFnc + ", '%d" + strBrackets + "%m" + strBrackets + "%Y";
                        break;
                }
                switch (hourFormat) {
                    case HM:
                        strFnc += " %H:%i')";
                        break;
                    case T:
                        strFnc += " %T')";
                        break;
                    default:
                        strFnc += "')";
                        break;
                }
                break;
            // Builds the same mask text as MARIADB.
            case MYSQL:
                switch (dateFormat) {
                    case MDY:
                        strFnc = "STR_TO_DATE(" + strFnc + ", '%m" + strBrackets + "%d" + strBrackets + "%Y";
                        break;
                    case YMD:
                        strFnc = "STR_TO_DATE(" + strFnc + ", '%Y" + strBrackets + "%m" + strBrackets + "%d";
                        break;
                    default:
                        strFnc = "STR_TO_DATE(" + strFnc + ", '%d" + strBrackets + "%m" + strBrackets + "%Y";
                        break;
                }
                switch (hourFormat) {
                    case HM:
                        strFnc += " %H:%i')";
                        break;
                    case T:
                        strFnc += " %T')";
                        break;
                    default:
                        strFnc += "')";
                        break;
                }
                break;
            default:
                break;
        }
        
        // Restores the table settings, so the next call without isForm sees them again.
        if (isForm)
            changeDateFrmtforForm(false);
        
        return strFnc;
    }
    
    public int getDbSystem() {
        return dbSystem;
    }

    public void setDbSystem(int dbSystem) {
        this.dbSystem = dbSystem;
    }

    public int getBrackets() {
        return brackets;
    }

    /**
     * This changes only the code. strBrackets keeps its old separator until selectStrBrackets
     * runs.
     */
    public void setBrackets(int brackets) {
        this.brackets = brackets;
    }

    /**
     * Any unknown value reports "DMY", matching the default branches in getStringToDate.
     */
    public String getStringDF(){
        if (this.dateFormat == DateFormatter.MDY)
            return "MDY";
        else if (this.dateFormat == DateFormatter.YMD)
            return "YMD";
        else
            return "DMY";
    }
    
    public int getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(int dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getStrBrackets() {
        return strBrackets;
    }

    /**
     * The separator set here is overwritten from brackets whenever selectStrBrackets runs,
     * including during a form swap.
     */
    public void setStrBrackets(String strBrackets) {
        this.strBrackets = strBrackets;
    }

    public int getSqlDF() {
        return sqlDF;
    }

    public void setSqlDF(int sqlDF) {
        this.sqlDF = sqlDF;
    }

    /**
     * Any unknown value reports "NO", matching the default branches of the hour switches.
     */
    public String getStringTF(){
        if (this.hourFormat == DateFormatter.HM)
            return "HM";
        else if (this.hourFormat == DateFormatter.T)
            return "T";
        else
            return "NO";
    }
    
    public int getHourFormat() {
        return hourFormat;
    }

    public void setHourFormat(int hourFormat) {
        this.hourFormat = hourFormat;
    }

    public int getSqlDTV() {
        return sqlDTV;
    }

    public void setSqlDTV(int sqlDTV) {
        this.sqlDTV = sqlDTV;
    }

    public boolean getIsSimple() {
        return isSimple;
    }

    public void setIsSimple(boolean isSimple) {
        this.isSimple = isSimple;
    }

    public boolean getIsForm() {
        return isForm;
    }

    public void setIsForm(boolean isForm) {
        this.isForm = isForm;
    }

    public DateTimeFormatter getSourceDF() {
        return sourceDF;
    }

    public void setSourceDF(DateTimeFormatter sourceDF) {
        this.sourceDF = sourceDF;
    }

    public DateTimeFormatter getTargetDF() {
        return targetDF;
    }

    public void setTargetDF(DateTimeFormatter targetDF) {
        this.targetDF = targetDF;
    }

    /**
     * Returns a text name, while setFormDF takes the int code.
     */
    public String getFormDF() {
        if (this.formDF == DateFormatter.MDY)
            return "MDY";
        else if (this.formDF == DateFormatter.YMD)
            return "YMD";
        else
            return "DMY";
    }

    public void setFormDF(int formDF) {
        this.formDF = formDF;
    }

    public String getFormTF() {
        if (this.formTF == DateFormatter.HM)
            return "HM";
        else if (this.formTF == DateFormatter.T)
            return "T";
        else
            return "NO";
    }

    public void setFormTF(int formTF) {
        this.formTF = formTF;
    }

    public int getFormBrk() {
        return formBrk;
    }

    public void setFormBrk(int formBrk) {
        this.formBrk = formBrk;
    }

    public boolean isCast() {
        return isCast;
    }

    /**
     * Only the SQL Server branch reads isCast, and there it takes precedence over sqlDTV.
     */
    public void setIsCast(boolean isCast) {
        this.isCast = isCast;
    }
}
