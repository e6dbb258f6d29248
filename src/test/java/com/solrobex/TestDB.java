/*
 * Shared helpers for the database tests. URL, USER and PASSWORD are read once from the environment
 * with local defaults, and runDB builds the RunDB under test. exec and rows open their own
 * short-lived JDBC connection, so table setup and result checks do not go through the code being
 * tested. Jndi is an InitialContextFactory whose proxied Context gives a MariaDB DataSource for
 * one JNDI name.
 */
package com.solrobex;

import com.solrobex.dbwork.ExecuteTable;
import com.solrobex.dbwork.RunDB;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;

import org.mariadb.jdbc.MariaDbDataSource;

/** The local MariaDB of scripts/mariadb.sh, or the one that BACKEND_DB_URL, _USER and _PASSWORD name. */
public class TestDB {
  public static final String URL = System.getenv().getOrDefault("BACKEND_DB_URL", "jdbc:mariadb://localhost:3306/backend");
  public static final String USER = System.getenv().getOrDefault("BACKEND_DB_USER", "backend");
  public static final String PASSWORD = System.getenv().getOrDefault("BACKEND_DB_PASSWORD", "backend");

  public static RunDB runDB() {
    return new RunDB(ExecuteTable.DRIVERMANAGER, URL, USER, PASSWORD);
  }

  public static void exec(String... sql) throws SQLException {
    // Runs the statements in order on one fresh connection; the first failure throws and the later
    // ones are not run, and try-with-resources closes both statement and connection either way.
    try (Connection c = DriverManager.getConnection(URL, USER, PASSWORD); Statement s = c.createStatement()) {
      for (String q : sql) s.execute(q);
    }
  }

  /** the rows of a query, as "[[1, a], [2, b]]" */
  public static String rows(String sql) throws SQLException {
    List<List<String>> rows = new ArrayList<>();
    try (Connection c = DriverManager.getConnection(URL, USER, PASSWORD); Statement s = c.createStatement();
         ResultSet rs = s.executeQuery(sql)) {
      while (rs.next()) {
        List<String> row = new ArrayList<>();
        // JDBC counts columns from 1, and getString gives null for a SQL null.
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) row.add(rs.getString(i));
        rows.add(row);
      }
    }
    // List.toString gives the bracketed form, so a null column reads as null, for example [[1, x,
    // null, 2]].
    return rows.toString();
  }

  /** As a servlet container does: "java:comp/env/jdbc/backend" names a DataSource of the database above. */
  public static class Jndi implements InitialContextFactory {
    public Context getInitialContext(Hashtable<?, ?> environment) {
      return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] {Context.class},
          (proxy, method, args) -> {
            // close is answered with nothing so callers can close the context without error.
            if (method.getName().equals("close")) return null;
            if (method.getName().equals("lookup") && "java:comp/env/jdbc/backend".equals(args[0])) {
              // A new DataSource is built for each lookup, carrying the same URL and credentials
              // as exec and rows, so RunDB can call getConnection() with no user.
              MariaDbDataSource dataSource = new MariaDbDataSource(URL);
              dataSource.setUser(USER);
              dataSource.setPassword(PASSWORD);
              return dataSource;
            }
            // Any other name, and any other Context method, throws; the message holds the method
            // name and its first argument when there is one.
            throw new NameNotFoundException(method.getName() + " " + (args == null ? "" : args[0]));
          });
    }
  }
}
