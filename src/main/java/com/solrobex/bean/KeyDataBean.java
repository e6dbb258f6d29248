/*
 * Finds the key value of one row in a single table by matching each unique field against the given
 * data values. The query runs through RunDB, and the returned result set is kept so closeRS or
 * closeAll can close it. Failures are reported through errorString instead of exceptions.
 */
package com.solrobex.bean;

import com.solrobex.dbwork.ExecuteTable;
import com.solrobex.dbwork.RunDB;

import java.sql.ResultSet;

public class KeyDataBean {

	private String tableName;
	private String keyField;
	private String keyData;
	private String[] unqField;
	private RunDB runDB;
	private ResultSet resultSet;
	private boolean dbQuery = false;
	private String errorString = "null errorString";

	public KeyDataBean(RunDB runDB, String tableName, String keyField,
			String[] unqField) {

		this.runDB = runDB;
		this.tableName = tableName;
		this.keyField = keyField;
		this.unqField = unqField;
	}

	/**
	 * Builds one equality condition per unique field, joined by "and", and binds dataValues in the
	 * same order. For fields {a, b}, the query ends "where a=? and b=?" with params dataValues[0]
	 * and dataValues[1]. dataValues needs at least as many entries as unqField. Returns null if no
	 * row matched or the query failed.
	 */
	public String getKeyData(String[] dataValues) {

		String[] query = new String[1];
		Object[] params = new Object[unqField.length];
		int unqRow;

		try {

			query[0] = "select " + keyField + " from " + tableName + " where ";

			unqRow = 0;

			for (String unq : unqField) {

				if (unqRow > 0)
					query[0] = query[0] + " and ";

				query[0] = query[0] + unq + "=?";
				params[unqRow] = dataValues[unqRow];

				unqRow++;
			}

			dbQuery = runDB.runQuery(query, params, 0, ExecuteTable.QUERY);

			if (dbQuery) {

				resultSet = runDB.getResultSet();

				// Only the first matching row is used.
				if (resultSet.next()) {
					keyData = resultSet.getString(1);
				} else {
					this.errorString = "Record did not found!";
				}

			} else {
				this.errorString = "Query did not work! SQL : " + query[0];
			}

		} catch (java.sql.SQLException e) {
			e.printStackTrace();
			// RunDB's message is preferred when it differs from the sentinel, and the SQL text is
			// appended either way.
			if (!runDB.getErrorString().equals("null errorString"))
				this.errorString = runDB.getErrorString();
			else
				this.errorString = "SQL Error : " + e.getMessage();
			this.errorString = this.errorString + ", SQL : " + query[0];
		}

		return keyData;
	}

	/**
	 * Closes only this result set and leaves runDB open for the caller.
	 */
	public void closeRS() {

		try {
			if (resultSet != null)
				resultSet.close();

		} catch (java.sql.SQLException e) {

			e.printStackTrace();
			this.errorString = "close Error: " + e;
		}

	}

	/**
	 * Closes the result set and RunDB's resources; a failure is printed and kept in errorString.
	 */
	public void closeAll() {

		try {
			if (resultSet != null)
				resultSet.close();
			runDB.closeAll();

		} catch (java.sql.SQLException e) {

			e.printStackTrace();
			this.errorString = "close Error: " + e;
		}
	}

	public String getErrorString() {
		return this.errorString;
	}
}
