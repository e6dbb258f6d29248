package com.solrobex.utility;

import static org.junit.jupiter.api.Assertions.*;

import com.solrobex.TestDB;
import com.solrobex.bean.MessageBean;
import com.solrobex.dbwork.ExecuteTable;
import com.solrobex.dbwork.PrepareQuery;
import com.solrobex.management.StyleManager;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class UtilityTest {
  static final String[] FIELDS = {"id", "name"};
  static final String[][] ROWS = {{"1", "a"}, {"2", "b"}};
  static final String MESSAGE = "The database query is successful.";

  /** a converter whose messages come from an ExecuteTable that has built a select */
  static JsonConverter converter(String[] fields, String[][] rows) {
    int[] types = new int[fields.length];
    ExecuteTable table = new ExecuteTable(TestDB.runDB(), new String[] {"t", "t"}, fields, types, "id",
        new DateFormatter(), fields, types, new MessageBean(false));
    table.tableAction("select", null, new PrepareQuery());
    return new JsonConverter(fields, rows, table);
  }

  @Test
  void jsonAndJavaScriptOfTableData() {
    assertEquals("{\"data\": [{\"id\": \"1\",\"name\": \"a\"},{\"id\": \"2\",\"name\": \"b\"}], \"resultMessage\": \"" + MESSAGE + "\"}",
        converter(FIELDS, ROWS).convert2Json());
    assertEquals("{data: [{id: \"1\",name: \"a\"},{id: \"2\",name: \"b\"}], resultMessage: \"" + MESSAGE + "\"}",
        converter(FIELDS, ROWS).convert2JSobj());
    assertEquals("{\"data\": [{\"id\": 1,\"name\": \"a\"},{\"id\": 2,\"name\": \"b\"}], \"resultMessage\": \"" + MESSAGE + "\"}",
        converter(FIELDS, ROWS).convLog2Json(0));
    assertEquals("{\"data\": null, \"resultMessage\": \"" + MESSAGE + "\"}", converter(FIELDS, null).convert2Json());
    // quotes, backslashes and line ends in a value stay inside its string
    assertEquals("{\"data\": [{\"id\": \"3\",\"name\": \"say \\\"hi\\\" \\\\ \\u000a\"}], \"resultMessage\": \"" + MESSAGE + "\"}",
        converter(FIELDS, new String[][] {{"3", "say \"hi\" \\ \n"}}).convert2Json());
  }

  @Test
  void messageList() {
    JsonConverter converter = new JsonConverter(new String[] {"ok", null, "bad"});
    assertEquals("{resultMessage: \"ok\", errorString: \"bad\"}", converter.getMessageList(true));
    assertEquals("{\"resultMessage\": \"ok\", \"errorString\": \"bad\"}", converter.getMessageList(false));
    assertEquals("{\"messageScript\": \"m\"}", new JsonConverter(new String[] {null, "m", null}).getMessageList(false));
  }

  @Test
  void excelColumnsAndLists() {
    JsonConverter converter = converter(FIELDS, ROWS);
    assertEquals("[{ header: \"No\", key: \"id\", width: \"5\"},{ header: \"Name\", key: \"name\", width: \"20\"}]",
        converter.conv2ExcelCols(new String[] {"No", "Name"}, new int[] {5, 20}));
    assertEquals("[null]", converter.conv2ExcelCols(null, null));
    JsonConverter lists = converter(new String[] {"id", "city", "dept"}, null);
    assertEquals("{city: [\"Ankara\",\"Izmir\"],dept: [\"R\\\"D\"]}",
        lists.convert2Lists(new int[] {-1, 1, 2}, new String[][] {{"Ankara", "Izmir"}, {"R\"D"}}));
    assertEquals("{null}", lists.convert2Lists(new int[] {-1, 1, 2}, null));
  }

  @Test
  void valueChecks() {
    assertTrue(ValueChecker.isNumeric("3.5"));
    assertFalse(ValueChecker.isNumeric("3,5"));
    assertTrue(ValueChecker.isNumLocal("1.234,5", Locale.GERMANY));
    assertFalse(ValueChecker.isNumLocal("abc", Locale.GERMANY));
    assertFalse(ValueChecker.isNumLocal("12abc", Locale.GERMANY));
    assertTrue(ValueChecker.isComplex("abc1!"));
    assertFalse(ValueChecker.isComplex("abc1"));
    assertTrue(ValueChecker.isMoreComplex("Abc1!"));
    assertFalse(ValueChecker.isMoreComplex("abc1!"));
    assertTrue(ValueChecker.isEmailAddress("ada@example.com"));
    assertFalse(ValueChecker.isEmailAddress("ada@"));
    assertEquals("it''s <b>Çay</b> ", ValueChecker.remUnvChr("it's <b>Çay$%</b> é\n"));
    assertEquals("it's <b>Çay</b> ", ValueChecker.remUnvChr4Log("it's <b>Çay$%</b> é\n"));
  }

  @Test
  void quotedListsHashesAndStyles() {
    assertEquals("[\"a\",\"1\"]", ArrayToString.getStringWithComma(new Object[] {"a", 1}));
    assertEquals("[]", ArrayToString.getStringWithComma(new Object[0]));
    assertEquals("[\"a\" | \"b\"]", ArrayToString.getStringWB(new Object[] {"a", "b"}, " | "));
    assertEquals("ungWv48Bz+pBQUDeXa4iI7ADYaOWF3qctBD/YfIAFa0=", SHAConverter.getEncoded("SHA-256", " abc ", StandardCharsets.UTF_8));
    assertThrows(RuntimeException.class, () -> SHAConverter.getEncoded("NO-SUCH", "abc", StandardCharsets.UTF_8));
    StyleManager styles = new StyleManager();
    styles.setLabelMand("color: red");
    styles.setDefault();
    assertEquals("font-weight: bold; font-style: normal", styles.getLabelMand());
  }
}
