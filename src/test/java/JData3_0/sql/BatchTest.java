/*
 * Runs plain and prepared batches against one shared connection. It checks the update counts each
 * batch returns and what stays in the table when an entry fails. start opens the StandIn server
 * and the connection once for the class, and stop closes the server. Each test uses its own table,
 * and all reads a table back in key order to show which rows were really written.
 */
package JData3_0.sql;

import static org.junit.Assert.*;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Statement and PreparedStatement batches. */
public class BatchTest {
  static StandIn server;
  static Connection c;

  @BeforeClass
  public static void start() throws Exception {
    server = new StandIn();
    c = server.connect("batches");
  }

  @AfterClass
  public static void stop() throws Exception {
    server.close();
  }

  /**
   * Joins key and text for each row, with spaces between rows; rows (1,'a') and (2,'c') give 1a
   * 2c.
   */
  static String all(String table) throws Exception {
    ResultSet rs = c.createStatement().executeQuery("select k, w from " + table + " order by k");
    StringBuilder b = new StringBuilder();
    while (rs.next())
      b.append(rs.getInt(1)).append(rs.getString(2)).append(' ');
    return b.toString().trim();
  }

  @Test
  public void statementBatchReturnsEachCount() throws Exception {
    Statement s = c.createStatement();
    s.addBatch("create table sb(k int, w varchar(5))");
    s.addBatch("insert into sb values(1, 'a'), (2, 'b')");
    s.addBatch("update sb set w = 'c' where k = 2");
    // The create reports 0, the two-row insert 2 and the update 1, in the order they were added.
    assertArrayEquals(new int[] {0, 2, 1}, s.executeBatch());
    assertEquals("1a 2c", all("sb"));

    s.addBatch("insert into sb values(3, 'd')");
    s.addBatch("select * from sb");
    BatchUpdateException e = assertThrows(BatchUpdateException.class, () -> s.executeBatch());
    assertEquals("SELECTS are not permitted in the batch", e.getMessage());
    // Only the insert before the refused select has a count, and its row stays in the table.
    assertArrayEquals(new int[] {1}, e.getUpdateCounts());
    assertEquals("1a 2c 3d", all("sb"));
  }

  @Test
  public void preparedBatchRunsEveryEntry() throws Exception {
    c.createStatement().executeUpdate("create table pb(k int primary key, w varchar(5))");
    PreparedStatement ps = c.prepareStatement("insert into pb values(?, ?)");
    for (int k = 1; k <= 3; k++) {
      ps.setInt(1, k);
      ps.setString(2, "w" + k);
      ps.addBatch();
    }
    assertArrayEquals(new int[] {1, 1, 1}, ps.executeBatch());
    assertEquals("1w1 2w2 3w3", all("pb"));

    ps.setInt(1, 4);
    ps.setString(2, "w4");
    ps.addBatch();
    ps.setInt(1, 1);
    ps.setString(2, "dup");
    ps.addBatch();
    // Key 1 already exists. Row 4, added before it, is kept, as the final check shows.
    assertThrows(BatchUpdateException.class, () -> ps.executeBatch());
    // an entry the database refuses to bind: the entries before it do not run later
    ps.setInt(1, 6);
    ps.setString(2, "w6");
    ps.addBatch();
    ps.setString(1, "x");
    ps.addBatch();
    assertThrows(BatchUpdateException.class, () -> ps.executeBatch());
    ps.setInt(1, 5);
    ps.setString(2, "w5");
    ps.addBatch();
    // A single count shows that the failed batches were cleared and none of their entries ran
    // again, which is why key 6 never appears.
    assertArrayEquals(new int[] {1}, ps.executeBatch());
    assertEquals("1w1 2w2 3w3 4w4 5w5", all("pb"));

    PreparedStatement sel = c.prepareStatement("select * from pb where k = ?");
    sel.setInt(1, 1);
    sel.addBatch();
    // A query is refused in a prepared batch as well.
    assertThrows(BatchUpdateException.class, () -> sel.executeBatch());
  }
}
