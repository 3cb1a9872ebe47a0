/*
 * Checks that BasePooledConnection hands out logical connections and reports their close and
 * failure to listeners. It is built from server, port, database and credential properties. Closing
 * the first logical connection sends a close event. After the StandIn is shut down, a failing
 * query on the second connection sends an error event that carries the SQLException. The listener
 * appends each event to a list that is compared in order.
 */
package JData3_0.sql;

import static org.junit.Assert.*;

import com.jnetdirect.datasource.BasePooledConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;

import org.junit.Test;

/** A pooled connection hands out logical connections whose close and failures reach listeners. */
public class PoolingTest {

  @Test
  public void logicalConnectionsReportCloseAndFailure() throws Exception {
    List<String> events = new ArrayList<>();
    try (StandIn server = new StandIn()) {
      Properties p = new Properties();
      p.setProperty("serverName", "localhost");
      p.setProperty("portNumber", String.valueOf(server.port));
      p.setProperty("databaseName", "pooled");
      p.setProperty("user", "sa");
      p.setProperty("password", "");
      BasePooledConnection pooled = new BasePooledConnection(p);
      pooled.addConnectionEventListener(new ConnectionEventListener() {
        public void connectionClosed(ConnectionEvent e) {
          events.add("closed");
        }

        public void connectionErrorOccurred(ConnectionEvent e) {
          events.add("error:" + (e.getSQLException() != null));
        }
      });

      // The first logical connection creates and fills the table, and the second reads that row
      // back.
      Connection first = pooled.getConnection();
      first.createStatement().executeUpdate("create table pool(i int)");
      first.createStatement().executeUpdate("insert into pool values(1)");
      first.close();
      assertTrue(first.isClosed());
      assertEquals(List.of("closed"), events);

      Connection second = pooled.getConnection();
      java.sql.ResultSet rs = second.createStatement().executeQuery("select i from pool");
      assertTrue(rs.next());
      assertEquals(1, rs.getInt(1));

      // With the server closed, the loop gives up to five queries the chance to fail; assertThrows
      // ends at the first SQLException.
      server.close();
      assertThrows(SQLException.class, () -> {
        for (int i = 0; i < 5; i++)
          second.createStatement().executeQuery("select i from pool");
      });
      // Exactly one error event follows the close event, and its exception is not null.
      assertEquals(List.of("closed", "error:true"), events);
    }
  }
}
