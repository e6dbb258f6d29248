package com.solrobex.dbwork;

import com.solrobex.utility.DateFormatter;

public class PrepQueryWithRef extends PrepareQuery {
  
  private String keyField = "id";
  private String[] keyFields = null;
  /**
   * setRefSelect - creates new query(invisible to user) for selecting the data for reference Tables
   * @param   refFieldMatchs - array of flags
   * @param   fieldValues  - data typed by the users
   * @return         - query for selecting
   */
  public String[] setRefSelect(int[] fieldTypes, String[] fieldValues, String[] refTableNames, String[] refFieldNames, int[] refFieldMatchs) {
    int refIndex = 0;
    int length=refFieldMatchs.length;
    String[] retQuery = new String[refFieldNames.length];
    for(int i=0; i < length; ++i) {
      if(refFieldMatchs[i]==i) {
        if(fieldValues[i]!=null) {
          if(fieldValues[i].length()>0) {
            if(keyFields==null)
              retQuery[refIndex] = "select "+this.keyField+" from "+refTableNames[refIndex]+" where ";
            else retQuery[refIndex] = "select "+this.keyFields[refIndex]+" from "+refTableNames[refIndex]+" where ";
            if( (fieldTypes[i]==ExecuteTable.INTEGER) || (fieldTypes[i]==ExecuteTable.NUMBER) ) {
              retQuery[refIndex] = retQuery[refIndex] + refFieldNames[refIndex] + "=" + numberLiteral(fieldValues[i].trim());
            } else {  // case-insensitive match on both sides
              retQuery[refIndex] = retQuery[refIndex] + "upper(" + refFieldNames[refIndex] + ")=upper("+quote(fieldValues[i].trim())+")";
            }
          }
        }
        refIndex = refIndex + 1;
      }
    }
    return retQuery;
  }
  
  
  /**
   * setInsert - creates new query for performing Insert
   * @param   matchReqired - array of flags
   * @param   fieldValues  - data typed by the users
   * @return         - query for Inserting
   */
  public String[] setInsert(String tableName, String[] fieldNames, String[] fieldValues, int[] fieldTypes, int[] matchReqired, String[] refData, DateFormatter df) {
    int refIndex=0; 
    int length = fieldNames.length;
    String [] retVal = new String[2];
    String valuesStr = ") values(";
    try {
      for(int i=1; i < length; ++i) {
        if(i!=1) {
          valuesStr = valuesStr + ",";
        }
        if( (fieldValues[i]!=null) && (fieldValues[i].length()>0) ) {
          if(matchReqired[i]==i) {
            valuesStr = valuesStr + refData[refIndex];
          } else if(fieldTypes[i]==ExecuteTable.DATE) {
              valuesStr = valuesStr + df.getStringToDate(fieldValues[i].trim());
          } else if( (fieldTypes[i]==ExecuteTable.INTEGER) || (fieldTypes[i]==ExecuteTable.NUMBER) ) {
            valuesStr = valuesStr + numberLiteral(fieldValues[i].trim());
          } else {
            valuesStr = valuesStr + quote(fieldValues[i].trim());
          }
        } else {
          if( (fieldTypes[i]==ExecuteTable.INTEGER) || (fieldTypes[i]==ExecuteTable.NUMBER) ) {
            valuesStr = valuesStr + "0";
          } else {
            valuesStr = valuesStr + "NULL";
          }
        }
        if(matchReqired[i]==i) refIndex = refIndex+1;  // refData holds an entry for each reference field
      }
      valuesStr = valuesStr + ")";

      // the field names within the brackets
      retVal[0] = "insert into " + tableName + " (";
      for(int i=1; i<length;++i){
        if(i!=1) retVal[0] +=",";                              
        retVal[0]+=fieldNames[i];
      }
      retVal[0] += valuesStr;
                                //commit the Transaction for the script
      retVal[1] = "commit";
      return retVal;
    } catch(NullPointerException npe) {
      errorString = "PrepareQueryAdvanced Error: "+npe.getMessage()+" formData[0]: "+fieldValues[0];
      return null;
    }
  }
  
  /**
   * setUpdate - creates new query for Update
   * @param   matchReqired - array of flags
   * @param   fieldValues  - data typed by the users
   * @return         - query for Updating
   */
  public String[] setUpdate(String tableName, String[] fieldNames, String[] fieldValues, int[] fieldTypes, int[] matchReqired, String[] refData, DateFormatter df) {
    int refIndex=0;
    int length = fieldNames.length;
    String [] retVal = new String[2];
    String whereStr = getWhereString(fieldNames, fieldValues, fieldTypes, df);
    retVal[0] = "update " + tableName + " set ";
    for(int i=1; i < length; i++) {
      if(i!=1){
        retVal[0] += ",";
      }
      if( (fieldValues[i]!=null) && (fieldValues[i].length() > 0) ){
        if(matchReqired[i]==i) {
          retVal[0] = retVal[0] + fieldNames[i] + "=" + refData[refIndex];
        } else if( fieldTypes[i]==ExecuteTable.DATE ) {
            retVal[0] = retVal[0] + fieldNames[i] + "=" + df.getStringToDate(fieldValues[i].trim());
        } else if( (fieldTypes[i]==ExecuteTable.INTEGER) || (fieldTypes[i]==ExecuteTable.NUMBER) ) {
          retVal[0] = retVal[0] + fieldNames[i] + "=" + numberLiteral(fieldValues[i].trim());
        } else {
          retVal[0] = retVal[0] + fieldNames[i] + "=" + quote(fieldValues[i].trim());
        }
      } else {
        if( (fieldTypes[i]==ExecuteTable.INTEGER) || (fieldTypes[i]==ExecuteTable.NUMBER) ) {

          retVal[0] = retVal[0] +  fieldNames[i] + "= 0";
        } else
          retVal[0] = retVal[0] +  fieldNames[i] + "= NULL";
      }
      if(matchReqired[i]==i) refIndex = refIndex+1;
    }
    retVal[0] = retVal[0] + whereStr;
                                 //commit the Transaction for the script
    retVal[1] = "commit";
    return retVal;
  }
  
  /**
   * setKeyField - sets primary key column which can take non-repeating values
   * @param keyField - field name whose value is non-repeating (like primary key)
   */
  public void setKeyField(String keyField) {
    this.keyField = keyField;
  }

  /**
   * setKeyFields - sets strings array of primary key field names
   * @param keyFields - array of Primary key field names
   */
  public void setKeyFields(String[] keyFields) {
    this.keyFields = keyFields;
  }

  private static String quote(String value) {
    return "'" + value.replace("'", "''") + "'";
  }

  private static String numberLiteral(String value) {
    try {
      new java.math.BigDecimal(value);
      return value;
    } catch(NumberFormatException nfe) {
      return quote(value);
    }
  }

}
