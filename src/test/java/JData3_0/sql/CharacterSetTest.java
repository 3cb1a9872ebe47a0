/*
 * Sends text with characters outside ASCII in and back out under the characterSet connection
 * property, once as Unicode and once as the UTF-8 Java charset. roundTrip creates a fresh table
 * and inserts the text as parameters and, if asked, as literal SQL. It then reads the text back
 * through four getters.
 */
package JData3_0.sql;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** "Unicode" connections and a named Java charset carry text outside ASCII both ways. */
public class CharacterSetTest {
  static StandIn server;
  static final String WIDE = "Gr\u00fc\u00dfe \u03a9 \u2713";

  @BeforeClass
  public static void start() throws Exception {
    server = new StandIn();
    Class.forName("JData3_0.sql.$Driver");
  }

  @AfterClass
  public static void stop() throws Exception {
    server.close();
  }

  static void roundTrip(String characterSet, String table, boolean inStatement) throws Exception {
    Properties p = new Properties();
    p.setProperty("user", "sa");
    p.setProperty("characterSet", characterSet);
    Connection c = server.connect("charsets", p);
    // Each call uses its own table in the shared charsets database.
    c.createStatement().executeUpdate("create table " + table + "(k int, t varchar(40), ch char(12))");
    if (inStatement)
      c.createStatement().executeUpdate("insert into " + table + " values(1, '" + WIDE + "', '" + WIDE + "')");
    PreparedStatement ps = c.prepareStatement("insert into " + table + " values(2, ?, ?)");
    ps.setString(1, WIDE);
    ps.setString(2, WIDE);
    ps.executeUpdate();
    // The filter rebuilds t from a literal prefix of WIDE, so rows match only if the literal's
    // characters reach the database intact.
    ResultSet rs = c.createStatement().executeQuery("select t, ch from " + table + " where t = '" + WIDE.substring(0, 3)
        + "' || substring(t from 4) order by k");
    // With the literal row inserted, the loop checks keys 1 and 2; otherwise it checks only key 2.
    for (int i = inStatement ? 1 : 2; i <= 2; i++) {
      assertTrue(rs.next());
      assertEquals(WIDE, rs.getString(1));
      // The char(12) column comes back padded with spaces to its width, hence the three spaces.
      assertEquals(WIDE + "   ", rs.getString("CH"));
      assertEquals(WIDE, rs.getObject("T"));
      assertEquals(WIDE, RowsTest.text(rs.getCharacterStream(1)));
    }
    assertFalse(rs.next());
  }

  @Test
  public void unicodeConnectionCarriesSqlParametersAndColumns() throws Exception {
    roundTrip("Unicode", "wide_u", true);
  }

  @Test
  public void namedCharsetCarriesParametersAndColumns() throws Exception {
    roundTrip("UTF-8", "wide_named", false);
  }
}
