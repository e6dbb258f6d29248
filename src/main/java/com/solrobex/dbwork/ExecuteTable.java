package com.solrobex.dbwork;

import com.solrobex.bean.MessageBean;
import com.solrobex.utility.DateFormatter;

import java.sql.Date;
import java.sql.SQLException;

public class ExecuteTable {
  
  /////////////////////////////
  public final static int STRING = 0;
  public final static int INTEGER = 1;
  public final static int DATE = 2;
  public final static int NUMBER = 3;
  /////////////////////////////
  public final static int EXECUTE = 0;
  public final static int QUERY = 1;
  public final static int UPDATE = 2;
  public final static int BATCH = 3;
  //////////////////////////////
  public final static int DATASOURCE = 0;
  public final static int DRIVERMANAGER = 1;
  //////////////////////////////
  
  protected String[] tableNames;
  protected String[] fieldNames;
  protected String[] selectFields;
  protected int[] fieldTypes;
  protected int[] selectFTs;
  protected String keyField;
  protected String orderBy;
  protected String queryString;
  protected int fieldCount;
  protected String[][] stringData;
  protected Integer[][] integerData;
  protected Date [][] dateData;
  protected Double[][] doubleData;
  protected Object [][] tableData;
  protected RunDB runDB;
  protected MessageBean messageBean;
  private String defErrStr = "null errorString";
  private String defMsgScr = "null messageScript";
  private String defResMsg = "null resultMessage";
  protected String errorString;
  protected String messageScript;
  protected String resultMessage;
  protected String[] messages;
  // determines whether Query was successfull or not
  public boolean dbQuery;
  public boolean isAfterCommit;
  public boolean isDebug;
  
  DateFormatter dateFormatter;
  String[] selectQuery;
  Object[] selectParams;  // the values of the ?s in selectQuery[0]
  
  public ExecuteTable(RunDB runDB, String[] tableNames,
  String[] fieldNames, int[] fieldTypes,
  String keyField, DateFormatter df,
  String[] selectFields, int[] selectFTs,
  MessageBean messageBean) {
    this.runDB = runDB;
    this.tableNames = tableNames;
    this.fieldNames = fieldNames;
    this.fieldTypes = fieldTypes;
    this.orderBy = keyField;
    this.fieldCount = fieldNames.length;
    this.dateFormatter = df;
    this.selectFields = selectFields;
    this.selectFTs = selectFTs;
    this.messageBean = messageBean;
    dbQuery = false;
    isAfterCommit = false;
    isDebug = false;
    initMessages();
  }
  
  public void initMessages() {
    errorString = defErrStr;  // detailed Error information
    messageScript = defMsgScr; // message shown if connection is success
    // but Query fails
    resultMessage = defResMsg; // message shown when Query is successfull
  }
  
  /**
   * called after select query (i.e selectData() is last executed method)
   * @return  returns select data
   */
  public Object[][] selectData(int type) {
    int rowCount = 0;
    try {
      if(!runDB.runQuery(selectQuery,selectParams,0,QUERY)) {
        messageScript = messageBean.getSelectExecErr()+", query: "+selectQuery[0];
        return null;
      }
      rowCount = runDB.getRowCount();
      if(type == STRING) {
        stringData = (String[][])runDB.getData(STRING, rowCount, fieldCount);
        return stringData;
      }
      else if(type == INTEGER) {
        integerData = (Integer[][])runDB.getData(INTEGER, rowCount, fieldCount);
        return integerData;
      }
      else if(type == DATE) {
        dateData = (Date[][])runDB.getData(DATE, rowCount, fieldCount);
        return dateData;
      }
      else if(type == NUMBER) {
        doubleData = (Double[][])runDB.getData(NUMBER, rowCount, fieldCount);
        return doubleData;
      }
    } catch (SQLException se) {
      System.out.println(se.getMessage());
      errorString = runDB.getErrorString();
    }
    return null;
  }
  
  public boolean tableAction(String action, String[] data,
                            PrepareQuery pQuery) {
    if( (action==null) || (action.compareTo("empty")==0) ) {
      return false;
    }
    try {
      if(action.compareTo("select")==0) {
        selectQuery = pQuery.setSelect( tableNames[1], fieldNames,
                                        data, selectFTs,
                                        orderBy, dateFormatter,
                                        selectFields);
        selectParams = pQuery.getQueryParams();
        if(selectQuery!=null) {
          resultMessage = messageBean.getQuerySuccess();
        }
        queryString = selectQuery[0];
        if(isDebug) System.out.println(queryString);
        return true;
      }
      else if(action.compareTo("insert")==0) {
        String[] queries = pQuery.setInsert( tableNames[0],
                                             fieldNames, data,
                                             fieldTypes, dateFormatter);
        dbQuery = runDB.runQuery(queries, pQuery.getQueryParams(), 0, UPDATE);
        if((dbQuery == true) && (isAfterCommit == true))
          dbQuery = runDB.runQuery(queries, 1, EXECUTE);
        if(dbQuery == true) resultMessage = messageBean.getDataEnterSuccess();
        else messageScript = messageBean.getInsertUnsuccess();
        queryString = queries[0];
        if(isDebug) System.out.println(queryString);
        return dbQuery;
      }
      else if(action.compareTo("update")==0) {
          String[] queries = pQuery.setUpdate( tableNames[0], fieldNames,
                                               data, fieldTypes, dateFormatter );
          dbQuery = runDB.runQuery(queries, pQuery.getQueryParams(), 0, UPDATE);
          if((dbQuery == true) && (isAfterCommit == true))
            dbQuery = runDB.runQuery(queries, 1, EXECUTE);
          if(dbQuery == true) resultMessage = messageBean.getDataUpdateSuccess();
          else messageScript = messageBean.getUpdateUnsuccess();
          queryString = queries[0];
          if(isDebug)System.out.println(queryString);
          return dbQuery;
      }
      else if(action.compareTo("delete")==0) {
        String[] queries = pQuery.setDelete( tableNames[0], fieldNames[0],
                                             data[0]);
        dbQuery = runDB.runQuery(queries, pQuery.getQueryParams(), 0, UPDATE);
        if((dbQuery==true)&&(isAfterCommit==true))
          dbQuery = runDB.runQuery(queries, 1, EXECUTE);
        if(dbQuery)
          resultMessage = messageBean.getDataDeleteSuccess();
        else messageScript = messageBean.getDeleteUnsuccess();
        queryString = queries[0];
        if(isDebug)System.out.println(queryString);
        return dbQuery;
      }
      else {
        errorString = messageBean.getActionError();
        return false;
      }
    } catch(SQLException se) {
      System.out.println(se.getMessage());
      errorString = se.getMessage()+","+runDB.getErrorString();
      return false;
    } catch(Exception pe) {
      System.out.println(pe.getMessage());
      errorString = pe.getMessage();
      return false;
    }
  }
  
  public void closeAll() {
    runDB.closeAll();
  }
  
  public String getQueryString() {
    return queryString;
  }

  public String getErrorString() {
    return errorString;
  }
  
  public void setQueryString(String queryString) {
    this.queryString = queryString;
  }
  
  /**
   * if the query fails then this method returnd message to be shown
   * @return  returns message string to be shown
   */
  public String getMessageScript() {
    return messageScript;
  }
  
  /**
   * returns message string regarding success of the query
   * @return  returns message string regarding success of the query
   */
  public String getResultMessage() {
    return resultMessage;
  }
  
  /**
   * getMessages-returns all the messages(resultMessage,messageScript,errorString)
   * @return string array of all the message generated by ExecuteTable
   */
  public String[] getMessages() {
    messages = new String[3];
    messages[0] = resultMessage;
    System.out.println(resultMessage);
    messages[1] = messageScript;
    System.out.println(messageScript);
    messages[2] = errorString;
    System.err.println(errorString);
    return messages;
  }
  
  /**
   * setMessages - sets the messages(resultMessage,messageScript,errorString)
   * @param messages string array of all the message generated by ExecuteTable
   */
  public void setMessages(String[] messages) {
    this.messages = messages;
  }

  /**
   * getMessageBean - MessageBean getter
   * @return MessageBean in use
   */
  public MessageBean getMessageBean() {
    return messageBean;
  }
  
  /**
   * setMessageBean - MessageBean setter
   * @param messageBean MessageBean to use
   */
  public void setMessageBean(MessageBean messageBean) {
    this.messageBean = messageBean;
  }

  /**
   * getDefErrStr-Default Erro Str getter
   * @return default Error String
   */
  public String getDefErrStr() {
    return defErrStr;
  }

  /**
   * setDefErrStr- sets default error String
   * @param defErrStr Error String
   */
  public void setDefErrStr(String defErrStr) {
    this.defErrStr = defErrStr;
  }

  /**
   * getDefMsgScr-returns default message
   * @return default message
   */
  public String getDefMsgScr() {
    return defMsgScr;
  }

  /**
   * setDefMsgScr- sets default message
   * @param defMsgScr Message string
   */
  public void setDefMsgScr(String defMsgScr) {
    this.defMsgScr = defMsgScr;
  }

  /**
   * getDefResMsg - returns default result message
   * @return Default result Message
   */
  public String getDefResMsg() {
    return defResMsg;
  }

  /**
   * setDefResMsg sets default result message
   * @param defResMsg default result message
   */
  public void setDefResMsg(String defResMsg) {
    this.defResMsg = defResMsg;
  }

  /**
   * setAfterCommit - called to perform an extra commit after the pre-commit is done
   * @param isAfterCommit- boolean flag
   */
  public void setAfterCommit(boolean isAfterCommit) {
    this.isAfterCommit = isAfterCommit;
  }
  
  /**
   * isDebug - returns whether in Debug mode or not
   * @return isDebug 
   */
  public boolean isDebug() {
    return isDebug;
  }
  
  /**
   * setDebug  - sets run mode
   * @param isDebug run mode
   */
  public void setDebug(boolean isDebug) {
    this.isDebug = isDebug;
  }
  
  /**
   * getNewRecord - selects records matching the input and returns the last one as a string array
   * @param selectFields  - fields to select
   * @param inputString  - values to match
   * @param selectFieldTypes  - types of the fields
   * @param prepq  - query builder
   * @return the last selected record, or null
   */
  public String[] getNewRecord(String [] selectFields,String inputString[],int []selectFieldTypes,PrepareQuery prepq) {
    int length=0;
    selectQuery = prepq.setSelect( this.tableNames[1], this.fieldNames,inputString, selectFieldTypes, this.orderBy, this.dateFormatter,selectFields);
    selectParams = prepq.getQueryParams();
    System.out.println(selectQuery[0]);
    try {
      if(this.runDB.runQuery(selectQuery,selectParams,0,QUERY)) {
        length = this.runDB.getRowCount();
        if(length > 0) {
          this.stringData = (String[][])this.runDB.getData(STRING, length, this.fieldCount);
          if(stringData!=null)
            return this.stringData[stringData.length-1];
          else return null;
        }
        else return null;
      }
      else {
        this.messageScript = this.messageBean.getSelectExecErr();
        return null;
      }
    }
    catch(SQLException se) { se.printStackTrace(); this.errorString = this.runDB.getErrorString(); return null;}
  }
}
