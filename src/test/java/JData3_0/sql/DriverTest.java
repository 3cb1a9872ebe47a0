/*
 * Checks that loading $Driver registers it with DriverManager, that it accepts its own URL prefix
 * in any letter case and after leading spaces, and that it declines other URLs. A second test
 * checks the SQLException raised when nothing listens on the target port.
 */
package JData3_0.sql;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.Test;

/** The driver registers on class load and takes only its own URLs. */
public class DriverTest {

  @Test
  public void registersAndAcceptsItsPrefixInAnyCase() throws Exception {
    Class.forName("JData3_0.sql.$Driver");
    assertTrue(DriverManager.getDriver("jdbc:JDataConnect://localhost/db") instanceof $Driver);
    $Driver d = ($Driver) DriverManager.getDriver("JDBC:jdataconnect://localhost:1150/db");
    assertTrue(d.acceptsURL("  jdbc:jdataCONNECT://host/db"));
    assertFalse(d.acceptsURL("jdbc:hsqldb:mem:db"));
    // A foreign URL gets null from connect rather than an exception, and with no driver for it
    // DriverManager.getConnection throws.
    assertNull(d.connect("jdbc:other://localhost/db", new java.util.Properties()));
    assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:other://localhost/db"));
  }

  @Test
  public void noListenerEndsInAnExceptionNamingTheAttempt() throws Exception {
    // Binds an ephemeral port and closes it at once, leaving a port number with no listener.
    int port;
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    Class.forName("JData3_0.sql.$Driver");
    java.util.Properties p = new java.util.Properties();
    p.setProperty("connectionType", "1");
    SQLException e = assertThrows(SQLException.class,
        () -> DriverManager.getConnection("jdbc:JDataConnect://localhost:" + port + "/db", p));
    // The message must name the first attempt with host and port, and the SQL state must be 01000.
    assertTrue(e.getMessage(), e.getMessage().contains("Attempt 1, Connect to JDataServer on server localhost port:" + port));
    assertEquals("01000", e.getSQLState());
  }
}
