import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * The library's example: loads the driver, connects to a running data server (the stand-in in
 * stubs/ will do), creates a table, inserts rows and prints what it reads back.
 * Arguments: [host [port]], default localhost 1150.
 */
public class Example {
  public static void main(String[] args) throws Exception {
    String host = args.length > 0 ? args[0] : "localhost";
    String port = args.length > 1 ? args[1] : "1150";
    // Loading the driver class lets it register with DriverManager, so the jdbc:JDataConnect URL
    // below finds a driver.
    Class.forName("JData3_0.sql.$Driver");
    try (Connection c = DriverManager.getConnection("jdbc:JDataConnect://" + host + ":" + port + "/example", "sa", "")) {
      Statement s = c.createStatement();
      // Dropping the table first lets the example run again against the same database without the
      // create failing.
      s.executeUpdate("drop table fruit if exists");
      s.executeUpdate("create table fruit(id int primary key, name varchar(20), price decimal(6,2))");
      PreparedStatement insert = c.prepareStatement("insert into fruit values(?, ?, ?)");
      String[] names = {"apple", "banana", "cherry"};
      for (int i = 0; i < names.length; i++) {
        insert.setInt(1, i + 1);
        insert.setString(2, names[i]);
        // Prices come out as 1.25, 2.25 and 3.25 for ids 1 to 3.
        insert.setBigDecimal(3, new java.math.BigDecimal((i + 1) + ".25"));
        insert.executeUpdate();
      }
      ResultSet rs = s.executeQuery("select id, name, price from fruit order by id");
      while (rs.next())
        System.out.println(rs.getInt("id") + " " + rs.getString("name") + " " + rs.getBigDecimal("price"));
    }
  }
}
