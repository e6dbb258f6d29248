package com.solrobex.dbwork;

import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Opens the database connection and runs the queries of the other classes.
 * The connection comes from DriverManager (source is a JDBC URL) or from a
 * DataSource looked up by its JNDI name (source is that name).
 */
public class RunDB {

  // element types of getData and getRefData, by ExecuteTable.STRING, INTEGER, DATE, NUMBER
  private final static Class<?>[] dataClasses = {String.class, Integer.class, Date.class, Double.class};

  private int connectionType;
  private String source;
  private String user;
  private String password;
  private Connection connection;
  private Statement statement;
  private ResultSet resultSet;
  private int rowCount;
  private boolean isUpdate;
  private String errorString = "null errorString";

  public RunDB(int connectionType, String source, String user, String password) {
    this.connectionType = connectionType;
    this.source = source;
    this.user = user;
    this.password = password;
  }

  /**
   * opens the connection when none is open
   */
  public void setConnection() throws SQLException {
    if(connection != null && !connection.isClosed()) return;
    try {
      if(connectionType == ExecuteTable.DATASOURCE) {
        DataSource dataSource = (DataSource) new InitialContext().lookup(source);
        connection = (user == null) ? dataSource.getConnection() : dataSource.getConnection(user, password);
      }
      else connection = DriverManager.getConnection(source, user, password);
    } catch(NamingException ne) {
      errorString = ne.toString();
      throw new SQLException(errorString, ne);
    } catch(SQLException se) {
      errorString = se.getMessage();
      throw se;
    }
  }

  public Connection getConnection() {
    return connection;
  }

  /**
   * runs queries[index] as EXECUTE, QUERY, UPDATE, or from index to the end as one BATCH
   * @return false when the statement fails; its message is kept for getErrorString()
   */
  public boolean runQuery(String[] queries, int index, int type) throws SQLException {
    return runQuery(queries, null, index, type);
  }

  /**
   * as runQuery above; params, when not null, are the values of the ?s in queries[index], in order
   */
  public boolean runQuery(String[] queries, Object[] params, int index, int type) throws SQLException {
    setConnection();
    closeStatement();
    errorString = "null errorString";
    rowCount = 0;
    try {
      int concurrency = isUpdate ? ResultSet.CONCUR_UPDATABLE : ResultSet.CONCUR_READ_ONLY;
      PreparedStatement prepared = null;
      if(params == null) statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, concurrency);
      else {
        statement = prepared = connection.prepareStatement(queries[index], ResultSet.TYPE_SCROLL_INSENSITIVE, concurrency);
        for(int i = 0; i < params.length; i++) prepared.setObject(i + 1, params[i]);
      }
      if(type == ExecuteTable.QUERY) {
        resultSet = (prepared == null) ? statement.executeQuery(queries[index]) : prepared.executeQuery();
        if(resultSet.last()) rowCount = resultSet.getRow();
        resultSet.beforeFirst();
      }
      else if(type == ExecuteTable.UPDATE)
        rowCount = (prepared == null) ? statement.executeUpdate(queries[index]) : prepared.executeUpdate();
      else if(type == ExecuteTable.BATCH) {
        for(int i = index; i < queries.length; i++) statement.addBatch(queries[i]);
        statement.executeBatch();
      }
      else if(prepared == null) statement.execute(queries[index]);
      else prepared.execute();
      return true;
    } catch(SQLException se) {
      errorString = se.getMessage();
      return false;
    }
  }

  /**
   * the rows of the last QUERY as String[][], Integer[][], Date[][] or Double[][]
   * @return null when there are no rows
   */
  public Object[][] getData(int type, int rows, int columns) throws SQLException {
    if(resultSet == null || rows <= 0) return null;
    Object[][] data = (Object[][]) Array.newInstance(dataClasses[type], rows, columns);
    resultSet.beforeFirst();
    for(int i = 0; i < rows && resultSet.next(); i++)
      for(int j = 0; j < columns; j++)
        data[i][j] = resultSet.getObject(j + 1, dataClasses[type]);
    return data;
  }

  /**
   * the first row of the last QUERY as an array of the given type
   * @return null when there is no row
   */
  public Object[] getRefData(int type, int columns) throws SQLException {
    if(resultSet == null) return null;
    resultSet.beforeFirst();
    if(!resultSet.next()) return null;
    Object[] data = (Object[]) Array.newInstance(dataClasses[type], columns);
    for(int j = 0; j < columns; j++)
      data[j] = resultSet.getObject(j + 1, dataClasses[type]);
    return data;
  }

  public ResultSet getResultSet() {
    return resultSet;
  }

  public int getRowCount() {
    return rowCount;
  }

  public String getErrorString() {
    return errorString;
  }

  /**
   * true makes the statements created from now on give updatable result sets
   */
  public void setUpdate(boolean isUpdate) {
    this.isUpdate = isUpdate;
  }

  private void closeStatement() {
    try {
      if(statement != null) statement.close();  // closes its result set too
    } catch(SQLException se) {
      errorString = se.getMessage();
    }
    statement = null;
    resultSet = null;
  }

  /**
   * closes the result set, the statement and the connection
   */
  public void closeAll() {
    closeStatement();
    try {
      if(connection != null) connection.close();
    } catch(SQLException se) {
      errorString = se.getMessage();
    }
  }
}
