/*
 * Checks result-set reading against a StandIn server. The kinds table holds one row with every
 * column filled and one with only id set, and nums holds 1 to 10. Tests walk nums with a small
 * fetch size and read each kinds column through every getter, by 1-based index and by name. They
 * check null values and wasNull on the second row, and the errors for no current row and bad
 * columns. All tests share one static connection created before them.
 */
package JData3_0.sql;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Rows over several fetches, kinds getter by index and by name, wasNull and findColumn. */
public class RowsTest {
  static StandIn server;
  static Connection c;

  @BeforeClass
  public static void start() throws Exception {
    server = new StandIn();
    c = server.connect("rows");
    Statement s = c.createStatement();
    s.executeUpdate("create table kinds(id int, c char(3), v varchar(20), si smallint, ti tinyint, bi bigint,"
        + " r real, dbl double, dec decimal(10,3), bo boolean, d date, t time, ts timestamp, bin varbinary(4),"
        + " bl blob, cl clob)");
    // These are the values everyGetterByIndexAndByName expects, e.g. 123.456 in DEC and bytes 1 to
    // 4 in BIN.
    s.executeUpdate("insert into kinds values(1, 'abc', 'http://host/x', 12, 7, 9000000000, 1.5, 2.25, 123.456,"
        + " true, DATE '2020-03-15', TIME '10:11:12', TIMESTAMP '2020-03-15 10:11:12.5', X'01020304',"
        + " X'0A0B', 'clob text')");
    // Only id is given, so columns 2 to 16 of this row are NULL.
    s.executeUpdate("insert into kinds(id) values(2)");
    s.executeUpdate("create table nums(n int)");
    for (int i = 1; i <= 10; i++)
      s.executeUpdate("insert into nums values(" + i + ")");
  }

  @AfterClass
  public static void stop() throws Exception {
    server.close();
  }

  /**
   * Reads the stream to its end and decodes it with the platform default charset.
   */
  static String text(InputStream in) throws Exception {
    return new String(in.readAllBytes());
  }

  /**
   * Reads one char at a time until read returns -1.
   */
  static String text(Reader r) throws Exception {
    StringBuilder b = new StringBuilder();
    for (int ch; (ch = r.read()) >= 0;)
      b.append((char) ch);
    return b.toString();
  }

  @Test
  public void nextWalksRowsOverSeveralFetches() throws Exception {
    Statement s = c.createStatement();
    // With a fetch size of 3, the ten rows span several fetches, e.g. 3+3+3+1, and the loop checks
    // that order holds across each boundary.
    s.setFetchSize(3);
    ResultSet rs = s.executeQuery("select n from nums order by n");
    for (int i = 1; i <= 10; i++) {
      assertTrue(rs.next());
      assertEquals(i, rs.getInt(1));
    }
    assertFalse(rs.next());
  }

  @Test
  public void everyGetterByIndexAndByName() throws Exception {
    ResultSet rs = c.createStatement().executeQuery("select * from kinds where id = 1");
    assertTrue(rs.next());
    assertEquals("abc", rs.getString(2));
    assertEquals("abc", rs.getString("C"));
    // getURL parses the varchar text, and the lower-case "v" still finds column V.
    assertEquals("http://host/x", rs.getURL(3).toString());
    assertEquals("http://host/x", rs.getURL("v").toString());
    assertEquals(12, rs.getShort(4));
    assertEquals(12, rs.getShort("SI"));
    assertEquals(7, rs.getByte(5));
    assertEquals(7, rs.getByte("TI"));
    assertEquals(9000000000L, rs.getLong(6));
    assertEquals(9000000000L, rs.getLong("BI"));
    assertEquals(1.5f, rs.getFloat(7), 0);
    assertEquals(1.5f, rs.getFloat("R"), 0);
    assertEquals(2.25, rs.getDouble(8), 0);
    assertEquals(2.25, rs.getDouble("DBL"), 0);
    assertEquals(new BigDecimal("123.456"), rs.getBigDecimal(9));
    assertEquals(new BigDecimal("123.456"), rs.getBigDecimal("DEC"));
    // Scale 2 cuts 123.456 to 123.45, dropping the last digit rather than rounding it to 123.46.
    assertEquals(new BigDecimal("123.45"), rs.getBigDecimal(9, 2));
    assertEquals(new BigDecimal("123.45"), rs.getBigDecimal("DEC", 2));
    // getInt on the decimal drops the fraction, so 123.456 gives 123.
    assertEquals(123, rs.getInt(9));
    assertEquals(123, rs.getInt("DEC"));
    assertTrue(rs.getBoolean(10));
    assertTrue(rs.getBoolean("BO"));
    assertEquals(java.sql.Date.valueOf("2020-03-15"), rs.getDate(11));
    assertEquals(java.sql.Date.valueOf("2020-03-15"), rs.getDate("D"));
    assertEquals(java.sql.Time.valueOf("10:11:12"), rs.getTime(12));
    assertEquals(java.sql.Time.valueOf("10:11:12"), rs.getTime("T"));
    assertEquals(java.sql.Timestamp.valueOf("2020-03-15 10:11:12.5"), rs.getTimestamp(13));
    assertEquals(java.sql.Timestamp.valueOf("2020-03-15 10:11:12.5"), rs.getTimestamp("TS"));
    assertArrayEquals(new byte[] {1, 2, 3, 4}, rs.getBytes(14));
    assertArrayEquals(new byte[] {1, 2, 3, 4}, rs.getBytes("BIN"));
    assertArrayEquals(new byte[] {1, 2, 3, 4}, rs.getBinaryStream(14).readAllBytes());
    assertArrayEquals(new byte[] {1, 2, 3, 4}, rs.getBinaryStream("BIN").readAllBytes());
    assertArrayEquals(new byte[] {10, 11}, rs.getBlob(15).getBytes(1, 2));
    assertArrayEquals(new byte[] {10, 11}, rs.getBlob("BL").getBytes(1, 2));
    assertEquals("clob text", rs.getClob(16).getSubString(1, 50));
    assertEquals("clob text", rs.getClob("CL").getSubString(1, 50));
    assertEquals("abc", text(rs.getAsciiStream(2)));
    assertEquals("abc", text(rs.getAsciiStream("C")));
    assertEquals("abc", text(rs.getCharacterStream(2)));
    assertEquals("abc", text(rs.getCharacterStream("C")));
    // The Unicode stream gives two bytes per char, high byte first, so "abc" reads as zero, 'a',
    // zero, 'b', zero, 'c'.
    assertEquals("\0a\0b\0c", text(rs.getUnicodeStream(2)));
    assertEquals("\0a\0b\0c", text(rs.getUnicodeStream("C")));

    assertEquals(Integer.valueOf(1), rs.getObject(1));
    assertEquals(Short.valueOf((short) 12), rs.getObject("SI"));
    assertEquals(Long.valueOf(9000000000L), rs.getObject("BI"));
    assertEquals(Double.valueOf(2.25), rs.getObject("DBL"));
    assertEquals(new BigDecimal("123.456"), rs.getObject("DEC"));
    assertEquals(Boolean.TRUE, rs.getObject("BO"));
    assertEquals(java.sql.Date.valueOf("2020-03-15"), rs.getObject("D"));
    assertEquals(java.sql.Time.valueOf("10:11:12"), rs.getObject("T"));
    assertEquals(java.sql.Timestamp.valueOf("2020-03-15 10:11:12.5"), rs.getObject("TS"));
    assertArrayEquals(new byte[] {1, 2, 3, 4}, (byte[]) rs.getObject("BIN"));
    assertEquals("clob text", rs.getObject("CL"));
    // wasNull reflects only the last getter, here the non-null CL.
    assertFalse(rs.wasNull());
  }

  @Test
  public void nullColumnsReadAsNullAndSetWasNull() throws Exception {
    ResultSet rs = c.createStatement().executeQuery("select * from kinds where id = 2");
    assertTrue(rs.next());
    // For every column that is NULL, each getter must give null, zero or false, and wasNull stays
    // true.
    for (int i = 2; i <= 16; i++) {
      assertNull(rs.getObject(i));
      assertTrue(rs.wasNull());
      assertNull(rs.getString(i));
      assertEquals(0, rs.getInt(i));
      assertEquals(0, rs.getDouble(i), 0);
      assertFalse(rs.getBoolean(i));
      assertNull(rs.getBytes(i));
      assertNull(rs.getTimestamp(i));
      assertTrue(rs.wasNull());
    }
    assertNull(rs.getBigDecimal("DEC"));
    assertNull(rs.getDate("D"));
    assertNull(rs.getTime("T"));
    java.util.Calendar cal = java.util.Calendar.getInstance();
    assertNull(rs.getDate("D", cal));
    assertNull(rs.getTime(12, cal));
    assertNull(rs.getTimestamp(13, cal));
    assertNull(rs.getBinaryStream("BIN"));
    assertNull(rs.getCharacterStream("C"));
    // findColumn matches "id" regardless of case and returns 1, and a non-null read resets wasNull
    // to false.
    assertEquals(1, rs.findColumn("id"));
    assertEquals(2, rs.getInt("ID"));
    assertFalse(rs.wasNull());
  }

  @Test
  public void badColumnsAndNoCurrentRowAreRefused() throws Exception {
    ResultSet rs = c.createStatement().executeQuery("select id from kinds");
    // Before the first next() there is no current row, so even a valid column fails with this
    // message.
    assertEquals("No Current Row", assertThrows(SQLException.class, () -> rs.getInt(1)).getMessage());
    assertTrue(rs.next());
    assertThrows(SQLException.class, () -> rs.findColumn("nope"));
    // The query selects one column, so index 2 is out of range and the message ends with that
    // index.
    assertEquals("Column out of range:2", assertThrows(SQLException.class, () -> rs.getInt(2)).getMessage());
    assertThrows(SQLException.class, () -> rs.getString(0));
  }
}
