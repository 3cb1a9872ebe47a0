/*
 * Checks that the driver's DatabaseMetaData answers with what the database itself reports. Setup
 * runs the same statements through a StandIn connection and through a direct in-memory HSQLDB
 * connection. It keeps both metadata objects in static fields that every test reads. Property
 * tests compare the two side by side. Catalog tests flatten one result column into a
 * space-separated string with the column helper. Further tests cover fixed empty results and the
 * refusal of unknown meta queries, and the server is closed once after the last test.
 */
package JData3_0.sql;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The server's database properties and the catalog queries, answered by the database. */
public class DatabaseMetaDataTest {
  /**
   * Opened once before any test and closed after the last; every test reaches the database through
   * it.
   */
  static StandIn server;
  /**
   * The metadata under test, taken from the StandIn connection.
   */
  static DatabaseMetaData md;
  /**
   * The reference answers, taken from the direct HSQLDB connection built with the same statements.
   */
  static DatabaseMetaData expected;

  /**
   * Run in order on both connections: child's foreign key needs parent to exist first, and the
   * index and procedure give getIndexInfo, getProcedures and getProcedureColumns something to
   * find.
   */
  static final String[] SETUP = {"create table parent(id int primary key, name varchar(20) not null)",
      "create table child(cid int primary key, pid int, constraint fk_parent foreign key (pid) references parent(id))",
      "create index child_pid on child(pid)",
      "create procedure bump(in x int, out y int) begin atomic set y = x + 1; end"};

  @BeforeClass
  public static void start() throws Exception {
    server = new StandIn();
    Connection c = server.connect("meta");
    Connection local = DriverManager.getConnection("jdbc:hsqldb:mem:meta", "sa", "");
    for (String sql : SETUP) {
      c.createStatement().executeUpdate(sql);
      local.createStatement().executeUpdate(sql);
    }
    md = c.getMetaData();
    expected = local.getMetaData();
  }

  @AfterClass
  public static void stop() throws Exception {
    server.close();
  }

  /**
   * Walks the result set to its end and joins the named column's values with single spaces,
   * trimming the trailing one. An empty result gives "" and a null value appears as "null". Values
   * keep the driver's row order, e.g. getTables with "%" gives "CHILD PARENT".
   */
  static String column(ResultSet rs, String name) throws SQLException {
    StringBuilder b = new StringBuilder();
    while (rs.next())
      b.append(rs.getString(name)).append(' ');
    return b.toString().trim();
  }

  @Test
  public void propertiesComeFromTheDatabase() throws Exception {
    assertEquals(expected.getDatabaseProductName(), md.getDatabaseProductName());
    assertEquals(expected.getDatabaseMajorVersion(), md.getDatabaseMajorVersion());
    assertEquals(expected.getDatabaseMinorVersion(), md.getDatabaseMinorVersion());
    assertEquals(expected.getSQLKeywords(), md.getSQLKeywords());
    assertEquals(expected.getStringFunctions(), md.getStringFunctions());
    assertEquals(expected.getTimeDateFunctions(), md.getTimeDateFunctions());
    assertEquals(expected.getMaxColumnNameLength(), md.getMaxColumnNameLength());
    assertEquals(expected.getMaxUserNameLength(), md.getMaxUserNameLength());
    assertEquals(expected.getDefaultTransactionIsolation(), md.getDefaultTransactionIsolation());
    assertEquals(expected.supportsTransactions(), md.supportsTransactions());
    assertEquals(expected.supportsUnionAll(), md.supportsUnionAll());
    assertEquals(expected.supportsFullOuterJoins(), md.supportsFullOuterJoins());
    assertEquals(expected.nullsAreSortedLow(), md.nullsAreSortedLow());
    assertEquals(expected.storesUpperCaseIdentifiers(), md.storesUpperCaseIdentifiers());
    assertEquals(expected.getSearchStringEscape(), md.getSearchStringEscape());
    assertEquals(expected.getSchemaTerm(), md.getSchemaTerm());
    for (int level : new int[] {Connection.TRANSACTION_READ_UNCOMMITTED, Connection.TRANSACTION_READ_COMMITTED,
        Connection.TRANSACTION_REPEATABLE_READ, Connection.TRANSACTION_SERIALIZABLE})
      assertEquals(expected.supportsTransactionIsolationLevel(level), md.supportsTransactionIsolationLevel(level));
    // These conversion pairs are pinned to fixed answers instead of being compared with the
    // reference.
    assertTrue(md.supportsConvert(Types.INTEGER, Types.CHAR));
    assertEquals(expected.supportsConvert(Types.DATE, Types.INTEGER), md.supportsConvert(Types.DATE, Types.INTEGER));
    assertFalse(md.supportsConvert(Types.BLOB, Types.DATE));
    assertFalse(md.supportsConvert(Types.VARCHAR, Types.INTEGER));
    assertFalse(md.supportsLimitedOuterJoins());
    // Besides the false answer, the server must have recorded this trace text for the call.
    assertTrue(server.saw("trace: supportsLimitedOuterJoins"));
  }

  @Test
  public void catalogQueriesAnswerFromTheDatabase() throws Exception {
    // "PAR%" is a LIKE-style name pattern with a type filter; the null types array on the next
    // call means every type.
    assertEquals("PARENT", column(md.getTables(null, "PUBLIC", "PAR%", new String[] {"TABLE", "VIEW"}), "TABLE_NAME"));
    assertEquals("CHILD PARENT", column(md.getTables(null, "PUBLIC", "%", null), "TABLE_NAME"));
    assertEquals("ID NAME", column(md.getColumns(null, "PUBLIC", "PARENT", null), "COLUMN_NAME"));
    assertEquals("ID", column(md.getPrimaryKeys(null, "PUBLIC", "PARENT"), "COLUMN_NAME"));
    assertTrue(column(md.getIndexInfo(null, "PUBLIC", "CHILD", false, true), "INDEX_NAME").contains("CHILD_PID"));
    assertEquals("PID", column(md.getImportedKeys(null, "PUBLIC", "CHILD"), "FKCOLUMN_NAME"));
    assertEquals("CHILD", column(md.getExportedKeys(null, "PUBLIC", "PARENT"), "FKTABLE_NAME"));
    // The parent table comes first and the child second, so the key found is the one named in
    // SETUP.
    assertEquals("FK_PARENT", column(md.getCrossReference(null, "PUBLIC", "PARENT", null, "PUBLIC", "CHILD"), "FK_NAME"));
    assertEquals("BUMP", column(md.getProcedures(null, "PUBLIC", "BUMP"), "PROCEDURE_NAME"));
    assertEquals("X Y", column(md.getProcedureColumns(null, "PUBLIC", "BUMP", null), "COLUMN_NAME"));
    assertTrue(column(md.getTypeInfo(), "TYPE_NAME").contains("VARCHAR"));
    assertEquals("PUBLIC", column(md.getCatalogs(), "TABLE_CAT"));
    assertTrue(column(md.getSchemas(), "TABLE_SCHEM").contains("PUBLIC"));
    assertTrue(column(md.getTableTypes(), "TABLE_TYPE").contains("TABLE"));
    // Temporary scope with nullable allowed; the primary key column is the expected identifier.
    assertEquals("ID", column(md.getBestRowIdentifier(null, "PUBLIC", "PARENT", DatabaseMetaData.bestRowTemporary, true),
        "COLUMN_NAME"));
  }

  @Test
  public void fixedEmptyResultsKeepTheirColumnNames() throws Exception {
    // Each of these result sets declares its columns but holds no rows; each is paired by index
    // with a column name in names.
    ResultSet[] empty = {md.getUDTs(null, null, null, null), md.getTablePrivileges(null, null, null),
        md.getColumnPrivileges(null, null, null, null), md.getVersionColumns(null, null, null)};
    String[] names = {"TYPE_NAME", "GRANTEE", "IS_GRANTABLE", "PSEUDO_COLUMN"};
    for (int i = 0; i < empty.length; i++) {
      // findColumn returns a 1-based index, so a value above 0 shows the column is declared even
      // though next() finds no row.
      assertTrue(empty[i].findColumn(names[i]) > 0);
      assertFalse(empty[i].next());
    }
  }

  @Test
  public void unknownMetaQueriesAreRefused() throws Exception {
    // A metadata method name sent as ordinary SQL is refused, and executeMetaQuery refuses an
    // unknown name; each call opens a fresh connection.
    assertThrows(SQLException.class, () -> ((Statement) server.connect("meta").createStatement())
        .executeQuery("getTables"));
    assertThrows(SQLException.class, () -> (($Statement) server.connect("meta").createStatement())
        .executeMetaQuery("getNothing", null));
  }
}
