/*
 * Cancels a long cross join from a second thread after 1500 ms. It then checks the error, the
 * elapsed time, and that the connection still serves a statement prepared before the cancel. It
 * runs its own StandIn, built from an in-memory database URL and closed by try-with-resources.
 */
package JData3_0.sql;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

/** Statement.cancel from another thread stops a running statement. */
public class CancelTest {

  @Test(timeout = 30000)
  public void cancelStopsARunningQuery() throws Exception {
    try (StandIn h2 = new StandIn("jdbc:h2:mem:{name};DB_CLOSE_DELAY=-1")) {
      Connection c = h2.connect("busy");
      Statement s = c.createStatement();
      PreparedStatement before = c.prepareStatement("select ? from dual");
      Thread canceller = new Thread(() -> {
        try {
          Thread.sleep(1500);
          s.cancel();
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      });
      canceller.start();
      long t0 = System.currentTimeMillis();
      SQLException e = assertThrows(SQLException.class,
          () -> s.executeQuery("select count(*) from system_range(1, 100000) a, system_range(1, 100000) b"));
      canceller.join();
      // The test expects SQLState 57014 for the cancelled statement.
      assertEquals("57014", e.getSQLState());
      assertTrue(System.currentTimeMillis() - t0 < 30000);

      // the copy cancel() worked through is collected without closing the connection
      System.gc();
      System.runFinalization();
      before.setInt(1, 7);
      ResultSet rs = before.executeQuery();
      assertTrue(rs.next());
      assertEquals(7, rs.getInt(1));
    }
  }
}
