/*
 * Tests DateFormatter turning a date text into the SQL expression of each database, and
 * changeDateFormat. The sql helper builds a formatter from database, separator, date order and
 * time format, with TURK_DATE and both trailing flags false, and returns the expression for one
 * value. Other tests turn on one trailing flag at a time.
 */
package com.solrobex.utility;

import static com.solrobex.utility.DateFormatter.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DateFormatterTest {

  static String sql(int dbSystem, int brackets, int dateFormat, int hourFormat, String value) {
    return new DateFormatter(dbSystem, brackets, dateFormat, hourFormat, TURK_DATE, false, false).getStringToDate(value);
  }

  @Test
  void sqlServerConvertAndCast() {
    DateFormatter formatter = new DateFormatter(SQLSERVER);
    // The SQL Server default uses CONVERT to DATETIME2(0); SQV1 switches the target to DATETIME,
    // and setIsCast switches to CAST.
    assertEquals("CONVERT(DATETIME2(0), '01.02.2020', 104)", formatter.getStringToDate("01.02.2020"));
    formatter.setSqlDTV(SQV1);
    assertEquals("CONVERT(DATETIME, '01.02.2020', 104)", formatter.getStringToDate("01.02.2020"));
    formatter.setIsCast(true);
    assertEquals("CAST('01.02.2020' AS datetime2(0))", formatter.getStringToDate("01.02.2020"));
  }

  @Test
  void patternsOfEachDatabase() {
    assertEquals("TO_DATE('01/02/2020', 'DD/MM/YYYY')", sql(ORACLE, SLASH, DMY, NO, "01/02/2020"));
    assertEquals("TO_TIMESTAMP('2020-02-01 10:30', 'YYYY-MM-DD HH24:MI')", sql(POSTGRESQL, DASH, YMD, HM, "2020-02-01 10:30"));
    assertEquals("TIMESTAMP_FORMAT('02.01.2020 10:30:00', 'MM.DD.YYYY HH24:MI:SS')",
        sql(DB2, POINT, MDY, T, "02.01.2020 10:30:00"));
    assertEquals("TO_DATE('01 02 2020', 'DD MM YYYY')", sql(HANA, SPACE, DMY, NO, "01 02 2020"));
    assertEquals("STR_TO_DATE('2020-02-01 10:30:00', '%Y-%m-%d %T')", sql(MARIADB, DASH, YMD, T, "2020-02-01 10:30:00"));
    assertEquals("STR_TO_DATE('02/01/2020 10:30', '%m/%d/%Y %H:%i')", sql(MYSQL, SLASH, MDY, HM, "02/01/2020 10:30"));
  }

  @Test
  void simpleGivesAReformattedLiteral() {
    DateFormatter formatter = new DateFormatter(MYSQL, POINT, DMY, NO, TURK_DATE, true, false);
    // With the sixth argument true, the year-first value is rewritten in day.month.year order and
    // given as a plain quoted literal, with no conversion function.
    assertEquals("'01.02.2020 10:30'", formatter.getStringToDate("2020-02-01 10:30"));
  }

  @Test
  void formSettingsLastForOneCall() {
    DateFormatter formatter = new DateFormatter(ORACLE, POINT, DMY, NO, TURK_DATE, false, true);
    // With the last argument true, the year-first value gets the year-first pattern, yet the
    // getters still report DMY, NO and the point, so these settings hold for that call only.
    assertEquals("TO_DATE('2020-02-01 10:30', 'YYYY-MM-DD HH24:MI')", formatter.getStringToDate("2020-02-01 10:30"));
    assertEquals("DMY", formatter.getStringDF());
    assertEquals("NO", formatter.getStringTF());
    assertEquals(".", formatter.getStrBrackets());
  }

  @Test
  void quotesAndBackslashesAreEscaped() {
    // The Java value is 1, a quote and one backslash; both databases double the quote, MariaDB
    // also doubles the backslash, Oracle keeps it single.
    assertEquals("STR_TO_DATE('1''\\\\', '%d.%m.%Y')", new DateFormatter(MARIADB).getStringToDate("1'\\"));
    assertEquals("TO_DATE('1''\\', 'DD.MM.YYYY')", new DateFormatter(ORACLE).getStringToDate("1'\\"));
  }

  @Test
  void changeDateFormat() {
    DateFormatter formatter = new DateFormatter();
    // A year-first value becomes day.month.year; a value already in that form is not recognised
    // and gives null.
    assertEquals("01.02.2020 10:30", formatter.changeDateFormat("2020-02-01 10:30"));
    assertNull(formatter.changeDateFormat("01.02.2020"));
  }
}
