/*
 * Collects the values bound to numbered parameters, or to changed result-set columns, as text or
 * raw bytes. Each value is tagged with a java.sql.Types code, an in/out code and a scale, and the
 * values are then flattened for sending. The typed setters turn Java values into bytes, mostly
 * through setText and the platform default charset. They all end in addParam, which grows the
 * param array to fit and merges input and output registrations on one slot. getPackLength tells a
 * caller how many byte[] entries packParams will write, so the array can be sized first.
 * ClearParameters and Copy reset or duplicate the slots between executions.
 */
package JData3_0.sql;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Holds the parameter values of a prepared or callable statement, and the changed columns of a
 * result set. Slot index-1 holds parameter index; each set parameter packs as a descriptor
 * "index,type,io,null,scale" and its value bytes.
 */
public class $BoundParams extends $Base {
  /**
   * Slot i holds parameter i+1, or null if that parameter was never set; it starts empty and only
   * addParam lengthens it.
   */
  public $Param[] param = new $Param[0];

  /**
   * An index below 1 is rejected. Above the current length the array grows to exactly index, so
   * setting parameter 3 on an empty array gives length 3 with slots 0 and 1 null.
   */
  public void addParam(int index, int sqlType, boolean isNull, byte[] value, boolean out) throws SQLException {
    if (index < 1)
      throw new SQLException("Parameter out of range:" + index);
    if (index > param.length) {
      $Param[] pTmp = new $Param[index];
      System.arraycopy(param, 0, pTmp, 0, param.length);
      param = pTmp;
    }
    // Reusing an existing slot is what lets an input and an output on one index merge below; the
    // codes used there are 1 for input, 2 for output and 3 for both.
    $Param p = param[index - 1];
    if (p == null) {
      p = new $Param();
      p.nParamIndex = index;
      param[index - 1] = p;
    }
    // A value on a registered output, or an output registered on a value, makes it in/out.
    if (out)
      p.nIOType = (byte) (p.nIOType == 1 || p.nIOType == 3 ? 3 : 2);
    else
      p.nIOType = (byte) (p.nIOType >= 2 ? 3 : 1);
    // The type from the latest call always replaces the earlier one, whether that call set an
    // input or registered an output.
    p.nDataType = sqlType;
    // The value is stored only for an input, or for a slot that is output only. So registering an
    // output on a slot already coded 1 or 3 keeps the input value that was bound earlier.
    if (!out || p.nIOType == 2) {
      p.bIsNull = isNull;
      p.bValue = value;
    }
  }

  /**
   * Drops every slot, so getPackLength returns 0 until parameters are set again.
   */
  public void ClearParameters() {
    param = new $Param[0];
  }

  /**
   * Each non-null slot is filled from its own $Param.Copy(), so later addParam calls on this
   * object change its slots, not the copy's; empty slots stay null.
   */
  public $BoundParams Copy() {
    $BoundParams oOut = new $BoundParams();
    oOut.param = new $Param[param.length];
    for (int i = 0; i < param.length; i++)
      if (param[i] != null)
        oOut.param[i] = param[i].Copy();
    return oOut;
  }

  /**
   * Two byte[] entries per set slot, descriptor then value, matching what packParams writes; with
   * parameters 1 and 3 set this gives 4.
   */
  public int getPackLength() {
    int n = 0;
    for (int i = 0; i < param.length; i++)
      if (param[i] != null)
        n += 2;
    return n;
  }

  /**
   * Packs every set parameter into b from start, in index order. Statement parameters and
   * result-set column changes share this form, so bColumns does not change it.
   */
  public void packParams(byte[][] b, int start, boolean bColumns) {
    // b needs room for getPackLength() entries after start; null slots are skipped without using
    // any entries.
    for (int i = 0; i < param.length; i++) {
      $Param p = param[i];
      if (p == null)
        continue;
      // The descriptor fields are decimal text joined by commas. On a fresh slot, setInt(2, 7)
      // gives 2,4,1,0 followed by the slot's scale, where 4 is Types.INTEGER.
      b[start++] = (p.nParamIndex + "," + p.nDataType + "," + p.nIOType + "," + (p.bIsNull ? 1 : 0) + "," + p.scale).getBytes();
      // A slot with no value bytes still sends an empty entry, so descriptors and values stay
      // paired.
      b[start++] = p.bValue == null ? new byte[0] : p.bValue;
    }
  }

  /**
   * Sends the value's toString text in the platform default charset, so an Integer 42 goes as the
   * bytes of 42. A null object becomes a SQL NULL of the same type.
   */
  private void setText(int index, int sqlType, Object x) throws SQLException {
    if (x == null)
      setNull(index, sqlType);
    else
      addParam(index, sqlType, false, x.toString().getBytes(), false);
  }

  /**
   * Reads until length bytes are in, or until read returns 0 or -1. A stream that ends early gives
   * a shorter array: length 10 with only 4 bytes available returns 4 bytes. An IOException becomes
   * an SQLException carrying its text.
   */
  private byte[] readStream(InputStream x, int length) throws SQLException {
    byte[] b = new byte[length];
    int n = 0, r;
    try {
      while (n < length && (r = x.read(b, n, length - n)) > 0)
        n += r;
    } catch (IOException e) {
      throw new SQLException(e.toString());
    }
    if (n == length)
      return b;
    byte[] bTmp = new byte[n];
    System.arraycopy(b, 0, bTmp, 0, n);
    return bTmp;
  }

  public void setAsciiStream(int index, InputStream x, int length) throws SQLException {
    if (x == null)
      setNull(index, Types.LONGVARCHAR);
    else
      addParam(index, Types.LONGVARCHAR, false, readStream(x, length), false);
  }

  public void setBigDecimal(int index, BigDecimal x) throws SQLException {
    // toPlainString avoids exponent form, so new BigDecimal("1E+3") is sent as 1000.
    setText(index, Types.DECIMAL, x == null ? null : x.toPlainString());
  }

  public void setBinaryStream(int index, InputStream x, int length) throws SQLException {
    if (x == null)
      setNull(index, Types.LONGVARBINARY);
    else
      addParam(index, Types.LONGVARBINARY, false, readStream(x, length), false);
  }

  public void setBoolean(int index, boolean x) throws SQLException {
    // Booleans go as the text 1 or 0 under Types.BIT.
    setText(index, Types.BIT, x ? "1" : "0");
  }

  public void setByte(int index, byte x) throws SQLException {
    setText(index, Types.TINYINT, String.valueOf(x));
  }

  public void setBytes(int index, byte[] x) throws SQLException {
    if (x == null)
      setNull(index, Types.VARBINARY);
    else
      addParam(index, Types.VARBINARY, false, x, false);
  }

  public void setCharacterStream(int index, Reader x, int length, String charset) throws SQLException {
    if (x == null) {
      setNull(index, Types.LONGVARCHAR);
      return;
    }
    char[] c = new char[length];
    int n = 0, r;
    try {
      while (n < length && (r = x.read(c, n, length - n)) > 0)
        n += r;
    } catch (IOException e) {
      throw new SQLException(e.toString());
    }
    // Only the characters actually read are kept. setString then applies the same charset rules as
    // for a plain string parameter, including the Unicode form.
    setString(index, new String(c, 0, n), charset);
  }

  public void setDate(int index, Date x) throws SQLException {
    // java.sql.Date text has the form yyyy-mm-dd.
    setText(index, Types.DATE, x);
  }

  public void setDouble(int index, double x) throws SQLException {
    setText(index, Types.DOUBLE, String.valueOf(x));
  }

  public void setFloat(int index, float x) throws SQLException {
    setText(index, Types.REAL, String.valueOf(x));
  }

  public void setInt(int index, int x) throws SQLException {
    setText(index, Types.INTEGER, String.valueOf(x));
  }

  public void setLong(int index, long x) throws SQLException {
    setText(index, Types.BIGINT, String.valueOf(x));
  }

  public void setNull(int index, int sqlType) throws SQLException {
    addParam(index, sqlType, true, new byte[0], false);
  }

  public void setObject(int index, Object x, String charset) throws SQLException {
    // The checks run in order and the first match wins. A Blob or Clob is read in full, with its
    // length cast to int. Anything unmatched is sent as its toString text through setString, and
    // null becomes a NULL of Types.NULL.
    if (x == null) setNull(index, Types.NULL);
    else if (x instanceof String) setString(index, (String) x, charset);
    else if (x instanceof BigDecimal) setBigDecimal(index, (BigDecimal) x);
    else if (x instanceof Boolean) setBoolean(index, ((Boolean) x).booleanValue());
    else if (x instanceof Byte) setByte(index, ((Byte) x).byteValue());
    else if (x instanceof Short) setShort(index, ((Short) x).shortValue());
    else if (x instanceof Integer) setInt(index, ((Integer) x).intValue());
    else if (x instanceof Long) setLong(index, ((Long) x).longValue());
    else if (x instanceof Float) setFloat(index, ((Float) x).floatValue());
    else if (x instanceof Double) setDouble(index, ((Double) x).doubleValue());
    else if (x instanceof byte[]) setBytes(index, (byte[]) x);
    else if (x instanceof Date) setDate(index, (Date) x);
    else if (x instanceof Time) setTime(index, (Time) x);
    else if (x instanceof Timestamp) setTimestamp(index, (Timestamp) x);
    else if (x instanceof Blob) setBytes(index, ((Blob) x).getBytes(1, (int) ((Blob) x).length()));
    else if (x instanceof Clob) setString(index, ((Clob) x).getSubString(1, (int) ((Clob) x).length()), charset);
    else setString(index, x.toString(), charset);
  }

  public void setObject(int index, Object x, int scale, String charset) throws SQLException {
    // Only BigDecimal values are rescaled, rounding half up, so 12.345 with scale 2 becomes 12.35;
    // values of other types keep their text.
    if (x instanceof BigDecimal)
      x = ((BigDecimal) x).setScale(scale, BigDecimal.ROUND_HALF_UP);
    setObject(index, x, charset);
    // Set after setObject because that call may have just created the slot; the scale then travels
    // in the packed descriptor.
    param[index - 1].scale = scale;
  }

  public void setShort(int index, short x) throws SQLException {
    setText(index, Types.SMALLINT, String.valueOf(x));
  }

  /**
   * "Unicode" sends UTF-16LE with type -9; a named charset encodes with it; none uses the default.
   */
  public void setString(int index, String x, String charset) throws SQLException {
    // A null string becomes a VARCHAR NULL whatever the charset.
    if (x == null)
      setNull(index, Types.VARCHAR);
    else if (isUnicode(charset))
      addParam(index, -9, false, unicodeBytes(x), false);
    else if (charset == null)
      addParam(index, Types.VARCHAR, false, x.getBytes(), false);
    else
      try {
        // An unknown charset name fails here, and the name is appended to the SQLException
        // message.
        addParam(index, Types.VARCHAR, false, x.getBytes(charset), false);
      } catch (java.io.UnsupportedEncodingException e) {
        throw new SQLException(e.toString() + " " + charset);
      }
  }

  public void setTime(int index, Time x) throws SQLException {
    setText(index, Types.TIME, x);
  }

  public void setTimestamp(int index, Timestamp x) throws SQLException {
    setText(index, Types.TIMESTAMP, x);
  }

  /**
   * The stream holds UTF-16 big-endian units, as JDBC's getUnicodeStream gives them.
   */
  public void setUnicodeStream(int index, InputStream x, int length) throws SQLException {
    // The bytes are decoded as UTF-16BE and re-encoded in the platform default charset, so a
    // stream of 4 bytes holds two characters.
    if (x == null)
      setNull(index, Types.LONGVARCHAR);
    else
      addParam(index, Types.LONGVARCHAR, false,
          new String(readStream(x, length), java.nio.charset.StandardCharsets.UTF_16BE).getBytes(), false);
  }
}
