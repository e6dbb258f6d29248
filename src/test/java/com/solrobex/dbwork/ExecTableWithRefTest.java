/*
 * Tests ExecTableWithRef on emp rows whose city and dept are typed as names and stored as the ids
 * found in city and dept. The int array marks city_id and dept_id with their own positions and the
 * other fields with -1. The tables are rebuilt before each test, and stored rows are checked with
 * TestDB.rows outside the class under test.
 */
package com.solrobex.dbwork;

import static com.solrobex.TestDB.exec;
import static com.solrobex.TestDB.rows;
import static org.junit.jupiter.api.Assertions.*;

import com.solrobex.TestDB;
import com.solrobex.bean.MessageBean;
import com.solrobex.utility.DateFormatter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** emp(id, name, city_id, dept_id): city and dept are typed as names and stored as the keys of city and dept */
class ExecTableWithRefTest {
  static final String[] FIELDS = {"id", "name", "city_id", "dept_id"};
  static final int[] TYPES = {ExecuteTable.INTEGER, ExecuteTable.STRING, ExecuteTable.STRING, ExecuteTable.STRING};
  RunDB runDB = TestDB.runDB();
  ExecTableWithRef table = new ExecTableWithRef(runDB, new String[] {"emp", "emp"}, FIELDS, TYPES, "id", FIELDS, TYPES,
      new DateFormatter(DateFormatter.MARIADB), new String[] {"city", "dept"}, new String[] {"city_name", "dept_name"},
      new int[] {-1, -1, 2, 3}, new MessageBean(false));
  PrepQueryWithRef query = new PrepQueryWithRef();

  @BeforeEach
  void createTables() throws Exception {
    exec("drop table if exists emp", "drop table if exists city", "drop table if exists dept",
        "create table city (id int primary key, city_name varchar(30))",
        "create table dept (id int primary key, dept_name varchar(30))",
        "create table emp (id int auto_increment primary key, name varchar(30), city_id int, dept_id int)",
        "insert into city values (1, 'Ankara'), (2, 'Izmir')", "insert into dept values (1, 'HR'), (2, 'IT')");
  }

  @AfterEach
  void close() {
    runDB.closeAll();
  }

  @Test
  void insertStoresTheLookedUpKeys() throws Exception {
    // Names match whatever their case: izmir gives city 2 and hr gives dept 1, while the id comes
    // from auto_increment.
    assertTrue(table.tableActionWR("insert", new String[] {null, "Ada", "izmir", "hr"}, query));
    assertEquals("[[1, Ada, 2, 1]]", rows("select * from emp"));
  }

  @Test
  void updateChangesAReference() throws Exception {
    exec("insert into emp values (1, 'Ada', 1, 1)");
    assertTrue(table.tableActionWR("update", new String[] {"1", "Ada", "Ankara", "IT"}, query));
    assertEquals("[[1, Ada, 1, 2]]", rows("select * from emp"));
  }

  @Test
  void failedReferenceLookupStoresNothing() throws Exception {
    exec("insert into emp values (1, 'Ada', 1, 1)", "drop table dept");
    // With dept dropped, the dept lookup fails; both insert and update return false, and the row
    // keeps its old ids, so no partly resolved row is written.
    assertFalse(table.tableActionWR("insert", new String[] {null, "Can", "Izmir", "HR"}, query));
    assertFalse(table.tableActionWR("update", new String[] {"1", "Ada", "Izmir", "HR"}, query));
    assertEquals("Data update is unsuccessful!", table.getMessageScript());
    assertEquals("[[1, Ada, 1, 1]]", rows("select * from emp"));
  }

  @Test
  void blankReferenceLeavesTheLaterOnesInPlace() throws Exception {
    // An empty city name stores null in city_id and puts null in that place of refData, while dept
    // still resolves to 2; the later update passes null and gets the same result.
    assertTrue(table.tableActionWR("insert", new String[] {null, "Can", "", "IT"}, query));
    assertArrayEquals(new String[] {null, "2"}, table.getRefData());
    assertEquals("[[1, Can, null, 2]]", rows("select * from emp"));
    assertTrue(table.tableActionWR("update", new String[] {"1", "Can", null, "HR"}, query));
    assertEquals("[[1, Can, null, 1]]", rows("select * from emp"));
  }

  @Test
  void selectThroughTableActionWR() throws Exception {
    exec("insert into emp values (1, 'Ada', 1, 2), (2, 'Can', 2, 1)");
    // The name filter an appears in only one of the two names; null filter values add no condition
    // here.
    assertTrue(table.tableActionWR("select", new String[] {null, "an", null, null}, query));
    assertArrayEquals(new String[][] {{"2", "Can", "2", "1"}}, (String[][]) table.selectData(ExecuteTable.STRING));
  }
}
