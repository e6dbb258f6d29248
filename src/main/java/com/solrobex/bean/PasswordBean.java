/*
 * Reads and overwrites the password column of one row in a single table, finding the row by
 * keyField through RunDB connections. getKeyData can first turn unique-field values into that key,
 * but only the constructor that takes unqField supplies those fields. SQL failures are caught.
 * They leave null or false and a message in errorString, while queryString keeps the last SQL
 * built. closeAll releases the last result set and the RunDB resources.
 */
package com.solrobex.bean;

import com.solrobex.dbwork.RunDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PasswordBean {

  private String tableName;
  private String keyField; 
  private String paswField;
  private String unqField[];
  private RunDB runDB;
  private ResultSet resultSet;
  private String queryString;

  private boolean dbQuery;
  private String errorString;


  // Constructor
  public PasswordBean(RunDB runDB, String tableName, String keyField, String paswField) {
    this.dbQuery = false;
    this.errorString = "null errorString";
    this.runDB = runDB;
    this.tableName = tableName;
    this.keyField = keyField;
    this.paswField = paswField;
  } // end of constructor
      
  // Constructor
  public PasswordBean(RunDB runDB, String tableName, String keyField, 
                      String paswField, String[] unqField) {
    this.dbQuery = false;
    this.errorString = "null errorString";
    this.runDB = runDB;
    this.tableName = tableName;
    this.keyField = keyField;
    this.paswField = paswField;
    this.unqField = unqField;
  } // end of constructor
      
  // Get key data from the unique fields of tableName table
 
  public String getKeyData(String dataValues[]){
    // With the four-argument constructor, unqField is still null when it is passed here. Any
    // exception is printed and turned into a null return, and the finally block closes
    // KeyDataBean's result set on both paths.
    KeyDataBean keyDataBean = new KeyDataBean(runDB, tableName, keyField, unqField);
    try {
      return keyDataBean.getKeyData(dataValues);
    } catch (Exception e) {
      System.out.println(e.getMessage());
      return null;
    } finally {
      keyDataBean.closeRS();
    }    
  }

  // Get the password of the record with the given key
  public String getPassword(String keyData) {
    String password = null;
    String queries[] = new String[1];
    // Reset so dbQuery reflects only this call; it becomes true once the select has executed.
    dbQuery = false;
    try {
      queries[0] = "select " + paswField 
                  + " from " + tableName
                  + " where " + keyField + "=?";
      queryString = queries[0]; 
      runDB.setConnection();
      PreparedStatement statement = runDB.getConnection().prepareStatement(queries[0]);
      try {
        statement.setString(1, keyData);
        resultSet = statement.executeQuery();
        dbQuery = true;
        if(resultSet.next()) {
          // Only the first matching row is read. A missing row leaves null and a not-found
          // message.
          password = resultSet.getString(1);
        } else {
          errorString = "Record did not found!";
        } // end of if(resultSet.next()...
      } finally {
        statement.close();
      }
    } catch (SQLException sqle) {
      sqle.printStackTrace();
      // Uses RunDB's error text when it is not the shared sentinel, otherwise the exception
      // message, and then appends the SQL.
      if(!runDB.getErrorString().equals("null errorString")) {
        errorString = runDB.getErrorString();
      } else {
        errorString = "SQL Error : " + sqle.getMessage();
      }
      errorString += ", SQL : " + queries[0];
    } // end of try-catch

    return password;
  }
  
  // Update password
  public boolean setPassword(String keyData, String password) {
    String queries[] = new String[1];
    try { 
      queries[0] = "update " + tableName 
                  + " set " + paswField + "=?"
                  + " where " + keyField + "=?";
      queryString = queries[0]; 
      runDB.setConnection();
      PreparedStatement statement = runDB.getConnection().prepareStatement(queries[0]);
      int execCount;
      try {
        statement.setString(1, password);
        // Parameter order follows the SQL: the new password first, then the key of the row to
        // update.
        statement.setString(2, keyData);
        execCount = statement.executeUpdate();
        dbQuery = true;
      } finally {
        statement.close();
      }
      // A run that updates zero rows throws no exception but still sets errorString, using the SQL
      // text stored in queryString.
      if(!(dbQuery && execCount > 0))
        errorString = "SQL Error : " + queryString;
      return execCount > 0;  // no record with keyData: nothing written
    } catch(SQLException sqle) {
      sqle.printStackTrace();
      if(!runDB.getErrorString().equals("null errorString")) {
        errorString = runDB.getErrorString();
      } else {
        errorString = "SQL Error : " + sqle.getMessage();
      }
      errorString += ", SQL : " + queries[0];
      return false;
    } // end of try-catch
  }
  
  // closeAll method
  public void closeAll() {
    // Closes the result set left by getPassword before RunDB's resources. Failures are recorded in
    // errorString, not thrown.
    try {
      if(resultSet != null) resultSet.close();
      runDB.closeAll();
    } catch(SQLException sql) {
      errorString = "close Error: " + sql.getMessage();
    } // end of try-catch
  }

  public String getErrorString() { return errorString; }
  
  /**
   * Returns the SQL from the most recent getPassword or setPassword call, built before execution,
   * so it is set even when the call failed.
   */
  public String getQueryString() { return queryString; }

}
