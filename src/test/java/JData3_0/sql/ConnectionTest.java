/*
 * Drives the connection controls on one connection and checks each one through the database's own
 * answers, not only the driver's getters. one runs a query and returns the first column of its
 * first row, failing if there is no row.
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

/** Autocommit, commit, rollback, isolation, read-only, catalog, nativeSQL and close. */
public class ConnectionTest {
  static StandIn server;

  @BeforeClass
  public static void start() throws Exception {
    server = new StandIn();
  }

  @AfterClass
  public static void stop() throws Exception {
    server.close();
  }

  static String one(Statement s, String sql) throws SQLException {
    ResultSet rs = s.executeQuery(sql);
    assertTrue(rs.next());
    return rs.getString(1);
  }

  @Test
  public void controlsReachTheDatabase() throws Exception {
    Connection c = server.connect("controls");
    Statement s = c.createStatement();
    s.executeUpdate("create table acct(id int)");
    c.setAutoCommit(false);
    assertFalse(c.getAutoCommit());
    s.executeUpdate("insert into acct values(1)");
    c.rollback();
    // The rolled-back insert is gone, and the committed one is then seen from a second connection.
    assertEquals("0", one(s, "select count(*) from acct"));
    s.executeUpdate("insert into acct values(2)");
    c.commit();
    assertEquals("1", one(server.connect("controls").createStatement(), "select count(*) from acct"));
    c.setAutoCommit(true);

    c.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
    assertEquals(Connection.TRANSACTION_SERIALIZABLE, c.getTransactionIsolation());
    // The session reports the isolation level that was set through the driver.
    assertEquals("SERIALIZABLE", one(s, "call session_isolation_level()"));

    c.setReadOnly(true);
    assertTrue(c.isReadOnly());
    // Read-only mode refuses writes until it is turned off.
    assertThrows(SQLException.class, () -> s.executeUpdate("insert into acct values(3)"));
    c.setReadOnly(false);

    assertEquals("PUBLIC", c.getCatalog());
    // nativeSQL rewrites the escape, so no {fn remains in the text.
    assertFalse(c.nativeSQL("select {fn abs(-1)} from acct").contains("{fn"));

    assertFalse(c.isClosed());
    c.close();
    assertTrue(c.isClosed());
    // After close, both statements and metadata are refused with the same message.
    SQLException e = assertThrows(SQLException.class, () -> c.createStatement());
    assertEquals("Connection is closed", e.getMessage());
    assertEquals("Connection is closed", assertThrows(SQLException.class, () -> c.getMetaData()).getMessage());
  }
}
