/*
 * Implements the JDBC Statement on top of the connection's request and reply exchange. Each
 * execution packs a byte array of fixed settings slots, the SQL text, optional meta parameters and
 * bound parameters, sends it with an operation flag, and then parses the reply left in bReceive.
 * The reply's first item is an update count; when that count is negative, a column count and
 * name/scale pairs may follow, and a $ResultSet is built from them. Values given to the setters
 * take effect only when the next execution packs them. Meta parameters are used by one execution
 * only, and addBatch queues SQL strings that executeBatch sends together in one STAT_BATCH
 * request.
 */
package JData3_0.sql;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

public class $Statement extends $Base implements Statement
{
    /**
     * Latest update count read from a reply: it is 0 when an execution gets no reply, and -1 once
     * getMoreResults gets no reply.
     */
    protected int nUpdateCount;
    private int nMaxFieldSize;
    private int nMaxRows;
    private int nQueryTimeout;
    private boolean bEscapeProcessing=true;
    private String sCursorName="";
    protected $ResultSet rsCurrentResultSet;
    /**
     * Column count of the last reply; Send resets it to -1, meaning not yet parsed, and
     * GetNumColumns uses that to parse lazily.
     */
    public int nCols;
    public String[] sColName;
    public int[] nColScale;
    /**
     * These parameters apply to the next execution only, because DoExecute clears them after
     * packing; while they are set, the SQL is not Unicode-encoded.
     */
    private String sMetaParams[];
    public $BoundParams oBound;
    public int nCursorType, nCursorConcur, nFetchSize, nFetchDirection;
    /**
     * SQL strings queued by addBatch; executeBatch sends them and then replaces the queue.
     */
    protected Vector vBatch;
    /**
     * Number of fixed slots at the start of every request array: indexes 0 to 8 carry settings and
     * index 9 carries the SQL text.
     */
    protected final int STATEMENT_PARAMS = 10;
    protected String sUserSQL;
    private boolean bClosed;
    
    protected $Statement() { 
    }
        
    public $Statement($Connection cConnection, int nCursorType, int nCursorConcur)
    {
        this.cConnection = cConnection;
        // The statement id is the same number as the object id taken from the connection.
        nObjectId = this.cConnection.NextId(true);
        nStatementId = nObjectId;
        nObjectType = TYPE_STATEMENT;
        this.nCursorType = nCursorType;
        this.nCursorConcur = nCursorConcur;
        oBound = null;
        // Fetch size starts from the connection's value and can then be changed for this statement
        // alone.
        nFetchSize = cConnection.nFetchSize;
        vBatch = new Vector();
    }
    
    protected void finalize()
    {
        try {
            // Exceptions from close are dropped so that finalization never fails.
            close();
        } catch (SQLException e) { }
    }
    
    protected int GetNumColumns() throws SQLException
    {
        // -1 means the current reply's column data has not been parsed yet, so it is parsed from
        // the start of the reply.
        if (nCols == -1)
            GetColumnData(0);
        return nCols;
    }
    
    public boolean isForwardOnly() throws SQLException {
        // A cursor type of 0 is treated as forward-only, the same as TYPE_FORWARD_ONLY.
        if (nCursorType == 0)
            return true;
        if (nCursorType == ResultSet.TYPE_FORWARD_ONLY)
            return true;
        return false;
    }
    
    // Fills the fixed statement slots, then the meta parameters and bound parameters after them
    protected void PackStatementParams(byte[][] b, String sSQL, boolean bUnicode, String sMetaParams[], $BoundParams oBound) 
        throws SQLException
    { 
        // The caller must size b for STATEMENT_PARAMS slots, plus one slot per meta parameter,
        // plus oBound's pack length, as DoExecute computes; numbers and flags are sent as decimal
        // or true/false text.
        b[0] = String.valueOf(nMaxFieldSize).getBytes();
        b[1] = String.valueOf(nMaxRows).getBytes();
        b[2] = String.valueOf(nQueryTimeout).getBytes();
        b[3] = String.valueOf(bEscapeProcessing).getBytes();
        b[4] = sCursorName.getBytes();
        b[5] = String.valueOf(nFetchSize).getBytes();
        b[6] = String.valueOf(nCursorType).getBytes();
        b[7] = String.valueOf(nCursorConcur).getBytes();
        // Driver type 1 puts a fresh connection id in slot 8; other types send eight flag
        // characters, the first being '1' for a Unicode connection and the rest left as the zero
        // character.
        if (driverType == 1) {
            b[8] = String.valueOf(cConnection.NextId(false)).getBytes();
        }
        else {
            char[] cFlags = new char[8];
            if (cConnection.isUnicode())
                cFlags[0] = '1';
            b[8] = new String(cFlags).getBytes();
        }
        
        if (bUnicode)
            b[9] = unicodeBytes(sSQL);
        else
            b[9] = sSQL.getBytes();
        
        int n = STATEMENT_PARAMS;
        if (sMetaParams != null) {
            int nLen = sMetaParams.length;
            for (int ii=0;ii<nLen;ii++) {
                // Null entries are replaced with the text null inside the caller's own array, so
                // that array is changed.
                if (sMetaParams[ii] == null)
                    sMetaParams[ii] = "null";
                b[n++] = sMetaParams[ii].getBytes();
            }
        }
        
        if (oBound != null) {
            // Bound parameters fill the slots from n onward.
            oBound.packParams(b, n, false);
        }
    }
    
    protected void Send(byte cFlag, byte[][] b) throws SQLException
    {
        // Marks the previous reply's column data as unparsed before the new request goes out.
        nCols = -1;
        cConnection.ToServer(this, cFlag, b, null, null);
    }
    
    protected int GetUpdateCount(int nStart) throws SQLException
    { 
        nUpdateCount = 0;
        // No reply counts as 0 rows.
        if (bReceive == null)
            return nUpdateCount;
        nUpdateCount = BytesToInt(Unbundle(bReceive, nStart), 0);
        return nUpdateCount;
    }
    
    public void initColNames(int nColCount) {
        sColName = new String [nColCount];
        nColScale = new int [nColCount];
        
    }
    
    protected boolean GetColumnData(int nStart) throws SQLException
    { 
        // The reply is read from nStart: an update-count item, then a column-count item in decimal
        // text, then a name item and a scale item per column. Each item spans the length read at
        // its start plus 6 bytes.
        if (bReceive == null)
            return false;
        int nb, nPos = nStart;
        nb = BytesToInt(bReceive, nPos);
        byte[] b = Unbundle(bReceive, nPos);
        nPos += nb + 6;
        // If only the update count is present there is no column data, so the method returns false
        // and leaves nCols unchanged.
        if (nPos >= bReceive.length) {
            return false;
        }
        b = Unbundle(bReceive, nPos);
        String sColCount = new String(b);
        nCols = new Integer(sColCount).intValue();
        initColNames(nCols);
        for (int i=0; i<nCols; i++) {
            nPos += 6+BytesToInt(bReceive, nPos);
            b = Unbundle(bReceive, nPos);
            sColName[i] = new String(b);
            nPos += 6+BytesToInt(bReceive, nPos);
            b = Unbundle(bReceive, nPos);
            // A scale that is not a number leaves that column's entry at 0.
            try {
                Integer n = new Integer(new String(b));
                nColScale[i] = n.intValue();
            } catch (NumberFormatException e) { }
        }        
        return true;
    }
        
    public ResultSet executeQuery(String sSQL) throws SQLException
    { 
        int nReturn, nUpdate;
        if (bClosed)
            throw new SQLException("Statement is closed");
        // Driver type 1 walks through every result with getMoreResults and throws if none of them
        // was a result set; a negative first return already counts as one.
        if ($Base.driverType == 1) {
            nReturn = DoExecute(sSQL);
            boolean bReturnResults = false;
            if (nReturn < 0)
                bReturnResults = true;
            
            boolean bMoreResults;
            while (true) {
                nUpdate = getUpdateCount();
                if (nUpdate >= 0) {
                    bMoreResults = getMoreResults();
                    if (bMoreResults)
                        bReturnResults = true;
                    // Example: a first update count of 3, followed by a result set whose reply
                    // count is negative, ends after one getMoreResults call and returns that
                    // result set.
                    if (!bMoreResults && getUpdateCount() == -1)
                        break;
                }
                else {
                    break;
                }
            }
            if (!bReturnResults)
                throw new SQLException("Statement::executeQuery This statement did not return a result set");
        }
        else {
            boolean bMoreResults;
            while (true) {
                // Other driver types execute once: an update count gives null, and a negative
                // return gives whatever DoExecute built, which may be null.
                nReturn = DoExecute(sSQL);
                if (nReturn >= 0) {
                    if ($Base.driverType == 1) {
                        bMoreResults = getMoreResults();
                        if (!bMoreResults && nReturn != -1)
                            continue;
                        break;
                    }
                    return null;
                }
                break;
            }   
        }
        return rsCurrentResultSet;
    }
    
    /**
     * The array holds STATEMENT_PARAMS fixed slots, then one per meta parameter, then the bound
     * parameters. STAT_EXECUTE is sent when parameters are bound, or for a meta query on a driver
     * type other than 1; otherwise STAT_EXECDIRECT is sent. A negative return means a result set
     * may follow, but one is only created when column data is present.
     */
    private int DoExecute(String sSQL) throws SQLException
    {
        byte cFlag = STAT_EXECDIRECT;
        boolean bMetaQuery = sMetaParams != null;
        int nParamLen;
        nParamLen = STATEMENT_PARAMS + ((sMetaParams != null) ? sMetaParams.length : 0);
        nParamLen += ((oBound != null) ? oBound.getPackLength(): 0);
        byte[][] b = new byte[nParamLen][];
        // Meta queries always send their SQL through getBytes, never as Unicode.
        PackStatementParams(b, sSQL, (!bMetaQuery && cConnection.isUnicode()), sMetaParams, oBound);
        if (oBound != null)
            cFlag = STAT_EXECUTE;
        if (bMetaQuery) {
            // Meta parameters are cleared here so they apply to this one execution only.
            sMetaParams = null;
            if (driverType != 1)
                cFlag = STAT_EXECUTE;
        }
        // Cleared before sending, so a reply without column data never leaves an older result set
        // visible.
        rsCurrentResultSet = null;
        Send(cFlag, b);
        int nUpdate = GetUpdateCount(0);
        // A negative update count signals a possible result set, but one is built only when the
        // reply carries column data.
        if (nUpdate < 0 && GetColumnData(0))
            createResultSet();
        return nUpdate; 
    }
    
    protected void createResultSet() throws SQLException {
        rsCurrentResultSet = new $ResultSet(cConnection, this);
    }
    
    public ResultSet executeMetaQuery(String sSQL, String sParams[]) throws SQLException {
        if (sParams == null) {
            // A single placeholder keeps the call a meta query even when no parameters are given.
            sParams = new String[1];
            sParams[0] = "x";
        }
        sMetaParams = sParams;
        return executeQuery(sSQL);
    }
    
    /**
     * Cancels over a new socket to the same server and port instead of the connection's own
     * streams, through a copy of the connection so that it does not wait for the running call.
     * Any IOException is reported as a SQLException.
     */
    public void cancel() throws SQLException
    {
        // Try-with-resources closes the socket once the cancel request returns or fails.
        try (Socket socket = new Socket(cConnection.serverName, cConnection.nConnectPort)) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            $Connection cCancel = new $Connection();
            cCancel.cloneState(cConnection);
            cCancel.bIsOpen = false; // the copy shares the connection's streams: never close them
            cCancel.ToServer(this, STAT_CANCEL, null, out, in);
        }
        catch (IOException e) { throw new SQLException("Cannot cancel statement"); }
    }
    
    public void clearWarnings() throws SQLException
    {
    }
    
    public void close() throws SQLException
    {
        // Nothing is sent when the connection is already closed or this statement was closed
        // before. A failing close request is ignored, and the statement is still marked closed.
        if (cConnection.isClosed())
            return;
        if (bClosed)
            return;
        try {
            cConnection.ToServer(this, STAT_CLOSE, null, null, null);
        }
            catch (SQLException e) { }
        bClosed = true;
    }
    
    public boolean execute(String sSQL) throws SQLException
    {
        // Returns true only when the count is negative and a result set was built.
        int nReturn = DoExecute(sSQL);
        if (nReturn < 0)
            return rsCurrentResultSet != null;
        return false;
    }
    
    public int executeUpdate(String sSQL) throws SQLException
    { 
        int nReturn = DoExecute(sSQL);
        // A statement that produces a result set reports 0 rows.
        if (nReturn < 0)
            return 0;
        return nReturn;
    }
    
    public int getMaxFieldSize() throws SQLException
    {
        return nMaxFieldSize;
    }
    
    public int getMaxRows() throws SQLException
    {
        return nMaxRows;
    }
    
    public boolean getMoreResults() throws SQLException
    {
        rsCurrentResultSet = null;
        // The request is a single slot holding a fresh connection id.
        byte[][] b = new byte[1][1];                        
        b[0] = String.valueOf(cConnection.NextId(false)).getBytes();
        Send(STAT_MORE_RESULTS, b);
        if (bReceive != null) {
            // The first byte of the first item is a flag: 0 means only an update count follows,
            // otherwise column data and a result set follow. Both are read from the item right
            // after the first one.
            byte n = Unbundle(bReceive, 0)[0];
            int nStart = BytesToInt(bReceive, 0);
            if (n == 0) {
                GetUpdateCount(nStart + 6);
                return false;
            } else {
                GetColumnData(nStart + 6);
                createResultSet();
                // The update count sits at the same offset that GetColumnData skipped as its first
                // item.
                GetUpdateCount(nStart + 6);
                return true;
            }
        } else { 
            nUpdateCount = -1; // no reply: no more results
            return false; 
        }
    }

    public int getQueryTimeout() throws SQLException
    {
        return nQueryTimeout;
    }
    
    public ResultSet getResultSet() throws SQLException
    {
        return rsCurrentResultSet;
    }
    
    public int getUpdateCount() throws SQLException
    {
        return nUpdateCount;
    }
    
    public SQLWarning getWarnings() throws SQLException
    {
        return null;
    }
    
    public void setCursorName(String sName) throws SQLException
    {
        sCursorName = sName;
    }
    
    public void setEscapeProcessing(boolean bEscapeProcessing) throws SQLException
    {
        this.bEscapeProcessing = bEscapeProcessing;
    }
    
    public void setMaxFieldSize(int nMax) throws SQLException
    {
        if (nMax < 0)
            throw new SQLException("Max field size cannot be negative");
        nMaxFieldSize = nMax;
    }
    
    public void setMaxRows(int nMax) throws SQLException
    {
        if (nMax < 0)
            throw new SQLException("Max rows cannot be negative");
        nMaxRows = nMax;
    }
    
    public void setQueryTimeout(int nMax) throws SQLException
    {
        if (nMax < 0)
            throw new SQLException("Query timeout cannot be negative");
        nQueryTimeout = nMax;
    }
    
    public void setFetchSize(int nRows) throws SQLException
    {
        // A size of 0 restores DEF_FETCHSIZE, so setFetchSize(0) followed by getFetchSize()
        // returns DEF_FETCHSIZE; negative sizes throw.
        if (nRows <= 0) {
            if (nRows == 0)
                nFetchSize = DEF_FETCHSIZE;
            else
                throw new SQLException("Fetch size cannot be negative");
        }
        else
            nFetchSize = nRows;
    }
    
    public int getFetchSize() throws SQLException
    {
        return nFetchSize;
    }
    
    public void setFetchDirection(int fetchDirection) throws SQLException
    {
        // Only the three JDBC fetch-direction constants are accepted; the getter passes the stored
        // value through mapFetchDirection.
        if (fetchDirection != ResultSet.FETCH_FORWARD && fetchDirection != ResultSet.FETCH_REVERSE && fetchDirection != ResultSet.FETCH_UNKNOWN)
            throw new SQLException("Invalid fetch direction");
        nFetchDirection = fetchDirection;
    }
    
    public int getFetchDirection() throws SQLException 
    {
        return mapFetchDirection(nFetchDirection);
    }
    
    public int getResultSetType() throws SQLException {
        return mapType(nCursorType);
    }
    
    public int getResultSetConcurrency() throws SQLException {
        return mapConcur(nCursorConcur);
    }
    
    public void addBatch(String sSQL) throws SQLException {
        vBatch.addElement(sSQL);
    }
    
    public void clearBatch() throws SQLException {
        // A new Vector replaces the old one instead of emptying it.
        vBatch = new Vector();
    }
    
   protected boolean isSelectSyntax(String sSQL) {
        if (sSQL == null)
            return false;
        // A cheap rejection comes first; then the first space-separated token of the trimmed text
        // must be SELECT in any case. "  select * from t" passes, but SELECT followed by a tab or
        // "WITH q AS (SELECT 1) ..." does not, because only spaces split tokens.
        if (sSQL.toUpperCase().indexOf("SELECT") < 0) 
            return false;
        StringTokenizer st = new StringTokenizer(sSQL.trim(), " ", true);
        if (!st.hasMoreTokens())
            return false;
        String sTok = st.nextToken();
        if (sTok.equalsIgnoreCase("SELECT"))
            return true;
        return false;
    }
    
    public int[] executeBatch() throws SQLException, BatchUpdateException {
        if (vBatch == null || vBatch.size() == 0)
            return new int[0];
        int nRows=vBatch.size(), i;
        String sTok;
        // SELECT statements are not sent, so they are left out of the count
        for (i=0; i<vBatch.size(); i++) {
            sTok = (String) vBatch.elementAt(i);
            if (isSelectSyntax(sTok))
                nRows--;
        }
        // Example: three queued strings, one of them a SELECT, give nRows 2 and a 12-slot array,
        // or 13 slots for driver type 1, which adds a trailing one-byte item.
        int nParamLen = STATEMENT_PARAMS + nRows;
        String sError=null;
        if (driverType == 1)
            nParamLen++;
        byte[][] b = new byte[nParamLen][];
        // The SQL slot carries an empty string; the batch statements go into the slots after
        // STATEMENT_PARAMS in queue order.
        PackStatementParams(b, "", cConnection.isUnicode(), null, null);
        int nIndex = 0;
        for (i=0; i<vBatch.size(); i++) {
            sTok = (String) vBatch.elementAt(i);
            // A SELECT is not packed but records an error; the other statements are still sent,
            // and the error is thrown afterwards.
            if (isSelectSyntax(sTok)) {
                sError = "SELECTS are not permitted in the batch";
            }
            else {
                if (cConnection.isUnicode())
                    b[STATEMENT_PARAMS + nIndex] = unicodeBytes(sTok);
                else
                    b[STATEMENT_PARAMS + nIndex] = sTok.getBytes();
                nIndex++;
            }
        }
        if (driverType == 1) {
            byte[] bAgent = new byte[1];
            bAgent[0] = 99;
            b[STATEMENT_PARAMS + nIndex++] = bAgent;
        }
        
        try {
            // A send failure is kept as the error text, so the batch is still cleared and the
            // counts are still returned inside the exception.
            Send(STAT_BATCH, b);
        } catch (SQLException e) { sError = e.toString(); }    
        
        // The queue is emptied whether or not the batch succeeded.
        clearBatch();
        
        if (sError != null)
            throw new BatchUpdateException(sError, GetRowCounts(nRows));
        
        return GetRowCounts(nRows);
    }
    
    protected int[] GetRowCounts(int nRows) {
        // Every entry starts as EXECUTE_FAILED, so entries the reply does not cover stay failed.
        int[] nCounts = new int[nRows];
        int i, nStart = 0;
        for (i=0; i<nRows; i++)
            nCounts[i] = Statement.EXECUTE_FAILED;
        if (bReceive == null)
            return nCounts;
        for (i=0; i<nRows; i++) {
            try {
                byte[] b = Unbundle(bReceive, nStart);
                nStart += BytesToInt(bReceive, nStart) + 6;
                if (b != null) {
                    // Items of up to 4 bytes are read as binary integers and longer ones as
                    // decimal text. Text that is not a number stops the walk, a null item leaves
                    // its entry failed, and nUpdateCount ends as the last count read.
                    if (b.length <= 4) {
                        nUpdateCount = BytesToInt(b, 0);
                        nCounts[i] = nUpdateCount;
                    } else {
                        String s = new String(b);
                        try {
                            Integer n = new Integer(s);
                            nUpdateCount = n.intValue();
                            nCounts[i] = nUpdateCount;
                        } catch (NumberFormatException e) { 
                            return nCounts;
                        }
                    }
                }
            } catch (SQLException e) { return nCounts; }
        }
        return nCounts;
    }
    
    public Connection getConnection() throws SQLException {
        return cConnection;
    }
    
    /**
     * Holdability is reported as 0.
     */
    public final int getResultSetHoldability() throws SQLException {
        return 0;
    }
    /**
     * These generated-key overloads ignore their arguments, send nothing and return false, 0 or
     * null.
     */
    public final boolean execute(String sql, int autoGeneratedKeys)
    throws SQLException {
        return false;
    }
    public final boolean execute(String sql, int[] columnIndexes)
    throws SQLException {
        return false;
    }
    public final boolean execute(String sql, String[] columnNames)
    throws SQLException {
        return false;
    }
    public final int executeUpdate(String sql, int autoGeneratedKeys)
    throws SQLException {
        return 0;
    }
    public final int executeUpdate(String sql, int[] columnIndexes)
    throws SQLException {
        return 0;
    }
    public final int executeUpdate(String sql, String[] columnNames)
    throws SQLException {
        return 0;
    }
    public final ResultSet getGeneratedKeys() throws SQLException {
        return null;
    }
    /**
     * Returns false without contacting the server, unlike getMoreResults().
     */
    public final boolean getMoreResults(int current) throws SQLException {
        return false;
    }

    // JDBC 4 members: isClosed answers from the statement's own flag
    public boolean isClosed() throws SQLException { return bClosed; }
    /**
     * Each of these members calls NotSupported; the value after that call is returned only if it
     * returns.
     */
    public void setPoolable(boolean poolable) throws SQLException { NotSupported(); }
    public boolean isPoolable() throws SQLException { NotSupported(); return false; }
    public void closeOnCompletion() throws SQLException { NotSupported(); }
    public boolean isCloseOnCompletion() throws SQLException { NotSupported(); return false; }
    public <T> T unwrap(Class<T> iface) throws SQLException { NotSupported(); return null; }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { NotSupported(); return false; }
}
