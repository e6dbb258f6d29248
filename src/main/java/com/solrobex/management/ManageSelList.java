package com.solrobex.management;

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

    /**
     * For each index j, reads the first column of refFieldNames[j] from refTableNames[j]. The two
     * arrays are paired by index.
     */
    public String[][] getLists() {
        int adet, i, j;
        String[][] strArr2;
        String[][] rsArr = new String[refFieldNames.length][];

        String[] strArr = new String[refFieldNames.length];
        try {
            for (j = 0; j < refTableNames.length; j++) {
                strArr[j] = "select " + refFieldNames[j] + " from " + refTableNames[j];
                // A failed query leaves rsArr[j] null, and the loop goes on to the next table.
                if (runDB.runQuery(strArr, j, 1)) {
                    adet = runDB.getRowCount();
                    strArr2 = (String[][]) (String[][]) runDB.getData(0, adet, 1);
                    rsArr[j] = new String[adet];
                    // errorString keeps only the last error; later successful tables do not clear
                    // it.
                    if (strArr2 == null || strArr2[0] == null)
                        errorString = "List Error 1 : " + strArr[j] + ", count: " + adet;
                    else
                        for (i = 0; i < strArr2.length; i++)
                            rsArr[j][i] = strArr2[i][0];
                } else
                    errorString = "List Error 2 : " + strArr[j];
            }
        } catch (SQLException e) {
            // An SQLException ends the loop. runDB's message is used unless it still holds the
            // same "null errorString" default used here.
            if (!runDB.getErrorString().equals("null errorString"))
                errorString = runDB.getErrorString();
            else
                errorString = "SQL Error : " + e.getMessage();
        }
        return rsArr;
    }

    public String getErrorString() {
        return errorString;
    }
}
