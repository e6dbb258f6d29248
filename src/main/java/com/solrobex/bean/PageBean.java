/*
 * Keeps the text of one page row in tableNames[0] and reads or rewrites it through connections
 * opened by RunDB. getPage picks the row in one of three ways: a key the caller supplies, a key
 * resolved from unique-field values in tableNames[1] when isMulti is set, or the nameField column
 * matching dataValues[0]. setPage writes the new text through a Clob. Failures do not throw; they
 * leave null or false and a message in errorString. The caller closes the last result set and
 * RunDB through closeAll.
 */
package com.solrobex.bean;

import com.solrobex.dbwork.RunDB;

import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/*
 * Reads and updates the text content of a page stored in a database table.
 * Depending on the database system the content is read as a string or from a Clob field.
 */

public class PageBean {
  
  private String keyField; // key field of the page table
  private String keyData; // value of the key field
  private String pageField;
  private String nameField;
  /**
   * Index 0 is the page table. Index 1 is searched by KeyDataBean, so the array needs two entries
   * whenever a key is resolved from unique fields.
   */
  private String tableNames[];
  private String unqField[];
  private RunDB runDB;
  private ResultSet resultSet;
  
  private boolean dbQuery;
  private boolean isMulti;
  private String errorString;
  /**
   * A value of 1 reads the page column with getString. Any other value reads it as a Clob.
   */
  private int dbSystem;

  // Constructor
  public PageBean(RunDB runDB, 
                  String tableNames[], 
                  String keyField, 
                  String unqField[], 
                  String pageField, 
                  int dbSystem) {
    // "null errorString" is a sentinel meaning no error yet. The catch blocks compare RunDB's
    // error string against the same text.
    this.dbQuery = false;
    this.isMulti = false;
    this.errorString = "null errorString";
    this.nameField = "page_name";
    this.runDB = runDB;
    this.tableNames = tableNames;
    this.keyField = keyField;
    this.unqField = unqField;
    this.pageField = pageField;
    this.dbSystem = dbSystem;
  }
  
  // Get key data from the unique fields of the second table
  
  public void getKeyData(String[] dataValues) {
    // Resolves the key from the unique-field values in the second table and stores it in keyData
    // for the query that follows. The KeyDataBean result set is closed before returning.
    KeyDataBean keyDataBean = new KeyDataBean(runDB, tableNames[1], keyField, unqField);
    keyData = keyDataBean.getKeyData(dataValues);
    keyDataBean.closeRS();
  }
  
  public String getPage(String keyData, boolean isKey, String[] dataValues) {
    String page = null;
    // Declared outside the try so the catch block can append the failing SQL to errorString.
    String queries[] = new String[1];
   
    try {
      String value;
      // Without a key, look the page up by its unique fields or by its name.
      if (!isKey && isMulti){
        getKeyData(dataValues);
        // Table and column names are concatenated into the SQL, while the looked-up value is bound
        // as a parameter.
        queries[0] = "select " + pageField + " from " + tableNames[0] 
                    + " where " + keyField + "=?";
        value = this.keyData;
      } else if (!isKey && !isMulti){
        queries[0] = "select " + pageField + " from " + tableNames[0] 
                    + " where " + nameField + " =?";
        // Name lookup reads only dataValues[0], so the array must have at least one element.
        value = dataValues[0];
      } else {
        this.keyData = keyData;
        queries[0] = "select " + pageField + " from " + tableNames[0] 
                    + " where " + keyField + "=?";
        value = this.keyData;
      }      
      runDB.setConnection();
      PreparedStatement statement = runDB.getConnection().prepareStatement(queries[0]);
      try {
        statement.setString(1, value);
        resultSet = statement.executeQuery();
        dbQuery = true;
        if(resultSet.next()) {
          if(dbSystem == 1) {
            page = resultSet.getString(1);
          } else {
            Clob clob = resultSet.getClob(1);
            // Clob positions start at 1. The length is cast to int before reading the whole text,
            // and a SQL NULL column gives a null page.
            page = (clob == null) ? null : clob.getSubString(1,(int)clob.length());
          } // end of if(dbSystem == 1 ...
        } else {
          // With no matching row, the method returns null and errorString explains why.
          errorString = "Record did not found!";
        } // end of if(resultSet.next()...
      } finally {
        statement.close();
      }
 
    } catch (SQLException sqle) {
      sqle.printStackTrace();
      // Prefers RunDB's own error message unless it still holds the sentinel, then appends the SQL
      // text.
      if(!runDB.getErrorString().equals("null errorString")) {
        errorString = runDB.getErrorString();
      } else {
        errorString = "SQL Error : " + sqle.getMessage();
      }
      errorString += ", SQL : " + queries[0];
    } // end of try-catch
    return page;
  }
  
  // Update page
  public boolean setPage(String keyData, boolean isKey, String[] dataValues, String page) {
    String queries[] = new String[1];
    try { 
      runDB.setConnection();
      // The Clob comes from the same connection the update uses, and it is filled before the key
      // is resolved.
      Clob clob = runDB.getConnection().createClob();
      clob.setString(1, page);
      // Unlike getPage, any call without a key resolves it through KeyDataBean whatever isMulti
      // says, so the nameField lookup is never used here.
      if(!isKey)
        getKeyData(dataValues);
      else
        this.keyData = keyData;

      queries[0] = "update " + tableNames[0] + " set " + pageField + "=?"
                   + " where " + keyField + "=?";
      PreparedStatement statement = runDB.getConnection().prepareStatement(queries[0]);
      int count;
      try {
        statement.setClob(1, clob);
        statement.setString(2, this.keyData);
        count = statement.executeUpdate();
      } finally {
        statement.close();
        // Freeing the Clob in the finally block releases it even when executeUpdate throws.
        clob.free();
      }
      // A count of 0 means no row had this key; the method returns false with a not-found message.
      if(count == 0)
        errorString = "Record did not found!";
      return count > 0;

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
    // Closes the result set from the last getPage call, then the RunDB resources. A close failure
    // is recorded, not thrown.
    try {
      if(resultSet != null) resultSet.close();
      runDB.closeAll();
    } catch(SQLException sql) {
      errorString = "close Error: " + sql;
    } // end of try-catch
  }

  public String getErrorString() {
    return errorString;
  }
  
  public boolean isMulti() {
    return isMulti;
  }
  
  /**
   * Must be set before getPage is called without a key to choose unique-field lookup over name
   * lookup.
   */
  public void setMulti(boolean isMulti) {
    this.isMulti = isMulti;
  }
  
  public void setNameField(String nameField) {
    this.nameField = nameField;
  }
}
