/*
 * Implements a JDBC prepared statement that talks to a server connection. init sends the SQL text
 * once with STAT_PREPARE, and each later execution passes an empty SQL string to the inherited
 * $Statement methods. Parameter setters store values in the $BoundParams held in oBound, checking
 * sizes against MAX_LOB_SIZE first. Blob, Clob, URL and Calendar variants convert their value and
 * hand it to a simpler setter. addBatch queues a copy of oBound in oBatchBoundParams, and
 * executeBatch packs every queued copy into one STAT_BATCH_PREPARED request. Array, Ref,
 * typed-name null and the JDBC 4 stream and national-character setters throw through NotSupported.
 */
package JData3_0.sql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Vector;

public class $PreparedStatement extends $Statement implements PreparedStatement {

  /**
   * Holds one copy of oBound per addBatch call, in call order. It is null when no batch has been
   * started, or after the batch was cleared or sent.
   */
  protected Vector oBatchBoundParams;

  // ***********************************************************************************
  public $PreparedStatement() {
    // Leaves the connection, ids and SQL unset. init must run before any execute, and before
    // setters that read cConnection.characterSet, such as setString, setObject and
    // setCharacterStream.
    nObjectType = TYPE_STATEMENT;
    oBound = new $BoundParams();
  }

  // ******************************************************************************
  protected $PreparedStatement($Connection cConnection, String sUserSQL, int nCursorType, int nCursorConcur)

      throws SQLException {
    // All setup and the prepare round trip happen in init.
    init(cConnection, sUserSQL, nCursorType, nCursorConcur);
  }

  /**
   * Sends STAT_PREPARE with three segments: cursor type, cursor concurrency and the SQL text,
   * encoded as unicode bytes when the connection is unicode.
   */
  protected void init($Connection cConnection, String sUserSQL, int nCursorType, int nCursorConcur) throws SQLException {
    this.cConnection = cConnection;
    this.nCursorType = nCursorType;
    this.nCursorConcur = nCursorConcur;
    // nStatementId mirrors the new object id. $ResultSetMetaData copies this statement's nObjectId
    // as its own nStatementId.
    nObjectId = this.cConnection.NextId(true);
    nStatementId = nObjectId;
    byte[][] request = new byte[3][];
    // Cursor type and concurrency are sent as decimal text in the platform default charset, so
    // 1003 becomes the bytes of "1003".
    request[0] = String.valueOf(this.nCursorType).getBytes();
    request[1] = String.valueOf(this.nCursorConcur).getBytes();
    if (this.cConnection.isUnicode())
      request[2] = unicodeBytes(sUserSQL);
    else
      request[2] = sUserSQL.getBytes();
    nObjectType = TYPE_STATEMENT;

    oBound = new $BoundParams();
    // Copies the connection's fetch size at prepare time, so later changes on the connection do
    // not reach this statement.
    nFetchSize = cConnection.nFetchSize;

    this.sUserSQL = sUserSQL;
    // Send comes last, so the ids, oBound and sUserSQL are already set if the server rejects the
    // prepare and an SQLException propagates.
    Send(STAT_PREPARE, request);
  }

  protected void NotSupported() throws SQLException {
    throw new SQLException("Not Supported");
  }

  public void clearParameters() throws SQLException {
    // bound parameters are only erased on the client side
    oBound.ClearParameters();
  }

  /**
   * Passes an empty SQL string because the text was already sent with STAT_PREPARE. executeQuery
   * and executeUpdate do the same.
   */
  public boolean execute() throws SQLException {
    return super.execute("");
  }

  public ResultSet executeQuery() throws SQLException {
    return super.executeQuery("");
  }

  public int executeUpdate() throws SQLException {
    return super.executeUpdate("");
  }

  public void setAsciiStream(int pidx, InputStream x, int length) throws SQLException {
    // Lengths above MAX_LOB_SIZE (2^30) are rejected before anything is read; the same limit
    // applies to every stream, byte and string setter.
    if (length > MAX_LOB_SIZE)
      throw new SQLException("length out of range");
    oBound.setAsciiStream(pidx, x, length);
  }

  public void setBigDecimal(int pidx, BigDecimal x) throws SQLException {
    oBound.setBigDecimal(pidx, x);
  } // setBigDecimal

  public void setBinaryStream(int pidx, InputStream x, int length) throws SQLException {
    if (length > MAX_LOB_SIZE)
      throw new SQLException("length out of range");
    oBound.setBinaryStream(pidx, x, length);
  }

  public void setBoolean(int pidx, boolean x) throws SQLException {
    oBound.setBoolean(pidx, x);
  }

  public void setByte(int pidx, byte x) throws SQLException {
    oBound.setByte(pidx, x);
  }

  /**
   * A null array skips the size check and is handed to oBound as it is.
   */
  public void setBytes(int pidx, byte[] x) throws SQLException {
    if (x != null && x.length > MAX_LOB_SIZE)
      throw new SQLException("length out of range");
    oBound.setBytes(pidx, x);
  }

  public void setDate(int pidx, Date x) throws SQLException {
    oBound.setDate(pidx, x);
  }

  public void setDouble(int pidx, double x) throws SQLException {
    oBound.setDouble(pidx, x);
  }

  public void setFloat(int pidx, float x) throws SQLException {
    oBound.setFloat(pidx, x);
  }

  public void setInt(int pidx, int x) throws SQLException {
    oBound.setInt(pidx, x);
  }

  public void setLong(int pidx, long x) throws SQLException {
    oBound.setLong(pidx, x);
  }

  public void setNull(int pidx, int nType) throws SQLException {
    oBound.setNull(pidx, nType);
  }

  public void setObject(int pidx, Object x) throws SQLException {
    setObjectParam(pidx, x);
  }

  /**
   * targetSqlType is not read. The value is bound through setObjectParam exactly as in the
   * two-argument form, and the four-argument form also ignores scale.
   */
  public void setObject(int pidx, Object x, int targetSqlType) throws SQLException {
    setObjectParam(pidx, x);
  }

  public void setObject(int pidx, Object x, int targetSqlType, int scale) throws SQLException {
    setObjectParam(pidx, x);
  }

  private void setObjectParam(int pidx, Object x) throws SQLException {

    // Gives oBound the connection's character set together with the value.
    oBound.setObject(pidx, x, cConnection.characterSet);
  }


  public Object mapCTS(Object x, int flg) {
    return x;
  }

  public void setShort(int pidx, short x) throws SQLException {
    oBound.setShort(pidx, x);
  }

  public void setString(int pidx, String x) throws SQLException {
    // Uses the connection's character set. The three-argument form lets a caller pick another one.
    setString(pidx, x, cConnection.characterSet);
  }

  public void setString(int pidx, String x, String charsetName) throws SQLException {
    // The limit applies to the string's char count, not its encoded byte length.
    if (x != null && x.length() > MAX_LOB_SIZE)
      throw new SQLException("length out of range");
    oBound.setString(pidx, x, charsetName);
  }

  public void setTime(int pidx, Time x) throws SQLException {
    oBound.setTime(pidx, x);
  }

  public void setTimestamp(int pidx, Timestamp x) throws SQLException {
    oBound.setTimestamp(pidx, x);
  }

  public void setUnicodeStream(int pidx, InputStream x, int length) throws SQLException {
    if (length > MAX_LOB_SIZE)
      throw new SQLException("length out of range");
    oBound.setUnicodeStream(pidx, x, length);
  }

  // ***********************************************************************************
  // batch commands
  public void addBatch() throws SQLException {
    // The vector is created lazily, so clearBatch only has to drop the reference.
    if (oBatchBoundParams == null)
      oBatchBoundParams = new Vector();

    // Queues a Copy of the current parameters, then clears oBound so the next row starts with no
    // parameters set.
    $BoundParams oParamClone = oBound.Copy();
    oBatchBoundParams.addElement(oParamClone);
    clearParameters(); // to allow defining new parameters
  } // addBatch()

  // ***********************************************************************************
  public void clearBatch() throws SQLException {
    oBatchBoundParams = null;
  }


  // **********************************************************************
  public int[] executeBatch() throws SQLException, BatchUpdateException {
    // A SELECT fails the whole batch with an empty count array before anything is sent. Because
    // clearBatch is not reached, the queued rows are kept.
    if (sUserSQL != null && isSelectSyntax(sUserSQL))
      throw new BatchUpdateException("Batch cannot contain SELECTs", new int[0]);
    // With nothing queued, returns an empty array and sends no request.
    if (oBatchBoundParams == null)
      return new int[0];
    int length = oBatchBoundParams.size();
    // Sums the segment counts of all queued rows to size a single request array.
    int nTotalParamLen = 0;
    for (int kk = 0; kk < length; kk++)

      nTotalParamLen += (($BoundParams) oBatchBoundParams.elementAt(kk)).getPackLength();

    // The first STATEMENT_PARAMS segments are taken by the statement header written by
    // PackStatementParams; parameter segments start after them.
    int nPrepSegs = STATEMENT_PARAMS + nTotalParamLen;

    if (driverType == 1)
      nPrepSegs++; // room for an extra trailing segment
    // Two rows of 3 segments each give STATEMENT_PARAMS + 6 slots, plus one more when driverType
    // is 1.
    byte[][] request = new byte[nPrepSegs][];
    // Fills the header slots with an empty SQL string, since the server already holds the prepared
    // text.
    PackStatementParams(request, "", cConnection.isUnicode(), null , null);// PackStatementParams called

    int nTotalParamsSoFar = 0;
    // Rows are packed back to back. With rows of 3 segments, row 0 starts at STATEMENT_PARAMS and
    // row 1 at STATEMENT_PARAMS + 3.
    for (int k = 0; k < length; k++) {
      $BoundParams oParams = ($BoundParams) oBatchBoundParams.elementAt(k);
      int nParamLen = oParams.getPackLength();
      oParams.packParams(request, STATEMENT_PARAMS + nTotalParamsSoFar, false);
      nTotalParamsSoFar += nParamLen;
    } // for length

    // Fills the extra slot reserved above with a single 0xFF byte.
    if (driverType == 1)
      request[request.length - 1] = new byte[] { (byte) 0xFF };

    String errorMessage = null;
    BatchUpdateException bex = null;
    // A send failure is caught so that the batch is cleared before the error is reported.
    try {
      Send(STAT_BATCH_PREPARED, request);
    } catch (SQLException sql) {
      errorMessage = sql.toString();
    }
    // Runs on both success and failure, so a failed batch cannot be sent again without new
    // addBatch calls.
    clearBatch();

    // On failure, only the message text of the SQLException is kept. It is wrapped in a
    // BatchUpdateException that carries GetRowCounts for the number of queued rows.
    if (errorMessage != null)
      bex = new BatchUpdateException(errorMessage, GetRowCounts(length));
    else
      return GetRowCounts(length);

    throw bex;
  } // executeBatch()

  public ResultSetMetaData getMetaData() throws SQLException {
    // Refuses to build metadata until bReceive holds a non-empty reply. The metadata object takes
    // the column count from this statement when it is built.
    if (bReceive == null || bReceive.length == 0)
      throw new SQLException("Prepared statement has not been executed");
    $ResultSetMetaData rsmd = new $ResultSetMetaData(cConnection, this);
    return rsmd;
  }

  // **********************************************************************************
  public void setArray(int i, Array x) throws SQLException {
    NotSupported();
  }

  public void setBlob(int i, Blob x) throws SQLException {

    // A null Blob binds SQL NULL typed LONGVARBINARY.
    if (x == null)
      setNull(i, Types.LONGVARBINARY);
    else {
      // The length is checked before the cast to int, and the whole blob is read into memory as
      // bytes.
      if (x.length() > MAX_LOB_SIZE)
        throw new SQLException("Blob size out of range");
      // Blob positions are 1-based, so this reads from the first byte for the full length.
      setBytes(i, x.getBytes(1, (int) x.length()));

    }

  }

  public void setCharacterStream(int i, Reader r, int length) throws SQLException {
    setCharacterStream(i, r, length, cConnection.characterSet);
  }

  public void setCharacterStream(int i, Reader r, int length, String chsetname) throws SQLException {

    if (length > MAX_LOB_SIZE)
      throw new SQLException("length out of range");
    oBound.setCharacterStream(i, r, length, chsetname);
  }

  public void setClob(int i, Clob x) throws SQLException {
    // A null Clob binds SQL NULL typed LONGVARCHAR. Otherwise the whole text is read from position
    // 1 and bound through setString, which applies the connection's character set.
    if (x == null)
      setNull(i, Types.LONGVARCHAR);
    else {

      if ((int) x.length() > MAX_LOB_SIZE)
        throw new SQLException("Clob size out of range");
      setString(i, x.getSubString(1, (int) x.length()));

    }


  }

  public void setDate(int i, java.sql.Date d, java.util.Calendar c) throws SQLException {
    // A null date is passed through without reading the calendar. Otherwise only the calendar's
    // raw zone offset is subtracted, not any daylight offset. With an offset of +3600000 ms, the
    // bound value is one hour earlier than d.
    if (d == null)
      setDate(i, d);
    else
      setDate(i, new java.sql.Date(d.getTime() - c.get(Calendar.ZONE_OFFSET)));
  }

  public void setNull(int paramIndex, int sqlType, String typeName) throws SQLException {
    NotSupported();
  }

  public void setRef(int i, Ref x) throws SQLException {
    NotSupported();
  }


  public void setTime(int i, java.sql.Time d, java.util.Calendar c) throws SQLException {
    // Same zone shift as the Date variant: null passes through, otherwise the calendar's
    // ZONE_OFFSET in milliseconds is subtracted.
    if (d == null)
      setTime(i, d);
    else
      setTime(i, new java.sql.Time(d.getTime() - c.get(Calendar.ZONE_OFFSET)));
  }

  public void setTimestamp(int i, java.sql.Timestamp d, java.util.Calendar c) throws SQLException {
    // Same zone shift as the Date variant, applied to the millisecond value.
    if (d == null)
      setTimestamp(i, d);
    else
      setTimestamp(i, new java.sql.Timestamp(d.getTime() - c.get(Calendar.ZONE_OFFSET)));
  }

  public final ParameterMetaData getParameterMetaData() throws SQLException {
    // parameter metadata is not provided
    return null;
  }

  public final void setURL(int i, URL x) throws SQLException {
    // Binds the URL's text form as a string parameter, with setString's length check.
    setString(i, x.toString());
  }

  // JDBC 4 members the driver does not support
  public void setAsciiStream(int i, InputStream x, long length) throws SQLException { NotSupported(); }
  public void setAsciiStream(int i, InputStream x) throws SQLException { NotSupported(); }
  public void setBinaryStream(int i, InputStream x, long length) throws SQLException { NotSupported(); }
  public void setBinaryStream(int i, InputStream x) throws SQLException { NotSupported(); }
  public void setCharacterStream(int i, Reader r, long length) throws SQLException { NotSupported(); }
  public void setCharacterStream(int i, Reader r) throws SQLException { NotSupported(); }
  public void setBlob(int i, InputStream x, long length) throws SQLException { NotSupported(); }
  public void setBlob(int i, InputStream x) throws SQLException { NotSupported(); }
  public void setClob(int i, Reader r, long length) throws SQLException { NotSupported(); }
  public void setClob(int i, Reader r) throws SQLException { NotSupported(); }
  public void setNCharacterStream(int i, Reader r, long length) throws SQLException { NotSupported(); }
  public void setNCharacterStream(int i, Reader r) throws SQLException { NotSupported(); }
  public void setNClob(int i, java.sql.NClob x) throws SQLException { NotSupported(); }
  public void setNClob(int i, Reader r, long length) throws SQLException { NotSupported(); }
  public void setNClob(int i, Reader r) throws SQLException { NotSupported(); }
  public void setNString(int i, String x) throws SQLException { NotSupported(); }
  public void setRowId(int i, java.sql.RowId x) throws SQLException { NotSupported(); }
  public void setSQLXML(int i, java.sql.SQLXML x) throws SQLException { NotSupported(); }
}
