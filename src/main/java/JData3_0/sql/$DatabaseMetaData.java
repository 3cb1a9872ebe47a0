/*
 * Answers JDBC DatabaseMetaData questions for one connection by fetching a single block of
 * server-reported properties when the object is built and serving most scalar answers from fields
 * afterwards. The constructor sends a DBMETA_DATA request through the $Connection, and GetData
 * walks the 113 positional fields of the reply into booleans, strings, integer limits and a
 * type-conversion table. Row-returning catalog queries such as getTables, getColumns and the key
 * lookups create a new $Statement on the same connection for each call and pass the JDBC method
 * name, with every argument turned into a string, to executeMetaQuery. The privilege and
 * version-column queries go to the server only when the inherited driverType is 1; otherwise they
 * return an empty result set that carries the JDBC column names. The remaining members return
 * fixed answers, and some of them first send a TRACE message to the server.
 */
package JData3_0.sql;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * This is a self describing class that contains all the data
 * provided in the JDBC method getMetaData().
 */
public class $DatabaseMetaData extends $Base implements DatabaseMetaData
{

    /**
     * Boolean capability flags, each set once by GetData from the reply field at a fixed position
     * and returned unchanged by its getter. Nothing in this class refreshes them after
     * construction. Any flag whose field is missing or does not start with '1' stays false.
     */
    private boolean ballProceduresAreCallable;
    private boolean ballTablesAreSelectable;
    private boolean bsupportsTransactions;
    private boolean bisCatalogAtStart;
    private boolean bsupportsExpressionsInOrderBy;
    private boolean bsupportsOrderByUnRelated;
    private boolean bsupportsGroupByUnRelated;
    private boolean bsupportsGroupBy;
    private boolean bsupportsMixedCaseIdentifiers;
    private boolean bstoresUpperCaseIdentifiers;
    private boolean bstoresLowerCaseIdentifiers;
    private boolean bstoresMixedCaseIdentifiers;
    private boolean bsupportsMixedCaseQuotedIdentifiers;
    private boolean bstoresUpperCaseQuotedIdentifiers;
    private boolean bstoresLowerCaseQuotedIdentifiers;
    private boolean bstoresMixedCaseQuotedIdentifiers;
    private boolean bsupportsCatalogsInDataManipulation;
    private boolean bsupportsCatalogsInIndexDefinitions;
    private boolean bsupportsCatalogsInPrivilegeDefinitions;
    private boolean bsupportsCatalogsInProcedureCalls;
    private boolean bsupportsCatalogsInTableDefinitions;
    private boolean bsupportsSchemasInDataManipulation;
    private boolean bsupportsSchemasInIndexDefinitions;
    private boolean bsupportsSchemasInPrivilegeDefinitions;
    private boolean bsupportsSchemasInProcedureCalls;
    private boolean bsupportsSchemasInTableDefinitions;
    private boolean bsupportsOpenCursorsAcrossCommit;
    private boolean bsupportsOpenCursorsAcrossRollback;
    private boolean bsupportsOpenStatementsAcrossCommit;
    private boolean bsupportsOpenStatementsAcrossRollback;
    /**
     * Flags from reply fields 67 to 94. Declaration order differs from wire order, so check the
     * col tests in GetData, not this list, before changing which field feeds which flag.
     */
    private boolean bDoesMaxRowSizeIncludeBlobs;
    private boolean bIsReadOnly;
    private boolean bNullPlusNonNullIsNull;
    private boolean bNullsAreSortedAtEnd;
    private boolean bNullsAreSortedAtStart;
    private boolean bNullsAreSortedHigh;
    private boolean bNullsAreSortedLow;
    private boolean bSupportsAlterTableWithAddColumn;
    private boolean bSupportsAlterTableWithDropColumn;
    private boolean bSupportsANSI92EntryLevelSQL;
    private boolean bSupportsANSI92FullSQL;
    private boolean bSupportsANSI92IntermediateSQL;
    private boolean bSupportsColumnAliasing;
    private boolean bSupportsConvert;
    private boolean bSupportsCorrelatedSubqueries;
    private boolean bSupportsSubqueriesInComparisons;
    private boolean bSupportsSubqueriesInExists;
    private boolean bSupportsSubqueriesInIns;
    private boolean bSupportsSubqueriesInQuantifieds;
    private boolean bSupportsDataDefinitionAndDataManipulationTransactions;
    private boolean bSupportsDataManipulationTransactionsOnly;
    private boolean bSupportsFullOuterJoins;
    private boolean bSupportsOuterJoins;
    private boolean bSupportsLikeEscapeClause;
    private boolean bSupportsMultipleResultSets;
    private boolean bSupportsMultipleTransactions;
    private boolean bSupportsNonNullableColumns;
    private boolean bSupportsTableCorrelationNames;
    /**
     * Bit set parsed from reply field 95 and tested against java.sql.Connection isolation
     * constants by supportsTransactionIsolationLevel; 0 when the field is not a number.
     */
    private int transactionIsolationLevelMask;
    private boolean bSupportsUnion;
    private boolean bSupportsUnionAll;
    /**
     * Maps a boxed java.sql.Types code to its typeCvtMask. Only fields 98 to 112 add entries, so
     * the map holds at most fifteen keys, and supportsConvert treats any other type code as
     * unconvertible.
     */
    Map typeConvert;
    /**
     * Parsed from the product version string in field 6; both are 0 when that string is too short
     * or not numeric.
     */
    private int dbMajorVersion;
    private int dbMinorVersion;
    /**
     * Filled from fields 45 and 46, after the four function lists.
     */
    private boolean bsupportsPositionedUpdate;
    private boolean bsupportsPositionedDelete;
    /**
     * Raw function-list strings from fields 41 to 44, stored exactly as the server sent them and
     * returned without any parsing.
     */
    private String sNumericFunctions;
    private String sStringFunctions;
    private String sSystemFunctions;
    private String sDateTimeFunctions;
    /**
     * Numeric limits from fields 47 to 66, parsed as decimal text. A value that fails to parse is
     * stored as 0.
     */
    private int nMaxBinaryLiteralLength;
    private int nMaxCharacterLiteralLength;
    private int nMaxCatalogNameLength;
    private int nMaxColumnNameLength;
    private int nMaxColumnsInGroupBy;
    private int nMaxColumnsInIndex;
    private int nMaxColumnsInOrderBy;
    private int nMaxColumnsInSelect;
    private int nMaxColumnsInTable;
    private int nMaxConnections;
    private int nMaxCursorNameLength;
    private int nMaxIndexLength;
    private int nMaxProcedureNameLength;
    private int nMaxRowSize;
    private int nMaxSchemaNameLength;
    private int nMaxStatements;
    private int nMaxStatementLength;
    private int nMaxTableNameLength;
    private int nMaxTablesInSelect;
    private int nMaxUserNameLength;
    /**
     * Taken from the first character of field 13 alone, read as a single decimal digit.
     */
    private int ngetDefaultTransactionIsolation;
    /**
     * Text properties from fields 3 to 11, each copied verbatim into a String with the platform
     * default charset.
     */
    private String sCatalogSeparator;
    private String sCatalogTerm;
    private String sDatabaseProductName;
    private String sDatabaseProductVersion;
    private String sExtraNameCharacters;
    private String sProcedureTerm;
    private String sSchemaTerm;
    private String sSearchStringEscape;
    private String sSQLKeywords;

    /* Create a new DatabaseMetaData object, and retrieve from the server the data
     * to fill the object.
     
     @param cConnection $Connection

     */
    public $DatabaseMetaData($Connection cConnection) throws SQLException
    {
        // The connection must be assigned first because GetData sends its request through
        // cConnection; calling GetData before this line would dereference a null connection.
        this.cConnection = cConnection;
        // Sets the inherited $Base fields before any request is made, because ToServer is handed
        // this object as its first argument.
        nStatementId = -1;
        nObjectType = TYPE_DATABASE_METADATA;
        // Created before GetData runs because fields 98 to 112 are put straight into this map
        // while the reply is being parsed.
        typeConvert = new HashMap();
        // Any SQLException or runtime exception raised while fetching or parsing propagates out of
        // the constructor, so callers never receive a partly filled object.
        GetData();
    }

    /**
     * Reads a flag from its first byte only: true exactly when that byte is the character '1'. A
     * null or empty field gives false, so does "0" or "true", while "10" gives true because later
     * bytes are ignored.
     */
    private boolean Bool(byte[] data)
    {
        if (data == null)
            return false;
        if (data.length == 0)
            return false;
        if (data[0] == '1')
            return true;
        return false;
    }

    private void GetData() throws SQLException
    {

        // Sends one request with no arguments; the loop below then reads the reply out of the
        // inherited bReceive buffer.
        cConnection.ToServer(this, DBMETA_DATA, null, null, null);

        int col;
        // Byte offset of the current field inside bReceive; each iteration reads the field at this
        // offset and then moves it forward.
        int colPos = 0;
        byte[] data;
        int len;



        // the reply holds 113 length-prefixed fields, one per metadata item
        for (col = 0; col < 113; col++)
        {
            //read the data
            data = Unbundle(bReceive, colPos);
            // The field's length is read from the same offset that Unbundle used. The cursor then
            // skips a 6-byte prefix plus the payload, so a field at offset 0 with length 3 puts
            // the next field at offset 9. A wrong length throws off every later field.
            len = BytesToInt(bReceive, colPos); //next
            colPos += 6 + len; //next row;


            // Each test is a separate if with no else, so every iteration checks all of them; only
            // the one matching col assigns anything. The position of a field in the reply, not its
            // name, decides which member it fills.
            if (col == 0)
            {
                ballProceduresAreCallable = Bool(data);
            }

            if (col == 1)
            {
                ballTablesAreSelectable = Bool(data);
            }
            if (col == 2)
            {
                // Any positive number means transactions are supported, so "1" or "2" gives true
                // and "0" gives false. Unlike the numeric limits below, this parse has no catch,
                // so a non-numeric field ends construction with a NumberFormatException.
                bsupportsTransactions =
                        new Integer(new String(data)).intValue() > 0;
            }

            if (col == 3)
            {
                sCatalogSeparator = new String(data);
            }
            if (col == 4)
            {
                sCatalogTerm = new String(data);
            }
            if (col == 5)
            {
                sDatabaseProductName = new String(data);
            }
            if (col == 6)
            {

                // The full string is kept even when the major and minor parse below fails, so
                // getDatabaseProductVersion still returns the server's text in that case.
                sDatabaseProductVersion = new String(data);
                String majorVersion;
                String minorVersion;
                // The version string must be at least 5 characters long, with the major version in
                // characters 0-1 and the minor in 3-4. For example, "09.00.1234" gives major 9 and
                // minor 0. A shorter or non-numeric string gives 0 and 0.
                try
                {
                    majorVersion = sDatabaseProductVersion.substring(0, 2);
                    minorVersion = sDatabaseProductVersion.substring(3, 5);
                    dbMajorVersion = new Integer(majorVersion);
                    dbMinorVersion = new Integer(minorVersion);
                }
                catch (Exception e)
                {
                    // Both values are reset together, so a half-successful parse never survives.
                    // For "12.5" the major part "12" parses, but substring(3, 5) throws because
                    // the string has only four characters, and both numbers end up 0.
                    dbMajorVersion = 0;
                    dbMinorVersion = 0;
                }

            }


            if (col == 7)
            {
                sExtraNameCharacters = new String(data);
            }
            if (col == 8)
            {
                sProcedureTerm = new String(data);
            }
            if (col == 9)
            {
                sSchemaTerm = new String(data);
            }
            if (col == 10)
            {
                sSearchStringEscape = new String(data);
            }
            if (col == 11)
            {
                sSQLKeywords = new String(data);
            }
            if (col == 13)
            {
                // Subtracting the character '0' from the first byte gives its digit value. "2"
                // gives 2 and "8" gives 8, while "12" gives 1 because only the first character is
                // read.
                ngetDefaultTransactionIsolation
                        = (int) (data[0] - '0');
            }

            if (col == 14)
            {
                bisCatalogAtStart = Bool(data);
            }
            if (col == 15)
            {
                bsupportsExpressionsInOrderBy = Bool(data);
            }
            if (col == 16)
            {
                bsupportsOrderByUnRelated = Bool(data);
            }
            if (col == 17)
            {
                bsupportsGroupByUnRelated = Bool(data);
            }
            if (col == 18)
            {
                bsupportsGroupBy = Bool(data);
            }
            if (col == 19)
            {
                bsupportsMixedCaseIdentifiers = Bool(data);
            }
            if (col == 20)
            {
                bstoresUpperCaseIdentifiers = Bool(data);
            }
            if (col == 21)
            {
                bstoresLowerCaseIdentifiers = Bool(data);
            }
            if (col == 22)
            {
                bstoresMixedCaseIdentifiers = Bool(data);
            }
            if (col == 23)
            {
                bsupportsMixedCaseQuotedIdentifiers = Bool(data);
            }
            if (col == 24)
            {
                bstoresUpperCaseQuotedIdentifiers = Bool(data);
            }
            if (col == 25)
            {
                bstoresLowerCaseQuotedIdentifiers = Bool(data);
            }
            if (col == 26)
            {
                bstoresMixedCaseQuotedIdentifiers = Bool(data);
            }
            if (col == 27)
            {
                bsupportsCatalogsInDataManipulation = Bool(data);
            }
            if (col == 28)
            {
                bsupportsCatalogsInIndexDefinitions = Bool(data);
            }
            if (col == 29)
            {
                bsupportsCatalogsInPrivilegeDefinitions = Bool(data);
            }
            if (col == 30)
            {
                bsupportsCatalogsInProcedureCalls = Bool(data);
            }
            if (col == 31)
            {
                bsupportsCatalogsInTableDefinitions = Bool(data);
            }
            if (col == 32)
            {
                bsupportsSchemasInDataManipulation = Bool(data);
            }
            if (col == 33)
            {
                bsupportsSchemasInIndexDefinitions = Bool(data);
            }
            if (col == 34)
            {
                bsupportsSchemasInPrivilegeDefinitions = Bool(data);
            }
            if (col == 35)
            {
                bsupportsSchemasInProcedureCalls = Bool(data);
            }
            if (col == 36)
            {
                bsupportsSchemasInTableDefinitions = Bool(data);
            }
            if (col == 37)
            {
                bsupportsOpenCursorsAcrossCommit = Bool(data);
            }
            if (col == 38)
            {
                bsupportsOpenCursorsAcrossRollback = Bool(data);
            }
            if (col == 39)
            {
                bsupportsOpenStatementsAcrossCommit = Bool(data);
            }
            if (col == 40)
            {
                bsupportsOpenStatementsAcrossRollback = Bool(data);
            }

            if (col == 41)
            {
                sNumericFunctions = new String(data);
            }
            if (col == 42)
            {
                sStringFunctions = new String(data);
            }
            if (col == 43)
            {
                sSystemFunctions = new String(data);
            }
            if (col == 44)
            {
                sDateTimeFunctions = new String(data);
            }
            if (col == 45)
            {
                bsupportsPositionedUpdate = Bool(data);
            }
            if (col == 46)
            {
                bsupportsPositionedDelete = Bool(data);
            }

            // numeric limits and type conversion masks
            int m = 0;
            // m is parsed only for the limit fields and the fifteen type-mask fields; for every
            // other column it stays 0 and is never read. "255" gives 255, and "" or "n/a" falls
            // into the catch and gives 0.
            if (col >= 47 && col <= 66 || col >= 98 && col <= 112)
            {
                try
                {
                    m = new Integer(new String(data)).intValue();
                }
                catch (NumberFormatException e)
                {
                    m = 0;
                }
            }

            // The limit assignments use the m value parsed above in the same iteration, so moving
            // this block above the parse would store the previous default of 0.
            if (col == 47)
            {
                nMaxBinaryLiteralLength = m;
            }
            if (col == 48)
            {
                nMaxCharacterLiteralLength = m;
            }
            if (col == 49)
            {
                nMaxCatalogNameLength = m;
            }
            if (col == 50)
            {
                nMaxColumnNameLength = m;
            }
            if (col == 51)
            {
                nMaxColumnsInGroupBy = m;
            }
            if (col == 52)
            {
                nMaxColumnsInIndex = m;
            }
            if (col == 53)
            {
                nMaxColumnsInOrderBy = m;
            }
            if (col == 54)
            {
                nMaxColumnsInSelect = m;
            }

            if (col == 55)
            {
                nMaxColumnsInTable = m;
            }
            if (col == 56)
            {
                nMaxConnections = m;
            }
            if (col == 57)
            {
                nMaxCursorNameLength = m;
            }
            if (col == 58)
            {
                nMaxIndexLength = m;
            }

            if (col == 59)
            {
                nMaxProcedureNameLength = m;
            }
            if (col == 60)
            {
                nMaxRowSize = m;
            }
            if (col == 61)
            {
                nMaxSchemaNameLength = m;
            }
            if (col == 62)
            {
                nMaxStatementLength = m;
            }

            if (col == 63)
            {
                nMaxStatements = m;
            }
            if (col == 64)
            {
                nMaxTableNameLength = m;
            }
            if (col == 65)
            {
                // Field 65 is the last but one limit; fields 63 and 64 above carry the statement
                // count and the table name length, in that order.
                nMaxTablesInSelect = m;
            }
            if (col == 66)
            {
                nMaxUserNameLength = m;
            }

            if (col == 67)
            {
                // Fields 70 to 73 arrive as sorted-at-end, sorted-high, sorted-low and
                // sorted-at-start, which is not the order in which the fields are declared.
                bDoesMaxRowSizeIncludeBlobs = Bool(data);
            }
            if (col == 68)
            {
                bIsReadOnly = Bool(data);
            }
            if (col == 69)
            {
                bNullPlusNonNullIsNull = Bool(data);
            }
            if (col == 70)
            {
                bNullsAreSortedAtEnd = Bool(data);
            }
            if (col == 71)
            {
                bNullsAreSortedHigh = Bool(data);
            }
            if (col == 72)
            {
                bNullsAreSortedLow = Bool(data);
            }
            if (col == 73)
            {
                bNullsAreSortedAtStart = Bool(data);
            }

            if (col == 74)
            {
                bSupportsAlterTableWithAddColumn = Bool(data);
            }
            if (col == 75)
            {
                bSupportsAlterTableWithDropColumn = Bool(data);
            }
            if (col == 76)
            {
                bSupportsANSI92EntryLevelSQL = Bool(data);
            }
            if (col == 77)
            {
                bSupportsANSI92FullSQL = Bool(data);
            }
            if (col == 78)
            {
                bSupportsANSI92IntermediateSQL = Bool(data);
            }
            if (col == 79)
            {
                bSupportsColumnAliasing = Bool(data);
            }
            if (col == 80)
            {
                bSupportsConvert = Bool(data);
            }
            if (col == 81)
            {
                bSupportsCorrelatedSubqueries = Bool(data);
            }
            if (col == 82)
            {
                bSupportsSubqueriesInComparisons = Bool(data);
            }
            if (col == 83)
            {
                bSupportsSubqueriesInExists = Bool(data);
            }
            if (col == 84)
            {
                bSupportsSubqueriesInIns = Bool(data);
            }
            if (col == 85)
            {
                bSupportsSubqueriesInQuantifieds = Bool(data);
            }

            if (col == 86)
            {
                // Field 86 feeds the data-manipulation-only flag and field 87 the combined
                // data-definition flag, the reverse of their declaration order.
                bSupportsDataManipulationTransactionsOnly = Bool(data);
            }
            if (col == 87)
            {
                bSupportsDataDefinitionAndDataManipulationTransactions = Bool(data);
            }
            if (col == 88)
            {
                bSupportsFullOuterJoins = Bool(data);
            }
            if (col == 89)
            {
                bSupportsOuterJoins = Bool(data);
            }
            if (col == 90)
            {
                bSupportsLikeEscapeClause = Bool(data);
            }
            if (col == 91)
            {
                bSupportsMultipleResultSets = Bool(data);
            }
            if (col == 92)
            {
                bSupportsMultipleTransactions = Bool(data);
            }
            if (col == 93)
            {
                bSupportsNonNullableColumns = Bool(data);
            }
            if (col == 94)
            {
                bSupportsTableCorrelationNames = Bool(data);
            }
            if (col == 95)
            {
                try
                {
                    // Parsed on its own because field 95 lies outside the ranges handled by m.
                    // "10" gives a mask with bits 2 and 8 set, and non-numeric text gives 0, so
                    // every level except TRANSACTION_NONE is then reported as unsupported.
                    transactionIsolationLevelMask = new Integer(new String(data)).intValue();

                }
                catch (NumberFormatException e)
                {
                    transactionIsolationLevelMask = 0;
                }
            }
            if (col == 96)
            {
                bSupportsUnion = Bool(data);
            }
            if (col == 97)
            {
                bSupportsUnionAll = Bool(data);

            }



            // Columns 98-112 fill typeConvert. The key is a java.sql.Types code. The first
            // argument is the mask of types this type converts to. The second is the bit that
            // stands for this type within other types' masks. Every type gets a distinct
            // power-of-two bit.
            if (col == 98)
            {
                // Each entry pairs the mask m parsed in this iteration with the fixed bit of this
                // type. If CHAR's field held 9 (bits 1 and 8), CHAR would be reported as
                // convertible to itself and to INTEGER, whose bit is 8.
                typeConvert.put(new Integer(Types.BIGINT), new typeCvtMask(m, 16384));
            }
            if (col == 99)
            {
                typeConvert.put(new Integer(Types.BINARY), new typeCvtMask(m, 1024));
            }
            if (col == 100)
            {
                typeConvert.put(new Integer(Types.BIT), new typeCvtMask(m, 4096));
            }
            if (col == 101)
            {
                typeConvert.put(new Integer(Types.CHAR), new typeCvtMask(m, 1));
            }
            if (col == 102)
            {
                typeConvert.put(new Integer(Types.DATE), new typeCvtMask(m, 32768));
            }
            if (col == 103)
            {
                typeConvert.put(new Integer(Types.DECIMAL), new typeCvtMask(m, 4));
            }
            if (col == 104)
            {
                typeConvert.put(new Integer(Types.DOUBLE), new typeCvtMask(m, 128));
            }
            if (col == 105)
            {
                typeConvert.put(new Integer(Types.FLOAT), new typeCvtMask(m, 32));
            }
            if (col == 106)
            {
                typeConvert.put(new Integer(Types.INTEGER), new typeCvtMask(m, 8));
            }
            if (col == 107)
            {
                typeConvert.put(new Integer(Types.BLOB), new typeCvtMask(m, 262144));
            }
            if (col == 108)
            {
                typeConvert.put(new Integer(Types.CLOB), new typeCvtMask(m, 512));
            }
            if (col == 109)
            {
                typeConvert.put(new Integer(Types.NUMERIC), new typeCvtMask(m, 2));
            }
            if (col == 110)
            {
                typeConvert.put(new Integer(Types.REAL), new typeCvtMask(m, 64));
            }
            if (col == 111)
            {
                typeConvert.put(new Integer(Types.SMALLINT), new typeCvtMask(m, 16));
            }
            if (col == 112)
            {
                typeConvert.put(new Integer(Types.TIME), new typeCvtMask(m, 65536));
            }
        }

        col = 1;
    }

    /**
     * Sends the method name to the server under request code TRACE. The callers below send it first
     * and then return a fixed answer that does not depend on the reply.
     */
    private void Trace(String s) throws SQLException
    {
        // The server receives the caller's method name as the only argument of the TRACE request.
        String args[] = new String[1];
        args[0] = s;
        cConnection.ToServer(this, TRACE, args);
    }

    private ResultSet notSupportedResultSet(String cols[]) throws SQLException
    {
        // Builds an empty result set with a given column layout. It takes a fresh statement from
        // the connection, gives it one column name per entry of cols, and wraps it in a $ResultSet
        // without sending any query.
        $Statement s = (($Statement) cConnection.createStatement());
        s.initColNames(cols.length);
        for (int i = 0; i < cols.length; i++)
        {
            s.sColName[i] = cols[i];
        }
        // The column count is set from the same array that supplied the names, so names and count
        // always agree.
        s.nCols = cols.length;
        $ResultSet rs = new $ResultSet(cConnection, s);
        // The cursor is placed past the last row, so the caller sees the column layout but is not
        // positioned on any row.
        rs.setAfterLastRow();

        return rs;

    }

    public boolean allProceduresAreCallable() throws SQLException 
    {
        // This getter and the simple getters below return the values GetData stored and make no
        // server round trip.
        return ballProceduresAreCallable;
    }

    public boolean allTablesAreSelectable() throws SQLException 
    {
        return ballTablesAreSelectable;
    }

    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException 
    {
        return bDoesMaxRowSizeIncludeBlobs;
    }

    public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException 
    {
        // Non-string arguments are sent as text: a scope of 2 becomes "2" and nullable true
        // becomes "true". Argument positions follow the JDBC parameter order.
        String args[] = new String[5];
        args[0] = catalog;
        args[1] = schema;
        args[2] = table;
        args[3] = (new Integer(scope)).toString();
        args[4] = (new Boolean(nullable)).toString();
        return (($Statement) cConnection.createStatement()).executeMetaQuery("getBestRowIdentifier", args);
    }

    public ResultSet getCatalogs() throws SQLException 
    {
        // Queries that take no parameters pass null instead of an empty argument array.
        return (($Statement) cConnection.createStatement()).executeMetaQuery("getCatalogs", null);
    }

    public String getCatalogSeparator() throws SQLException 
    {
        return sCatalogSeparator;
    }

    public String getCatalogTerm() throws SQLException 
    {
        return sCatalogTerm;
    }

    public ResultSet getColumnPrivileges(String catalog, String schemaPattern,
            String tableName, String columnNamePattern)
    throws SQLException 
    {
        // Only when the inherited driverType equals 1 does this query reach the server; any other
        // value yields an empty result set built locally.
        if (driverType == 1)
        {
            String args[] = new String[4];
            args[0] = catalog;
            args[1] = schemaPattern;
            args[2] = tableName;
            args[3] = columnNamePattern;
            return (($Statement) cConnection.createStatement()).executeMetaQuery("getColumnPrivileges", args);
        }
        else
        {
            // The eight names follow the JDBC getColumnPrivileges layout, so callers reading
            // columns by name still find them in the empty result.
            String cols[] = new String[8];
            cols[0] = "TABLE_CAT";
            cols[1] = "TABLE_SCHEM";
            cols[2] = "TABLE_NAME";
            cols[3] = "COLUMN_NAME";
            cols[4] = "GRANTOR";
            cols[5] = "GRANTEE";
            cols[6] = "PRIVILEGE";
            cols[7] = "IS_GRANTABLE";
            return notSupportedResultSet(cols);
        }
    }

    public ResultSet getColumns(String catalog, String schemaPattern,
            String tableNamePattern, String columnNamePattern)
    throws SQLException 
    {
        // Pattern arguments, including null, are passed through unchanged; this class does no
        // matching itself.
        String args[] = new String[4];
        args[0] = catalog;
        args[1] = schemaPattern;
        args[2] = tableNamePattern;
        args[3] = columnNamePattern;
        return (($Statement) cConnection.createStatement()).executeMetaQuery("getColumns", args);
    }

    public ResultSet getCrossReference(String parentCatalog,
            String parentSchema,
            String parentTable,
            String foreignCatalog,
            String foreignSchema,
            String foreignTable)
    throws SQLException 
    {
        // Parent catalog, schema and table take the first three slots and the foreign ones the
        // last three, matching the JDBC parameter order.
        String args[] = new String[6];
        args[0] = parentCatalog;
        args[1] = parentSchema;
        args[2] = parentTable;
        args[3] = foreignCatalog;
        args[4] = foreignSchema;
        args[5] = foreignTable;

        return (($Statement) cConnection.createStatement()).executeMetaQuery("getCrossReference", args);
    }

    public String getDatabaseProductName() throws SQLException 
    {
        return sDatabaseProductName;
    }

    public String getDatabaseProductVersion() throws SQLException 
    {
        return sDatabaseProductVersion;
    }

    public int getDefaultTransactionIsolation() throws SQLException 
    {
        return ngetDefaultTransactionIsolation;
    }

    public int getDriverMajorVersion() 
    {
        // Driver version numbers come from fields on the connection, not from the metadata reply.
        return cConnection.nMajorVersion;
    }

    public int getDriverMinorVersion() 
    {
        return cConnection.nMinorVersion;
    }

    public String getDriverName() 
    {
        // Fixed name, independent of the server.
        return "JDataConnect";
    }

    public String getDriverVersion() throws SQLException 
    {
        // Joins the two connection version numbers with a dot, so major 3 and minor 1 give "3.1".
        return cConnection.nMajorVersion + "." + cConnection.nMinorVersion;
    }

    public ResultSet getExportedKeys(String catalog, String schema, String table) 
    throws SQLException 
    {
        // Sends catalog, schema and table in JDBC order under the name getExportedKeys; the reply
        // becomes the returned result set.
        String args[] = new String[3];
        args[0] = catalog;
        args[1] = schema;
        args[2] = table;
        return (($Statement) cConnection.createStatement()).executeMetaQuery("getExportedKeys", args);
    }


    public String getExtraNameCharacters() throws SQLException 
    {
        return sExtraNameCharacters;
    }

    public String getIdentifierQuoteString() throws SQLException 
    {
        // Builds a one-character string holding the double-quote character, without asking the
        // server.
        char[] chars = new char[1];
        chars[0] = '"';
        return new String(chars);
    }

    public ResultSet getImportedKeys(String catalog, String schema, String table) 
    throws SQLException 
    {
        // Same three-argument layout as getExportedKeys, sent under the name getImportedKeys.
        String args[] = new String[3];
        args[0] = catalog;
        args[1] = schema;
        args[2] = table;
        return (($Statement) cConnection.createStatement()).executeMetaQuery("getImportedKeys", args);
    }

    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException 
    {
        // Both flags are sent as "true" or "false" after the three name arguments.
        String args[] = new String[5];
        args[0] = catalog;
        args[1] = schema;
        args[2] = table;
        args[3] = (new Boolean(unique)).toString();
        args[4] = (new Boolean(approximate)).toString();
        return (($Statement) cConnection.createStatement()).executeMetaQuery("getIndexInfo", args);
    }

    /**
     * These limit getters return 0 whenever the matching reply field was not a decimal number.
     */
    public int getMaxBinaryLiteralLength() throws SQLException 
    {
        return nMaxBinaryLiteralLength;
    }

    public int getMaxCharLiteralLength() throws SQLException 
    {
        return nMaxCharacterLiteralLength;
    }

    public int getMaxCatalogNameLength() throws SQLException 
    {
        return nMaxCatalogNameLength;
    }

    public int getMaxColumnNameLength() throws SQLException 
    {
        return nMaxColumnNameLength;
    }

    public int getMaxColumnsInGroupBy() throws SQLException 
    {
        return nMaxColumnsInGroupBy;
    }

    public int getMaxColumnsInIndex() throws SQLException 
    {
        return nMaxColumnsInIndex;
    }

    public int getMaxColumnsInOrderBy() throws SQLException 
    {
        return nMaxColumnsInOrderBy;
    }

    public int getMaxColumnsInSelect() throws SQLException 
    {
        return nMaxColumnsInSelect;
    }

    public int getMaxColumnsInTable() throws SQLException 
    {
        return nMaxColumnsInTable;
    }

    public int getMaxConnections() throws SQLException 
    {
        return nMaxConnections;
    }

    public int getMaxCursorNameLength() throws SQLException 
    {
        return nMaxCursorNameLength;
    }

    public int getMaxIndexLength() throws SQLException 
    {
        return nMaxIndexLength;
    }

    public int getMaxProcedureNameLength() throws SQLException 
    {
        return nMaxProcedureNameLength;
    }

    public int getMaxRowSize() throws SQLException 
    {
        return nMaxRowSize;
    }

    public int getMaxSchemaNameLength() throws SQLException 
    {
        return nMaxSchemaNameLength;
    }

    public int getMaxStatementLength() throws SQLException 
    {
        return nMaxStatementLength;
    }

    public int getMaxStatements() throws SQLException 
    {
        return nMaxStatements;
    }

    public int getMaxTableNameLength() throws SQLException 
    {
        return nMaxTableNameLength;
    }

    public int getMaxTablesInSelect() throws SQLException 
    {
        return nMaxTablesInSelect;
    }

    public int getMaxUserNameLength() throws SQLException 
    {
        return nMaxUserNameLength;
    }

    public String getNumericFunctions() throws SQLException 
    {
        return sNumericFunctions;
    }

    public ResultSet getPrimaryKeys(String catalog, String schema, String table)
    throws SQLException 
    {
        // Catalog, schema and table are passed as given, null included.
        String args[] = new String[3];
        args[0] = catalog;
        args[1] = schema;
        args[2] = table;
        return (($Statement) cConnection.createStatement()).executeMetaQuery("getPrimaryKeys", args);
    }

    public ResultSet getProcedureColumns(String catalog,
            String schemaPattern,
            String procedureNamePattern,
            String columnNamePattern)
    throws SQLException 
    {
        // Four arguments in JDBC order: catalog, schema pattern, procedure pattern and column
        // pattern.
        String args[] = new String[4];
        args[0] = catalog;
        args[1] = schemaPattern;
        args[2] = procedureNamePattern;
        args[3] = columnNamePattern;
        return (($Statement) cConnection.createStatement()).executeMetaQuery("getProcedureColumns", args);
    }

    public ResultSet getProcedures(String catalog,
            String schemaPattern,
            String procedureNamePattern)
    throws SQLException 
    {
        // Three arguments in JDBC order, sent under the name getProcedures.
        String args[] = new String[3];
        args[0] = catalog;
        args[1] = schemaPattern;
        args[2] = procedureNamePattern;
        return (($Statement) cConnection.createStatement()).executeMetaQuery("getProcedures", args);
    }

    public String getProcedureTerm() throws SQLException 
    {
        return sProcedureTerm;
    }

    public ResultSet getSchemas() throws SQLException 
    {
        // No arguments are sent; the server decides which schemas are listed.
        return (($Statement) cConnection.createStatement()).executeMetaQuery("getSchemas", null);
    }

    public String getSchemaTerm() throws SQLException 
    {
        return sSchemaTerm;
    }

    public String getSearchStringEscape() throws SQLException 
    {
        return sSearchStringEscape;
    }

    public String getSQLKeywords() throws SQLException 
    {
        return sSQLKeywords;
    }

    public String getStringFunctions() throws SQLException 
    {
        return sStringFunctions;
    }

    public String getSystemFunctions() throws SQLException 
    {
        return sSystemFunctions;
    }

    public ResultSet getTablePrivileges(String catalog,
            String schemaPattern,
            String tableNamePattern)
    throws SQLException 
    {
        // Same driverType rule as getColumnPrivileges: the server is queried only when driverType
        // is 1.
        if (driverType == 1)
        {
            String args[] = new String[3];
            args[0] = catalog;
            args[1] = schemaPattern;
            args[2] = tableNamePattern;
            return (($Statement) cConnection.createStatement()).executeMetaQuery("getTablePrivileges", args);
        }
        else
        {
            // Seven JDBC getTablePrivileges column names, so the empty result still has the
            // expected layout.
            String cols[] = new String[7];
            cols[0] = "TABLE_CAT";
            cols[1] = "TABLE_SCHEM";
            cols[2] = "TABLE_NAME";
            cols[3] = "GRANTOR";
            cols[4] = "GRANTEE";
            cols[5] = "PRIVILEGE";
            cols[6] = "IS_GRANTABLE";
            return notSupportedResultSet(cols);
        }
    }

    public ResultSet getTables(String catalog, String schemaPattern,
            String tableNamePattern, String[] types)
    throws SQLException 
    {


        // The first three slots carry catalog, schema pattern and table pattern unchanged; the
        // types array is flattened into the fourth slot.
        String args[] = new String[4];
        args[0] = catalog;
        args[1] = schemaPattern;
        args[2] = tableNamePattern;
        if (types == null)
        {
            args[3] = null;
        }
        else
        {
            // Joins the types with commas and no spaces: {"TABLE", "VIEW"} becomes "TABLE,VIEW",
            // and an empty array becomes "". A null array is sent as null.
            int len = types.length;
            String s = "";
            for (int i = 0; i < len; i++)
            {
                // String concatenation turns a null element into the text "null".
                s += types[i];
                if (i < len - 1)
                {
                    s += ",";
                }
            }
            args[3] = s;
        }

        // Every call creates a new statement, so one metadata query does not reuse the statement
        // of another.
        return (($Statement) cConnection.createStatement()).executeMetaQuery("getTables", args);
    }

    public ResultSet getTableTypes() throws SQLException 
    {
        // Sent with no arguments, like getCatalogs and getSchemas.
        return (($Statement) cConnection.createStatement()).executeMetaQuery("getTableTypes", null);
    }

    public String getTimeDateFunctions() throws SQLException 
    {
        // Returns the date and time function list from reply field 44.
        return sDateTimeFunctions;
    }

    public ResultSet getTypeInfo() throws SQLException 
    {
        return (($Statement) cConnection.createStatement()).executeMetaQuery("getTypeInfo", null);
    }

    public String getURL() throws SQLException 
    {
        // Read from the connection, not from the metadata reply.
        return cConnection.sConnectionURL;
    }

    public String getUserName() throws SQLException 
    {
        return cConnection.userName;
    }

    public ResultSet getVersionColumns(String catalog, String schema,
            String table)
    throws SQLException 
    {
        // Same driverType rule as the two privilege queries above.
        if (driverType == 1)
        {
            String args[] = new String[3];
            args[0] = catalog;
            args[1] = schema;
            args[2] = table;
            return (($Statement) cConnection.createStatement()).executeMetaQuery("getVersionColumns", args);
        }
        else
        {
            // Eight JDBC getVersionColumns column names for the locally built empty result.
            String cols[] = new String[8];
            cols[0] = "SCOPE";
            cols[1] = "COLUMN_NAME";
            cols[2] = "DATA_TYPE";
            cols[3] = "TYPE_NAME";
            cols[4] = "COLUMN_SIZE";
            cols[5] = "BUFFER_LENGTH";
            cols[6] = "DECIMAL_DIGITS";
            cols[7] = "PSEUDO_COLUMN";

            return notSupportedResultSet(cols);
        }
    }

    public boolean isCatalogAtStart() throws SQLException 
    {
        return bisCatalogAtStart;
    }

    public boolean isReadOnly() throws SQLException 
    {
        return bIsReadOnly;
    }

    public boolean nullPlusNonNullIsNull() throws SQLException 
    {
        return bNullPlusNonNullIsNull;
    }

    public boolean nullsAreSortedAtEnd() throws SQLException 
    {
        return bNullsAreSortedAtEnd;
    }

    public boolean nullsAreSortedAtStart() throws SQLException 
    {
        return bNullsAreSortedAtStart;
    }

    public boolean nullsAreSortedHigh() throws SQLException 
    {
        return bNullsAreSortedHigh;
    }

    public boolean nullsAreSortedLow() throws SQLException 
    {
        return bNullsAreSortedLow;
    }

    public boolean storesLowerCaseIdentifiers() throws SQLException 
    {
        return bstoresLowerCaseIdentifiers;
    }

    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException 
    {
        return bstoresLowerCaseQuotedIdentifiers;
    }

    public boolean storesMixedCaseIdentifiers() throws SQLException 
    {
        return bstoresMixedCaseIdentifiers;
    }

    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException 
    {
        return bstoresMixedCaseQuotedIdentifiers;
    }

    public boolean storesUpperCaseIdentifiers() throws SQLException 
    {
        return bstoresUpperCaseIdentifiers;
    }

    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException 
    {
        return bstoresUpperCaseQuotedIdentifiers;
    }

    public boolean supportsAlterTableWithAddColumn() throws SQLException 
    {
        return bSupportsAlterTableWithAddColumn;
    }

    public boolean supportsAlterTableWithDropColumn() throws SQLException 
    {
        return bSupportsAlterTableWithDropColumn;
    }

    public boolean supportsANSI92EntryLevelSQL() throws SQLException 
    {
        return bSupportsANSI92EntryLevelSQL;
    }

    public boolean supportsANSI92FullSQL() throws SQLException 
    {
        return bSupportsANSI92FullSQL;
    }

    public boolean supportsANSI92IntermediateSQL() throws SQLException 
    {
        return bSupportsANSI92IntermediateSQL;
    }

    public boolean supportsCatalogsInDataManipulation() throws SQLException 
    {
        return bsupportsCatalogsInDataManipulation;
    }

    public boolean supportsCatalogsInIndexDefinitions() throws SQLException 
    {
        return bsupportsCatalogsInIndexDefinitions;
    }

    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException 
    {
        return bsupportsCatalogsInPrivilegeDefinitions;
    }

    public boolean supportsCatalogsInProcedureCalls() throws SQLException 
    {
        return bsupportsCatalogsInProcedureCalls;
    }

    public boolean supportsCatalogsInTableDefinitions() throws SQLException 
    {
        return bsupportsCatalogsInTableDefinitions;
    }

    public boolean supportsColumnAliasing() throws SQLException 
    {
        return bSupportsColumnAliasing;
    }

    public boolean supportsConvert() throws SQLException 
    {
        return bSupportsConvert;
    }

    public boolean supportsCorrelatedSubqueries() throws SQLException 
    {
        return bSupportsCorrelatedSubqueries;
    }

    public boolean supportsSubqueriesInComparisons() throws SQLException 
    {
        return bSupportsSubqueriesInComparisons;
    }

    public boolean supportsSubqueriesInExists() throws SQLException 
    {
        return bSupportsSubqueriesInExists;
    }

    public boolean supportsSubqueriesInIns() throws SQLException 
    {
        return bSupportsSubqueriesInIns;
    }

    public boolean supportsSubqueriesInQuantifieds() throws SQLException 
    {
        return bSupportsSubqueriesInQuantifieds;
    }

    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException 
    {
        return bSupportsDataDefinitionAndDataManipulationTransactions;
    }

    public boolean supportsDataManipulationTransactionsOnly() throws SQLException 
    {
        return bSupportsDataManipulationTransactionsOnly;
    }

    public boolean supportsExpressionsInOrderBy() throws SQLException 
    {
        return bsupportsExpressionsInOrderBy;
    }

    public boolean supportsFullOuterJoins() throws SQLException 
    {
        return bSupportsFullOuterJoins;
    }

    public boolean supportsGroupBy() throws SQLException 
    {
        return bsupportsGroupBy;
    }

    public boolean supportsGroupByUnrelated() throws SQLException 
    {
        return bsupportsGroupByUnRelated;
    }

    public boolean supportsLikeEscapeClause() throws SQLException 
    {
        return bSupportsLikeEscapeClause;
    }

    public boolean supportsMixedCaseIdentifiers() throws SQLException 
    {
        return bsupportsMixedCaseIdentifiers;
    }

    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException 
    {
        return bsupportsMixedCaseQuotedIdentifiers;
    }

    public boolean supportsMultipleResultSets() throws SQLException 
    {
        return bSupportsMultipleResultSets;
    }

    public boolean supportsMultipleTransactions() throws SQLException 
    {
        return bSupportsMultipleTransactions;
    }

    public boolean supportsNonNullableColumns() throws SQLException 
    {
        return bSupportsNonNullableColumns;
    }

    public boolean supportsOpenCursorsAcrossCommit() throws SQLException 
    {
        return bsupportsOpenCursorsAcrossCommit;
    }

    public boolean supportsOpenCursorsAcrossRollback() throws SQLException 
    {
        return bsupportsOpenCursorsAcrossRollback;
    }

    public boolean supportsOpenStatementsAcrossCommit() throws SQLException 
    {
        return bsupportsOpenStatementsAcrossCommit;
    }

    public boolean supportsOpenStatementsAcrossRollback() throws SQLException 
    {
        return bsupportsOpenStatementsAcrossRollback;
    }

    public boolean supportsOrderByUnrelated() throws SQLException 
    {
        return bsupportsOrderByUnRelated;
    }

    public boolean supportsPositionedDelete() throws SQLException 
    {
        return bsupportsPositionedDelete;
    }

    public boolean supportsPositionedUpdate() throws SQLException 
    {
        return bsupportsPositionedUpdate;
    }

    public boolean supportsSchemasInDataManipulation() throws SQLException 
    {
        return bsupportsSchemasInDataManipulation;
    }

    public boolean supportsSchemasInIndexDefinitions() throws SQLException 
    {
        return bsupportsSchemasInIndexDefinitions;
    }

    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException 
    {
        return bsupportsSchemasInPrivilegeDefinitions;
    }

    public boolean supportsSchemasInProcedureCalls() throws SQLException 
    {
        return bsupportsSchemasInProcedureCalls;
    }

    public boolean supportsSchemasInTableDefinitions() throws SQLException 
    {
        return bsupportsSchemasInTableDefinitions;
    }

    public boolean supportsTableCorrelationNames() throws SQLException 
    {
        return bSupportsTableCorrelationNames;
    }

    public boolean supportsTransactionIsolationLevel(int level) throws SQLException 
    {
        // TRANSACTION_NONE is 0, so the mask test below could never succeed for it; it is answered
        // true before the test.
        if (level == Connection.TRANSACTION_NONE)
        {
            return true;
        }
        // Treats the level as a bit within the mask. With a mask of 10, TRANSACTION_READ_COMMITTED
        // (2) and TRANSACTION_SERIALIZABLE (8) give true, while TRANSACTION_REPEATABLE_READ (4)
        // gives false.
        return (transactionIsolationLevelMask & level) > 0;
    }

    public boolean supportsTransactions() throws SQLException 
    {
        // Set from field 2, where any positive number counts as support.
        return bsupportsTransactions;
    }

    public boolean supportsUnion() throws SQLException 
    {
        return bSupportsUnion;
    }

    public boolean supportsUnionAll() throws SQLException 
    {
        return bSupportsUnionAll;
    }

    public boolean supportsOuterJoins() throws SQLException 
    {
        return bSupportsOuterJoins;
    }

    public boolean supportsConvert(int fromType, int toType) throws SQLException 
    {
        // Lookups use new Integer keys, which match the stored keys through Integer.equals on the
        // type code.
        typeCvtMask from = (typeCvtMask) typeConvert.get(new Integer(fromType));
        typeCvtMask to = (typeCvtMask) typeConvert.get(new Integer(toType));
        // A type outside the fifteen that the server reports converts to nothing.
        return from != null && to != null && (from.mask & to.pos) > 0;
    }

    public boolean supportsLimitedOuterJoins() throws SQLException 
    {
        // Trace runs first, so an SQLException from that request propagates and the fixed answer
        // is never returned.
        Trace("supportsLimitedOuterJoins");
        return false;
    }

    public boolean dataDefinitionCausesTransactionCommit() throws SQLException 
    {
        Trace("dataDefinitionCausesTransactionCommit");
        // After the trace message this returns true, whatever the server replies.
        return true;
    }

    public boolean dataDefinitionIgnoredInTransactions() throws SQLException 
    {
        Trace("dataDefinitionIgnoredInTransactions");
        return true;
    }

    public boolean supportsCoreSQLGrammar() throws SQLException 
    {
        Trace("supportsCoreSQLGrammar");
        return true;
    }

    public boolean supportsDifferentTableCorrelationNames() throws SQLException 
    {
        Trace("supportsDifferentTableCorrelationNames");
        return true;
    }

    public boolean supportsExtendedSQLGrammar() throws SQLException 
    {
        Trace("supportsExtendedSQLGrammar");
        return true;
    }

    public boolean supportsGroupByBeyondSelect() throws SQLException 
    {
        Trace("supportsGroupByBeyondSelect");
        return true;
    }

    public boolean supportsIntegrityEnhancementFacility() throws SQLException 
    {
        Trace("supportsIntegrityEnhancementFacility");
        return true;
    }

    public boolean supportsMinimumSQLGrammar() throws SQLException 
    {
        Trace("supportsMinimumSQLGramma");
        return true;
    }

    public boolean supportsSelectForUpdate() throws SQLException 
    {
        Trace("supportsSelectForUpdate");
        return true;
    }

    public boolean supportsStoredProcedures() throws SQLException 
    {
        Trace("supportsStoredProcedures");
        return true;
    }

    public boolean usesLocalFilePerTable() throws SQLException 
    {
        Trace("usesLocalFilePerTable");
        return false;
    }

    public boolean usesLocalFiles() throws SQLException 
    {
        Trace("usesLocalFiles");
        return false;
    }

    /**
     * The type argument is ignored; every result set type gets the same fixed answer, and no
     * request is sent.
     */
    public boolean updatesAreDetected(int type) throws SQLException 
    {
        return true;
    }

    public boolean deletesAreDetected(int type) throws SQLException 
    {
        return true;
    }

    public Connection getConnection() throws SQLException 
    {
        return cConnection;
    }

    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException 
    {
        // Answers true for every combination of type and concurrency without consulting the
        // server.
        return true;
    }

    public boolean supportsResultSetType(int type) throws SQLException 
    {
        return true;
    }

    /**
     * Fixed answer; nothing about batching is checked here.
     */
    public boolean supportsBatchUpdates() throws SQLException 
    {
        return true;
    }

    /**
     * The three own-change visibility methods answer true for any type argument.
     */
    public boolean ownUpdatesAreVisible(int type) throws SQLException 
    {
        return true;
    }

    public boolean ownDeletesAreVisible(int type) throws SQLException 
    {
        return true;
    }

    public boolean ownInsertsAreVisible(int type) throws SQLException 
    {
        return true;
    }

    public boolean othersUpdatesAreVisible(int type) throws SQLException 
    {
        return true;
    }

    public boolean othersDeletesAreVisible(int type) throws SQLException 
    {
        return true;
    }

    /**
     * Unlike updates and deletes by others, which answer true, inserts by others are reported as
     * not visible.
     */
    public boolean othersInsertsAreVisible(int type) throws SQLException 
    {
        return false;
    }

    /**
     * Inserts are reported as not detected, while updates and deletes are reported as detected.
     */
    public boolean insertsAreDetected(int type) throws SQLException 
    {
        return false;
    }

    public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern,
            int[] types) throws SQLException 
    {
        // Unlike the privilege queries, this never contacts the server: it always returns the
        // empty result with the seven JDBC getUDTs column names.
        String cols[] = new String[7];
        cols[0] = "TYPE_CAT";
        cols[1] = "TYPE_SCHEM";
        cols[2] = "TYPE_NAME";
        cols[3] = "CLASS_NAME";
        cols[4] = "DATA_TYPE";
        cols[5] = "REMARKS";
        cols[6] = "BASE_TYPE";
        return notSupportedResultSet(cols);
    }

    public int getSQLStateType() throws SQLException 
    {
        // Fixed value; no server field feeds it.
        return 0;
    }

    public int getDatabaseMajorVersion() throws SQLException 
    {
        // Parsed from the first two characters of the product version in field 6.
        return dbMajorVersion;
    }

    public int getDatabaseMinorVersion() throws SQLException 
    {
        return dbMinorVersion;
    }

    public int getJDBCMajorVersion() throws SQLException 
    {
        // Fixed JDBC version 3.0, from this method and getJDBCMinorVersion.
        return 3;
    }

    public int getJDBCMinorVersion() throws SQLException 
    {
        return 0;
    }

    public int getResultSetHoldability() throws SQLException 
    {
        // Fixed value, independent of the server.
        return 0;
    }

    public boolean supportsResultSetHoldability(int holdability) throws SQLException 
    {
        // Answers false for every holdability value.
        return false;

    }

    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern,
            String attributeNamePattern) throws SQLException 
    {

        // Returns null rather than an empty result set, so callers must check for null before
        // reading it.
        return null;
    }

    public ResultSet getSuperTables(String catalog, String schemaPattern,
            String tableNamePattern) throws SQLException {
        // Null as well, with no server request.
        return null;
    }

    public ResultSet getSuperTypes(String catalog, String schemaPattern,
            String typeNamePattern) throws SQLException {
        // Null as well, with no server request.
        return null;
    }

    public boolean supportsGetGeneratedKeys() throws SQLException {
        // Fixed false, with no server request.
        return false;
    }

    public boolean supportsMultipleOpenResults() throws SQLException {
        // Fixed false, with no server request.
        return false;
    }

    public boolean supportsNamedParameters() throws SQLException {
        // Fixed false, with no server request.
        return false;
    }

    public boolean supportsSavepoints() throws SQLException {
        // Fixed false, with no server request.
        return false;
    }

    public boolean supportsStatementPooling() throws SQLException {
        // Fixed false, with no server request.
        return false;
    }

    public boolean locatorsUpdateCopy() throws SQLException {
        // Fixed false, with no server request.
        return false;
    }

    // JDBC 4 members the driver does not support
    public <T> T unwrap(Class<T> iface) throws SQLException { NotSupported(); return null; }
    /**
     * Each of these calls the inherited NotSupported first; if that call returns, the caller gets
     * false or null.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException { NotSupported(); return false; }
    public java.sql.RowIdLifetime getRowIdLifetime() throws SQLException { NotSupported(); return null; }
    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException { NotSupported(); return null; }
    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { NotSupported(); return false; }
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException { NotSupported(); return false; }
    public ResultSet getClientInfoProperties() throws SQLException { NotSupported(); return null; }
    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException { NotSupported(); return null; }
    public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException { NotSupported(); return null; }
    public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { NotSupported(); return null; }
    public boolean generatedKeyAlwaysReturned() throws SQLException { NotSupported(); return false; }
}
