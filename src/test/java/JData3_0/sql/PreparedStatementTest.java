/*
 * Checks PreparedStatement against a StandIn server. One test writes a row with every typed setter
 * and a second row through the stream, object, calendar and null forms, then reads each back
 * through row. Another test reuses statements and checks update counts and getMetaData, and the
 * last checks refusals. All tests share one static connection and the vals table created before
 * them.
 */
package JData3_0.sql;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Every setter round-trips through a table; reuse, counts and getMetaData. */
public class PreparedStatementTest {
  static StandIn server;
  static Connection c;

  @BeforeClass
  public static void start() throws Exception {
    server = new StandIn();
    c = server.connect("prepared");
    // Sixteen columns, one per setter kind, in the order the insert's placeholders fill them.
    c.createStatement().executeUpdate("create table vals(id int, v varchar(40), lv longvarchar, si smallint,"
        + " ti tinyint, bi bigint, r real, dbl double, dec decimal(10,3), bo boolean, d date, t time,"
        + " ts timestamp, bin varbinary(8), bl blob, cl clob)");
  }

  @AfterClass
  public static void stop() throws Exception {
    server.close();
  }

  /**
   * Prepares a lookup by id and asserts a row exists; the returned result set is already on that
   * row.
   */
  static ResultSet row(int id) throws SQLException {
    PreparedStatement q = c.prepareStatement("select * from vals where id = ?");
    q.setInt(1, id);
    ResultSet rs = q.executeQuery();
    assertTrue(rs.next());
    return rs;
  }

  @Test
  public void everySetterRoundTrips() throws Exception {
    PreparedStatement ps = c.prepareStatement("insert into vals values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
    ps.setInt(1, 1);
    ps.setString(2, "text");
    // The length 5 is the byte count of "ascii".
    ps.setAsciiStream(3, new ByteArrayInputStream("ascii".getBytes()), 5);
    ps.setShort(4, (short) 12);
    ps.setByte(5, (byte) 7);
    ps.setLong(6, 9000000000L);
    ps.setFloat(7, 1.5f);
    ps.setDouble(8, 2.25);
    ps.setBigDecimal(9, new BigDecimal("123.456"));
    ps.setBoolean(10, true);
    ps.setDate(11, Date.valueOf("2020-03-15"));
    ps.setTime(12, Time.valueOf("10:11:12"));
    ps.setTimestamp(13, Timestamp.valueOf("2020-03-15 10:11:12.5"));
    ps.setBytes(14, new byte[] {1, 2, 3});
    ps.setBlob(15, new $Blob(new byte[] {9, 8}));
    ps.setClob(16, new $Clob("clob text"));
    // executeUpdate returns the row count, 1 for a single insert.
    assertEquals(1, ps.executeUpdate());

    ResultSet rs = row(1);
    assertEquals("text", rs.getString("V"));
    assertEquals("ascii", rs.getString("LV"));
    assertEquals(12, rs.getShort("SI"));
    assertEquals(7, rs.getByte("TI"));
    assertEquals(9000000000L, rs.getLong("BI"));
    // 1.5 and 2.25 are exact in binary floating point, so a zero delta is enough.
    assertEquals(1.5, rs.getDouble("R"), 0);
    assertEquals(2.25, rs.getDouble("DBL"), 0);
    assertEquals(new BigDecimal("123.456"), rs.getBigDecimal("DEC"));
    assertTrue(rs.getBoolean("BO"));
    assertEquals(Date.valueOf("2020-03-15"), rs.getDate("D"));
    assertEquals(Time.valueOf("10:11:12"), rs.getTime("T"));
    assertEquals(Timestamp.valueOf("2020-03-15 10:11:12.5"), rs.getTimestamp("TS"));
    assertArrayEquals(new byte[] {1, 2, 3}, rs.getBytes("BIN"));
    assertArrayEquals(new byte[] {9, 8}, rs.getBytes("BL"));
    assertEquals("clob text", rs.getString("CL"));

    // the stream, object and calendar forms, and nulls
    Calendar plusOne = Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"));
    // Drops the first row's values; every placeholder is set again below before executing.
    ps.clearParameters();
    ps.setObject(1, Integer.valueOf(2));
    ps.setCharacterStream(2, new StringReader("reader"), 6);
    // "wide" in UTF-16BE is 8 bytes, two per char, matching the length passed, and it reads back
    // as "wide".
    ps.setUnicodeStream(3, new ByteArrayInputStream("wide".getBytes("UTF-16BE")), 8);
    ps.setObject(4, Short.valueOf((short) 3), Types.SMALLINT);
    ps.setObject(5, null);
    ps.setNull(6, Types.BIGINT);
    ps.setObject(7, Float.valueOf(0.5f));
    ps.setObject(8, Double.valueOf(4.5));
    // The column's scale of 3 decides the stored digits: 1.23456 reads back as 1.235.
    ps.setObject(9, new BigDecimal("1.23456"), Types.DECIMAL, 2);
    ps.setObject(10, Boolean.FALSE);
    ps.setObject(11, Date.valueOf("2021-01-02"));
    // 12:00 set through plusOne reads back without a calendar as 11:00. The timestamp is read with
    // the same calendar and comes back unchanged.
    ps.setTime(12, Time.valueOf("12:00:00"), plusOne);
    ps.setTimestamp(13, Timestamp.valueOf("2021-01-02 03:04:05"), plusOne);
    ps.setBinaryStream(14, new ByteArrayInputStream(new byte[] {5, 6}), 2);
    ps.setBlob(15, (java.sql.Blob) null);
    ps.setClob(16, (java.sql.Clob) null);
    assertEquals(1, ps.executeUpdate());

    rs = row(2);
    assertEquals("reader", rs.getString("V"));
    assertEquals("wide", rs.getString("LV"));
    assertEquals(3, rs.getShort("SI"));
    assertNull(rs.getObject("TI"));
    assertNull(rs.getObject("BI"));
    assertEquals(0.5, rs.getDouble("R"), 0);
    assertEquals(4.5, rs.getDouble("DBL"), 0);
    assertEquals(new BigDecimal("1.235"), rs.getBigDecimal("DEC"));
    assertFalse(rs.getBoolean("BO"));
    // getBoolean gives false for both FALSE and NULL, so wasNull tells them apart here.
    assertFalse(rs.wasNull());
    assertEquals(Date.valueOf("2021-01-02"), rs.getDate("D"));
    assertEquals(Time.valueOf("11:00:00"), rs.getTime("T"));
    assertEquals(Timestamp.valueOf("2021-01-02 03:04:05"), rs.getTimestamp("TS", plusOne));
    assertArrayEquals(new byte[] {5, 6}, rs.getBytes("BIN"));
    // The null Blob and Clob set above are stored as SQL NULL.
    assertNull(rs.getBytes("BL"));
    assertNull(rs.getString("CL"));
  }

  @Test
  public void reuseCountsAndMetaData() throws Exception {
    c.createStatement().executeUpdate("create table reuse(k int, w varchar(5))");
    PreparedStatement ins = c.prepareStatement("insert into reuse values(?, ?)");
    for (int k = 1; k <= 3; k++) {
      ins.setInt(1, k);
      ins.setString(2, "w" + k);
      assertEquals(1, ins.executeUpdate());
    }
    PreparedStatement upd = c.prepareStatement("update reuse set w = ? where k >= ?");
    upd.setString(1, "z");
    upd.setInt(2, 2);
    // Rows k=2 and k=3 match k >= 2, so the count is 2.
    assertEquals(2, upd.executeUpdate());

    PreparedStatement q = c.prepareStatement("select k, w from reuse where k = ?");
    // Before any execution, getMetaData on this statement throws; after execute it describes the
    // two selected columns.
    assertThrows(SQLException.class, () -> q.getMetaData());
    q.setInt(1, 3);
    assertTrue(q.execute());
    ResultSet rs = q.getResultSet();
    assertTrue(rs.next());
    assertEquals("z", rs.getString(2));
    assertEquals(2, q.getMetaData().getColumnCount());
    assertEquals(Types.VARCHAR, q.getMetaData().getColumnType(2));
    // The same prepared statement runs again with a new parameter value.
    q.setInt(1, 1);
    rs = q.executeQuery();
    assertTrue(rs.next());
    assertEquals("w1", rs.getString("W"));
  }

  @Test
  public void unsetParametersBadIndexesAndBadSqlAreRefused() throws Exception {
    PreparedStatement ps = c.prepareStatement("select * from vals where id = ? and v = ?");
    ps.setInt(1, 1);
    // Both placeholders are unset; only the first is set again, so executing with the second still
    // unset is refused.
    ps.clearParameters();
    ps.setInt(1, 1);
    assertThrows(SQLException.class, () -> ps.executeQuery());
    // Parameter indexes are 1-based, so 0 is refused.
    assertThrows(SQLException.class, () -> ps.setInt(0, 1));
    // SQL naming a table that does not exist fails when prepared, before any execute.
    assertThrows(SQLException.class, () -> c.prepareStatement("select nothing from nowhere"));
  }
}
