/*
 * Reads and updates one text column of a single row in the table at tableNames[0]. The row is
 * picked by a given key, by the name column, or in multi mode by a key that KeyDataBean resolves
 * from tableNames[1] through the unique fields. Queries run through RunDB.runQuery and its result
 * set. Updates use a prepared statement on RunDB's connection. Errors are stored in errorString
 * rather than thrown, and closeAll frees the result set and RunDB.
 */
package com.solrobex.bean;

import com.solrobex.dbwork.ExecuteTable;
import com.solrobex.dbwork.RunDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class MenuBean {

	private String keyField;
	private String keyData;
	private String menuField;
	private String nameField = "menu_name";
	/**
	 * Index 0 is the table with the menu column; index 1 is the table searched for the key.
	 */
	private String[] tableNames;
	private String[] unqField;
	private RunDB runDB;
	private ResultSet resultSet;
	private boolean dbQuery = false;
	private boolean isMulti = false;
	/**
	 * Sentinel text for "no error yet", also compared with RunDB's error string.
	 */
	private String errorString = "null errorString";

	public MenuBean(RunDB runDB, String[] tableNames, String keyField,
			String[] unqField, String menuField) {

		this.runDB = runDB;
		this.tableNames = tableNames;
		this.keyField = keyField;
		this.unqField = unqField;
		this.menuField = menuField;
	}

	/**
	 * Leaves keyData null when no row matches. Only the lookup's result set is closed, so runDB
	 * can run the next query.
	 */
	public void getKeyData(String[] dataValues) {

		KeyDataBean keyDataBean = new KeyDataBean(runDB, tableNames[1],
				keyField, unqField);

		this.keyData = keyDataBean.getKeyData(dataValues);

		keyDataBean.closeRS();

	}

	public String getMenu(String keyData, boolean isKey, String[] dataValues) {

		String menu = null;
		String[] query = new String[1];
		Object[] params = new Object[1];

		try {

			// In multi mode the key is looked up first. In single mode dataValues[0] is matched
			// against the name column. With isKey true, the key passed in is used as is.
			if (!isKey && isMulti) {

				getKeyData(dataValues);

				query[0] = "select " + menuField + " from " + tableNames[0]
						+ " where " + keyField + "=?";
				params[0] = this.keyData;

			} else if (!isKey && !isMulti) {

				query[0] = "select " + menuField + " from " + tableNames[0]
						+ " where " + nameField + " =?";
				params[0] = dataValues[0];

			} else {
				this.keyData = keyData;

				query[0] = "select " + menuField + " from " + tableNames[0]
						+ " where " + keyField + "=?";
				params[0] = this.keyData;
			}

			dbQuery = runDB.runQuery(query, params, 0, ExecuteTable.QUERY);

			if (dbQuery) {

				resultSet = runDB.getResultSet();

				// Only the first row is read. If there is none, menu stays null and the error text
				// is set.
				if (resultSet.next()) {

					menu = resultSet.getString(1);

				} else {
					this.errorString = "Record did not found!";
				}

			} else {
				this.errorString = "Query did not work! SQL : " + query[0];
			}

		} catch (java.sql.SQLException e) {
			e.printStackTrace();
			// RunDB's message wins when it is not the sentinel; the SQL text is appended and null
			// is returned.
			if (!runDB.getErrorString().equals("null errorString"))
				this.errorString = runDB.getErrorString();
			else
				this.errorString = "SQL Error : " + e.getMessage();
			this.errorString = this.errorString + ", SQL : " + query[0];
		}

		return menu;
	}

	public boolean setMenu(String keyData, boolean isKey, String[] dataValues,
			String menu) {

		String[] query = new String[1];

		try {

			// Whenever isKey is false, the key is resolved through the lookup table, regardless of
			// isMulti.
			if (!isKey) {
				getKeyData(dataValues);
			} else {
				this.keyData = keyData;
			}

			query[0] = "update " + tableNames[0] + " set " + menuField + "=?"
					+ " where " + keyField + "=?";

			// Prepares the connection just before the statement is built on it. The text is bound
			// as a plain string, not a CLOB.
			runDB.setConnection();
			PreparedStatement statement = runDB.getConnection().prepareStatement(query[0]);
			statement.setString(1, menu);
			statement.setString(2, this.keyData);
			int count = statement.executeUpdate();
			statement.close();

			// No updated row means the key matched nothing, so the method records the error and
			// returns false.
			if (count == 0)
				this.errorString = "Record did not found!";
			return count > 0;

		} catch (java.sql.SQLException e) {
			e.printStackTrace();
			if (!runDB.getErrorString().equals("null errorString"))
				this.errorString = runDB.getErrorString();
			else
				this.errorString = "SQL Error : " + e.getMessage();
			this.errorString = this.errorString + ", SQL : " + query[0];
			return false;
		}
	}

	/**
	 * Closes the result set from the last getMenu, then RunDB. A close failure is only recorded,
	 * not printed.
	 */
	public void closeAll() {

		try {
			if (resultSet != null)
				resultSet.close();
			runDB.closeAll();

		} catch (java.sql.SQLException e) {

			this.errorString = "close Error: " + e;
		}
	}

	public String getErrorString() {
		return this.errorString;
	}

	public boolean isMulti() {
		return isMulti;
	}

	public void setMulti(boolean isMulti) {
		this.isMulti = isMulti;
	}

	public void setNameField(String nameField) {
		this.nameField = nameField;
	}

}
