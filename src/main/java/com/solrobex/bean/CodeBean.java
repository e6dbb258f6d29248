/*
 * Reads and writes one text column of a single row in the table at tableNames[0]. The row is
 * chosen by a given key, by the name column, or in multi mode by a key that KeyDataBean finds in
 * tableNames[1] using the unique fields. Reads go through RunDB.runQuery and the result set RunDB
 * hands back. Writes use a prepared statement on RunDB's connection and bind the text as a CLOB.
 * Failures are stored in errorString instead of being thrown, and closeAll releases the result set
 * and RunDB.
 */
package com.solrobex.bean;

import com.solrobex.dbwork.ExecuteTable;
import com.solrobex.dbwork.RunDB;

import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class CodeBean {

	private String keyField;
	private String keyData;
	private String codeField;
	private String nameField = "code_name";
	/**
	 * Index 0 is the table holding the code column; index 1 is the table getKeyData searches.
	 */
	private String[] tableNames;
	private String[] unqField;
	private RunDB runDB;
	private ResultSet resultSet;
	private boolean dbQuery = false;
	private boolean isMulti = false;
	/**
	 * Sentinel for "no error yet". The same text is compared with RunDB's error string to tell
	 * whether RunDB recorded a message.
	 */
	private String errorString = "null errorString";
	/**
	 * A value of 1 makes getCode read the column as a plain string; any other value reads it as a
	 * CLOB.
	 */
	int dbSystem;

	public CodeBean(RunDB runDB, String[] tableNames, String keyField,
			String[] unqField, String codeField, int dbSystem) {

		this.runDB = runDB;
		this.tableNames = tableNames;
		this.keyField = keyField;
		this.unqField = unqField;
		this.codeField = codeField;
		this.dbSystem = dbSystem;
	}

	/**
	 * Stores the found key in keyData, which is null when no row matches. Only the lookup's result
	 * set is closed, so runDB stays usable for the next query.
	 */
	public void getKeyData(String[] dataValues) {

		KeyDataBean keyDataBean = new KeyDataBean(runDB, tableNames[1],
				keyField, unqField);

		this.keyData = keyDataBean.getKeyData(dataValues);

		keyDataBean.closeRS();

	}

	public String getCode(String keyData, boolean isKey, String[] dataValues) {

		String code = null;
		String[] query = new String[1];
		Object[] params = new Object[1];

		try {

			// There are three cases. In multi mode the key is resolved through the lookup table.
			// In single mode dataValues[0] is matched against the name column. When isKey is true,
			// the key passed in is used directly.
			if (!isKey && isMulti) {

				getKeyData(dataValues);

				query[0] = "select " + codeField + " from " + tableNames[0]
						+ " where " + keyField + "=?";
				params[0] = this.keyData;

			} else if (!isKey && !isMulti) {

				query[0] = "select " + codeField + " from " + tableNames[0]
						+ " where " + nameField + " =?";
				params[0] = dataValues[0];

			} else {
				this.keyData = keyData;

				query[0] = "select " + codeField + " from " + tableNames[0]
						+ " where " + keyField + "=?";
				params[0] = this.keyData;
			}

			dbQuery = runDB.runQuery(query, params, 0, ExecuteTable.QUERY);

			if (dbQuery) {

				resultSet = runDB.getResultSet();

				// Only the first row is read. A missing row leaves code null and records the
				// error.
				if (resultSet.next()) {

					if (dbSystem == 1) {
						code = resultSet.getString(1);
					} else {

						Clob clob = resultSet.getClob(1);
						// JDBC CLOB positions start at 1, so getSubString(1, length) takes the
						// whole value; a 10-character CLOB yields all 10 characters.
						code = (clob == null) ? null : clob.getSubString(1, (int) clob.length());
					}

				} else {
					this.errorString = "Record did not found!";
				}

			} else {
				this.errorString = "Query did not work! SQL : " + query[0];
			}

		} catch (java.sql.SQLException e) {
			e.printStackTrace();
			// RunDB's own message is used when it differs from the sentinel, and the SQL text is
			// appended either way. The method then returns null.
			if (!runDB.getErrorString().equals("null errorString"))
				this.errorString = runDB.getErrorString();
			else
				this.errorString = "SQL Error : " + e.getMessage();
			this.errorString = this.errorString + ", SQL : " + query[0];
		}

		return code;

	}

	public boolean setCode(String keyData, boolean isKey, String[] dataValues,
			String code) {

		String[] query = new String[1];

		try {

			// The connection is set up first because createClob needs it.
			runDB.setConnection();

			Clob clob = runDB.getConnection().createClob();
			clob.setString(1, code);

			// Whenever isKey is false, the key is resolved through the lookup table, whatever
			// isMulti says.
			if (!isKey) {
				getKeyData(dataValues);
			} else {
				this.keyData = keyData;
			}

			query[0] = "update " + tableNames[0] + " set " + codeField + "=?"
					+ " where " + keyField + "=?";

			PreparedStatement statement = runDB.getConnection().prepareStatement(query[0]);
			statement.setClob(1, clob);
			statement.setString(2, this.keyData);
			int count = statement.executeUpdate();
			statement.close();
			clob.free();

			// Zero updated rows means no row has that key, so the method records the error and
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
	 * Closes the result set left by the last getCode, then RunDB's resources. A close failure is
	 * only recorded in errorString.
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

	public void setNameField(String nameField) {
		this.nameField = nameField;
	}

	public boolean isMulti() {
		return isMulti;
	}

	public void setMulti(boolean isMulti) {
		this.isMulti = isMulti;
	}

}
