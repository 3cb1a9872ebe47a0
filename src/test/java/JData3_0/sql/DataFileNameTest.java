/*
 * Uses data-file paths as the database name. It checks that two connections with the same path
 * share tables, and that only some file types are accepted. The create table t succeeds for every
 * path, so each path reaches a database of its own.
 */
package JData3_0.sql;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A data-file path as the name becomes a connect string naming the file. */
public class DataFileNameTest {
  static StandIn server;

  @BeforeClass
  public static void start() throws Exception {
    server = new StandIn();
    Class.forName("JData3_0.sql.$Driver");
  }

  @AfterClass
  public static void stop() throws Exception {
    server.close();
  }

  @Test
  public void samePathSameTablesForEveryFileType() throws Exception {
    for (String path : new String[] {"C:\\data\\sales.mdb", "C:\\data\\book.xls", "D:\\fox\\shop.dbc",
        "D:\\fox\\items.dbf"}) {
      Connection a = DriverManager.getConnection(server.url(path), "sa", "");
      a.createStatement().executeUpdate("create table t(i int)");
      Connection b = DriverManager.getConnection(server.url(path), "sa", "");
      b.createStatement().executeQuery("select * from t").close();
    }
    Properties p = new Properties();
    p.setProperty("user", "sa");
    // The DATABASE entry of connectString overrides the URL name and reaches the sales.mdb tables
    // made in the loop.
    p.setProperty("connectString", "DRIVER={Some Driver};DATABASE=C:\\data\\sales.mdb");
    DriverManager.getConnection(server.url("ignored"), p).createStatement().executeQuery("select * from t").close();
  }

  @Test
  public void otherFileTypesAreRefused() throws Exception {
    SQLException e = assertThrows(SQLException.class,
        () -> DriverManager.getConnection(server.url("C:\\data\\notes.txt"), "sa", ""));
    // A path with another extension is refused, with the path in the message.
    assertEquals("UNC file name is invalid:C:\\data\\notes.txt", e.getMessage());
    Properties p = new Properties();
    // A connect string that names a driver but no data source is refused.
    p.setProperty("connectString", "DRIVER={Some Driver}");
    e = assertThrows(SQLException.class, () -> DriverManager.getConnection(server.url("x"), p));
    assertTrue(e.getMessage(), e.getMessage().contains("No data source in connect string"));
  }
}
