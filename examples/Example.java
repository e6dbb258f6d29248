// The example: a table on the local MariaDB, two rows inserted and selected through
// ExecuteTable with PrepareQuery, printed as JSON. Run it with: mvn -q compile exec:exec
import com.solrobex.bean.MessageBean;
import com.solrobex.dbwork.ExecuteTable;
import com.solrobex.dbwork.PrepareQuery;
import com.solrobex.dbwork.RunDB;
import com.solrobex.utility.DateFormatter;
import com.solrobex.utility.JsonConverter;

public class Example {
  public static void main(String[] args) throws Exception {
    // Connection settings come from the BACKEND_DB_* environment variables, falling back to the
    // local defaults; RunDB opens the connection when the first query runs.
    RunDB runDB = new RunDB(ExecuteTable.DRIVERMANAGER,
        System.getenv().getOrDefault("BACKEND_DB_URL", "jdbc:mariadb://localhost:3306/backend"),
        System.getenv().getOrDefault("BACKEND_DB_USER", "backend"),
        System.getenv().getOrDefault("BACKEND_DB_PASSWORD", "backend"));
    // Both statements go in one batch, because BATCH runs every query from index 0 to the end of
    // the array; dropping first lets each run start from an empty table.
    runDB.runQuery(new String[] {"drop table if exists example_city",
        "create table example_city (id int auto_increment primary key, name varchar(40))"}, 0, ExecuteTable.BATCH);

    String[] fields = {"id", "name"};
    int[] types = {ExecuteTable.INTEGER, ExecuteTable.STRING};
    ExecuteTable table = new ExecuteTable(runDB, new String[] {"example_city", "example_city"}, fields, types, "id",
        new DateFormatter(DateFormatter.MARIADB), fields, types, new MessageBean(false));
    PrepareQuery query = new PrepareQuery();
    // The id is null so the auto_increment column assigns it; the same PrepareQuery serves every
    // action.
    table.tableAction("insert", new String[] {null, "Ankara"}, query);
    table.tableAction("insert", new String[] {null, "Istanbul"}, query);
    table.tableAction("select", null, query);
    // selectData with STRING gives the selected rows as a String[][], one inner array per row,
    // ready for JsonConverter.
    String[][] rows = (String[][]) table.selectData(ExecuteTable.STRING);
    System.out.println(new JsonConverter(fields, rows, table).convert2Json());
    table.closeAll();
  }
}
