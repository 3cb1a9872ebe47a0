/*
 * Checks scrollable result sets over a ten-row table read three rows at a time, and an updatable
 * result set. The scroll helper opens each read-only scrollable query. Tests move with next,
 * previous, first, last, absolute and relative, and the on helper asserts which row is current.
 * The last test edits through updateRow, insertRow and deleteRow, and the all helper checks the
 * table afterwards. All tests share one static connection and the ten table.
 */
package JData3_0.sql;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Scrolling over 10 rows read 3 at a time, and updatable result sets. */
public class ScrollTest {
  static StandIn server;
  static Connection c;

  @BeforeClass
  public static void start() throws Exception {
    server = new StandIn();
    c = server.connect("scroll");
    Statement s = c.createStatement();
    s.executeUpdate("create table ten(n int primary key, w varchar(10))");
    for (int i = 1; i <= 10; i++)
      s.executeUpdate("insert into ten values(" + i + ", 'w" + i + "')");
  }

  @AfterClass
  public static void stop() throws Exception {
    server.close();
  }

  /**
   * Each call opens a new read-only scrollable statement with fetch size 3 and orders by n, so row
   * numbers match n.
   */
  static ResultSet scroll(String table) throws Exception {
    Statement s = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    s.setFetchSize(3);
    return s.executeQuery("select n from " + table + " order by n");
  }

  /**
   * Rows hold n 1 to 10 in order, so the expected n is also the row number.
   */
  static void on(ResultSet rs, int n) throws Exception {
    assertEquals(n, rs.getInt(1));
  }

  @Test
  public void movesLandOnTheRowsJdbcSays() throws Exception {
    ResultSet rs = scroll("ten");
    for (int i = 1; i <= 10; i++) {
      assertTrue(rs.next());
      on(rs, i);
    }
    assertFalse(rs.next());
    assertTrue(rs.isAfterLast());

    assertTrue(rs.first());
    assertTrue(rs.isFirst());
    assertEquals(1, rs.getRow());
    // relative counts from the current row: 1+4 is 5 and 5-3 is 2. Then 2-5 would be -3, before
    // the first row, so it returns false and leaves the cursor before first.
    assertTrue(rs.relative(4));
    on(rs, 5);
    assertEquals(5, rs.getRow());
    assertTrue(rs.relative(-3));
    on(rs, 2);
    assertFalse(rs.relative(-5));
    assertTrue(rs.isBeforeFirst());

    rs.beforeFirst();
    assertTrue(rs.next());
    on(rs, 1);
    assertTrue(rs.last());
    assertTrue(rs.isLast());
    on(rs, 10);
    // refreshRow re-reads the current row, and it keeps its value.
    rs.refreshRow();
    on(rs, 10);

    rs.afterLast();
    for (int i = 10; i >= 1; i--) {
      assertTrue(rs.previous());
      on(rs, i);
    }
    assertFalse(rs.previous());
    assertTrue(rs.isBeforeFirst());

    // A negative absolute counts from the end, so -3 of ten is row 8. absolute(11) is past the
    // last row, so the cursor goes after last and false comes back.
    assertTrue(rs.absolute(-3));
    on(rs, 8);
    assertTrue(rs.absolute(7));
    on(rs, 7);
    assertFalse(rs.absolute(11));
    assertTrue(rs.isAfterLast());
  }

  @Test
  public void nextFromBeforeFirstAndPreviousFromAfterLast() throws Exception {
    ResultSet rs = scroll("ten");
    assertTrue(rs.absolute(6));
    // absolute(0) leaves the cursor before the first row, as relative(-6) from row 6 also does, so
    // next lands on row 1 both times.
    assertFalse(rs.absolute(0));
    assertTrue(rs.next());
    on(rs, 1);
    assertTrue(rs.absolute(6));
    assertFalse(rs.relative(-6));
    assertTrue(rs.next());
    on(rs, 1);

    // -5 is row 6, and 6+5 is 11, past the end. previous then gives row 10, as it does after
    // absolute(11) and after 2+20.
    assertTrue(rs.absolute(-5));
    assertFalse(rs.relative(5));
    assertTrue(rs.previous());
    on(rs, 10);
    assertFalse(rs.absolute(11));
    assertTrue(rs.previous());
    on(rs, 10);
    assertTrue(rs.absolute(2));
    assertFalse(rs.relative(20));
    assertTrue(rs.previous());
    on(rs, 10);
  }

  @Test
  public void previousFromARowsetCountedFromTheStart() throws Exception {
    ResultSet rs = scroll("ten");
    // From row 5 each previous steps back one, and getRow follows it down to 1.
    assertTrue(rs.absolute(5));
    for (int i = 4; i >= 1; i--) {
      assertTrue(rs.previous());
      on(rs, i);
      assertEquals(i, rs.getRow());
    }
    assertFalse(rs.previous());
    assertTrue(rs.isBeforeFirst());
  }

  @Test
  public void nextAndRelativeFromARowsetCountedFromTheEnd() throws Exception {
    ResultSet rs = scroll("ten");
    assertTrue(rs.last());
    assertFalse(rs.next());
    assertTrue(rs.isAfterLast());

    // -5 from the end of ten is row 6; next walks on to 10, and one more next goes after last.
    assertTrue(rs.absolute(-5));
    on(rs, 6);
    for (int i = 7; i <= 10; i++) {
      assertTrue(rs.next());
      on(rs, i);
    }
    assertFalse(rs.next());

    assertTrue(rs.last());
    // From last, -5 is row 5 and +3 is row 8. -20 runs before first, and +1 from last goes after
    // last.
    assertTrue(rs.relative(-5));
    on(rs, 5);
    assertTrue(rs.relative(3));
    on(rs, 8);
    assertFalse(rs.relative(-20));
    assertTrue(rs.isBeforeFirst());
    assertTrue(rs.last());
    assertFalse(rs.relative(1));
    assertTrue(rs.isAfterLast());
  }

  /**
   * Reads the whole table ordered by n as number-word pairs joined by spaces, e.g. "1a 2bb".
   */
  static String all(String table) throws Exception {
    ResultSet rs = c.createStatement().executeQuery("select n, w from " + table + " order by n");
    StringBuilder b = new StringBuilder();
    while (rs.next())
      b.append(rs.getInt(1)).append(rs.getString(2)).append(' ');
    return b.toString().trim();
  }

  @Test
  public void updateInsertAndDeleteChangeTheTable() throws Exception {
    c.createStatement().executeUpdate("create table upd(n int primary key, w varchar(10))");
    c.createStatement().executeUpdate("insert into upd values (1, 'a'), (2, 'b'), (3, 'c'), (4, 'd'), (5, 'e')");
    Statement s = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
    // The name set here must come back from the result set's getCursorName.
    s.setCursorName("EDITS");
    s.setFetchSize(2);
    ResultSet rs = s.executeQuery("select n, w from upd");
    assertEquals("EDITS", rs.getCursorName());
    // Row 2 gets "bb", the insert row adds 6 "f", and moveToCurrentRow returns from the insert row
    // before absolute(3) picks n 3 to delete.
    assertTrue(rs.absolute(2));
    rs.updateString("W", "bb");
    rs.updateRow();
    rs.moveToInsertRow();
    rs.updateInt(1, 6);
    rs.updateString(2, "f");
    rs.insertRow();
    rs.moveToCurrentRow();
    assertTrue(rs.absolute(3));
    rs.deleteRow();
    assertEquals("1a 2bb 4d 5e 6f", all("upd"));

    // rows counted from the end: after afterLast() and previous()
    rs = s.executeQuery("select n, w from upd");
    // In the reread table (1, 2, 4, 5, 6), two steps back from after last land on n 5, and one
    // more lands on n 4.
    rs.afterLast();
    assertTrue(rs.previous());
    assertTrue(rs.previous());
    on(rs, 5);
    rs.updateString(2, "ee");
    rs.updateRow();
    assertTrue(rs.previous());
    on(rs, 4);
    rs.deleteRow();
    assertEquals("1a 2bb 5ee 6f", all("upd"));
    assertTrue(rs.first());
    // Updating the key column through the result set turns n 1 into n 0.
    rs.updateInt(1, 0);
    rs.updateRow();
    assertEquals("0a 2bb 5ee 6f", all("upd"));

    Statement plain = c.createStatement();
    // A plain statement with no name set still reports a non-empty cursor name.
    String made = plain.executeQuery("select n from upd").getCursorName();
    assertTrue(made, made.length() > 0);
  }
}
