/*
 * ExecTableWithRef extends ExecuteTable so that inserts and updates can replace user-typed values
 * in reference columns with keys looked up in other tables. tableActionWR asks
 * PrepQueryWithRef.setRefSelect for one lookup query per reference field and runs them through
 * selectRefData, which fills refData. The insert or update builder then reads refData in that same
 * order. Select only prepares a query for the inherited selectData to run later, and delete works
 * on the first field alone. Outcomes are reported through the inherited resultMessage,
 * messageScript, errorString and dbQuery fields, not through exceptions.
 */
package com.solrobex.dbwork;

import com.solrobex.bean.MessageBean;
import com.solrobex.utility.DateFormatter;

import java.sql.SQLException;

public class ExecTableWithRef extends ExecuteTable {

  private String[] refTableNames;
  private String[] refFieldNames;
  /**
   * Field i is a reference field when refFieldMatchs[i]==i. The builders advance through refData
   * once for each such field.
   */
  private int[] refFieldMatchs;
  /**
   * Holds one entry per lookup query. An entry stays null when its query was skipped or returned
   * no data. The array is replaced on every selectRefData call.
   */
  private String[] refData;
  
  public ExecTableWithRef(RunDB runDB, String[] tableNames,
                          String[] fieldNames, int[] fieldTypes,
                          String keyField, String[] selectFields,
                          int[] selectFTs, DateFormatter df,
                          String[] refTableNames, String[] refFieldNames, int[] refFieldMatchs,
                          MessageBean messageBean) {
    super(runDB, tableNames, fieldNames, fieldTypes, keyField, df,
          selectFields, selectFTs, messageBean);
    this.refTableNames = refTableNames;
    this.refFieldNames = refFieldNames;
    this.refFieldMatchs = refFieldMatchs;
  }

  /**
   * selects refer data from another table
   * @return  returns refer data
   */
  public Object[] selectRefData(String []refQuery) {
    int length = refQuery.length;
    // Index i matches refQuery[i]. setRefSelect leaves an entry null when its input value is
    // empty, and that slot keeps a null key.
    this.refData = new String[length];
    try {
      if(length > 0) {
      for(int i=0; i < length; ++i) {
        if(refQuery[i]!=null) {
          // One failed lookup abandons all of them and returns null, which tableActionWR treats as
          // a reason to refuse the write.
          if(!runDB.runQuery(refQuery,i,QUERY)) {  // Query to select data for PK ref
            errorString = runDB.getErrorString();
            return null;
          }
          // Only the first element of the returned array is kept as the key for this reference.
          String[] data = (String[])runDB.getRefData(STRING,1);
          if(data!=null) {
            refData[i] = data[0];
          }
        }
      }
      }
      else { resultMessage = messageBean.getEmptyQuery(); return null; }
    } catch(SQLException se) {
      System.out.println(se.getMessage());
      errorString = runDB.getErrorString();
      return null;
    } catch(NullPointerException npe) {
      System.out.println(npe.getMessage());
      errorString = "selectRefData Error: "+
      npe+", query: "+refQuery[0];
      return null;
    } catch(Exception pe) {
      System.out.println(pe.getMessage());
      errorString = pe.getMessage();
      return null;
    }
    return refData;
  }

  /**
   * performs Operations like select, insert, update, delete on table
   * @return  returns true if operation is successful
   */
  public boolean tableActionWR(String action, String[] data,
                           PrepQueryWithRef pQuery) {

    if( (action==null) || (action.compareTo("empty")==0) ) {
      return false;
    }
    tableData = null;
    try {
      if(action.compareTo("select")==0) {
        // Select reads tableNames[1], while writes use tableNames[0]. Nothing runs here;
        // selectData executes selectQuery with selectParams later.
        selectQuery = pQuery.setSelect( tableNames[1], fieldNames,
                                        data, selectFTs,
                                        orderBy, dateFormatter,
                                        selectFields);
        selectParams = pQuery.getQueryParams();
        if(selectQuery!=null) {
          resultMessage = messageBean.getQuerySuccess();
        }
        // If setSelect returned null, this line throws, and the generic handler below returns
        // false.
        queryString = selectQuery[0];
        if(isDebug) System.out.println(queryString);
        return true;
      }
      else if(action.compareTo("insert")==0) {
        if(refFieldNames!=null) {
          // Example with refFieldMatchs {-1,1,-1,3}: fields 1 and 3 are references. refQuery[0]
          // looks up field 1 and refQuery[1] looks up field 3, so setInsert writes refData[0] and
          // refData[1] into those two columns.
          String [] refQuery = pQuery.setRefSelect(this.fieldTypes,data,refTableNames,refFieldNames,refFieldMatchs);
          // A null here means a lookup failed, the query array was empty, or an exception
          // occurred. A lookup that finds no row still returns an array, and the insert goes ahead
          // with that key left null.
          if(selectRefData(refQuery) == null) {  // no reference keys, no insert
            dbQuery = false;
            messageScript = messageBean.getInsertUnsuccess();
            return false;
          }
        }
        // setInsert skips column 0. It returns null when it hits a NullPointerException, leaving
        // the reason in pQuery.errorString.
        String[] queries = pQuery.setInsert( tableNames[0],
                                             fieldNames, data,
                                             fieldTypes, refFieldMatchs,
                                             this.refData, dateFormatter);
        queryString = (queries!=null) ? queries[0] : null;
        if(isDebug) System.out.println(queryString);
        if(queries!=null) {
          // Index 0 is the insert statement. Index 1 is the builder's "commit", which runs only
          // when isAfterCommit is set.
          dbQuery = runDB.runQuery(queries, 0, UPDATE);
          if((dbQuery == true) && (isAfterCommit == true)) {
            dbQuery = runDB.runQuery(queries, 1, EXECUTE);
          }
          if((isDebug == true) && (dbQuery == false))
            System.out.println(runDB.getErrorString());
        }
        else { errorString = pQuery.errorString; dbQuery = false; }
        if(dbQuery == true) resultMessage = messageBean.getDataEnterSuccess();
        else messageScript = messageBean.getInsertUnsuccess();
        return dbQuery;
      }
      else if(action.compareTo("update")==0) {
          if(refFieldNames!=null) {
            String [] refQuery = pQuery.setRefSelect(this.fieldTypes,data,refTableNames,refFieldNames,refFieldMatchs);
            if(selectRefData(refQuery) == null) {  // no reference keys, no update
              dbQuery = false;
              messageScript = messageBean.getUpdateUnsuccess();
              return false;
            }
          }
          String[] queries = pQuery.setUpdate( tableNames[0], fieldNames,
                                               data, fieldTypes, 
                                               refFieldMatchs, this.refData, dateFormatter );
          queryString = (queries!=null) ? queries[0] : null;
          if(isDebug)System.out.println(queryString);
          if(queries!=null) {
            dbQuery = runDB.runQuery(queries, pQuery.getQueryParams(), 0, UPDATE);
            if((dbQuery == true) && (isAfterCommit == true)) {
              dbQuery = runDB.runQuery(queries, 1, EXECUTE);
            }
            if((isDebug == true) && (dbQuery == false))
              System.out.println(runDB.getErrorString());
          }
          else { errorString = pQuery.errorString; dbQuery = false; }
          
          if(dbQuery == true) resultMessage = messageBean.getDataUpdateSuccess();
          else messageScript = messageBean.getUpdateUnsuccess();
          return dbQuery;
      }
      else if(action.compareTo("delete")==0) {
        // Delete matches on fieldNames[0] and data[0] only, with no reference lookup.
        String[] queries = pQuery.setDelete( tableNames[0], fieldNames[0],
                                             data[0]);
        // queries is not null-checked; if it is null, the exception lands in the handler below.
        queryString = queries[0];
        if(isDebug)System.out.println(queryString);
        dbQuery = runDB.runQuery(queries, pQuery.getQueryParams(), 0, UPDATE);
        if((dbQuery==true)&&(isAfterCommit==true)) {
          dbQuery = runDB.runQuery(queries, 1, EXECUTE);
        }
        if((isDebug)&&(!dbQuery))
              System.out.println(runDB.getErrorString());
        if(dbQuery)
          resultMessage = messageBean.getDataDeleteSuccess();
        return dbQuery;
      }
      else {
        resultMessage = messageBean.getActionError();
        return false;
      }
    } catch(SQLException se) {
      // SQLException details come from runDB rather than from the exception itself.
      System.out.println(se.getMessage());
      errorString = runDB.getErrorString();
      return false;
    } catch(Exception pe) {
      System.out.println(pe.getMessage());
      errorString = pe.getMessage();
      return false;
    }
  }
  
  /**
   * Returns the keys from the most recent selectRefData call, or null if none has run yet.
   */
  public String[] getRefData() {
    return this.refData;
  }

}
