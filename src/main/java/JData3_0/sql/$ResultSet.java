/*
 * Serves a JDBC result set whose rows arrive from a server in batches ("rowsets") of up to
 * nFetchSize rows. Move is the single cursor engine: next, previous, absolute, relative and the
 * positioning helpers all reach it. It keeps two shared values, the anchor nRowsetPos (the signed
 * row number of the cached rowset's first element) and the index nRowsetRow (the position inside
 * that rowset, or a before-first/after-last marker). When the target row is outside the cache,
 * getRowset asks the connection for rows and splits the reply into one byte array per row. Getters
 * find a column's bytes in the current row through Column and convert them; update methods fill
 * one of two parameter buffers, which updateRow or insertRow then sends.
 */
package JData3_0.sql;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.util.Calendar;
import java.util.Map;
import java.util.Vector;

/**
 * The connection, object ids, the reply buffer bReceive, bWasNull and driverType are not declared
 * here and come through $Base.
 */
public class $ResultSet extends $Base implements java.sql.ResultSet {
  private $Statement sStatement;
  private byte nResultSetNumber;
  /**
   * The last stream handed out by a stream getter; ClearStream closes it on the next column read
   * or cursor move, so a caller must finish reading before either.
   */
  private InputStream iStream;
  /**
   * The cached rowset: each element is one row's raw bytes as cut by getRowset, and nRowsetRow
   * indexes into it.
   */
  protected Vector vResult;
  /**
   * nRowsetPos is the anchor row number of vResult's first element: positive counts from the start
   * (row nRowsetPos + nRowsetRow), negative counts from the end with elements running backwards
   * (row nRowsetPos - nRowsetRow). nRowsetRow otherwise holds BEFORE_FIRST or AFTER_LAST.
   */
  protected int nRowsetRow,
            nRowsetPos,
            nFetchSize;
  private boolean bClosed;
  /**
   * oUpdate collects values for updateRow and oInsert values for insertRow; oActive points at
   * whichever one the update* methods currently write to.
   */
  private $BoundParams oUpdate,
               oInsert,
               oActive;
  protected char nFetchOrient = 'N';

  /**
   * Markers kept in nRowsetPos (POSITION_NOT_SET) and nRowsetRow (the two negatives); real rowset
   * indexes are never negative, so the markers cannot clash with them.
   */
  protected final int POSITION_NOT_SET = 0,
                    BEFORE_FIRST = -1,
                    AFTER_LAST = -2;

  private boolean bInsertMode;

  int nFetchDirection = java.sql.ResultSet.FETCH_FORWARD;

  /**
   * Leaves every field unset; init must run before any cursor or getter call, since those
   * dereference sStatement and cConnection.
   */
  public $ResultSet() {
  }

  public $ResultSet($Connection cConnection, $Statement sStatement) {
    init(cConnection, sStatement);
  }

  /**
   * Registers this object with the connection under a fresh id and ties it to the statement's id,
   * so later server requests can name both.
   */
  protected void init($Connection cConnection, $Statement sStatement) {
    this.sStatement = sStatement;
    nObjectType = TYPE_RESULTSET;
    this.cConnection = cConnection;
    nObjectId = this.cConnection.NextId(true);
    nStatementId = sStatement.nObjectId;

    // A statement fetch size of zero or less falls back to DEF_FETCHSIZE, so nFetchSize stays
    // positive and getRowset always asks for at least one row.
    if (sStatement.nFetchSize > 0)
      nFetchSize = sStatement.nFetchSize;
    else
      nFetchSize = DEF_FETCHSIZE;

    oUpdate = new $BoundParams();
    oInsert = new $BoundParams();

    // Starts with an empty cache, no anchor and the cursor before the first row, writing into the
    // update buffer.
    ResetRowset();
    SetChangeMode(true);
  }

  /**
   * Drops the cache and the anchor; the next Move therefore has nothing cached and must fetch.
   */
  protected void ResetRowset() {
    vResult = new Vector(0);
    nRowsetPos = POSITION_NOT_SET;
    nRowsetRow = BEFORE_FIRST;
  }

  /**
   * True selects the current-row buffer, false the insert-row buffer; bInsertMode mirrors the
   * choice.
   */
  private void SetChangeMode(boolean bChangeMode) {
    if (bChangeMode) {
      oActive = oUpdate;
      bInsertMode = false;
    }
    else {
      oActive = oInsert;
      bInsertMode = true;
    }
  }

  /**
   * Sends one fetch request and returns the rows of the reply without touching vResult or
   * nRowsetPos; the callers in Move install the result and set the anchor. cType names the kind of
   * move ('N', 'P' or 'A') and nParam its row argument.
   */
  protected Vector getRowset(char cType, int nParam) throws SQLException {
    Vector vRows = new Vector(nFetchSize);
    // Outside driverType 1 the cursor is marked before-first while the fetch runs; callers in Move
    // set nRowsetRow again afterwards.
    if (driverType != 1)
      nRowsetRow = BEFORE_FIRST;

    // The request text is the move letter and row joined by a colon, e.g. "A:-50", followed by the
    // batch size.
    String[] sPassParams = {cType + ":" + nParam,
                            (new Integer(nFetchSize)).toString()
    };
    cConnection.ToServer(this, RS_FETCH, sPassParams);

    int nTmpPos;
    // Each column entry occupies its data length plus nLength (6) bytes, the same stride Column
    // uses to step through a row.
    int i = 0, nLength = 6, nColLength;
    int nCols = sStatement.nCols;

    // each column is a length prefix followed by its data and two header bytes
    while (i < bReceive.length) {
      nTmpPos = i;
      for (int j = 0; j < nCols; j++) {
        // One row is nCols consecutive entries, so the walk stops exactly at the next row's start.
        // With two columns of data lengths 3 and 5 a row spans 3+6+5+6 = 20 bytes.
        nColLength = BytesToInt(bReceive, i);
        i += (nColLength + nLength);
      }
      // The row's bytes are copied out so each vResult element stands alone and Column can index
      // from 0.
      byte[] bData = new byte[i - nTmpPos];
      System.arraycopy(bReceive, nTmpPos, bData, 0, bData.length);
      vRows.addElement(bData);
    }
    return vRows;
  }

  private int RowsetSize() {
    return vResult.size();
  }

  /**
   * Returns whether the cursor rests on a row after the move. cDirection is 'N', 'P', 'A' or 'R';
   * nParam is only read by 'A' and 'R'. nCount and the two edge flags are captured before anything
   * changes, because the branches below move nRowsetRow and may replace vResult.
   */
  protected boolean Move(char cDirection, int nParam) throws SQLException {
    // Any stream from the previous row is closed before the cursor leaves it.
    ClearStream();

    int nCount = RowsetSize();
    boolean bBeforeFirst = isBeforeFirst();
    boolean bAfterLast = isAfterLast();

    // NEXT
    // until we run out of rowset or passed the end of the result set
    if (cDirection == 'N') {
      if (bAfterLast) // ok to call forward when already at end
        return false;

      if (bBeforeFirst) {
        // A scrollable cursor goes to row 1 whichever rowset is cached.
        if (!sStatement.isForwardOnly())
          return absolute(1);
        // Forward-only cursors start at index 0 with an empty cache, so the range check below
        // triggers the first fetch.
        nRowsetRow = 0;
      }
      else if (nRowsetPos >= 0) {
        // A positive anchor means the next row is the following element; a negative anchor stores
        // rows backwards, so the next row is the preceding element.
        nRowsetRow++;
      }
      else {
        nRowsetRow--;
      }

      if ( (nRowsetRow >= nCount) || (nRowsetRow < 0)) { // run out or fetch 1st
        // A forward-only rowset shorter than the fetch size means the server ran out of rows, so
        // no further fetch is attempted. The first fetch is excluded, because then nCount is 0
        // from the empty cache.
        if (sStatement.isForwardOnly() && !bBeforeFirst &&
            nCount < nFetchSize) {
          nRowsetRow = AFTER_LAST;
          return false;
        }
        // end of rowset, get relative next
        int nOrient;
        // Start of the next rowset. With pos 1 and 100 rows it is 101; with pos -100 it is the row
        // after it, -99, and past row -1 is 0, after the last row.
        if (bBeforeFirst) {
          nOrient = 1;
        }
        else {
          if (nRowsetPos >= 0) {
            nOrient = nRowsetPos + nCount;
          }
          else {
            nOrient = nRowsetPos + 1;
          }
        }
        // Forward-only cursors only ask for the next batch and take nOrient as its anchor, so
        // getRow keeps counting on from the previous rowset.
        if (sStatement.isForwardOnly()) {
          vResult = getRowset('N', 0);
          nRowsetPos = nOrient;
          nRowsetRow = 0;
          nCount = RowsetSize();
          return nCount > 0;
        }
        else {
          // A target of 0 means the cursor stepped past row -1, i.e. off the end; otherwise
          // absolute fetches the rowset starting at the target and sets the anchor.
          if (nOrient == 0 || !absolute(nOrient)) {
            nRowsetRow = AFTER_LAST;
            return false;
          }
        }
      }
    }

    // PREVIOUS
    if (cDirection == 'P') {
      if (bBeforeFirst) // already at beginning return false
        return false;
      // Positive anchors step back one element, negative ones forward, which in both cases is one
      // row closer to the start.
      if (bAfterLast) // the last row, whichever rowset is cached
        return absolute(-1);
      if (nRowsetPos >= 0)
        nRowsetRow--;
      else
        nRowsetRow++;
      // Stepping off a rowset counted from the end shifts the rowset position by one rowset and
      // fetches the previous one. A rowset counted from the start is fetched again forward so that
      // it ends on the row before.
      if ( (nRowsetRow >= nCount) || (nRowsetRow < 0)) { // run out or fetch last
        // Refetches so the new rowset ends on the row before the old anchor. With anchor 101 and
        // fetch size 100: nTarget is 100, absolute(1) loads rows 1 to 100, and nRowsetRow becomes
        // 100 - 1 = 99, which is row 100. Stepping back from anchor 1 gives nTarget 0 and returns
        // false.
        if (nRowsetPos >= 0) {
          int nTarget = nRowsetPos - 1;
          if (nTarget < 1 || !absolute(Math.max(1, nTarget - nFetchSize + 1)))
            return false;
          nRowsetRow = nTarget - nRowsetPos;
          return true;
        }
        else
          nRowsetPos -= nCount;
        // The 'P' fetch fills the new rowset and the cursor takes its first element; an empty
        // reply is caught by the size check below.
        vResult = getRowset('P', 0);
        nRowsetRow = 0;
      }
      // Also covers an empty cache, e.g. previous() right after init, where index 0 of zero rows
      // is out of range.
      if (nRowsetRow >= RowsetSize()) {
        nRowsetRow = BEFORE_FIRST;
        return false;
      }
    }

    // ABSOLUTE
    if (cDirection == 'A') {
      // absolute(0) parks the cursor before the first row without contacting the server.
      if (nParam == POSITION_NOT_SET) {
        nRowsetRow = BEFORE_FIRST;
        return false;
      }

      if (nRowsetPos != POSITION_NOT_SET) {

        // return true only if we have a set and fetch position is contained within
        // the positive values and are still somewhere within it

        if ( (nParam > 0) && (nRowsetPos > 0) && (nParam >= nRowsetPos) &&
            (nParam < (nRowsetPos + nCount))) { // this is in rowset
          // With anchor 101 and 100 cached rows, absolute(150) lands on index 49 with no fetch.
          nRowsetRow = nParam - nRowsetPos;
          return true;
        }
        // return true only if we have a set and fetch position is contained within
        // the negative values and are still somewhere within it
        if ( (nParam < 0) && (nRowsetPos < 0) && (nParam <= nRowsetPos) &&
            (nParam > (nRowsetPos - nCount))) { // this is in rowset
          // With anchor -1 and 100 cached rows, absolute(-50) lands on index 49, because rows run
          // backwards from the anchor.
          nRowsetRow = nRowsetPos - nParam;
          return true;
        }
      }
      // A miss fetches a new rowset that starts at the requested row, which becomes the anchor for
      // later in-cache moves.
      vResult = getRowset('A', nParam); // not in rowset, get from db
      nRowsetPos = nParam;
      nRowsetRow = 0;

      // An empty reply means the row lies beyond the results: past the end for positive rows,
      // before the start for negative ones.
      if (nParam > 0 && RowsetSize() == 0) {
        nRowsetRow = AFTER_LAST;
        return false;
      }
      if (nParam < 0 && RowsetSize() == 0) {
        nRowsetRow = BEFORE_FIRST;
        return false;
      }
    }

    // RELATIVE
    if (cDirection == 'R') {
      // Relative moves need an anchor to count from, so they fail until some earlier move set one.
      if (nRowsetPos == POSITION_NOT_SET) // no current position
        return false;

      // get negative values of param when fetching backwards
      if (nRowsetPos > 0)
        nRowsetRow += nParam;
      if (nRowsetPos < 0)
        nRowsetRow -= nParam;

      int nRowsetSize = RowsetSize();
      // Moves that stay inside the cache cost no server request.
      if (nRowsetRow >= 0 && nRowsetRow < nRowsetSize) // in rowset
        return true;

      // The absolute row number the move targets. With anchor 1, index 5 and relative(-10), the
      // index becomes -5 and nOrient is 1 + (-5) = -4, which leaves the front. With anchor -1,
      // index 3 and relative(5), the index becomes -2 and nOrient is -1 - (-2) = 1, which leaves
      // the back.
      int nOrient = POSITION_NOT_SET;
      if (nRowsetPos > 0)
        nOrient = nRowsetPos + nRowsetRow;
      else
        nOrient = nRowsetPos - nRowsetRow;

      // A target of 0 or less has left the result set at the front, and for a negative rowset a
      // target of 0 or more has left it at the back.
      if (nRowsetPos > 0 ? nOrient <= 0 : nOrient >= 0) {
        if (nRowsetPos > 0)
          nRowsetRow = BEFORE_FIRST;
        else
          nRowsetRow = AFTER_LAST;
        return false;
      }
      else if (!absolute(nOrient)) { // if not in rowset get from db; absolute marks the side left
        return false;
      }
      else {
        // Reasserts the anchor and index that absolute's fetch set; an empty rowset makes the move
        // fail.
        nRowsetRow = 0;
        nRowsetPos = nOrient;
        if (nRowsetRow >= RowsetSize())
          return false;
      }
    }

    return true;
  }

  /**
   * A failed forward move on a scrollable cursor is turned into an explicit after-last position.
   * afterLast fetches the last rowset, so a following previous() stays in the cache.
   */
  public boolean next() throws SQLException {
    if (Move('N', 0))
      return true;
    if (sStatement.isForwardOnly())
      return false;
    afterLast();
    return false;
  }

  /**
   * A failed backward move always parks the cursor before the first row, which fetches the rowset
   * starting at row 1.
   */
  public boolean previous() throws SQLException {
    if (Move('P', 0))
      return true;
    beforeFirst();
    return false;
  }

  /**
   * Close failures are ignored and the reference is dropped either way, so at most one stream is
   * tracked at a time.
   */
  private void ClearStream() {
    if (iStream != null) {
      try {
        iStream.close();
      }
      catch (java.io.IOException e) {
      }
      iStream = null;
    }
  }

  protected void Send(byte nCommand, String[] sPassParams) throws SQLException {
    cConnection.ToServer(this, nCommand, sPassParams);
  }

  /**
   * Returns the requested column's bytes, type code and null flag from the current row. It checks
   * the column range first and the cursor position second, so a bad index reports before a missing
   * row.
   */
  protected $ColumnData Column(int nColumn) throws SQLException {
    if (nColumn < 1 || nColumn > sStatement.GetNumColumns())
      throw new SQLException("Column out of range:" + nColumn);

    ClearStream();

    int nPointer = 0;
    if (isBeforeFirst() || isAfterLast())
      throw new SQLException("No Current Row");

    if (vResult == null || vResult.isEmpty())
      throw new SQLException("No Result Set");

    byte[] bResult = (byte[]) vResult.elementAt(nRowsetRow);

    // Skips earlier entries by their data length plus 6. For column 3 it hops over entries 1 and
    // 2; for column 1 nPointer stays 0.
    for (int i = 0; i < (nColumn - 1); i++)
      nPointer += 6 + BytesToInt(bResult, nPointer);

    $ColumnData cColumnData = new $ColumnData();

    // Within an entry, offset 4 holds the type code and offset 5 the null flag, where 1 means
    // null.
    cColumnData.b = Unbundle(bResult, nPointer);
    cColumnData.nType = bResult[nPointer + 4];
    cColumnData.wasNull = bResult[nPointer + 5] == 1;
    return cColumnData;
  }

  /**
   * The result comes from bWasNull, not from the returned ColumnData's wasNull flag. The Unicode
   * test calls Column a second time to read the type.
   */
  public String getString(int nColumn) throws SQLException {
    byte[] bData = Column(nColumn).b;
    if (bWasNull)
      return null;

    try {
      // direct server result uses UTF-8
      if (driverType == 1) // server path
        return new String(bData, "UTF-8");

      if (isUnicode(Column(nColumn).nType)) {
        // Each character is two bytes with the low byte first: 0x41 0x00 becomes 0x0041. An odd
        // trailing byte is ignored.
        int nSize = bData.length / 2;
        StringBuffer sTemp = new StringBuffer(nSize);
        for (int i = 0; i < nSize; i++) {
          int b1 = bData[2 * i] & 0xFF,
              b2 = bData[2 * i + 1] & 0xFF;
          b1 += (b2 << 8);
          sTemp.append((char)b1);
        }
        return new String(sTemp);
      }

      // A named connection character set is used only when the connection is not Unicode;
      // otherwise the platform default charset decodes.
      if (cConnection.characterSet != null && !cConnection.isUnicode())
        return new String(bData, cConnection.characterSet);
      return new String(bData);
    }
    catch (java.io.UnsupportedEncodingException e) {
      throw new SQLException(e.toString() + " " + cConnection.characterSet);
    }
  }

  public void clearWarnings() throws SQLException {
  }

  /**
   * The cache is emptied even when the connection is gone, but then the method returns before
   * setting bClosed, so isClosed still reports false and a later close tries again.
   */
  public void close() throws SQLException {
    if (bClosed)
      return;
    if (vResult != null)
      vResult.setSize(0);

    if (cConnection.isClosed())
      return;

    cConnection.ToServer(this, RS_CLOSE, null, null, null);
    bClosed = true;
  }

  /**
   * Matching ignores case, and the first match wins, so with duplicate names the lowest index is
   * returned. Unmatched names throw.
   */
  public int findColumn(String sWanted) throws SQLException {
    int nCols = sStatement.GetNumColumns();
    for (int i = 0; i < nCols; i++) {
      if (sStatement.sColName[i].equalsIgnoreCase(sWanted)) {
        return i + 1;
      }
    }
    throw new SQLException("Column not found:" + sWanted);
  }

  /**
   * The raw column bytes are returned unchanged, with no character conversion.
   */
  public java.io.InputStream getAsciiStream(int nColumn) throws SQLException {
    byte[] bData = Column(nColumn).b;
    if (bWasNull)
      return null;
    iStream = new ByteArrayInputStream(bData);
    return iStream;
  }

  public java.io.InputStream getAsciiStream(String sColumn) throws SQLException {
    return getAsciiStream(findColumn(sColumn));
  }

  public BigDecimal getBigDecimal(int nColumn, int nInt) throws SQLException {
    return BytesToBigDec(Column(nColumn).b, nInt);
  }

  public BigDecimal getBigDecimal(String sColumn, int nInt) throws SQLException {
    return getBigDecimal(findColumn(sColumn), nInt);
  }

  public java.io.InputStream getBinaryStream(int nColumn) throws SQLException {
    byte[] bData = Column(nColumn).b;
    if (bWasNull)
      return null;
    iStream = new ByteArrayInputStream(bData);
    return iStream;
  }

  public java.io.InputStream getBinaryStream(String sColumn) throws SQLException {
    return getBinaryStream(findColumn(sColumn));
  }

  /**
   * A first byte of 0x30 or 0x2e reads as false and any other first byte as true; SQL null also
   * gives false.
   */
  public boolean getBoolean(int nColumn) throws SQLException {
    byte[] bData = Column(nColumn).b;
    if (bWasNull)
      return false;
    if (bData[0] == 0x30 || bData[0] == 0x2e)
      return false;
    return true;
  }

  public boolean getBoolean(String sColumn) throws SQLException {
    return getBoolean(findColumn(sColumn));
  }

  /**
   * Parses the text as an int and keeps only its low 8 bits, so 300 becomes 44.
   */
  public byte getByte(int nColumn) throws SQLException {
    return (byte) getInt(nColumn);
  }

  public byte getByte(String sColumn) throws SQLException {
    return getByte(findColumn(sColumn));
  }

  public byte[] getBytes(String sColumn) throws SQLException {
    return getBytes(findColumn(sColumn));
  }

  /**
   * Unlike most getters here, this one tests the column's own null flag rather than bWasNull.
   */
  public byte[] getBytes(int nColumn) throws SQLException {
    $ColumnData cColumnData = Column(nColumn);
    if (cColumnData.wasNull)
      return null;
    return cColumnData.b;
  }

  /**
   * The server's reply is unbundled from the start of bReceive and decoded with the platform
   * charset.
   */
  public String getCursorName() throws SQLException {
    cConnection.ToServer(this, RS_GET_CURSOR_NAME, null, null, null);
    byte[] bCall = Unbundle(bReceive, 0);
    return new String(bCall);
  }

  private int toInt(byte[] bData, int nPos) {
    return bData[nPos] * 256 + bData[nPos + 1];
  }

  /**
   * Reads year, month and day from character offsets 0-3, 5-6 and 8-9 of the text; values shorter
   * than 10 characters give null. Non-digit text at those offsets throws NumberFormatException.
   */
  public java.sql.Date getDate(int nColumn) throws SQLException {
    byte[] bData = Column(nColumn).b;
    if (bWasNull)
      return null;
    if (bData.length < 10)
      return null;

    String sTmp = new String(bData);
    int nYear = (new Integer(sTmp.substring(0, 4))).intValue() - 1900;
    int nMonth = (new Integer(sTmp.substring(5, 7))).intValue() - 1;
    int nDay = (new Integer(sTmp.substring(8, 10))).intValue();
    // The deprecated Date constructor takes the year minus 1900 and a zero-based month, which is
    // why those two values are adjusted above.
    return new java.sql.Date(nYear, nMonth, nDay);
  }

  public java.sql.Date getDate(String sColumn) throws SQLException {
    return getDate(findColumn(sColumn));
  }

  /**
   * Builds the 64-bit pattern from the first 8 bytes with the first byte least significant, so
   * bytes 00 00 00 00 00 00 F0 3F give 1.0.
   */
  private double bitsToDouble(byte bData[]) {
    long l = 0;
    int nShift = 0;

    for (int i = 0; i < 8; i++) {
      l += (long) (bData[i] & 0xff) << nShift;
      nShift += 8;
    }

    return Double.longBitsToDouble(l);
  }

  /**
   * Same little-endian assembly over 4 bytes for a float, so 00 00 80 3F gives 1.0f.
   */
  private float bitsToFloat(byte bData[]) {
    int i = 0;
    int nShift = 0;

    for (int j = 0; j < 4; j++) {
      i += ( (bData[j] & 0xff) << nShift);
      nShift += 8;
    }

    return Float.intBitsToFloat(i);
  }

  /**
   * The column bytes are taken as decimal text, trimmed and parsed; text that does not parse
   * throws NumberFormatException.
   */
  public double getDouble(int nColumn) throws SQLException {
    String sTmp = new String(Column(nColumn).b);
    if (bWasNull)
      return 0;
    if (sTmp == null)
      return 0;
    return (new Double(sTmp.trim())).doubleValue();
  }

  public double getDouble(String sColumn) throws SQLException {
    return getDouble(findColumn(sColumn));
  }

  public float getFloat(int nColumn) throws SQLException {
    String sTmp = new String(Column(nColumn).b);
    if (bWasNull)
      return 0;
    if (sTmp == null)
      return 0;
    return (new Float(sTmp.trim())).floatValue();
  }

  public float getFloat(String sColumn) throws SQLException {
    return getFloat(findColumn(sColumn));
  }

  /**
   * Converts numeric text to an int by truncation: "12.75" gives 12, ".5" gives 0 and "1.5E3"
   * gives 1500 through float parsing.
   */
  protected int StringToInt(int nColumn) throws SQLException {
    String sTmp = new String(Column(nColumn).b);
    if (bWasNull)
      return 0;
    int nTmpPos = sTmp.indexOf('E');
    if (nTmpPos >= 0)
      return (new Float(sTmp)).intValue();

    if (sTmp == null)
      return 0;

    Integer iWorking = null;
    String sWorking = sTmp.trim();
    nTmpPos = sWorking.indexOf(".");

    if (nTmpPos < 0) {
      iWorking = new Integer(sWorking);
    }
    else {
      if (nTmpPos == 0) // leading with decimal
        return 0;
      sWorking = sWorking.substring(0, nTmpPos);
      try {
        iWorking = new Integer(sWorking);
      }
      catch (NumberFormatException e) {
        // Only an integer part of 10 or more characters that overflows is clamped: "99999999999.0"
        // gives Integer.MAX_VALUE and "-99999999999.0" gives Integer.MIN_VALUE. Shorter bad text
        // becomes an SQLException. Text with no decimal point is parsed directly above and any
        // NumberFormatException from it is not caught.
        if (sWorking.length() >= 10) {
          if (sWorking.charAt(0) == '-')
            return Integer.MIN_VALUE;
          else
            return Integer.MAX_VALUE;
        }
        else {
          throw new SQLException(e.toString());
        }
      }
    }
    return iWorking.intValue();
  }

  /**
   * Like StringToInt but for long, with neither exponent handling nor clamping: out-of-range or
   * exponent text throws NumberFormatException.
   */
  protected long StringToLong(int nColumn) throws SQLException {
    String sTmp = new String(Column(nColumn).b);
    if (bWasNull)
      return 0;
    if (sTmp == null)
      return 0;

    Long iWorking = null;
    String sWorking = sTmp.trim();
    int nTmpPos = sWorking.indexOf(".");

    if (nTmpPos < 0) {
      iWorking = new Long(sWorking);
    }
    else {
      if (nTmpPos == 0) // leading with decimal
        return 0;
      sWorking = sWorking.substring(0, nTmpPos);
      iWorking = new Long(sWorking);
    }
    return iWorking.longValue();
  }

  public int getInt(int nColumn) throws SQLException {
    return StringToInt(nColumn);
  }

  public int getInt(String sColumn) throws SQLException {
    return getInt(findColumn(sColumn));
  }

  public long getLong(int nColumn) throws SQLException {
    return StringToLong(nColumn);
  }

  public long getLong(String sColumn) throws SQLException {
    return getLong(findColumn(sColumn));
  }

  /**
   * For driverType 1 the metadata object takes this result set's id, so its server requests refer
   * to this result set.
   */
  public java.sql.ResultSetMetaData getMetaData() throws java.sql.SQLException {
    $ResultSetMetaData cResultSetMetaData = new $ResultSetMetaData(cConnection, sStatement);
    if (driverType == 1)
      cResultSetMetaData.nObjectId = nObjectId;
    return cResultSetMetaData;
  }

  /**
   * Chooses the getter from the type code stored in the row; the getter then reads the column
   * again.
   */
  public Object getObject(int nColumn) throws SQLException {
    Object oSQL = null;
    int nType = Column(nColumn).nType;
    if (bWasNull)
      return null;
    switch (nType) {
      case java.sql.Types.BIT:
        oSQL = new Boolean(getBoolean(nColumn));
        break;

      case java.sql.Types.BINARY:
      case java.sql.Types.VARBINARY:
      case java.sql.Types.LONGVARBINARY:
        oSQL = getBytes(nColumn);
        break;

      case java.sql.Types.CHAR:
      case java.sql.Types.VARCHAR:
      case java.sql.Types.LONGVARCHAR:
        if (oSQL == null)
          oSQL = getString(nColumn);
        break;

      case java.sql.Types.NUMERIC:
      case java.sql.Types.DECIMAL:
        // The scale comes from the statement's per-column scale array, indexed from 0.
        oSQL = getBigDecimal(nColumn, sStatement.nColScale[nColumn - 1]);
        break;

      case java.sql.Types.TINYINT:
      case java.sql.Types.SMALLINT:
        oSQL = new Short(getShort(nColumn));
        break;

      case java.sql.Types.INTEGER:
        oSQL = new Integer(getInt(nColumn));
        break;

      case java.sql.Types.BIGINT:
        oSQL = new Long(getLong(nColumn));
        break;

      case java.sql.Types.REAL:
        oSQL = new Float(getFloat(nColumn));
        break;

      case java.sql.Types.FLOAT:
      case java.sql.Types.DOUBLE:
        oSQL = new Double(getDouble(nColumn));
        break;

      case 9:
      case java.sql.Types.DATE:
        oSQL = getDate(nColumn);
        break;

      case 10:
      case java.sql.Types.TIME:
        oSQL = getTime(nColumn);
        break;

      case 11:
      case java.sql.Types.TIMESTAMP:
        oSQL = getTimestamp(nColumn);
        break;
    }
    // Type codes with no case, and getters that returned null, fall back to the string form.
    if (oSQL == null)
      oSQL = getString(nColumn);
    return oSQL;
  }

  public Object getObject(String sColumn) throws SQLException {
    return getObject(findColumn(sColumn));
  }

  public short getShort(int nColumn) throws SQLException {
    return (short) StringToInt(nColumn);
  }

  public short getShort(String sColumn) throws SQLException {
    return getShort(findColumn(sColumn));
  }

  public String getString(String sColumn) throws SQLException {
    return getString(findColumn(sColumn));
  }

  public java.sql.Time getTime(int nColumn) throws SQLException {
    return BytesToTime(Column(nColumn).b);
  }

  public java.sql.Time getTime(String sColumn) throws SQLException {
    return getTime(findColumn(sColumn));
  }

  public java.sql.Timestamp getTimestamp(int nColumn) throws SQLException {
    return BytesToTimestamp(Column(nColumn).b);
  }

  public java.sql.Timestamp getTimestamp(String sColumn) throws SQLException {
    return getTimestamp(findColumn(sColumn));
  }

  /**
   * @deprecated
   */
  public java.io.InputStream getUnicodeStream(int nColumn) throws SQLException {
    // The text getString gives, as 16-bit big-endian units.
    String sData = getString(nColumn);
    if (sData == null)
      return null;
    iStream = new ByteArrayInputStream(sData.getBytes(java.nio.charset.StandardCharsets.UTF_16BE));
    return iStream;
  }

  public java.io.InputStream getUnicodeStream(String sColumn) throws SQLException {
    return getUnicodeStream(findColumn(sColumn));
  }

  public SQLWarning getWarnings() throws SQLException {
    return null;
  }

  public boolean wasNull() throws SQLException {
    return bWasNull;
  }

  /**
   * Row numbers are 1-based from the start when positive and from the end when negative (-1 is the
   * last row); 0 means before the first.
   */
  public boolean absolute(int row) throws SQLException {
    return Move('A', row);
  }

  /**
   * The fetch of row -1 leaves the last rowset cached with anchor -1, and only the marker is then
   * changed. A later previous() sees after-last and goes to absolute(-1), which is then found in
   * the cache.
   */
  public void afterLast() throws SQLException {
    absolute(-1);
    nRowsetRow = AFTER_LAST;
  }

  /**
   * Mirrors afterLast: caches the rowset anchored at row 1 and then sets the before-first marker,
   * so the next next() finds row 1 in the cache.
   */
  public void beforeFirst() throws SQLException {
    absolute(1);
    nRowsetRow = BEFORE_FIRST;
  }

  public void cancelRowUpdates() throws SQLException {
  }

  /**
   * The server is given the row as getRow() gives it, negative when counted from the end.
   */
  public void deleteRow() throws SQLException {
    String[] sPassParams = new String[1];
    sPassParams[0] = new Integer(getRow()).toString();
    Send(RS_DELETE_ROW, sPassParams);
  }

  public boolean first() throws SQLException {
    return absolute(1);
  }

  public java.sql.Array getArray(int i) throws SQLException {
    NotSupported();
    return null;
  }

  public java.sql.Array getArray(String colName) throws SQLException {
    NotSupported();
    return null;
  }

  /**
   * Uses the column's declared scale from the statement's per-column array, indexed from 0.
   */
  public BigDecimal getBigDecimal(int nColumn) throws SQLException {
    return getBigDecimal(nColumn, sStatement.nColScale[nColumn - 1]);
  }

  public BigDecimal getBigDecimal(String sColumn) throws SQLException {
    int nColumn = findColumn(sColumn);
    return getBigDecimal(sColumn, sStatement.nColScale[nColumn - 1]);
  }

  public java.sql.Blob getBlob(int i) throws SQLException {
    return new $Blob(getBytes(i));
  }

  public java.sql.Blob getBlob(String colName) throws SQLException {
    int i = findColumn(colName);
    return new $Blob(getBytes(i));
  }

  /**
   * Decodes the UTF-16BE stream built by getUnicodeStream with the same charset, so the reader
   * yields exactly getString's text.
   */
  public java.io.Reader getCharacterStream(int columnIndex) throws SQLException {
    InputStream is = getUnicodeStream(columnIndex);
    if (is == null)
      return null;
    return new InputStreamReader(is, java.nio.charset.StandardCharsets.UTF_16BE);
  }

  public java.io.Reader getCharacterStream(String columnName) throws SQLException {
    return getCharacterStream(findColumn(columnName));
  }

  public java.sql.Clob getClob(int i) throws SQLException {
    return new $Clob(getString(i));
  }

  public java.sql.Clob getClob(String colName) throws SQLException {
    int i = findColumn(colName);
    return new $Clob(getString(i));
  }

  /**
   * Returns 0 when there is no statement; otherwise mapConcur converts the statement's cursor
   * concurrency.
   */
  public int getConcurrency() throws SQLException {
    if (sStatement == null)
      return 0;
    return mapConcur(sStatement.nCursorConcur);
  }

  /**
   * Only the calendar's raw zone offset is added; daylight saving is not applied, and a null value
   * stays null. The same holds for the Time and Timestamp variants below.
   */
  public java.sql.Date getDate(int columnIndex, Calendar cal) throws SQLException {
    // A negative raw offset moves the value earlier: an offset of -3600000 subtracts one hour.
    java.sql.Date value = getDate(columnIndex);
    return value == null ? null : new java.sql.Date(value.getTime() + cal.get(Calendar.ZONE_OFFSET));
  }

  public java.sql.Date getDate(String columnName, Calendar cal) throws SQLException {
    java.sql.Date value = getDate(columnName);
    return value == null ? null : new java.sql.Date(value.getTime() + cal.get(Calendar.ZONE_OFFSET));
  }

  public int getFetchDirection() throws SQLException {
    return mapFetchDirection(nFetchDirection);
  }

  public int getFetchSize() throws SQLException {
    return nFetchSize;
  }

  public Object getObject(int i, Map map) throws SQLException {
    NotSupported();
    return null;
  }

  public Object getObject(String colName, Map map) throws SQLException {
    NotSupported();
    return null;
  }

  public java.sql.Ref getRef(int i) throws SQLException {
    NotSupported();
    return null;
  }

  public java.sql.Ref getRef(String colName) throws SQLException {
    NotSupported();
    return null;
  }

  /**
   * With anchor 101 and index 4 this gives row 105; with anchor -1 and index 4 it gives row -5,
   * i.e. counted from the end.
   */
  public int getRow() throws SQLException {
    if (nRowsetPos == POSITION_NOT_SET || isAfterLast() || isBeforeFirst())
      return 0;
    if (nRowsetPos > 0)
      return nRowsetPos + nRowsetRow;
    else
      return nRowsetPos - nRowsetRow;
  }

  public java.sql.Statement getStatement() throws SQLException {
    return sStatement;
  }

  /**
   * Returns 0 when there is no statement; otherwise mapType converts the statement's cursor type.
   */
  public int getType() throws SQLException {
    if (sStatement == null)
      return 0;
    return mapType(sStatement.nCursorType);
  }

  public java.sql.Time getTime(int columnIndex, Calendar cal) throws SQLException {
    java.sql.Time value = getTime(columnIndex);
    return value == null ? null : new java.sql.Time(value.getTime() + cal.get(Calendar.ZONE_OFFSET));
  }

  public java.sql.Time getTime(String columnName, Calendar cal) throws SQLException {
    java.sql.Time value = getTime(columnName);
    return value == null ? null : new java.sql.Time(value.getTime() + cal.get(Calendar.ZONE_OFFSET));
  }

  public java.sql.Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
    java.sql.Timestamp value = getTimestamp(columnIndex);
    return value == null ? null : new java.sql.Timestamp(value.getTime() + cal.get(Calendar.ZONE_OFFSET));
  }

  public java.sql.Timestamp getTimestamp(String columnName, Calendar cal) throws SQLException {
    java.sql.Timestamp value = getTimestamp(columnName);
    return value == null ? null : new java.sql.Timestamp(value.getTime() + cal.get(Calendar.ZONE_OFFSET));
  }

  /**
   * The first element carries nRowsetRow, the index within the cached rowset, rather than getRow's
   * number. The packed insert values fill the elements from index 1 on.
   */
  public void insertRow() throws SQLException {
    byte[][] bPassData = null;
    if (oInsert == null)
      bPassData = new byte[1][];
    else
      bPassData = new byte[oInsert.getPackLength() + 1][];

    bPassData[0] = (new Integer(nRowsetRow)).toString().getBytes();

    oInsert.packParams(bPassData, 1, true);

    cConnection.ToServer(this, RS_INSERT_ROW, bPassData, null, null);
  }

  /**
   * Sets only the marker; the anchor and the cache are left as they are.
   */
  public void setAfterLastRow() throws SQLException {
    nRowsetRow = AFTER_LAST;
  }

  public boolean isAfterLast() throws SQLException {
    return nRowsetRow == AFTER_LAST;
  }

  public boolean isBeforeFirst() throws SQLException {
    return nRowsetRow == BEFORE_FIRST;
  }

  /**
   * Tests the anchor, so this is true only when the cached rowset begins at row 1 and the cursor
   * is on its first element.
   */
  public boolean isFirst() throws SQLException {
    return nRowsetPos == 1 && nRowsetRow == 0;
  }

  /**
   * Tests the anchor likewise: true only when the cached rowset was fetched from row -1 and the
   * cursor is on its first element.
   */
  public boolean isLast() throws SQLException {
    return nRowsetPos == -1 && nRowsetRow == 0;
  }

  public boolean last() throws SQLException {
    return absolute(-1);
  }

  /**
   * The update* methods write to the current-row buffer again; values already placed in the insert
   * buffer are kept.
   */
  public void moveToCurrentRow() throws SQLException {
    SetChangeMode(true);
  }

  /**
   * From here the update* methods write into the insert buffer until moveToCurrentRow; the cursor
   * itself does not move.
   */
  public void moveToInsertRow() throws SQLException {
    SetChangeMode(false);
  }

  /**
   * Emptying the cache makes the rowset size 0, so absolute's in-cache checks cannot match and the
   * row is fetched again. From before-first or after-last getRow is 0, so the cursor ends before
   * the first row.
   */
  public void refreshRow() throws SQLException {
    int nRow = getRow();
    vResult = new Vector(0);
    absolute(nRow);
  }

  public boolean relative(int rows) throws SQLException {
    return Move('R', rows);
  }

  public boolean rowDeleted() throws SQLException {
    return false;
  }

  public boolean rowInserted() throws SQLException {
    return false;
  }

  public boolean rowUpdated() throws SQLException {
    return false;
  }

  /**
   * Only validates and stores the value; mapFetchDirection converts it on read, and Move never
   * consults it.
   */
  public void setFetchDirection(int direction) throws SQLException {
    if (direction != FETCH_FORWARD &&
        direction != FETCH_REVERSE &&
        direction != FETCH_UNKNOWN)
      throw new SQLException("Invalid fetch direction");
    nFetchDirection = direction;
  }

  /**
   * The new size applies to the next batch getRowset requests; 0 restores DEF_FETCHSIZE.
   */
  public void setFetchSize(int rows) throws SQLException {
    if (rows > 0)
      nFetchSize = rows;
    else if (rows == 0)
      nFetchSize = DEF_FETCHSIZE;
    else
      throw new SQLException("Fetch size cannot be negative");
  }

  /**
   * Every update* method writes into oActive, so the same call fills the update or the insert
   * buffer depending on the last moveToCurrentRow or moveToInsertRow.
   */
  public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
    oActive.setAsciiStream(columnIndex, x, length);
  }

  public void updateAsciiStream(String columnName, InputStream x, int length) throws SQLException {
    oActive.setAsciiStream(findColumn(columnName), x, length);
  }

  public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
    oActive.setBigDecimal(columnIndex, x);
  }

  public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException {
    oActive.setBigDecimal(findColumn(columnName), x);
  }

  public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
    oActive.setBinaryStream(columnIndex, x, length);
  }

  public void updateBinaryStream(String columnName, InputStream x, int length) throws SQLException {
    oActive.setBinaryStream(findColumn(columnName), x, length);
  }

  public void updateBoolean(int columnIndex, boolean x) throws SQLException {
    oActive.setBoolean(columnIndex, x);
  }

  public void updateBoolean(String columnName, boolean x) throws SQLException {
    oActive.setBoolean(findColumn(columnName), x);
  }

  public void updateByte(int columnIndex, byte x) throws SQLException {
    oActive.setByte(columnIndex, x);
  }

  public void updateByte(String columnName, byte x) throws SQLException {
    oActive.setByte(findColumn(columnName), x);
  }

  public void updateBytes(int columnIndex, byte[] x) throws SQLException {
    oActive.setBytes(columnIndex, x);
  }

  public void updateBytes(String columnName, byte[] x) throws SQLException {
    oActive.setBytes(findColumn(columnName), x);
  }

  /**
   * Character values are encoded with the connection's character set.
   */
  public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
    oActive.setCharacterStream(columnIndex, x, length, cConnection.characterSet);
  }

  public void updateCharacterStream(String columnName, Reader reader, int length) throws SQLException {
    oActive.setCharacterStream(findColumn(columnName), reader, length, cConnection.characterSet);
  }

  public void updateDate(int columnIndex, java.sql.Date x) throws SQLException {
    oActive.setDate(columnIndex, x);
  }

  public void updateDate(String columnName, java.sql.Date x) throws SQLException {
    oActive.setDate(findColumn(columnName), x);
  }

  public void updateDouble(int columnIndex, double x) throws SQLException {
    oActive.setDouble(columnIndex, x);
  }

  public void updateDouble(String columnName, double x) throws SQLException {
    oActive.setDouble(findColumn(columnName), x);
  }

  public void updateFloat(int columnIndex, float x) throws SQLException {
    oActive.setFloat(columnIndex, x);
  }

  public void updateFloat(String columnName, float x) throws SQLException {
    oActive.setFloat(findColumn(columnName), x);
  }

  public void updateInt(int columnIndex, int x) throws SQLException {
    oActive.setInt(columnIndex, x);
  }

  public void updateInt(String columnName, int x) throws SQLException {
    oActive.setInt(findColumn(columnName), x);
  }

  public void updateLong(int columnIndex, long x) throws SQLException {
    oActive.setLong(columnIndex, x);
  }

  public void updateLong(String columnName, long x) throws SQLException {
    oActive.setLong(findColumn(columnName), x);
  }

  /**
   * The SQL type given to the buffer is always 0, whatever the column's type.
   */
  public void updateNull(int columnIndex) throws SQLException {
    oActive.setNull(columnIndex, 0);
  }

  public void updateNull(String columnName) throws SQLException {
    oActive.setNull(findColumn(columnName), 0);
  }

  public void updateObject(int columnIndex, Object x) throws SQLException {
    oActive.setObject(columnIndex, x, cConnection.characterSet);
  }

  public void updateObject(int columnIndex, Object x, int scale) throws SQLException {
    oActive.setObject(columnIndex, x, scale, cConnection.characterSet);
  }

  public void updateObject(String columnName, Object x) throws SQLException {
    oActive.setObject(findColumn(columnName), x, cConnection.characterSet);
  }

  public void updateObject(String columnName, Object x, int scale) throws SQLException {
    oActive.setObject(findColumn(columnName), x, scale, cConnection.characterSet);
  }

  /**
   * Always sends oUpdate, whichever mode is active, with the row as getRow() gives it.
   */
  public void updateRow() throws SQLException {
    // bPassData has one element more than the packed values so that the row number can go first.
    byte[][] bPassData = null;
    if (oUpdate == null)
      bPassData = new byte[1][];
    else
      bPassData = new byte[oUpdate.getPackLength() + 1][];

    bPassData[0] = (new Integer(getRow())).toString().getBytes();

    oUpdate.packParams(bPassData, 1, true);

    cConnection.ToServer(this, RS_UPDATE_ROW, bPassData, null, null);
    // The update buffer is emptied after sending, so the next updateRow starts with no values.
    oUpdate.ClearParameters();
  }

  public void updateShort(int columnIndex, short x) throws SQLException {
    oActive.setShort(columnIndex, x);
  }

  public void updateShort(String columnName, short x) throws SQLException {
    oActive.setShort(findColumn(columnName), x);
  }

  public void updateString(int columnIndex, String x) throws SQLException {
    oActive.setString(columnIndex, x, cConnection.characterSet);
  }

  public void updateString(String columnName, String x) throws SQLException {
    oActive.setString(findColumn(columnName), x, cConnection.characterSet);
  }

  public void updateTime(int columnIndex, Time x) throws SQLException {
    oActive.setTime(columnIndex, x);
  }

  public void updateTime(String columnName, Time x) throws SQLException {
    oActive.setTime(findColumn(columnName), x);
  }

  public void updateTimestamp(int columnIndex, java.sql.Timestamp x) throws SQLException {
    oActive.setTimestamp(columnIndex, x);
  }

  public void updateTimestamp(String columnName, java.sql.Timestamp x) throws SQLException {
    oActive.setTimestamp(findColumn(columnName), x);
  }

  /**
   * The Clob's length is cast to int, so lengths above Integer.MAX_VALUE wrap.
   */
  public void updateClob(int columnIndex, Clob x) throws SQLException {
    updateCharacterStream(columnIndex, x.getCharacterStream(), (int)x.length());
  }

  public void updateClob(String columnName, Clob x) throws SQLException {
    updateClob(findColumn(columnName), x);
  }

  /**
   * The Blob's length is cast to int in the same way before the stream is handed on.
   */
  public void updateBlob(int columnIndex, Blob x) throws SQLException {
    updateBinaryStream(columnIndex, x.getBinaryStream(), (int)x.length());
  }

  public void updateBlob(String columnName, Blob x) throws SQLException {
    updateBlob(findColumn(columnName), x);
  }

  /**
   * The Array and Ref update methods do nothing, leaving both buffers unchanged.
   */
  public void updateArray(int columnIndex, Array x) throws SQLException {
  }

  public void updateArray(String columnName, Array x) throws SQLException {
  }

  public void updateRef(int columnIndex, Ref x) throws SQLException {
  }

  public void updateRef(String columnName, Ref x) throws SQLException {
  }

  /**
   * Any exception, including one caused by a null or malformed string, results in null rather than
   * a thrown error.
   */
  public URL getURL(int columnIndex) throws SQLException {
    try {
      return new URL(getString(columnIndex));
    }
    catch (Exception e) {
    }
    return null;
  }

  public URL getURL(String columnName) throws SQLException {
    return getURL(findColumn(columnName));
  }

  // JDBC 4 members: isClosed answers from the result set's own flag
  public boolean isClosed() throws SQLException {
    return bClosed;
  }

  /**
   * Each of these calls NotSupported and, if that call returns, gives null, zero or false, or
   * nothing at all for the void ones.
   */
  public java.sql.NClob getNClob(int i) throws SQLException { NotSupported(); return null; }
  public java.sql.NClob getNClob(String s) throws SQLException { NotSupported(); return null; }
  public <T> T getObject(int i, Class<T> type) throws SQLException { NotSupported(); return null; }
  public <T> T getObject(String s, Class<T> type) throws SQLException { NotSupported(); return null; }
  public Reader getNCharacterStream(int i) throws SQLException { NotSupported(); return null; }
  public Reader getNCharacterStream(String s) throws SQLException { NotSupported(); return null; }
  public java.sql.RowId getRowId(int i) throws SQLException { NotSupported(); return null; }
  public java.sql.RowId getRowId(String s) throws SQLException { NotSupported(); return null; }
  public java.sql.SQLXML getSQLXML(int i) throws SQLException { NotSupported(); return null; }
  public java.sql.SQLXML getSQLXML(String s) throws SQLException { NotSupported(); return null; }
  public String getNString(int i) throws SQLException { NotSupported(); return null; }
  public String getNString(String s) throws SQLException { NotSupported(); return null; }
  public int getHoldability() throws SQLException { NotSupported(); return 0; }
  public <T> T unwrap(Class<T> iface) throws SQLException { NotSupported(); return null; }
  public boolean isWrapperFor(Class<?> iface) throws SQLException { NotSupported(); return false; }
  public void updateAsciiStream(int i, InputStream x, long length) throws SQLException { NotSupported(); }
  public void updateAsciiStream(int i, InputStream x) throws SQLException { NotSupported(); }
  public void updateBinaryStream(int i, InputStream x, long length) throws SQLException { NotSupported(); }
  public void updateBinaryStream(int i, InputStream x) throws SQLException { NotSupported(); }
  public void updateCharacterStream(int i, Reader r, long length) throws SQLException { NotSupported(); }
  public void updateCharacterStream(int i, Reader r) throws SQLException { NotSupported(); }
  public void updateBlob(int i, InputStream x, long length) throws SQLException { NotSupported(); }
  public void updateBlob(int i, InputStream x) throws SQLException { NotSupported(); }
  public void updateClob(int i, Reader r, long length) throws SQLException { NotSupported(); }
  public void updateClob(int i, Reader r) throws SQLException { NotSupported(); }
  public void updateNCharacterStream(int i, Reader r, long length) throws SQLException { NotSupported(); }
  public void updateNCharacterStream(int i, Reader r) throws SQLException { NotSupported(); }
  public void updateNClob(int i, java.sql.NClob x) throws SQLException { NotSupported(); }
  public void updateNClob(int i, Reader r, long length) throws SQLException { NotSupported(); }
  public void updateNClob(int i, Reader r) throws SQLException { NotSupported(); }
  public void updateNString(int i, String x) throws SQLException { NotSupported(); }
  public void updateRowId(int i, java.sql.RowId x) throws SQLException { NotSupported(); }
  public void updateSQLXML(int i, java.sql.SQLXML x) throws SQLException { NotSupported(); }
  public void updateAsciiStream(String s, InputStream x, long length) throws SQLException { NotSupported(); }
  public void updateAsciiStream(String s, InputStream x) throws SQLException { NotSupported(); }
  public void updateBinaryStream(String s, InputStream x, long length) throws SQLException { NotSupported(); }
  public void updateBinaryStream(String s, InputStream x) throws SQLException { NotSupported(); }
  public void updateCharacterStream(String s, Reader r, long length) throws SQLException { NotSupported(); }
  public void updateCharacterStream(String s, Reader r) throws SQLException { NotSupported(); }
  public void updateBlob(String s, InputStream x, long length) throws SQLException { NotSupported(); }
  public void updateBlob(String s, InputStream x) throws SQLException { NotSupported(); }
  public void updateClob(String s, Reader r, long length) throws SQLException { NotSupported(); }
  public void updateClob(String s, Reader r) throws SQLException { NotSupported(); }
  public void updateNCharacterStream(String s, Reader r, long length) throws SQLException { NotSupported(); }
  public void updateNCharacterStream(String s, Reader r) throws SQLException { NotSupported(); }
  public void updateNClob(String s, java.sql.NClob x) throws SQLException { NotSupported(); }
  public void updateNClob(String s, Reader r, long length) throws SQLException { NotSupported(); }
  public void updateNClob(String s, Reader r) throws SQLException { NotSupported(); }
  public void updateNString(String s, String x) throws SQLException { NotSupported(); }
  public void updateRowId(String s, java.sql.RowId x) throws SQLException { NotSupported(); }
  public void updateSQLXML(String s, java.sql.SQLXML x) throws SQLException { NotSupported(); }
}
