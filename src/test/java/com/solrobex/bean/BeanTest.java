/*
 * Tests the record beans and two managers against a codes table rebuilt before each test. Rows 1
 * and 2 share code_name main and differ in lang, while row 3 has nulls in menu_text, page_text and
 * pasw. Calls pass either a key with true, or null, false and unique field values. Writes are
 * checked through the bean and, for some, with TestDB.rows on a separate connection. The RunDB is
 * closed after each test.
 */
package com.solrobex.bean;

import static com.solrobex.TestDB.exec;
import static com.solrobex.TestDB.rows;
import static org.junit.jupiter.api.Assertions.*;

import com.solrobex.TestDB;
import com.solrobex.dbwork.RunDB;
import com.solrobex.management.ManagePassword;
import com.solrobex.management.ManageSelList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The record beans on codes(id, code_name, lang, ...), whose unique fields are code_name and lang. */
class BeanTest {
  static final String[] TABLES = {"codes", "codes"};
  static final String[] UNIQUE = {"code_name", "lang"};
  RunDB runDB = TestDB.runDB();

  @BeforeEach
  void createTables() throws Exception {
    // Dropping first makes every test start from the same rows whatever the previous one changed;
    // langs is read only by the ManageSelList test.
    exec("drop table if exists codes", "drop table if exists langs",
        "create table codes (id int primary key, code_name varchar(20), lang varchar(5), code_text text,"
            + " menu_text text, page_text text, pasw varchar(100))",
        "insert into codes values (1, 'main', 'en', 'print 1', 'Home', '<p>one</p>', 'stored1'),"
            + " (2, 'main', 'tr', 'print 2', 'Ana', '<p>iki</p>', 'stored2'), (3, 'side', 'tr', 'print 3', null, null, null)",
        "create table langs (lang varchar(5))", "insert into langs values ('en'), ('tr')");
  }

  @AfterEach
  void close() {
    runDB.closeAll();
  }

  @Test
  void keyDataBeanFindsTheKeyByUniqueFields() {
    // main with tr matches only row 2, so its id comes back as text.
    assertEquals("2", new KeyDataBean(runDB, "codes", "id", UNIQUE).getKeyData(new String[] {"main", "tr"}));
  }

  @Test
  void namesWithAQuoteAreMatchedAsText() throws Exception {
    // The doubled quote stores the name it's; the lookups pass it as typed, so they match only if
    // the quote reaches the database as part of the value.
    exec("insert into codes values (4, 'it''s', 'en', 'print 4', 'Quote', null, null)");
    assertEquals("4", new KeyDataBean(runDB, "codes", "id", UNIQUE).getKeyData(new String[] {"it's", "en"}));
    assertEquals("print 4", new CodeBean(runDB, TABLES, "id", UNIQUE, "code_text", 0).getCode(null, false, new String[] {"it's"}));
    MenuBean menus = new MenuBean(runDB, TABLES, "id", UNIQUE, "menu_text");
    menus.setNameField("code_name");
    assertEquals("Quote", menus.getMenu(null, false, new String[] {"it's"}));
  }

  @Test
  void codeBeanReadsByKeyByNameAndByUniqueFields() {
    CodeBean clobs = new CodeBean(runDB, TABLES, "id", UNIQUE, "code_text", 0);
    assertEquals("print 1", clobs.getCode("1", true, null));
    // One unique value is given, for code_name, and side belongs to row 3 alone; main would fit
    // two rows, so the next call turns on setMulti before passing both values.
    assertEquals("print 3", clobs.getCode(null, false, new String[] {"side"}));
    clobs.setMulti(true);
    assertEquals("print 2", clobs.getCode(null, false, new String[] {"main", "tr"}));
    CodeBean strings = new CodeBean(runDB, TABLES, "id", UNIQUE, "code_text", 1);
    assertEquals("print 3", strings.getCode("3", true, null));
  }

  @Test
  void codeBeanWritesTheCode() throws Exception {
    CodeBean bean = new CodeBean(runDB, TABLES, "id", UNIQUE, "code_text", 0);
    assertTrue(bean.setCode("1", true, null, "print 'x'"));
    assertEquals("[[print 'x']]", rows("select code_text from codes where id = 1"));
    // No row has id 99, so the write returns false and the bean keeps the message instead of
    // throwing.
    assertFalse(bean.setCode("99", true, null, "print 9"));
    assertEquals("Record did not found!", bean.getErrorString());
  }

  @Test
  void unknownKeyGivesNullAndAnError() {
    CodeBean bean = new CodeBean(runDB, TABLES, "id", UNIQUE, "code_text", 0);
    assertNull(bean.getCode("99", true, null));
    assertEquals("Record did not found!", bean.getErrorString());
  }

  @Test
  void menuBeanWritesAndReadsTheMenu() {
    MenuBean bean = new MenuBean(runDB, TABLES, "id", UNIQUE, "menu_text");
    assertTrue(bean.setMenu("1", true, null, "Home About"));
    assertEquals("Home About", bean.getMenu("1", true, null));
    assertFalse(bean.setMenu("99", true, null, "None"));
  }

  @Test
  void pageBeanWritesAndReadsThePage() {
    PageBean bean = new PageBean(runDB, TABLES, "id", UNIQUE, "page_text", 0);
    assertTrue(bean.setPage("2", true, null, "<p>new</p>"));
    assertEquals("<p>new</p>", bean.getPage("2", true, null));
    assertFalse(bean.setPage("99", true, null, "<p>none</p>"));
    // Row 3 was inserted with a null page_text, which comes back as null rather than an empty
    // string.
    assertNull(bean.getPage("3", true, null));  // a null page
  }

  @Test
  void passwordBeanFindsKeyWritesAndReads() {
    PasswordBean bean = new PasswordBean(runDB, "codes", "id", "pasw", UNIQUE);
    assertEquals("2", bean.getKeyData(new String[] {"main", "tr"}));
    assertTrue(bean.setPassword("2", "hash2"));
    assertEquals("hash2", bean.getPassword("2"));
    assertFalse(bean.setPassword("99", "hash9"));
  }

  @Test
  void managePasswordResolvesTheValueToStore() {
    ManagePassword manager = new ManagePassword("default1", "SHA-256",
        new PasswordBean(runDB, "codes", "id", "pasw"), "*****");
    // Three cases: a typed password is hashed, the mask as typed keeps the value already stored
    // for row 2, and true with a null password still yields a hash.
    assertEquals("DMrG4J2MDNFHZvwfFEHaqKEp9RNg4bv4t3aCTEChId2=", manager.hashPasw("2", "Secret1!", false));
    assertEquals("stored2", manager.hashPasw("2", "*****", false));
    assertEquals("CNAXp/akhXNd9gIvUfW0qcC2/D8NS+Gi6ti/kTWpmZM=", manager.hashPasw("2", null, true));
    // a hash that fails gives no value to store, never the password as typed
    ManagePassword failing = new ManagePassword("default1", "NO-SUCH", new PasswordBean(runDB, "codes", "id", "pasw"), "*****");
    assertNull(failing.hashPasw("2", "Secret1!", false));
  }

  @Test
  void manageSelListReadsEachTableAndKeepsTheFailure() {
    ManageSelList lists = new ManageSelList(runDB, new String[] {"codes", "missing", "langs"},
        new String[] {"code_name", "name", "lang"});
    // The middle table does not exist: its entry is null while the lists before and after it are
    // still read, and duplicates such as main are kept.
    assertArrayEquals(new String[][] {{"main", "main", "side"}, null, {"en", "tr"}}, lists.getLists());
    // The error names the failing list by its position counted from 1 (index 1 gives 2), followed
    // by its query.
    assertEquals("List Error 2 : select name from missing", lists.getErrorString());
  }
}
