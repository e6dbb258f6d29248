/*
 * Builds SQL select, insert, update and delete text for one table from parallel arrays of field
 * names, text values and type codes, and collects the values for the ? placeholders in
 * queryParams. Each builder writes the statement into the shared queryString array and queryStr,
 * and replaces queryParams, so getQueryParams must be read after its builder and before the next
 * one. Select operators come from equalityStr, which convert2EQLs or setEqualityStr fills
 * beforehand. Update and the array form of delete take their where clause from getWhereString.
 */
package com.solrobex.dbwork;

import com.solrobex.utility.DateFormatter;

import java.util.ArrayList;
import java.util.List;

public class PrepareQuery {
	public static final int STRING = 0;
	public static final int INTEGER = 1;
	public static final int DATE = 2;
	public static final int NUMBER = 3;

	public static final int EQ = 0;
	public static final int SM = 1;
	public static final int BG = 2;
	public static final int SME = 3;
	public static final int BGE = 4;
	public static final int NEQ = 5;
	public static final int LK = 6;
	
	protected String[] equalityStr;
	/**
	 * Slot 0 holds the statement and insert, update and delete put "commit" in slot 1; setSelect
	 * writes only slot 0, so slot 1 keeps what an earlier call left there.
	 */
	protected String[]  queryString;
	protected String errorString= "null errorString";
	protected String queryStr;
	protected List<Object> queryParams = new ArrayList<>();	// the values of the ?s in queryString[0], in order
	protected boolean isLocale;
	
	/**
	 * Read by getWhereString; because keyField defaults to "id", the single-key path is taken
	 * whenever keyData is set.
	 */
	public String keyField = "id" ;
	public String keyData = null;
	public String[] keyFields = null;
	public String[] keyDatas = null;

	public PrepareQuery(){
		queryString = new String[2];
	}

	/**
	 * Fills equalityStr by position, so index i must line up with the likeFields index used in
	 * setSelect; a code with no case, such as LK, leaves its entry null.
	 */
	public void convert2EQLs(int[] systemEQ){
		int tc = systemEQ.length;
		equalityStr = new String[tc];
		for(int i = 0; i < tc; i++ ) {
			switch (systemEQ[i]){
			case EQ:
				equalityStr[i]="=";
				break;
			case SM:
				equalityStr[i]="<";
				break;
			case BG:
				equalityStr[i] = ">";
				break;
			case SME:
				equalityStr[i]="<=";
				break;
			case BGE:
				equalityStr[i] = ">=";
				break;
			case NEQ:
				equalityStr[i] = "<>";
				break;
			}
		}// for
	}

	/**
	 * Only likeFields entries with non-empty data add a condition, so likeDatas and likeDataTypes
	 * must be at least as long as likeFields; with none, the where part stays a single space. For
	 * example likeFields {"name","age"}, data {"bo","30"}, types {STRING, INTEGER} and
	 * equalityStr[1] ">=" give "where upper(name) like upper(?) and age>=?" with params "%bo%" and
	 * BigDecimal 30.
	 */
	public String[] setSelect(String tableName, String[] fields,String[] likeDatas, int[] likeDataTypes, String orderBy, DateFormatter dformat, String[] likeFields){
		int fsLen= fields.length;
		String whereStr = " ";
		int matchCount = 0;
		queryParams = new ArrayList<>();
		for (int i=0; i<likeFields.length; i++){
			if(likeDatas==null || likeDatas[i] == null || likeDatas[i].length()<=0) continue;
			if(matchCount==0) whereStr = " where ";
			else whereStr += " and ";
			if(likeDataTypes[i] == PrepareQuery.STRING)	{ whereStr += "upper("+likeFields[i]+") like upper(?)"; queryParams.add("%" + likeDatas[i].trim() +"%"); }
			else if(likeDataTypes[i] == PrepareQuery.INTEGER || likeDataTypes[i] == PrepareQuery.NUMBER) { whereStr += likeFields[i] + equalityStr[i] + "?"; queryParams.add(number(likeDatas[i].trim())); }
			else if(likeDataTypes[i] == PrepareQuery.DATE) whereStr += likeFields[i] + equalityStr[i] + dformat.getStringToDate(likeDatas[i].trim());

			matchCount ++; 				
		}
		queryString[0] ="select "+fields[0];
		for(int i = 1; i<fsLen; i++)
			queryString[0] +=", "+fields[i];
		queryString[0] += " from " +  tableName + whereStr;
		if(orderBy !=null) queryString[0] += " order by "+orderBy;

		queryStr = queryString[0];
		return queryString;
	}
	/**
	 * Index 0 of fields and likeDatas is skipped. Blank or null values become a literal 0 for
	 * INTEGER or NUMBER and NULL otherwise, so fields {id,name,qty}, values {_,"ab",""} and types
	 * {_,STRING,INTEGER} give "insert into t (name, qty) values(?, 0)" with the one param "ab".
	 */
	public String[] setInsert(String tableName, String[] fields,String[] likeDatas, int[] likeDataTypes, DateFormatter dformat){
		int j = fields.length;
		String fldStr = ") values(";
		queryParams = new ArrayList<>();
		for(int i = 1 ; i < j ; i++) {
			if(i != 1) fldStr += ", ";
			if(likeDatas[i] != null && likeDatas[i].length() > 0){
				if(likeDataTypes[i] == PrepareQuery.DATE)
					 fldStr += dformat.getStringToDate(likeDatas[i].trim());
				else if(likeDataTypes[i] == PrepareQuery.INTEGER || likeDataTypes[i] == PrepareQuery.NUMBER) { fldStr += "?"; queryParams.add(number(likeDatas[i].trim())); }
				else { fldStr += "?"; queryParams.add(likeDatas[i].trim()); }
			} else if(likeDataTypes[i] == PrepareQuery.INTEGER || likeDataTypes[i] == PrepareQuery.NUMBER) fldStr +=   "0";//with blanks or nulls
			else fldStr +=   "NULL";
		}//for
		fldStr = fldStr + ")" ;

		queryString[0]="insert into "+tableName + " (";
		for(int i = 1 ; i < j ; i++) {
			if(i != 1) queryString[0] += ", ";
			queryString[0] += fields[i];
		}
		queryString[0] += fldStr;
		queryString[1]="commit";
		queryStr = queryString[0];
		return queryString;
	}

	/**
	 * getWhereString runs first and leaves the key values in queryParams. They are set aside, the
	 * set values fill a fresh list, and the key values are appended, following the order of the
	 * ?s. With keyData "7", fields {id,name} and text {"7","ab"} this gives "update t set name=?
	 * where id=?" with params "ab", "7".
	 */
	public String[] setUpdate(String tableName, String[] fields,String[] textFields, int[] likeDataTypes, DateFormatter dformat){
		int j = fields.length;
		String whereStr = getWhereString(fields, textFields, likeDataTypes, dformat);
		List<Object> whereParams = queryParams;	// the set values come first
		queryParams = new ArrayList<>();
		queryString[0] = "update "+tableName + " set ";
		for(int i=1; i<j;i++){
			if(i!= 1) queryString[0]+= ", ";
			if(textFields[i] !=null && textFields[i].length()>0){
				if(likeDataTypes[i] == PrepareQuery.DATE)							
					queryString[0]+= fields[i]+ "=" + dformat.getStringToDate(textFields[i].trim());
				else if(likeDataTypes[i] == PrepareQuery.INTEGER || likeDataTypes[i] == PrepareQuery.NUMBER) { queryString[0]+= fields[i]+ "=?"; queryParams.add(number(textFields[i].trim())); }
				else { queryString[0]+= fields[i]+ "=?"; queryParams.add(textFields[i].trim()); }
			}
			else {
				if(likeDataTypes[i] == PrepareQuery.INTEGER || likeDataTypes[i] == PrepareQuery.NUMBER) queryString[0]+= fields[i]+ "= 0";//with blanks or nulls
				else queryString[0]+= fields[i]+ "= NULL";
			}
		}
		queryString[0] += whereStr;
		queryParams.addAll(whereParams);
		queryString[1]="commit";
		queryStr = queryString[0];
		return queryString;
	}
	/**
	 * fieldData is bound as text, untrimmed.
	 */
	public String[] setDelete(String tableName,String fieldStr, String fieldData){		
		String whereStr = " where "+fieldStr + "=?";
		queryParams = new ArrayList<>();
		queryParams.add(fieldData);
		queryString[0] = "delete from "+tableName+whereStr;
		queryString[1]="commit";
		queryStr = queryString[0];
		return queryString;
	}
	public String[] setDelete(String tableName, String[] fields,String[] textFields, int[] likeDataTypes, DateFormatter dformat){		
		String whereStr = getWhereString(fields, textFields, likeDataTypes, dformat);
		queryString[0] = "delete from "+tableName+whereStr;
		queryString[1]="commit";
		queryStr = queryString[0];
		return queryString;
	}
	/**
	 * Picks the key in this order: keyField with keyData; else, when keyFields and keyDatas are
	 * both null, fields[0] against untrimmed textFields[0]; else one condition per keyFields
	 * entry, joined with "and", with likeDataTypes indexed by key position.
	 */
	public String getWhereString(String[] fields,String[] textFields, int[] likeDataTypes, DateFormatter dformat){
		String whereStr = null;
		queryParams = new ArrayList<>();
		if(keyField != null && keyData != null){
			whereStr = " where "+keyField + "=?";
			queryParams.add(keyData);
		}
		else if(keyFields == null && keyDatas == null) { whereStr = " where "+fields[0] +"=?"; queryParams.add(textFields[0]); }
		else{
			for(int i = 0; i< keyFields.length;i++){
				if(i==0) whereStr = " where ";
				else whereStr += " and ";
				if(likeDataTypes[i]==PrepareQuery.STRING)	{ whereStr += keyFields[i]+"= ?"; queryParams.add(keyDatas[i].trim()); }
				else if(likeDataTypes[i]==PrepareQuery.INTEGER || likeDataTypes[i]==PrepareQuery.NUMBER) { whereStr += keyFields[i]+"=?"; queryParams.add(number(keyDatas[i])); }
				else if(likeDataTypes[i] == PrepareQuery.DATE) whereStr += keyFields[i]+"="+dformat.getStringToDate(keyDatas[i].trim());

			}
		}
		return whereStr;
	}

	public String[]  getEqualityStr() {
		return equalityStr;
	}
	public void setEqualityStr(String[]  eqS) {
		equalityStr = eqS;
	}
	public String getErrorString(){
		return errorString;
	}
	public String getQueryStr(){
		return queryStr;
	}
	/**
	 * @return the values of the ?s in the query built last, in order, for RunDB.runQuery
	 */
	public Object[] getQueryParams(){
		// Hands out a new array, so a later builder does not change one already returned.
		return queryParams.toArray();
	}
	// a number goes to its ? as a number; other text as it is, for the database to judge
	protected static Object number(String value){
		// "12.50" keeps its scale as 12.50; "12a" throws and comes back as the string "12a".
		try {
			return new java.math.BigDecimal(value);
		} catch(NumberFormatException nfe) {
			return value;
		}
	}
}
