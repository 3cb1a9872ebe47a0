/*
 * Connects through the $Driver in several ways and checks that each way reaches the same database.
 * It also checks that bad connects raise SQLException with a clear reason. The StandIn server runs
 * for the whole class. The first test creates a table through the plain URL and reads it through
 * each other form, so a missing table would show that a form reached the wrong database.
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

/** Every URL form and connection property, and the three ways a connect fails. */
public class ConnectTest {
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
  public void urlFormsAndPropertiesReachTheSameDatabase() throws Exception {
    Connection first = DriverManager.getConnection(server.url("logins"), "sa", "secret");
    first.createStatement().executeUpdate("create table seen(i int)");

    Properties port = new Properties();
    port.setProperty("portNumber", String.valueOf(server.port));
    // Database, user and password ride in the URL path, separated by colons, while the port comes
    // from the properties.
    Connection inUrl = DriverManager.getConnection("jdbc:JDataConnect://localhost/logins:sa:secret", port);
    inUrl.createStatement().executeQuery("select * from seen").close();

    Properties p = new Properties();
    p.setProperty("serverName", "localhost");
    p.setProperty("portNumber", String.valueOf(server.port));
    p.setProperty("databaseName", "logins");
    p.setProperty("user", "sa");
    p.setProperty("password", "secret");
    p.setProperty("serverRsRows", "7");
    // Host, port and database in the properties override the URL's elsewhere:1/other. serverRsRows
    // becomes the default fetch size, hence 7.
    Connection byProps = DriverManager.getConnection("jdbc:JDataConnect://elsewhere:1/other", p);
    byProps.createStatement().executeQuery("select * from seen").close();
    assertEquals(7, byProps.createStatement().getFetchSize());

    p.remove("databaseName");
    // Without databaseName, the DSN entry in connectString picks the database and the UID entry
    // the user.
    p.setProperty("connectString", "DSN=logins;UID=sa");
    Connection byConnectString = DriverManager.getConnection("jdbc:JDataConnect://elsewhere:1/other", p);
    byConnectString.createStatement().executeQuery("select * from seen").close();
  }

  @Test
  public void noServerNoNameAndARefusedLoginSayWhy() throws Exception {
    // This URL with empty properties is refused for having no server, and naming the server
    // without a database is refused for having no DSN.
    SQLException e = assertThrows(SQLException.class,
        () -> DriverManager.getConnection("jdbc:JDataConnect://localhost", new Properties()));
    assertTrue(e.getMessage(), e.getMessage().startsWith("No server specified"));

    Properties p = new Properties();
    p.setProperty("serverName", "localhost");
    e = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:JDataConnect://localhost", p));
    assertTrue(e.getMessage(), e.getMessage().startsWith("No DSN specified"));

    DriverManager.getConnection(server.url("guarded"), "sa", "right").close();
    // After the connect with right succeeds, the same user with another password is refused.
    e = assertThrows(SQLException.class, () -> DriverManager.getConnection(server.url("guarded"), "sa", "wrong"));
    assertTrue(e.getMessage(), e.getMessage().contains("invalid authorization specification"));
  }

  @Test
  public void aReplyCutShortIsASqlException() throws Exception {
    // A one-shot peer on a free port reads the request and answers with a truncated reply. The
    // connect must fail with SQLException rather than any other exception type.
    try (java.net.ServerSocket cut = new java.net.ServerSocket(0)) {
      Thread peer = new Thread(() -> {
        try (java.net.Socket s = cut.accept()) {
          s.getInputStream().read(new byte[4096]);
          s.getOutputStream().write(new byte[] {0, 0, 0, 1, 0, 0, 0, 99, 1}); // one message, its header cut
        } catch (java.io.IOException ignored) {
        }
      });
      peer.start();
      assertThrows(SQLException.class,
          () -> DriverManager.getConnection("jdbc:JDataConnect://localhost:" + cut.getLocalPort() + "/cut", new Properties()));
      peer.join();
    }
  }
}
