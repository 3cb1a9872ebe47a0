/*
 * Connects through the HTTP gateway and runs a create, insert, count and close on each connection.
 * One test builds both gateway URL forms from the gatewayType property against a StandIn serving
 * on a free port. The other test is skipped unless ports 1150 and 80 are both free. It connects
 * with only a user and password and expects the driver to land on the gateway URL at port 80.
 */
package JData3_0.sql;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.Test;

/** Connecting through the web-server gateway over HTTP, and the fall-back to it. */
public class GatewayTest {

  /**
   * "if not exists" lets several passes share the table, and the count is checked as positive
   * rather than exact because earlier passes may have left rows.
   */
  static void queryAndClose(Connection c) throws Exception {
    c.createStatement().executeUpdate("create table if not exists gw(i int)");
    c.createStatement().executeUpdate("insert into gw values(7)");
    ResultSet rs = c.createStatement().executeQuery("select count(*) from gw");
    assertTrue(rs.next());
    assertTrue(rs.getInt(1) > 0);
    c.close();
    assertTrue(c.isClosed());
  }

  @Test
  public void bothGatewayFormsCarryAConnection() throws Exception {
    int http = StandIn.freePort();
    // The StandIn gets a URL template with a {name} placeholder and the HTTP port;
    // try-with-resources closes it after both passes.
    try (StandIn server = new StandIn("jdbc:hsqldb:mem:{name}", String.valueOf(http))) {
      Class.forName("JData3_0.sql.$Driver");
      for (String type : new String[] {"0", "1"}) {
        Properties p = new Properties();
        p.setProperty("user", "sa");
        p.setProperty("connectionType", "2");
        p.setProperty("portNumber", String.valueOf(http));
        p.setProperty("gatewayType", type);
        p.setProperty("gatewayPath", "/gw");
        $Connection c = ($Connection) DriverManager.getConnection("jdbc:JDataConnect://localhost/web", p);
        assertEquals(type.equals("0") ? "HTTP://localhost:" + http + "/gw/JWebServerGateway.dll?param?value"
            : "HTTP://localhost:" + http + "/servlet/gw/JWebServerGateway", c.sGatewayURL);
        queryAndClose(c);
      }
    }
  }

  /**
   * Opens and closes a ServerSocket on the port; any failure, including no permission for a low
   * port, counts as not free.
   */
  static boolean free(int port) {
    try (ServerSocket s = new ServerSocket(port)) {
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  @Test
  public void failedDirectConnectionFallsBackToTheGateway() throws Exception {
    // the fall-back goes from the driver's direct port 1150 to the web server's port 80
    assumeTrue(free(1150) && free(80));
    try (StandIn server = new StandIn("jdbc:hsqldb:mem:{name}", "80")) {
      Class.forName("JData3_0.sql.$Driver");
      $Connection c = ($Connection) DriverManager.getConnection("jdbc:JDataConnect://localhost/fallback", "sa", "");
      // Port 80 is left out of the URL and no gatewayPath is present, giving the bare .dll form.
      assertEquals("HTTP://localhost/JWebServerGateway.dll?param?value", c.sGatewayURL);
      queryAndClose(c);
    }
  }
}
