/*
 * Exercises the driver's Statement against one StandIn server shared by the whole class, started
 * before the tests and closed after them. The tests cover the execute forms and the counts they
 * return, maxRows and fetchSize, a rejected negative timeout, and how a server-side error maps to
 * a SQLException. A separate H2-backed server is used for the query timeout test.
 */
package JData3_0.sql;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The execute forms, the statement settings and a server error as a SQLException. */
public class StatementTest {
  static StandIn server;

  @BeforeClass
  public static void start() throws Exception {
    server = new StandIn();
  }

  @AfterClass
  public static void stop() throws Exception {
    server.close();
  }

  static int rows(ResultSet rs) throws SQLException {
    int n = 0;
    while (rs.next())
      n++;
    return n;
  }

  @Test
  public void executeFormsAndSettings() throws Exception {
    Statement s = server.connect("stmts").createStatement();
    assertEquals(0, s.executeUpdate("create table items(id int, name varchar(10))"));
    assertEquals(3, s.executeUpdate("insert into items values (1,'a'),(2,'b'),(3,'c')"));

    assertTrue(s.execute("select * from items"));
    assertEquals(3, rows(s.getResultSet()));
    // Only ids 2 and 3 match id > 1, which gives an update count of 2 and no result set.
    assertFalse(s.execute("update items set name='x' where id > 1"));
    assertEquals(2, s.getUpdateCount());
    assertNull(s.getResultSet());
    assertEquals(3, rows(s.executeQuery("select * from items")));

    // A maxRows of 2 caps the three rows. Setting it back to 0 removes the limit, and a fetch size
    // of 1 still returns all 3 rows.
    s.setMaxRows(2);
    assertEquals(2, rows(s.executeQuery("select * from items")));
    s.setMaxRows(0);
    s.setFetchSize(1);
    assertEquals(3, rows(s.executeQuery("select * from items")));
    assertThrows(SQLException.class, () -> s.setQueryTimeout(-1));
  }

  @Test
  public void serverErrorCarriesStateAndCode() throws Exception {
    // Opens a new connection to the same "stmts" name; the query fails because no test creates
    // missing_table.
    Statement s = server.connect("stmts").createStatement();
    SQLException e = assertThrows(SQLException.class, () -> s.executeQuery("select * from missing_table"));
    assertTrue(e.getMessage(), e.getMessage().startsWith("ServerException:"));
    assertTrue(e.getMessage(), e.getMessage().contains("MISSING_TABLE"));
    assertEquals("42501", e.getSQLState());
    assertEquals(-5501, e.getErrorCode());
  }

  @Test
  public void queryTimeoutReachesTheDatabase() throws Exception {
    try (StandIn h2 = new StandIn("jdbc:h2:mem:{name};DB_CLOSE_DELAY=-1")) {
      Statement s = h2.connect("slow").createStatement();
      s.setQueryTimeout(1);
      long t0 = System.currentTimeMillis();
      // The cross join of two 100000-row ranges has 10^10 pairs to count, far beyond the 1-second
      // timeout, so the 30-second bound shows that the timeout ended the query, not completion.
      SQLException e = assertThrows(SQLException.class,
          () -> s.executeQuery("select count(*) from system_range(1, 100000) a, system_range(1, 100000) b"));
      assertEquals("57014", e.getSQLState());
      assertTrue(System.currentTimeMillis() - t0 < 30000);
    }
  }
}
