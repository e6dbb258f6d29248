/*
 * Tests ExecuteTable through insert, update, delete and select on an items table rebuilt with four
 * rows before each test, plus a tags table with a text key, the JNDI connection route and the
 * failure messages. The table helper fixes the table name and the id key and lets each test choose
 * the selected fields, the filter fields and the message language. Tests that need a different
 * connection replace the runDB field, so the after-each step closes whichever RunDB was used last.
 */
package com.solrobex.dbwork;

import static com.solrobex.TestDB.exec;
import static com.solrobex.TestDB.rows;
import static org.junit.jupiter.api.Assertions.*;

import com.solrobex.TestDB;
import com.solrobex.bean.MessageBean;
import com.solrobex.utility.DateFormatter;

import javax.naming.Context;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ExecuteTableTest {
  static final String[] FIELDS = {"id", "name", "qty"};
  static final int[] TYPES = {ExecuteTable.INTEGER, ExecuteTable.STRING, ExecuteTable.INTEGER};
  RunDB runDB = TestDB.runDB();

  @BeforeEach
  void createTable() throws Exception {
    exec("drop table if exists items", "drop table if exists tags",
        "create table items (id int auto_increment primary key, name varchar(40), qty int)",
        "insert into items (name, qty) values ('apple', 5), ('pear', 12), ('apricot', 20), ('apex', 1)");
  }

  @AfterEach
  void close() {
    runDB.closeAll();
  }

  ExecuteTable table(String[] fields, int[] types, String[] filterFields, int[] filterTypes, boolean turkish) {
    return new ExecuteTable(runDB, new String[] {"items", "items"}, fields, types, "id",
        new DateFormatter(DateFormatter.MARIADB), filterFields, filterTypes, new MessageBean(turkish));
  }

  @Test
  void insertUpdateAndDeleteRows() throws Exception {
    ExecuteTable table = table(FIELDS, TYPES, FIELDS, TYPES, false);
    PrepareQuery query = new PrepareQuery();
    // The new row gets id 5 after the four seeded rows; the blank qty in the update is stored as
    // 0, and the delete passes only the key.
    assertTrue(table.tableAction("insert", new String[] {null, "plum", "7"}, query));
    assertTrue(table.tableAction("update", new String[] {"1", "green apple", ""}, query));
    assertTrue(table.tableAction("delete", new String[] {"2"}, query));
    assertEquals("[[1, green apple, 0], [3, apricot, 20], [4, apex, 1], [5, plum, 7]]",
        rows("select id, name, qty from items order by id"));
  }

  @Test
  void selectWithLikeAndNumericFilter() {
    // selects id and qty where name is like "AP" and qty > 4
    ExecuteTable table = table(new String[] {"id", "qty"}, new int[] {ExecuteTable.INTEGER, ExecuteTable.INTEGER},
        new String[] {"name", "qty"}, new int[] {PrepareQuery.STRING, PrepareQuery.INTEGER}, false);
    PrepareQuery query = new PrepareQuery();
    // EQ on a text field becomes a case-insensitive like and BG becomes >, as the query string
    // below shows.
    query.convert2EQLs(new int[] {PrepareQuery.EQ, PrepareQuery.BG});
    String[] filter = {"AP", "4"};
    assertTrue(table.tableAction("select", filter, query));
    assertEquals("select id, qty from items where upper(name) like upper(?) and qty>? order by id",
        table.getQueryString());
    // apple and apricot pass both filters; apex fails qty > 4 with 1, and pear does not match AP,
    // leaving ids 1 and 3.
    assertArrayEquals(new String[][] {{"1", "5"}, {"3", "20"}}, (String[][]) table.selectData(ExecuteTable.STRING));
    assertArrayEquals(new Integer[][] {{1, 5}, {3, 20}}, (Integer[][]) table.selectData(ExecuteTable.INTEGER));
    // getNewRecord with the same filter gives 3 and 20, the later of the two matching rows.
    assertArrayEquals(new String[] {"3", "20"},
        table.getNewRecord(new String[] {"name", "qty"}, filter, new int[] {PrepareQuery.STRING, PrepareQuery.INTEGER}, query));
  }

  @Test
  void quotesAndTextKeysGoAsValues() throws Exception {
    ExecuteTable table = table(FIELDS, TYPES, FIELDS, TYPES, false);
    PrepareQuery query = new PrepareQuery();
    // O'Hara goes in as id 5; the update and the lowercase search o'h work only if the quote is
    // sent as part of the value.
    assertTrue(table.tableAction("insert", new String[] {null, "O'Hara", "3"}, query));
    assertTrue(table.tableAction("update", new String[] {"1", "Rock 'n' roll", "2"}, query));
    assertTrue(table.tableAction("select", new String[] {null, "o'h", null}, query));
    assertArrayEquals(new String[][] {{"5", "O'Hara", "3"}}, (String[][]) table.selectData(ExecuteTable.STRING));
    assertEquals("[[1, Rock 'n' roll, 2]]", rows("select * from items where id = 1"));

    // tags(tag, label): a text key, alone or with the label as a second key field
    exec("create table tags (tag varchar(20) primary key, label varchar(20))", "insert into tags values ('a', 'x'), ('b', 'y')");
    String[] tagFields = {"tag", "label"};
    int[] tagTypes = {ExecuteTable.STRING, ExecuteTable.STRING};
    ExecuteTable tags = new ExecuteTable(runDB, new String[] {"tags", "tags"}, tagFields, tagTypes, "tag",
        new DateFormatter(DateFormatter.MARIADB), tagFields, tagTypes, new MessageBean(false));
    // With a text key, tag a is updated and tag b deleted; then keyFields and keyDatas are set so
    // the next update finds the row by both tag and its current label it's.
    assertTrue(tags.tableAction("update", new String[] {"a", "it's"}, query));
    assertTrue(tags.tableAction("delete", new String[] {"b"}, query));
    query.keyFields = tagFields;
    query.keyDatas = new String[] {"a", "it's"};
    assertTrue(tags.tableAction("update", new String[] {"a", "done"}, query));
    assertEquals("[[a, done]]", rows("select * from tags"));
  }

  @Test
  void resultMessageInTurkishAndEnglish() {
    String[] row = {null, "plum", "7"};
    ExecuteTable turkish = table(FIELDS, TYPES, FIELDS, TYPES, true);
    assertTrue(turkish.tableAction("insert", row, new PrepareQuery()));
    assertEquals("Yeni kayıt girişi başarıyla yapıldı.", turkish.getResultMessage());
    ExecuteTable english = table(FIELDS, TYPES, FIELDS, TYPES, false);
    assertTrue(english.tableAction("insert", row, new PrepareQuery()));
    assertEquals("New data entry is successful.", english.getResultMessage());
  }

  @Test
  void runDBFromDataSourceByJndiName() {
    // RunDB's DataSource route calls new InitialContext(), which this property points at
    // TestDB.Jndi.
    System.setProperty(Context.INITIAL_CONTEXT_FACTORY, TestDB.Jndi.class.getName());
    // the container's DataSource holds the user and password itself
    runDB = new RunDB(ExecuteTable.DATASOURCE, "java:comp/env/jdbc/backend", null, null);
    ExecuteTable table = table(FIELDS, TYPES, FIELDS, TYPES, false);
    assertTrue(table.tableAction("select", new String[] {null, "pear", null}, new PrepareQuery()));
    assertArrayEquals(new String[][] {{"2", "pear", "12"}}, (String[][]) table.selectData(ExecuteTable.STRING));
  }

  @Test
  void failuresKeepTheirMessages() {
    // a failing statement: the job's message, and the database's in RunDB
    ExecuteTable table = table(FIELDS, TYPES, FIELDS, TYPES, false);
    // many is no integer: tableAction returns false, the insert message sits at index 1, and RunDB
    // keeps the database's own message.
    assertFalse(table.tableAction("insert", new String[] {null, "plum", "many"}, new PrepareQuery()));
    assertEquals("Data insert is unsuccessful!", table.getMessages()[1]);
    assertTrue(runDB.getErrorString().contains("Incorrect integer value: 'many'"), runDB.getErrorString());
    // a connection that fails: its message reaches the job's errorString
    runDB = new RunDB(ExecuteTable.DRIVERMANAGER, TestDB.URL, TestDB.USER, "wrong password");
    table = table(FIELDS, TYPES, FIELDS, TYPES, false);
    // With a wrong password RunDB.setConnection throws instead of returning false; the test
    // expects tableAction to return false anyway and the delete message at index 2 to carry the
    // database text.
    assertFalse(table.tableAction("delete", new String[] {"1"}, new PrepareQuery()));
    assertTrue(table.getMessages()[2].contains("Access denied"), table.getErrorString());
  }
}
