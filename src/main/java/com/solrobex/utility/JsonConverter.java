/*
 * Builds JSON text, or JavaScript object-literal text with unquoted keys, by string concatenation
 * from column names, row values and three status messages. The table constructor takes the
 * messages from an ExecuteTable. The convert methods put the rows under a data key and then,
 * through convertMessages, append only the messages that differ from that table's defaults.
 * Calling set4Logs before convert2JSobj or convert2Json makes one column be written raw instead of
 * as a quoted string; convLog2Json does this with its own index argument. Cell and message values
 * pass through escape, except the raw column; names, headers and widths are inserted as given.
 */
package com.solrobex.utility;

import com.solrobex.dbwork.ExecuteTable;

public class JsonConverter {
    /**
     * Read by position: 0 is the result message, 1 the message script and 2 the error string, so
     * both message methods need at least three entries.
     */
    private String[] messages;
    private String[] fieldNames;
    private String[][] tableData;
    /**
     * With index, switches convert2JSobj and convert2Json into log mode; it is false until
     * set4Logs is called.
     */
    private boolean isLog;
    private int index;
    /**
     * Supplies the default messages that convertMessages compares against; only the table
     * constructor sets it.
     */
    private ExecuteTable executeTable;

    public JsonConverter(String[] fieldNames, String[][] tableData, ExecuteTable executeTable) {

        this.fieldNames = fieldNames;
        this.tableData = tableData;
        this.executeTable = executeTable;
        this.messages = executeTable.getMessages();
        this.isLog = false;

    }

    /**
     * Sets only messages, which is all getMessageList reads.
     */
    public JsonConverter(String[] messages) {

        this.messages = messages;

    }

    /**
     * index is a position in fieldNames; that column's cell is written without quotes or escaping,
     * so a cell "42" comes out as 42 rather than "42".
     */
    public void set4Logs(int index) {

        this.index = index;
        this.isLog = true;
    }

    /**
     * Writes each non-null message under its key; usePlainKeys leaves the keys unquoted. For
     * example {"ok", null, "e"} with plain keys gives {resultMessage: "ok", errorString: "e"}, and
     * all null gives {}.
     */
    public String getMessageList(boolean usePlainKeys) {
        String data = "{";

        if (usePlainKeys) {

            if (messages[0] != null) {
                data += "resultMessage: \"" + escape(messages[0]) + "\"";
            }

            if (messages[1] != null) {
                // data is still the initial literal only while no field has been written, so a
                // comma goes between fields and never straight after the brace.
                if (data != "{") {
                    data += ", ";
                }
                data += "messageScript: \"" + escape(messages[1]) + "\"";
            }

            if (messages[2] != null) {
                if (data != "{") {
                    data += ", ";
                }
                data += "errorString: \"" + escape(messages[2]) + "\"";
            }

        } else {

            if (messages[0] != null) {
                data += "\"resultMessage\": \"" + escape(messages[0]) + "\"";
            }

            if (messages[1] != null) {
                if (data != "{") {
                    data += ", ";
                }
                data += "\"messageScript\": \"" + escape(messages[1]) + "\"";
            }

            if (messages[2] != null) {
                if (data != "{") {
                    data += ", ";
                }
                data += "\"errorString\": \"" + escape(messages[2]) + "\"";
            }
        }
        data += "}";

        return data;
    }

    /**
     * Selects messages by comparing them with the ExecuteTable defaults rather than by null, and
     * returns a bare list with no braces so that callers can append it after the data array. When
     * every message equals its default it returns the empty literal, and callers then add nothing.
     */
    private String convertMessages(boolean usePlainKeys) {

        String data = "";

        if (usePlainKeys) {

            if (!messages[0].equals(executeTable.getDefResMsg())) {
                data += "resultMessage: \"" + escape(messages[0]) + "\"";
            }

            if (!messages[1].equals(executeTable.getDefMsgScr())) {
                if (data != "") {
                    data += ", ";
                }
                data += "messageScript: \"" + escape(messages[1]) + "\"";
            }

            if (!messages[2].equals(executeTable.getDefErrStr())) {
                if (data != "") {
                    data += ", ";
                }
                data += "errorString: \"" + escape(messages[2]) + "\"";
            }

        } else {

            if (!messages[0].equals(executeTable.getDefResMsg())) {
                data += "\"resultMessage\": \"" + escape(messages[0]) + "\"";
            }

            if (!messages[1].equals(executeTable.getDefMsgScr())) {
                if (data != "") {
                    data += ", ";
                }
                data += "\"messageScript\": \"" + escape(messages[1]) + "\"";
            }

            if (!messages[2].equals(executeTable.getDefErrStr())) {
                if (data != "") {
                    data += ", ";
                }
                data += "\"errorString\": \"" + escape(messages[2]) + "\"";
            }
        }

        return data;

    }

    /**
     * Example: names {"id","name"} and the row {"1","a\"b"}, with default messages, give {data:
     * [{id: "1",name: "a\"b"}]}.
     */
    public String convert2JSobj() {

        String data = "{data: ";

        String messageData = convertMessages(true);

        // Data becomes null when names or rows are missing or when the first row's width differs
        // from the name count; later rows are assumed to be as wide as the first.
        if (fieldNames == null || tableData == null || tableData[0] == null || fieldNames.length != tableData[0].length) {
            data += "null";
        } else {

            data += "[";
            for (int y = 0; y < tableData.length; y++) {
                data += "{";
                for (int x = 0; x < fieldNames.length; x++) {

                    if (!isLog) {
                        data += fieldNames[x] + ": \"" + escape(tableData[y][x]) + "\"";
                    } else {

                        if (x == index) {
                            data += fieldNames[x] + ": " + tableData[y][x];
                        } else {
                            data += fieldNames[x] + ": \"" + escape(tableData[y][x]) + "\"";
                        }
                    }

                    // The separator is skipped after the last field, and at 165 after the last
                    // row, so no trailing commas appear.
                    if (x < fieldNames.length - 1) {
                        data += ",";
                    }
                }
                data += "}";

                if (y < tableData.length - 1) {
                    data += ",";
                }
            }
            data += "]";

        }
        // The messages go after the data array, inside the same outer braces.
        if (messageData != "") {

            data += ", " + messageData;

        }

        data += "}";

        return data;
    }

    /**
     * Same output as convert2JSobj but with quoted keys; the same row gives {"data": [{"id":
     * "1","name": "a\"b"}]}.
     */
    public String convert2Json() {

        String data = "{\"data\": ";

        String messageData = convertMessages(false);

        if (fieldNames == null || tableData == null || tableData[0] == null || fieldNames.length != tableData[0].length) {
            data += "null";
        } else {

            data += "[";
            for (int y = 0; y < tableData.length; y++) {
                data += "{";
                for (int x = 0; x < fieldNames.length; x++) {

                    if (!isLog) {
                        data += "\"" + fieldNames[x] + "\": \"" + escape(tableData[y][x]) + "\"";
                    } else {

                        if (x == index) {
                            data += "\"" + fieldNames[x] + "\": " + tableData[y][x];
                        } else {
                            data += "\"" + fieldNames[x] + "\": \"" + escape(tableData[y][x]) + "\"";
                        }
                    }

                    if (x < fieldNames.length - 1) {
                        data += ",";
                    }
                }
                data += "}";

                if (y < tableData.length - 1) {
                    data += ",";
                }
            }
            data += "]";

        }
        if (messageData != "") {

            data += ", " + messageData;

        }

        data += "}";

        return data;

    }

    /**
     * Like convert2Json in log mode, but the raw column comes from the parameter, which hides the
     * index field and ignores isLog. An index outside 0 to fieldNames.length - 1 leaves every
     * column quoted.
     */
    public String convLog2Json(int index) {

        String data = "{\"data\": ";

        String messageData = convertMessages(false);

        if (fieldNames == null || tableData == null || tableData[0] == null || fieldNames.length != tableData[0].length) {
            data += "null";
        } else {

            data += "[";
            for (int y = 0; y < tableData.length; y++) {
                data += "{";
                for (int x = 0; x < fieldNames.length; x++) {

                    if (x == index) {
                        data += "\"" + fieldNames[x] + "\": " + tableData[y][x];
                    } else {
                        data += "\"" + fieldNames[x] + "\": \"" + escape(tableData[y][x]) + "\"";
                    }

                    if (x < fieldNames.length - 1) {
                        data += ",";
                    }
                }
                data += "}";

                if (y < tableData.length - 1) {
                    data += ",";
                }
            }
            data += "]";

        }
        if (messageData != "") {

            data += ", " + messageData;

        }

        data += "}";

        return data;

    }

    // a value as the text of a JSON string: quotes, backslashes and control characters escaped
    private static String escape(String value) {
        StringBuilder escaped = new StringBuilder();
        // String.valueOf turns a null cell into the text null, so it is written as the string
        // "null".
        for (char c : String.valueOf(value).toCharArray()) {
            if (c == '"' || c == '\\') {
                escaped.append('\\').append(c);
            } else if (c < 0x20) {
                escaped.append(String.format("\\u%04x", (int) c));
            } else {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Loops over the fieldNames count, so headers and sizes need at least that many entries. For
     * example, header "Name", key "name" and size 20 give [{ header: "Name", key: "name", width:
     * "20"}]. Null headers or sizes give [null].
     */
    public String conv2ExcelCols(String[] headers, int[] sizes) {

        String data = "[";
        if (headers == null || sizes == null) {
            data += "null";
        } else {

            for (int x = 0; x < fieldNames.length; x++) {

                data += "{ header: \"" + headers[x] + "\", key: \"" + fieldNames[x] + "\", width: \"" + sizes[x] + "\"}";
                if (x < fieldNames.length - 1) {
                    data += ",";
                }

            }

        }

        data += "]";

        return data;

    }

    /**
     * Writes each conditions row as an array of escaped strings. The key before it is the next
     * column j, above the last one used, for which components[j] equals j. Null names or
     * conditions give {null}.
     */
    public String convert2Lists(int[] components, String[][] conditions) {
        int groupId = 0;
        String data = "{";

        if (fieldNames == null || conditions == null) {

            data += "null";

        } else {

            for (int y = 0; y < conditions.length; y++) {
                for (int j = 0; j < fieldNames.length; j++) {

                    // Example: with components {0,0,2,2,4}, row 0 takes key fieldNames[2] and row
                    // 1 takes fieldNames[4]. Because groupId starts at 0, column 0 is never
                    // chosen.
                    if (components[j] == j && j > groupId) {

                        data += fieldNames[j] + ": ";
                        groupId = j;
                        break;

                    }
                }

                data += "[";
                for (int x = 0; x < conditions[y].length; x++) {

                    data += "\"" + escape(conditions[y][x]) + "\"";

                    if (x < conditions[y].length - 1) {
                        data += ",";
                    }
                }
                data += "]";

                if (y < conditions.length - 1) {
                    data += ",";
                }
            }
        }
        data += "}";

        return data;

    }

}
