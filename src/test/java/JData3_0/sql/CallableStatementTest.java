/*
 * Checks stored-procedure calls: values going in, values coming back through registered outputs,
 * and result sets walked with getMoreResults. start creates the procedures and a four-row table
 * once, on one shared connection, and each test prepares its own call. The tests cover outputs
 * surviving repeated executes, every typed getter on one set of outputs, the errors for bad
 * indexes and a missing input, and two cursors returned by one call.
 */
package JData3_0.sql;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** IN, OUT and IN/OUT parameters, and several results from one execute. */
public class CallableStatementTest {
  static StandIn server;
  static Connection c;

  @BeforeClass
  public static void start() throws Exception {
    server = new StandIn();
    c = server.connect("calls");
    Statement s = c.createStatement();
    // add_one gives one out value from one in value, and twice doubles a single in/out value.
    // kinds fills eleven outputs of different types, the last of them null.
    s.executeUpdate("create procedure add_one(in x int, out y int) begin atomic set y = x + 1; end");
    s.executeUpdate("create procedure twice(inout v int) begin atomic set v = v * 2; end");
    s.executeUpdate("create procedure kinds(in k int, out s varchar(20), out bi bigint, out sm smallint,"
        + " out dbl double, out amt decimal(10,3), out bo boolean, out dt date, out tm time, out ts timestamp,"
        + " out bin varbinary(4), out n varchar(5)) begin atomic set s = 'http://h/' || k; set bi = 9000000000;"
        + " set sm = 7; set dbl = 2.5; set amt = 12.345; set bo = true; set dt = DATE '2020-03-15';"
        + " set tm = TIME '10:11:12'; set ts = TIMESTAMP '2020-03-15 10:11:12.5'; set bin = X'0102';"
        + " set n = null; end");
    s.executeUpdate("create table nums(n int)");
    s.executeUpdate("insert into nums values (1), (2), (3), (4)");
    // two_sets returns two cursors: rows 1 and 2 first, then rows 3 and 4.
    s.executeUpdate("create procedure two_sets() reads sql data dynamic result sets 2 begin atomic"
        + " declare c1 cursor with return for select n from nums where n < 3 order by n;"
        + " declare c2 cursor with return for select n from nums where n >= 3 order by n;"
        + " open c1; open c2; end");
  }

  @AfterClass
  public static void stop() throws Exception {
    server.close();
  }

  @Test
  public void inOutAndInOutParameters() throws Exception {
    CallableStatement cs = c.prepareCall("call add_one(?, ?)");
    cs.setInt(1, 41);
    // The output stays registered across later executes and only the input is rebound;
    // executeUpdate fills the output just as execute does.
    cs.registerOutParameter(2, Types.INTEGER);
    cs.execute();
    assertEquals(42, cs.getInt(2));
    cs.setInt(1, 1);
    cs.execute();
    assertEquals(2, cs.getInt(2));
    cs.setInt(1, 2);
    cs.executeUpdate();
    assertEquals(3, cs.getInt(2));
    cs.setInt(1, 3);
    cs.executeUpdate();
    assertEquals(4, cs.getInt(2));

    CallableStatement io = c.prepareCall("call twice(?)");
    // Registering the output before setting the value makes the parameter both in and out, so the
    // 21 sent in comes back doubled.
    io.registerOutParameter(1, Types.INTEGER);
    io.setInt(1, 21);
    io.execute();
    assertEquals(42, io.getInt(1));
    assertEquals(Integer.valueOf(42), io.getObject(1));
  }

  @Test
  public void everyGetterOnOutputValues() throws Exception {
    CallableStatement cs = c.prepareCall("call kinds(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
    cs.setInt(1, 5);
    int[] types = {Types.VARCHAR, Types.BIGINT, Types.SMALLINT, Types.DOUBLE, Types.DECIMAL, Types.BOOLEAN,
        Types.DATE, Types.TIME, Types.TIMESTAMP, Types.VARBINARY, Types.VARCHAR};
    // Parameter i+2 takes types[i], because parameter 1 is the input. The decimal is registered
    // with scale 3, matching the three decimals of 12.345.
    for (int i = 0; i < types.length; i++)
      if (types[i] == Types.DECIMAL)
        cs.registerOutParameter(i + 2, types[i], 3);
      else
        cs.registerOutParameter(i + 2, types[i]);
    cs.execute();
    assertEquals("http://h/5", cs.getString(2));
    assertEquals("http://h/5", cs.getURL(2).toString());
    assertEquals("http://h/5", cs.getClob(2).getSubString(1, 20));
    assertEquals(9000000000L, cs.getLong(3));
    assertEquals(7, cs.getShort(4));
    assertEquals(7, cs.getByte(4));
    assertEquals(7, cs.getInt(4));
    assertEquals(2.5, cs.getDouble(5), 0);
    assertEquals(2.5f, cs.getFloat(5), 0);
    assertEquals(new BigDecimal("12.345"), cs.getBigDecimal(6));
    // The scaled getter asks for two decimals, and the test expects 12.34.
    assertEquals(new BigDecimal("12.34"), cs.getBigDecimal(6, 2));
    assertTrue(cs.getBoolean(7));
    assertEquals(Date.valueOf("2020-03-15"), cs.getDate(8));
    assertEquals(Time.valueOf("10:11:12"), cs.getTime(9));
    assertEquals(Timestamp.valueOf("2020-03-15 10:11:12.5"), cs.getTimestamp(10));
    Calendar plusOne = Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"));
    // With a GMT+01:00 calendar, the expected time, timestamp and date are one hour later; for the
    // date that is 3600000 ms.
    assertEquals(Timestamp.valueOf("2020-03-15 11:11:12.5"), cs.getTimestamp(10, plusOne));
    assertEquals(Time.valueOf("11:11:12"), cs.getTime(9, plusOne));
    assertEquals(Date.valueOf("2020-03-15").getTime() + 3600000, cs.getDate(8, plusOne).getTime());
    assertArrayEquals(new byte[] {1, 2}, cs.getBytes(11));
    assertArrayEquals(new byte[] {1, 2}, cs.getBlob(11).getBytes(1, 2));
    assertEquals(Long.valueOf(9000000000L), cs.getObject(3));
    assertEquals(Boolean.TRUE, cs.getObject(7));
    // wasNull reflects the last getter called, which here is the non-null boolean.
    assertFalse(cs.wasNull());
    assertNull(cs.getString(12));
    assertTrue(cs.wasNull());
    assertNull(cs.getObject(12));
    // Numeric getters on a null output give 0, while object, string and calendar getters give
    // null.
    assertEquals(0, cs.getInt(12));
    assertNull(cs.getDate(12, plusOne));
    assertNull(cs.getTime(12, plusOne));
    assertNull(cs.getTimestamp(12, plusOne));
  }

  @Test
  public void outputErrorsAreRefused() throws Exception {
    CallableStatement cs = c.prepareCall("call add_one(?, ?)");
    // Index 0 is refused at registration, and executing before input 1 is set is refused too.
    assertThrows(SQLException.class, () -> cs.registerOutParameter(0, Types.INTEGER));
    cs.registerOutParameter(2, Types.INTEGER);
    assertThrows(SQLException.class, () -> cs.execute());
    cs.setInt(1, 1);
    cs.execute();
    // Reading outputs checks the index both below 1 and past the parameter count.
    assertEquals("Parameter out of range:0", assertThrows(SQLException.class, () -> cs.getInt(0)).getMessage());
    assertThrows(SQLException.class, () -> cs.getInt(3));
    // An unknown procedure fails at prepare time, not at execute.
    assertThrows(SQLException.class, () -> c.prepareCall("call no_such_procedure(?)"));
  }

  @Test
  public void severalResultsFromOneExecute() throws Exception {
    CallableStatement cs = c.prepareCall("call two_sets()");
    StringBuilder seen = new StringBuilder();
    boolean isResultSet = cs.execute();
    // The result set is read whenever there is one; the loop ends only when there is no result set
    // and the update count is -1.
    while (true) {
      if (isResultSet) {
        ResultSet rs = cs.getResultSet();
        while (rs.next())
          seen.append(rs.getInt(1));
        seen.append('|');
      } else if (cs.getUpdateCount() == -1) {
        break;
      }
      isResultSet = cs.getMoreResults();
    }
    // Each bar closes one result set, so 12|34| means both cursors were read, in order.
    assertEquals("12|34|", seen.toString());
    // Once the results are used up, further calls stay at false and -1.
    assertFalse(cs.getMoreResults());
    assertEquals(-1, cs.getUpdateCount());
  }
}
