/*
 * Exercises $Blob and $Clob with no database. It covers reading by 1-based position and length,
 * searching, overwriting and extending through setters and streams, and truncating. It also checks
 * that out-of-range arguments are refused. Each test builds its own objects from literal content.
 */
package JData3_0.sql;

import static org.junit.Assert.*;

import java.io.OutputStream;
import java.io.Writer;
import java.sql.SQLException;

import org.junit.Test;

/** $Blob and $Clob in memory. */
public class LobTest {

  @Test
  public void blobReadsSearchesWritesAndTruncates() throws Exception {
    $Blob b = new $Blob("hello world".getBytes());
    assertEquals(11, b.length());
    // Positions are 1-based: byte 7 of "hello world" is 'w', and the requested 10 bytes are cut at
    // the end, leaving the 5 bytes "world".
    assertArrayEquals("world".getBytes(), b.getBytes(7, 10));
    assertEquals(7, b.position("wor".getBytes(), 1));
    // The search starts at 8, past where "wor" begins at 7, so -1 comes back.
    assertEquals(-1, b.position("wor".getBytes(), 8));
    assertEquals(5, b.position(new $Blob("o".getBytes()), 1));
    assertEquals('w', b.getBinaryStream(7, 5).read());

    // setBytes returns the count written; writing 3 bytes at 11, the last byte, overwrites 'd' and
    // extends the value to 13 bytes.
    assertEquals(3, b.setBytes(1, "HEL".getBytes()));
    assertEquals(3, b.setBytes(11, "D!!".getBytes()));
    assertEquals("HELlo worlD!!", new String(b.getBytes(1, 100)));

    // Position 14 is one past the 13-byte end, so each write appends, bringing the length to 15
    // after two.
    OutputStream out = b.setBinaryStream(14);
    out.write('?');
    out.write('?');
    assertEquals(15, b.length());
    assertEquals("HELlo worlD!!??", new String(b.getBytes(1, 15)));

    b.truncate(5);
    assertEquals("HELlo", new String(b.getBytes(1, 5)));
    b.truncate(0);
    assertEquals(0, b.length());
    // With no content left, getBinaryStream returns null rather than an empty stream.
    assertNull(b.getBinaryStream());
  }

  @Test
  public void blobRefusesBadPositionsAndLengths() throws Exception {
    $Blob b = new $Blob("abc".getBytes());
    // Each call is refused for its own reason. Reads may not start at 0 or past the last byte,
    // lengths may not be negative, and a stream range may not run past the end. Writes may not
    // start more than one past the end. An offset and length that do not fit the source array are
    // refused, even a zero length at the array's end.
    assertThrows(SQLException.class, () -> b.getBytes(0, 1));
    assertThrows(SQLException.class, () -> b.getBytes(4, 1));
    assertThrows(SQLException.class, () -> b.getBytes(1, -1));
    assertThrows(SQLException.class, () -> b.getBinaryStream(2, 3));
    assertThrows(SQLException.class, () -> b.position("a".getBytes(), 0));
    assertThrows(SQLException.class, () -> b.setBytes(5, "x".getBytes()));
    assertThrows(SQLException.class, () -> b.setBytes(1, "x".getBytes(), 1, 0));
    assertThrows(SQLException.class, () -> b.setBytes(1, "xy".getBytes(), 0, 3));
    assertThrows(SQLException.class, () -> b.setBinaryStream(5));
    assertThrows(SQLException.class, () -> b.truncate(-1));
  }

  @Test
  public void emptyAndNullContentsKeepTheirLength() throws Exception {
    $Blob b = new $Blob("abc".getBytes());
    // A null source of length 0 written at position 1 leaves the blob with length 0.
    b.setBytes(1, null, 0, 0);
    assertEquals(0, b.length());
    $Blob empty = new $Blob(new byte[0]);
    assertEquals(-1, empty.getBinaryStream().read());
    // An empty blob accepts a stream at position 1, one past its end.
    empty.setBinaryStream(1).write('x');
    assertArrayEquals("x".getBytes(), empty.getBytes(1, 1));
    // Even Integer.MAX_VALUE as a length is cut at the end: from position 3 of "hello" only "llo"
    // remains.
    assertEquals("llo", new $Clob("hello").getSubString(3, Integer.MAX_VALUE));
  }

  @Test
  public void clobReadsSearchesWritesAndTruncates() throws Exception {
    $Clob c = new $Clob("hello world");
    assertEquals("world", c.getSubString(7, 50));
    assertEquals(7, c.position("wor", 1));
    assertEquals(-1, c.position("wor", 8));
    assertEquals(5, c.position(new $Clob("o"), 1));
    assertEquals('h', c.getCharacterStream().read());
    assertEquals('h', c.getAsciiStream().read());

    c.setString(1, "HEL");
    // Two chars from offset 0 of the source, "LD", replace "ld" at positions 10 and 11.
    c.setString(10, "LD and more", 0, 2);
    assertEquals("HELlo worLD", c.getSubString(1, 11));

    Writer w = c.setCharacterStream(12);
    w.write("!?");
    // Both stream kinds append when opened one past the end: 12 for the 11-char value, then 14
    // after "!?" is written.
    OutputStream out = c.setAsciiStream(14);
    out.write('#');
    assertEquals("HELlo worLD!?#", c.getSubString(1, 20));

    // Writing 23 chars at position 3 overwrites everything from there on and grows the value to 25
    // chars.
    c.setString(3, "new tail that is longer");
    assertEquals("HEnew tail that is longer", c.getSubString(1, 100));

    c.truncate(2);
    assertEquals("HE", c.getSubString(1, 2));
    c.truncate(0);
    // After truncating to 0, getSubString returns null rather than "".
    assertNull(c.getSubString(1, 1));
    assertEquals(0, c.length());
  }

  @Test
  public void clobRefusesBadPositionsAndLengths() throws Exception {
    $Clob c = new $Clob("abc");
    assertThrows(SQLException.class, () -> c.getSubString(0, 1));
    assertThrows(SQLException.class, () -> c.getSubString(4, 1));
    assertThrows(SQLException.class, () -> c.getSubString(1, -1));
    assertThrows(SQLException.class, () -> c.position("a", 0));
    assertThrows(SQLException.class, () -> c.setString(5, "x"));
    // A null string, an empty source, and an offset plus length past the source's end ("xy" from 1
    // for 2) are all refused.
    assertThrows(SQLException.class, () -> c.setString(2, null));
    assertThrows(SQLException.class, () -> c.setString(1, "", 0, 0));
    assertThrows(SQLException.class, () -> c.setString(1, "xy", 1, 2));
    assertThrows(SQLException.class, () -> c.setCharacterStream(5));
    assertThrows(SQLException.class, () -> c.setAsciiStream(0));
    assertThrows(SQLException.class, () -> c.truncate(-1));
  }
}
