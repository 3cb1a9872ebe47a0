package JData3_0.sql;

import static org.junit.Assert.*;

import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

/** J14: Statement.cancel from another thread stops a running statement. */
public class CancelTest {

  @Test(timeout = 30000)
  public void cancelStopsARunningQuery() throws Exception {
    try (StandIn h2 = new StandIn("jdbc:h2:mem:{name};DB_CLOSE_DELAY=-1")) {
      Statement s = h2.connect("busy").createStatement();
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
      assertEquals("57014", e.getSQLState());
      assertTrue(System.currentTimeMillis() - t0 < 30000);
    }
  }
}
