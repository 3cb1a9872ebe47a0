/*
 * Implements JDBC callable statements for this driver on top of $PreparedStatement. The
 * constructor sends STAT_PREPARE_CALL to the server, and two of the registerOutParameter overloads
 * add out slots to oBound before the inherited execute paths run the call. After an execution, the
 * first getter fetches all output values at once through Column. Every later getter rescans that
 * same reply in bReceive and decodes the entry's bytes again, mostly as text. The bOutputParamsGot
 * flag ties these steps together: the constructor and every execute override clear it, and Column
 * sets it. Name-based getters return fixed defaults, while the other name-based methods and the
 * JDBC 4 members go through NotSupported.
 */
package JData3_0.sql;

import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;

public class $CallableStatement extends $PreparedStatement
  implements CallableStatement  {
  /**
   * Cleared by the constructor and by each execute override; true means bReceive already holds
   * this execution's output-parameter reply.
   */
  boolean bOutputParamsGot = false;
  $BoundParams oBoundParams;

  // Output parameters are fetched once per execution; each entry holds a
  // length, a type byte, a null flag and the value.
  private OutputData Column (int nColumn) throws SQLException {
    int fromFirst = 0;
    int nLength;
    OutputData bOut;
    // Parameter indexes are 1-based, so 0 or a negative index is rejected before any request goes
    // out.
    if (nColumn<1) throw new SQLException("Parameter out of range:"+nColumn);
    // Only the first read after an execution sends STAT_GETOUTPARAMS; later reads reuse the reply
    // in bReceive until execute clears the flag.
    if (!bOutputParamsGot) {
      bOutputParamsGot = true;
      Send(STAT_GETOUTPARAMS,null);
    }
    // Walks the entries one by one: each step reads the value length at the entry start and skips
    // that many bytes plus a 6-byte header (length field, type byte at +4, null flag at +5). With
    // first entries of lengths 2 and 5, index 3 starts at 0+8+11 = 19. The bound check stops the
    // walk early if the reply runs out.
    for (int i=0;i<nColumn-1 && fromFirst<bReceive.length;i++) {
      nLength = BytesToInt(bReceive, fromFirst);
      fromFirst+=nLength+6;
    }
    bOut = new OutputData();
    // An empty reply, or one with fewer entries than nColumn, ends up here.
    if (fromFirst>=bReceive.length) throw new SQLException("Parameter "+nColumn+" out of range");
    bOut.b = Unbundle(bReceive,fromFirst);
    // This type byte is what getObject and getObjectOld dispatch on.
    bOut.nType = bReceive[fromFirst+4];
    bOut.wasNull = bReceive[fromFirst+5] == 1;
    return bOut;
  }

  /**
   * Clearing the flag before delegating makes the next getter fetch this execution's outputs
   * rather than reuse the previous reply; executeQuery and executeUpdate do the same.
   */
  public boolean execute() throws SQLException {
    bOutputParamsGot = false;
    return super.execute();
  }

  public java.sql.ResultSet executeQuery() throws SQLException {
    bOutputParamsGot = false;
    return super.executeQuery();
  }

  public int executeUpdate() throws SQLException {
    bOutputParamsGot = false;
    return super.executeUpdate();
  }

  /**
   * Opens the statement on the server with STAT_PREPARE_CALL; the call text is sent as Unicode
   * bytes when the connection is in Unicode mode, otherwise in the default charset.
   */
  protected $CallableStatement ($Connection that,String sProcedureCall, int nRSType, int nRSConcurrency) throws SQLException {
    byte[][] params;

    cConnection = that;
    // The id taken from the connection is used as both the object id and the statement id.
    nObjectId = cConnection.NextId(true);
    nStatementId = nObjectId;
    nObjectType = TYPE_STATEMENT;
    // Three parameters go with the prepare request: result set type and concurrency as decimal
    // text, then the call text.
    params = new byte[3][];
    params[0] = String.valueOf(nRSType).getBytes();
    params[1] = String.valueOf(nRSConcurrency).getBytes();
    if (cConnection.isUnicode())
      params[2] = unicodeBytes(sProcedureCall);
    else
      params[2] = sProcedureCall.getBytes();
    bOutputParamsGot = false;
    oBound = new $BoundParams();
    // The fetch size is copied once at creation, so later changes on the connection do not reach
    // this statement.
    nFetchSize = that.nFetchSize;
    Send(STAT_PREPARE_CALL, params);
  }

  public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
    // The raw value bytes and the requested scale go to BytesToBigDec; the one-argument
    // getBigDecimal passes -1 as the scale.
    return BytesToBigDec(Column(parameterIndex).b,scale);
  }

  public boolean getBoolean(int parameterIndex) throws SQLException {
    byte[] val = Column(parameterIndex).b;
    // Column reads the entry through Unbundle, which sets bWasNull from the entry's null flag.
    if (bWasNull) return false;
    // Only a first byte equal to the character '0' reads as false; '1', 'T' or any other text
    // reads as true.
    if (val[0]=='0') return false;
    return true;
  }

  public byte getByte(int parameterIndex) throws SQLException {
    byte[] val = Column(parameterIndex).b;
    String s;
    if (bWasNull) return 0;
    s = new String(val);
    // The text is parsed as a float and truncated, so "12.7" gives 12; the cast to byte then keeps
    // only the low 8 bits, so "300" gives 44.
    return (byte) (new Float(s)).intValue();
  }

  public byte[] getBytes(int parameterIndex) throws SQLException {
    OutputData val = Column(parameterIndex);
    // Unlike the other getters, this one checks the entry's own null flag from OutputData rather
    // than bWasNull.
    if (val.wasNull) return null;
    return val.b;
  }

  public Date getDate(int parameterIndex) throws SQLException {
    byte[] val = Column(parameterIndex).b;
    int i,j,k;
    String s;
    if (bWasNull) return null;
    // Expects the year in characters 0-3, the month in 5-6 and the day in 8-9; text shorter than
    // 10 characters gives null instead of an exception.
    if (val.length<10) return null;
    s = new String(val);
    // The deprecated Date constructor takes years since 1900 and a 0-based month, hence the -1900
    // here and j-1 below.
    i = new Integer(s.substring(0,4)).intValue()-1900;
    j = new Integer(s.substring(5,7));
    k = new Integer(s.substring(8,10));

    return new Date(i,j-1,k);
  }

  public double getDouble(int parameterIndex) throws SQLException {
    String s,t;
    s = new String(Column(parameterIndex).b);
    if (bWasNull) return 0;
    // The text is trimmed before parsing, so padded text such as " 3.5 " parses; non-numeric text
    // throws NumberFormatException, not SQLException.
    t = s.trim();
    return (new Double(t)).doubleValue();
  }

  public float getFloat(int parameterIndex) throws SQLException {
    String s,t;
    s = new String(Column(parameterIndex).b);
    if (bWasNull) return 0;
    t = s.trim();
    return ((new Float(t)).floatValue());
  }

  public int getInt(int parameterIndex) throws SQLException {
    String s,t;
    s = new String(Column(parameterIndex).b);
    if (bWasNull) return 0;
    // Integer parsing rejects decimal text such as "2.0" with NumberFormatException.
    t = s.trim();
    return ((new Integer(t)).intValue());
  }

  public long getLong(int parameterIndex) throws SQLException {
    String s,t;
    s = new String(Column(parameterIndex).b);
    if (bWasNull) return 0;
    // Same trimmed parse as getInt, but with the full long range.
    t = s.trim();
    return ((new Long(t)).longValue());

  }

  /**
   * Variant of getObject: SMALLINT and TINYINT come back as Integer, REAL shares the FLOAT branch,
   * and type codes 9 to 11 fall through to getString. It checks the entry's own null flag before
   * dispatching.
   */
  public Object getObjectOld(int parameterIndex) throws SQLException {
    OutputData bData = Column(parameterIndex);
    int nType = bData.nType;
    Object out = null;
    if (bData.wasNull) return null;
    switch (nType) {

    case Types.CHAR:
    case Types.VARCHAR:
    case Types.LONGVARCHAR:
      out = getString(parameterIndex);
      break;
    case Types.INTEGER:
    case Types.SMALLINT:
    case Types.TINYINT:
      out = new Integer(getInt(parameterIndex));
      break;
    case Types.BIGINT:
      out = new Long(getLong(parameterIndex));
      break;
    case Types.BINARY:
    case Types.VARBINARY:
    case Types.LONGVARBINARY:
      out = getBytes(parameterIndex);
      break;
    case Types.BIT:
      out = new Boolean(getBoolean(parameterIndex));
      break;
    case Types.DATE:
      out = getDate(parameterIndex);
      break;
    case Types.TIME:
      out = getTime(parameterIndex);
      break;
    case Types.TIMESTAMP:
      out = getTimestamp(parameterIndex);
      break;
    case Types.DECIMAL:
    case Types.NUMERIC:
      out = getBigDecimal(parameterIndex,-1);
      break;
    case Types.FLOAT:
    case Types.REAL:
      out = new Float(getFloat(parameterIndex));
      break;
    case Types.DOUBLE:
      out = new Double(getDouble(parameterIndex));
      break;
    }
    if (out==null) out = getString(parameterIndex);
    return out;
  }
  
  /**
   * Each branch calls a typed getter, which calls Column again; because the reply is already
   * fetched, that call only rescans bReceive.
   */
  public Object getObject(int parameterIndex) throws SQLException {
    // Reading nType also updates bWasNull through Unbundle, and the null check below depends on
    // that.
    int nType = Column(parameterIndex).nType;
    Object out = null;
    if (bWasNull) return null;
    switch (nType) {

    case Types.CHAR:
    case Types.VARCHAR:
    case Types.LONGVARCHAR:
      out = getString(parameterIndex);
      break;
    case Types.INTEGER:
      out = new Integer(getInt(parameterIndex));
      break;
    case Types.SMALLINT:
      out = new Short(getShort(parameterIndex));
      break;
    case Types.TINYINT:
      out = new Short(getShort(parameterIndex));
      break;
    case Types.BIGINT:
      out = new Long(getLong(parameterIndex));
      break;
    case Types.BINARY:
    case Types.VARBINARY:
    case Types.LONGVARBINARY:
      out = getBytes(parameterIndex);
      break;
    case Types.BIT:
      out = new Boolean(getBoolean(parameterIndex));
      break;
    case 9: // legacy date type code
    case Types.DATE:
      out = getDate(parameterIndex);
      break;
    case 10: // legacy time type code
    case Types.TIME:
      out = getTime(parameterIndex);
      break;
    case 11: // legacy timestamp type code
    case Types.TIMESTAMP:
      out = getTimestamp(parameterIndex);
      break;
    case Types.DECIMAL:
    case Types.NUMERIC:
      // A scale of -1 is the same value the one-argument getBigDecimal passes.
      out = getBigDecimal(parameterIndex,-1);
      break;
    case Types.FLOAT:
      out = new Float(getFloat(parameterIndex));
      break;
    case Types.REAL:
      out = new Float(getFloat(parameterIndex));
      break;
    case Types.DOUBLE:
      out = new Double(getDouble(parameterIndex));
      break;
    }
    // Types with no branch, and branches whose getter returns null (such as getDate on text under
    // 10 characters), fall back to the string form.
    if (out==null) out = getString(parameterIndex);
    return out;
  }

  public short getShort(int parameterIndex) throws SQLException {
    String s,t;
    s = new String(Column(parameterIndex).b);
    if (bWasNull) return 0;
    t = s.trim();
    // The text is parsed as an int and narrowed, so out-of-range values wrap: "40000" becomes
    // -25536.
    return (short) ((new Integer(t)).intValue());
  }

  public String getString(int parameterIndex) throws SQLException {
    if (cConnection.isUnicode()) {
      byte[] val;
      StringBuffer sbOut;
      int i,c;
      val = Column(parameterIndex).b;
      if (bWasNull) return null;
      sbOut = new StringBuffer(val.length/2);
      // In Unicode mode the value is read as 2-byte little-endian units, so the bytes 0x41 0x00
      // give 'A'. An odd trailing byte is dropped by the val.length/2 bound.
      for (i=0;i<val.length/2;i++) {
        c = val[2*i]&0xFF;
        c = c+((val[2*i+1]&0xFF)<<8);
        sbOut.append((char) c);
      }
      return new String(sbOut);
    } else {
      String s;
      // Otherwise the bytes are decoded with the connection's named character set, or with the
      // platform default when none is set; an unknown charset name surfaces as SQLException.
      if (cConnection.characterSet == null)
        s = new String(Column(parameterIndex).b);
      else
        try {
          s = new String(Column(parameterIndex).b,cConnection.characterSet);
        } catch (UnsupportedEncodingException e) {
          throw new SQLException(e.toString());
        }
      // Column has already run inside whichever decode branch was taken, so bWasNull is current
      // here and a null value returns null even though decoding already happened.
      if (bWasNull) return null;
      return s;
    }
  }
  public Time mapTime (String sTime) throws SQLException {
    int hour,min,sec;

    // Reads fixed positions of HH:MM:SS text, so "13:45:09" gives 13, 45 and 9. The separators are
    // not checked, and shorter text throws StringIndexOutOfBoundsException.
    hour=Integer.parseInt(sTime.substring(0,2));
    min=Integer.parseInt(sTime.substring(3,5));
    sec=Integer.parseInt(sTime.substring(6,8));

    return new Time(hour,min,sec);
  }

  public Time getTime(int parameterIndex) throws SQLException {
    return BytesToTime(Column(parameterIndex).b);
  }

  public Timestamp getTimestamp(int parameterIndex) throws SQLException {
    return(BytesToTimestamp(Column(parameterIndex).b));

  }

  public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
    byte[] bytes = new byte[0];
    // Adds an out slot for this index and SQL type to oBound, with an empty value.
    oBound.addParam(parameterIndex,sqlType,false,bytes,true);

  }

  public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
    byte[] bytes = new byte[0];
    oBound.addParam(parameterIndex,sqlType,false,bytes,true);
    // oBound.param is indexed from 0, so the entry for parameter n is param[n-1].
    oBound.param[parameterIndex-1].scale = scale;
  }

  public boolean wasNull() throws SQLException {
    // Reflects the last entry read by any getter, including the internal reads that getObject
    // makes.
    return bWasNull;
  }

  public Array getArray(int i) throws SQLException {
    NotSupported();
    return null;
  }

  public BigDecimal getBigDecimal (int parameterIndex) throws SQLException {
    return getBigDecimal(parameterIndex,-1);
  }

  public Blob getBlob(int i) throws SQLException {
    return new $Blob(getBytes(i));
  }

  public Clob getClob(int i) throws SQLException {
    // A null value gives a $Clob whose length() is 0 and whose getSubString returns null.
    return new $Clob(getString(i));
  }

  public Object getObject(int i, Map map) throws SQLException {
    NotSupported();
    return null;
  }

  public Ref getRef(int i) throws SQLException {
    NotSupported();
    return null;
  }

  public void registerOutParameter(int i, int j, String s) throws SQLException {
  }

  public Time getTime(int i, Calendar calendar) throws SQLException {
    Time value = getTime(i);
    // Adds only the calendar's zone offset, not its daylight saving offset; a null value stays null.
    return value == null ? null : new Time(value.getTime()+calendar.get(Calendar.ZONE_OFFSET));
  }

  public Timestamp getTimestamp(int i, Calendar calendar) throws SQLException {
    Timestamp value = getTimestamp(i);
    // Same shift as getTime(int, Calendar): a calendar with a one-hour zone offset adds 3600000
    // ms.
    return value == null ? null : new Timestamp(value.getTime()+calendar.get(Calendar.ZONE_OFFSET));
  }

  public Date getDate(int i, Calendar calendar) throws SQLException {
    Date value = getDate(i);
    return value == null ? null : new Date(value.getTime()+calendar.get(Calendar.ZONE_OFFSET));
  }

// Access by parameter name is not supported; these return default values.

  public int getInt(String columnName) throws SQLException {
    return(0);
  }

  public String getString(String columnName) throws SQLException {
    return(null);
  }

  public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {
    return(null);
  }

  public boolean getBoolean(String columnName) throws SQLException {
    return(false);
  }

  public byte getByte(String columnName) throws SQLException {
    return(0);
  }

  public byte[] getBytes(String columnName) throws SQLException {
    return(null);
  }

  public Date getDate(String columnName) throws SQLException {
    return(null);
  }

  public double getDouble(String columnName) throws SQLException {
    return(0d);
  }

  public float getFloat(String columnName) throws SQLException {
    return(0f);
  }

  public long getLong(String columnName) throws SQLException {
    return(0);
  }

  public Object getObject(String columnName) throws SQLException {
    return(null);
  }

  public short getShort(String columnName) throws SQLException {
    return(0);
  }

  public Time getTime(String columnName) throws SQLException {
    return(null);
  }

  public Timestamp getTimestamp(String columnName) throws SQLException {
    return(null);
  }

  /**
   * Every name-based method below starts here, so each one reaches NotSupported before any
   * index-based call.
   */
  private int findColumn(String columnName) throws SQLException {
    NotSupported();
    return(0);
  }

  public BigDecimal getBigDecimal(String columnName) throws SQLException {
    return(getBigDecimal(findColumn(columnName)));
  }

  public Date getDate(String columnName,Calendar cal) throws SQLException {
    return(getDate(findColumn(columnName),cal));
  }

  public Time getTime(String columnName,Calendar cal) throws SQLException {
    return(getTime(findColumn(columnName),cal));
  }

  public Timestamp getTimestamp(String columnName, Calendar cal) throws SQLException {
    return(getTimestamp(findColumn(columnName),cal));
  }

  public Blob getBlob(String columnName) throws SQLException {
    return(getBlob(findColumn(columnName)));
  }

  public Clob getClob(String columnName) throws SQLException {
    return(getClob(findColumn(columnName)));
  }

  public Object getObject(String columnName,Map map) throws SQLException {
    return(getObject(findColumn(columnName),map));
  }

  public Ref getRef(String columnName) throws SQLException {
    return(getRef(findColumn(columnName)));
  }

  public Array getArray(String columnName) throws SQLException {
    return (getArray(findColumn(columnName)));
  }

  public URL getURL(int i) throws SQLException {
    String value = null;
    try {
      value = getString(i);
      // Text that is not a valid URL yields null instead of an exception.
      return (new URL( value));
    } catch (java.net.MalformedURLException e) {}

    return (null);
  }

  public URL getURL(String s) throws SQLException {
    return (getURL(findColumn(s)));
  }

  public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException {
    setTimestamp(findColumn(parameterName),x,cal);
  }

  public void setTime(String parameterName, Time x, Calendar cal) throws SQLException {
    setTime(findColumn(parameterName),x,cal);
  }

  public void setDate(String parameterName, Date x, Calendar cal) throws SQLException {
    setDate(findColumn(parameterName),x,cal);
  }

  public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException {
    setCharacterStream(findColumn(parameterName),reader,length);
  }

  public void setObject(String parameterName, Object x) throws SQLException {
    setObject(findColumn(parameterName),x);
  }

  public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException {
    setObject(findColumn(parameterName),x,targetSqlType);
  }

  public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException {
    setObject(findColumn(parameterName),x,targetSqlType,scale);
  }

  public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException {
    setBinaryStream(findColumn(parameterName),x,length);
  }

  public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException {
    setAsciiStream(findColumn(parameterName),x,length);
  }

  public void setTimestamp(String parameterName, Timestamp x) throws SQLException {
    setTimestamp(findColumn(parameterName),x);
  }

  public void setDate(String parameterName, Date x) throws SQLException {
    setDate(findColumn(parameterName),x);
  }

  public void setTime(String parameterName, Time x) throws SQLException {
    setTime(findColumn(parameterName),x);
  }

  public void setBytes(String parameterName, byte[] x) throws SQLException {
    setBytes(findColumn(parameterName),x);
  }

  public void setByte(String parameterName, byte x) throws SQLException {
    setByte(findColumn(parameterName),x);
  }

  public void setString(String parameterName, String x) throws SQLException {
    setString(findColumn(parameterName),x);
  }

  public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {
    setBigDecimal(findColumn(parameterName),x);
  }

  public void setDouble(String parameterName, double x) throws SQLException {
    setDouble(findColumn(parameterName),x);
  }

  public void setFloat(String parameterName, float x) throws SQLException {
    setFloat(findColumn(parameterName),x);
  }

  public void setInt(String parameterName, int x) throws SQLException {
    setInt(findColumn(parameterName),x);
  }

  public void setLong(String parameterName, long x) throws SQLException {
    setLong(findColumn(parameterName),x);
  }

  public void setShort(String parameterName, short x) throws SQLException {
    setShort(findColumn(parameterName),x);
  }

  public void setBoolean(String parameterName, boolean x) throws SQLException {
    setBoolean(findColumn(parameterName),x);
  }

  public void setNull(String parameterName,int sqlType) throws SQLException {
    setNull(findColumn(parameterName),sqlType);
  }

  public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
    setNull(findColumn(parameterName),sqlType);
  }

  public void setURL(String parameterName, URL x) throws SQLException {
    setURL(findColumn(parameterName),x);
  }

  public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
    registerOutParameter(findColumn(parameterName),sqlType,typeName);
  }

  public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
    registerOutParameter(findColumn(parameterName),sqlType,scale);
  }

  public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
    registerOutParameter(findColumn(parameterName),sqlType);
  }

  // JDBC 4 members the driver does not support
  public java.sql.NClob getNClob(int i) throws SQLException { NotSupported(); return null; }
  public java.sql.NClob getNClob(String s) throws SQLException { NotSupported(); return null; }
  public <T> T getObject(int i, Class<T> type) throws SQLException { NotSupported(); return null; }
  public <T> T getObject(String s, Class<T> type) throws SQLException { NotSupported(); return null; }
  public Reader getCharacterStream(int i) throws SQLException { NotSupported(); return null; }
  public Reader getCharacterStream(String s) throws SQLException { NotSupported(); return null; }
  public Reader getNCharacterStream(int i) throws SQLException { NotSupported(); return null; }
  public Reader getNCharacterStream(String s) throws SQLException { NotSupported(); return null; }
  public java.sql.RowId getRowId(int i) throws SQLException { NotSupported(); return null; }
  public java.sql.RowId getRowId(String s) throws SQLException { NotSupported(); return null; }
  public java.sql.SQLXML getSQLXML(int i) throws SQLException { NotSupported(); return null; }
  public java.sql.SQLXML getSQLXML(String s) throws SQLException { NotSupported(); return null; }
  public String getNString(int i) throws SQLException { NotSupported(); return null; }
  public String getNString(String s) throws SQLException { NotSupported(); return null; }
  public void setAsciiStream(String s, InputStream x, long length) throws SQLException { NotSupported(); }
  public void setAsciiStream(String s, InputStream x) throws SQLException { NotSupported(); }
  public void setBinaryStream(String s, InputStream x, long length) throws SQLException { NotSupported(); }
  public void setBinaryStream(String s, InputStream x) throws SQLException { NotSupported(); }
  public void setCharacterStream(String s, Reader r, long length) throws SQLException { NotSupported(); }
  public void setCharacterStream(String s, Reader r) throws SQLException { NotSupported(); }
  public void setBlob(String s, Blob x) throws SQLException { NotSupported(); }
  public void setBlob(String s, InputStream x, long length) throws SQLException { NotSupported(); }
  public void setBlob(String s, InputStream x) throws SQLException { NotSupported(); }
  public void setClob(String s, Clob x) throws SQLException { NotSupported(); }
  public void setClob(String s, Reader r, long length) throws SQLException { NotSupported(); }
  public void setClob(String s, Reader r) throws SQLException { NotSupported(); }
  public void setNCharacterStream(String s, Reader r, long length) throws SQLException { NotSupported(); }
  public void setNCharacterStream(String s, Reader r) throws SQLException { NotSupported(); }
  public void setNClob(String s, java.sql.NClob x) throws SQLException { NotSupported(); }
  public void setNClob(String s, Reader r, long length) throws SQLException { NotSupported(); }
  public void setNClob(String s, Reader r) throws SQLException { NotSupported(); }
  public void setNString(String s, String x) throws SQLException { NotSupported(); }
  public void setRowId(String s, java.sql.RowId x) throws SQLException { NotSupported(); }
  public void setSQLXML(String s, java.sql.SQLXML x) throws SQLException { NotSupported(); }
}
