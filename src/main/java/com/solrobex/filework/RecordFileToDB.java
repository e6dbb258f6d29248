/*
 * Reads, writes or removes the file held in column fileField of tableNames[0] for the row whose
 * keyField equals keyData, using RunDB for queries, connections and cleanup. keyData is either
 * passed in or looked up by setKeyData from the unique fields. The other data methods need it to
 * parse as an int, and the NumberFormatException from Integer.parseInt is caught by no method
 * here. Failures set errorString from RunDB's message unless that still holds its "null
 * errorString" default, and counts go to resultMessage.
 */
package com.solrobex.filework;

import com.solrobex.dbwork.ExecuteTable;
import com.solrobex.dbwork.RunDB;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RecordFileToDB {
	static final int STRING = 0;
	static final int INTEGER = 1;

	private String keyField;
	private String fileField;
	private String keyData;
	private String[]tableNames;
	private String[]unqFields;
	private String[]unqFieldData;
	private int[] unqFieldTypes;
	private boolean isDebug;

	RunDB runDB;
	Connection conn;
	ResultSet resultSet;
	PreparedStatement prepStmt;

	private String errorString = "null errorString";
	private String messageScript = "null messageScript";
	private String resultMessage = "null resultMessage";

	public RecordFileToDB(RunDB runDB,String[]tableNames, String fileField, String keyField, String keyData){
		this.runDB = runDB;
		this.tableNames = tableNames;
		this.fileField = fileField;
		this.keyField = keyField;
		this.keyData = keyData;
		resultSet = null;
		isDebug = false;
	}
	public RecordFileToDB(RunDB runDB,String[]tableNames, String fileField, String keyField, String[]unqFields, String[]unqFieldData, int[] unqFieldTypes){
		this.runDB = runDB;
		this.tableNames = tableNames;
		this.fileField = fileField;
		this.keyField = keyField;
		this.unqFields = unqFields;
		this.unqFieldData = unqFieldData;
		this.unqFieldTypes = unqFieldTypes;
		resultSet = null;
		isDebug = false;
	}

	/**
	 * STRING values are bound to ?s, and other types are parsed as int and written into the text.
	 * With keyField "id", unqFields {"code","grp"}, types {STRING, INTEGER} and data {"A1","4"}
	 * the query is "select id from t where  code=? and grp=4" with param "A1". keyData becomes
	 * column 1 of the first row, read as a string. Returns false without a query when either
	 * unique array is null.
	 */
	public boolean setKeyData()
	{
		String[] queryStr = new String[1];
		try{
			String whereStr = " ";
			List<Object> params = new ArrayList<>();	// the STRING values, for the ?s
			if(unqFields==null || unqFieldData == null)return false;

			if(unqFieldTypes[0] ==  RecordFileToDB.STRING)	{ whereStr += (unqFields[0]+"=?"); params.add(unqFieldData[0]); }
			else whereStr += (unqFields[0]+"="+Integer.parseInt(unqFieldData[0]));
			for(int i = 1; i< unqFields.length; i++) {
				if(unqFieldTypes[i] ==  RecordFileToDB.STRING)	{ whereStr += (" and " + unqFields[i]+"=?"); params.add(unqFieldData[i]); }
				else whereStr += (" and "+unqFields[i]+"="+Integer.parseInt(unqFieldData[i]));
			}

			queryStr[0] = "select "+keyField + " from " +tableNames[0]+ " where "+whereStr;
			runDB.runQuery(queryStr, params.toArray(), 0, ExecuteTable.QUERY);
			resultSet = runDB.getResultSet();
			resultSet.next();
			keyData = resultSet.getString(1);
			return true;
		} catch (SQLException e) {
			if(!runDB.getErrorString().equals("null errorString")) errorString = runDB.getErrorString();
			else errorString = "SQL Error : "+ e.getMessage();
			errorString += ", SQL : "+queryStr[0];
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns null when no row matches or the query fails; the finally block runs closeAll on
	 * every path out.
	 */
	public InputStream getBlobData() throws SQLException{
		String[] queryStr = new String[1];
		try{
			queryStr[0] = "select "+fileField + " from " +tableNames[0]+ " where "+keyField+"="+ Integer.parseInt(keyData);
			runDB.runQuery(queryStr,0, ExecuteTable.QUERY);
			resultSet = runDB.getResultSet();
			if(resultSet.next())    return new ByteArrayInputStream(resultSet.getBytes(1));	// read before closeAll
		} catch (SQLException e) {
			if(!runDB.getErrorString().equals("null errorString")) errorString = runDB.getErrorString();
			else errorString = "SQL Error : "+ e.getMessage();
			errorString += ", SQL : "+queryStr[0];
			e.printStackTrace();
		} finally { closeAll();}
		return null;
	}

	/**
	 * Same flow as getBlobData, but reads the column as a string into a StringReader.
	 */
	public Reader getClobData(){
		String[] queryStr = new String[1];
		try{
			queryStr[0] = "select "+fileField + " from " +tableNames[0]+ " where "+keyField+"="+ Integer.parseInt(keyData);
			runDB.runQuery(queryStr,0, ExecuteTable.QUERY);
			resultSet = runDB.getResultSet();
			if(resultSet.next())    return new StringReader(resultSet.getString(1));	// read before closeAll
		} catch (SQLException e) {
			if(!runDB.getErrorString().equals("null errorString")) errorString = runDB.getErrorString();
			else errorString = "SQL Error : "+ e.getMessage();
			errorString += ", SQL : "+queryStr[0];
			e.printStackTrace();
		} finally { closeAll();}
		return null;
	}

	/**
	 * Binds the stream and the int key, then stores the update count in resultMessage, so "0"
	 * means no row matched while the method still returns true. A null connection returns false
	 * before any statement is prepared.
	 */
	public boolean recordBlobData(InputStream inpStream) {
		try {
			runDB.setConnection();
			conn = runDB.getConnection();
			if( conn== null ){
				messageScript = "Connection is null." ;
				return false;
			}
			prepStmt = conn.prepareStatement("update "+tableNames[0]+" set "+fileField+" = ? where "+keyField+" = ?");
			prepStmt.setBinaryStream(1, inpStream);
			prepStmt.setInt(2, Integer.parseInt(keyData));
			int updateCount = prepStmt.executeUpdate();
			resultMessage = ""+updateCount ;
			if(isDebug) messageScript =  "PS update executed, "+prepStmt.getWarnings().toString()+", "+ prepStmt.getUpdateCount() ;
			closeAll();
			return true;
		} catch (SQLException e) {
			if(! runDB.getErrorString().equals("null errorString")) errorString = runDB.getErrorString();
			else errorString = "SQL Error : "+ e.getMessage();
			e.printStackTrace();
			closeAll();
			return false;
		}
	}

	/**
	 * Same steps as recordBlobData with a character stream, with runDB.setUpdate(true) called
	 * before the connection is opened.
	 */
	public boolean recordClobData(Reader reader) throws SQLException, IOException {
		try {
			runDB.setUpdate(true);
			runDB.setConnection();
			conn = runDB.getConnection();
			if( conn== null ){
				messageScript = "Connection is null." ;
				return false;
			}
			prepStmt = conn.prepareStatement("update "+tableNames[0]+" set "+fileField+" = ? where "+keyField+" = ?");
			prepStmt.setCharacterStream(1, reader);
			prepStmt.setInt(2, Integer.parseInt(keyData));
			resultMessage = ""+prepStmt.executeUpdate() ;
			if(isDebug) messageScript = "PS update executed. ," + prepStmt.getWarnings().toString()+", "+ prepStmt.getUpdateCount();
			closeAll();
			return true;
		} catch (SQLException e) {
			if(! runDB.getErrorString().equals("null errorString")) errorString = runDB.getErrorString();
			else errorString = "SQL Error : "+ e.getMessage();
			e.printStackTrace();
			closeAll();
			return false;
		}
	}

	/**
	 * Deletes the whole keyed row rather than emptying fileField. On success RunDB's row count
	 * goes to resultMessage; on a false result the count is 0 and errorString gets RunDB's error
	 * plus the SQL.
	 */
	public boolean clearBCData(){
		String[] queryStr = new String[1];
		try{
			queryStr[0] = "delete from " + tableNames[0] + " where "+keyField+"="+ Integer.parseInt(keyData);
			boolean dbQuery = runDB.runQuery(queryStr,0, ExecuteTable.UPDATE);
			int delNum = dbQuery ? runDB.getRowCount() : 0;
			if(!dbQuery) errorString = runDB.getErrorString() + ", SQL : "+ queryStr[0];
			resultMessage = "" + delNum;
			closeAll();
			return dbQuery;
		} catch (SQLException e) {
			if(!runDB.getErrorString().equals("null errorString")) errorString = runDB.getErrorString();
			else errorString = "SQL Error : "+ e.getMessage();
			errorString += ", SQL : "+ queryStr[0];
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Closes the result set and statement, then RunDB's resources; under JDBC, closing an already
	 * closed object has no effect, so calling this again after getBlobData or recordBlobData does
	 * no harm.
	 */
	public void closeAll(){
		try{
			if(resultSet !=null) resultSet.close();
			if(prepStmt !=null) prepStmt.close();
			runDB.closeAll();
		} catch(SQLException e){ errorString= "closeAll Error: "+e; }
	}

	public  String getErrorString(){
		return errorString;
	}
	public String getMessageScript(){
		return messageScript;
	}
	public String getResultMessage(){
		return resultMessage;
	}
	public boolean isDebug() { return isDebug;}

	public void setIsDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}
}
