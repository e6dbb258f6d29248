/*
 * Runs one file action (insert, update, download or delete) against a database column and builds a
 * new RecordFileToDB for each tableAction call. Callers first use the setters to supply keyData or
 * unqFieldData, plus the stream or reader for insert and update. After tableAction they read the
 * downloaded stream or reader, the copied messages and errorString through the getters.
 */
package com.solrobex.filework;

import com.solrobex.dbwork.RunDB;
import com.solrobex.utility.DateFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.SQLException;

public class ExecuteFileData {
	static final int DATASOURCE=0;
	static final int DRIVERMANAGER=1;

	public static final int BLOB = 0;
	public static final int CLOB = 1;

	private String[]tableNames;
	private String keyField;
	private String fileField;
	private int fileDataType;
	private Object[][]tableData;
	private String[]unqFields;
	private int[] unqFieldTypes;
	private String keyData;
	private String[]unqFieldData;

	private RunDB runDB;

	private String errorString = "null errorString";
	private String messageScript = "null messageScript";
	private String resultMessage = "null resultMessage";

	RecordFileToDB recordFileToDB;
	DateFormatter dateFormatter;

	InputStream inpStream;
	Reader reader;

	public ExecuteFileData(RunDB runDB, String[]tableNames, String keyField, String fileField, String[]unqFields, int[] unqFieldTypes, int fileDataType){
		this.runDB = runDB;
		this.tableNames = tableNames;
		this.keyField = keyField;
		this.fileField = fileField;
		this.unqFields = unqFields;
		this.unqFieldTypes = unqFieldTypes;
		this.fileDataType = fileDataType;
	}

	public boolean tableAction(String action, boolean isKeyfield) throws IOException{
		boolean isDone = true;	// false when RecordFileToDB could not write or delete
		try{
			// A null or "empty" action counts as success and touches no database; an action
			// matching no branch below also returns true.
			if(action == null || action.compareTo("empty")==0)return true;
			else if(isKeyfield)recordFileToDB = new RecordFileToDB(runDB,tableNames,fileField,keyField,keyData);
			else recordFileToDB = new RecordFileToDB(runDB,tableNames,fileField,keyField,unqFields,unqFieldData, unqFieldTypes);

			// Without keyData the key is looked up from the unique fields; a recorder built for
			// the key path has none, so this lookup then returns false.
			if(keyData == null && !recordFileToDB.setKeyData()) return false;

			if(action.equals("insert") || action.equals("update"))
			{
				// BLOB sends inpStream and CLOB sends reader; any other fileDataType returns false
				// before writing.
				if(fileDataType == ExecuteFileData.BLOB){
					isDone = recordFileToDB.recordBlobData(inpStream);
				}
				else if(fileDataType == ExecuteFileData.CLOB){	// for only text
					isDone = recordFileToDB.recordClobData(reader);
				} else return false;

				messageScript = recordFileToDB.getMessageScript();
				resultMessage = recordFileToDB.getResultMessage();
			}
			else if(action.equals("download"))
			{
				if(fileDataType == ExecuteFileData.BLOB){
					// isDone stays true here, so a missing row or a read error shows only as a
					// null stream or reader.
					inpStream = recordFileToDB.getBlobData();
				} else if(fileDataType == ExecuteFileData.CLOB){	// for only text
					reader = recordFileToDB.getClobData();
				} else return false;
				resultMessage = recordFileToDB.getResultMessage();
			}
			else if(action.equals("delete"))
			{
				if(fileDataType == ExecuteFileData.BLOB){
					// Both types go through the same row delete.
					isDone = recordFileToDB.clearBCData();
				} else if(fileDataType == ExecuteFileData.CLOB){	// for only text
					isDone = recordFileToDB.clearBCData();
				} else return false;
				resultMessage = recordFileToDB.getResultMessage();
			}
			if(!isDone) errorString = recordFileToDB.getErrorString();
			return isDone;

		} catch (SQLException e) {
			// The recorder's own message is preferred over the exception text.
			if(recordFileToDB.getErrorString()!= null) errorString = recordFileToDB.getErrorString();
			else errorString = "SQL Error : "+ e.getMessage();
			e.printStackTrace();
			return false;
		}
	}

	public InputStream getInpStream() {
		return inpStream;
	}
	public Reader getReader() {
		return reader;
	}
	public Object[][] getTableData() {
		return tableData;
	}
	public String getErrorString(){
		return errorString;
	}
	public void setInpStream(InputStream inpStream) {
		this.inpStream = inpStream;
	}
	public void setReader(Reader reader) {
		this.reader = reader;
	}
	public void setKeyData(String keyData) {
		this.keyData = keyData;
	}
	public void setUnqFieldData(String[] unqFieldData) {
		this.unqFieldData = unqFieldData;
	}
	public String getMessageScript(){
		return messageScript;
	}
	public String getResultMessage(){
		return resultMessage;
	}
}
