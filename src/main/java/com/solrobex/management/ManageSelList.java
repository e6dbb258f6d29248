/*
 * Loads one column from each of several tables into string arrays for selection lists. getLists
 * builds a "select field from table" query for each index j, runs it through RunDB and copies the
 * first column of every row into lists[j]. The table and field arrays are paired by index. The
 * result is sized by refFieldNames, while the loop runs over refTableNames. errorString keeps only
 * the last error, so a later failure overwrites an earlier message.
 */
package com.solrobex.management;

import com.solrobex.dbwork.ExecuteTable;
import com.solrobex.dbwork.RunDB;

import java.sql.SQLException;

public class ManageSelList {
    private String[] refTableNames, refFieldNames;
    private String errorString = "null errorString";
    private RunDB runDB;

    public ManageSelList(RunDB runDB, String[] refTableNames, String[] refFieldNames) {
        this.runDB = runDB;
        this.refTableNames = refTableNames;
        this.refFieldNames = refFieldNames;
    }

    public String[][] getLists() {
        int adet, i, j;
        String[][] rows;
        String[][] lists = new String[refFieldNames.length][];

        String[] queries = new String[refFieldNames.length];
        try {
            for (j = 0; j < refTableNames.length; j++) {
                queries[j] = "select " + refFieldNames[j] + " from " + refTableNames[j];
                // A failed query leaves lists[j] null, and the loop goes on to the next table.
                if (runDB.runQuery(queries, j, ExecuteTable.QUERY)) {
                    adet = runDB.getRowCount();
                    rows = (String[][]) runDB.getData(ExecuteTable.STRING, adet, 1);
                    lists[j] = new String[adet];
                    // If rows is null, lists[j] stays an array of adet null entries rather than
                    // null.
                    if (rows == null || rows[0] == null)
                        errorString = "List Error 1 : " + queries[j] + ", count: " + adet;
                    else
                        for (i = 0; i < rows.length; i++)
                            lists[j][i] = rows[i][0];
                } else
                    errorString = "List Error 2 : " + queries[j];
            }
        } catch (SQLException e) {
            // A SQLException ends the loop, so lists for every later index stay null. RunDB's own
            // error text is used unless it still holds its initial "null errorString".
            if (!runDB.getErrorString().equals("null errorString"))
                errorString = runDB.getErrorString();
            else
                errorString = "SQL Error : " + e.getMessage();
        }
        return lists;
    }

    public String getErrorString() {
        return errorString;
    }
}
