/*
 * Starts a StandIn server for each test and checks two driver features: $Connection.stopServer
 * makes the server process exit with status 0 and print its stop line, and the clientTrace
 * property makes connecting print the connection type and the server's port to System.out.
 */
package JData3_0.sql;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.DriverManager;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** stopServer and clientTrace. */
public class ServerControlTest {

  @Test
  public void stopServerEndsTheServer() throws Exception {
    try (StandIn server = new StandIn()) {
      $Connection c = ($Connection) server.connect("stopping");
      c.stopServer();
      assertTrue(server.process.waitFor(20, TimeUnit.SECONDS));
      assertEquals(0, server.process.exitValue());
      assertTrue(server.saw("DataServer stopped"));
    }
  }

  @Test
  public void clientTraceWritesToStandardOutput() throws Exception {
    PrintStream saved = System.out;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
    try (StandIn server = new StandIn()) {
      // System.out is redirected only after the server has started, and the finally block restores
      // it even when an assertion fails.
      System.setOut(new PrintStream(captured, true));
      Properties p = new Properties();
      p.setProperty("clientTrace", "1");
      Class.forName("JData3_0.sql.$Driver");
      DriverManager.getConnection(server.url("traced"), p).close();
      assertTrue(captured.toString(), captured.toString()
          .contains("Connection Properties: Connection Type:1 Port:" + server.port));
    } finally {
      System.setOut(saved);
    }
  }
}
