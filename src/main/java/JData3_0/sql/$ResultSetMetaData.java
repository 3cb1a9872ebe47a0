/*
 * Reports column metadata for a statement's result. The column count is read from the statement
 * when the object is built. Per-column attributes are fetched from the server on the first
 * attribute request, parsed into one ColAttrib per column and cached for later calls. Getters
 * index that cache 1-based. getColumnName instead reads the statement's own sColName array, and
 * neither it nor getColumnCount makes a server call.
 */
package JData3_0.sql;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class $ResultSetMetaData extends $Base implements ResultSetMetaData {

  /**
   * The statement whose result is described. Its object id becomes this object's nStatementId.
   */
  private $Statement sStatement;
  private int nColumns;
  /**
   * Cache filled by GetColAttrib. It stays null until the first fetch succeeds.
   */
  private ColAttrib[] Col;

 // ***********************************************************************************
  public $ResultSetMetaData($Connection cConnection, $Statement sStatement) throws SQLException {
    this.cConnection = cConnection;
    nObjectType = TYPE_RESULTSET_METADATA;
    this.sStatement = sStatement;
    // Ties requests from this object to the statement's server-side id.
    nStatementId = sStatement.nObjectId;
    // Fixed here, so GetColAttrib does not see a later change in the statement's column count.
    nColumns = sStatement.GetNumColumns();
  }


  // ************************************************************************************
  private ColAttrib GetColAttrib(int num) throws SQLException {

    // Columns are 1-based: with 3 columns, 1 to 3 are valid, and 0 or 4 throw before any server
    // call.
    if (num < 1 || num > nColumns)
      throw new SQLException("Number out of range");

    if (Col == null) { // we need to fill up the array
      try {
      // Entries are created before the request so the parse can fill their fields in place.
      Col = new ColAttrib[nColumns];
      for (int k = 0; k < nColumns; k++)
        Col[k] = new ColAttrib();

      // One request covers all columns. The parse below reads the reply from bReceive.
      cConnection.ToServer(this, (byte) 0, null, null, null);

      // Unbundle returns a field's bytes, and nPos skips a 6-byte header plus the length
      // BytesToInt reads at the same offset. A 4-byte field at 0 moves nPos to 10. Each column has
      // 18 fields in this fixed order, so a missing field shifts every one after it.
      int nPos = 0;
      for (int k = 0; k < nColumns; k++) {
        byte[] b = Unbundle(bReceive, nPos); // column label
        nPos += 6 + (BytesToInt(bReceive, nPos));
        Col[k].strColumnLabel = new String(b);

        b = Unbundle(bReceive, nPos); // catalog 2
        nPos += 6 + (BytesToInt(bReceive, nPos));
        Col[k].strCatalogName = new String(b);

        b = Unbundle(bReceive, nPos); // display size 3
        nPos += 6 + (BytesToInt(bReceive, nPos));
        String t = new String(b);
        // Numeric fields come as decimal text; a non-numeric value throws NumberFormatException.
        Integer i = new Integer(t);
        Col[k].nColumnDisplaySize = i;

       b = Unbundle(bReceive, nPos); // column type 4
        nPos += 6 + (BytesToInt(bReceive, nPos));
        t = new String(b);
        i = new Integer(t);
        Col[k].nColumnType = i;

        b = Unbundle(bReceive, nPos); // type name 5
        nPos += 6 + (BytesToInt(bReceive, nPos));
        Col[k].strColumnTypeName = new String(b);

        b = Unbundle(bReceive, nPos); // precision 6
        nPos += 6 + (BytesToInt(bReceive, nPos));
        t = new String(b);
        i = new Integer(t);
        Col[k].nPrecision = i;

        b = Unbundle(bReceive, nPos); // scale 7
        nPos += 6 + (BytesToInt(bReceive, nPos));
        t = new String(b);
        i = new Integer(t);
        Col[k].nScale = i;

        b = Unbundle(bReceive, nPos); //8 schema name
        nPos += 6 + (BytesToInt(bReceive, nPos));
        Col[k].strSchemaName = new String(b);
        Col[k].nScale = i;

        b = Unbundle(bReceive, nPos); // table name 9
        nPos += 6 + (BytesToInt(bReceive, nPos));
        Col[k].strTableName = new String(b);

        b = Unbundle(bReceive, nPos); // AutoIncrement 10
        nPos += 6 + (BytesToInt(bReceive, nPos));
        t = new String(b);
        i = new Integer(t);
        // A flag is true only for the text 1. A 0 or any other number gives false.
        Col[k].bAutoIncrement = i.intValue()==1;


        b = Unbundle(bReceive, nPos); // CaseSensitive 11
        nPos += 6 + (BytesToInt(bReceive, nPos));
        t = new String(b);
        i = new Integer(t);
        Col[k].bCaseSensitive = i.intValue()==1;

        b = Unbundle(bReceive, nPos); // Currency 12
        nPos += 6 + (BytesToInt(bReceive, nPos));
        t = new String(b);
        i = new Integer(t);
        Col[k].bCurrency = i.intValue()==1;

        b = Unbundle(bReceive, nPos); // DefinitelyWriteable 13
        nPos += 6 + (BytesToInt(bReceive, nPos));
        t = new String(b);
        i = new Integer(t);
        Col[k].bDefiniteWriteable = i.intValue()==1;

        b = Unbundle(bReceive, nPos); // Nullable 14
        nPos += 6 + (BytesToInt(bReceive, nPos));
        t = new String(b);
        i = new Integer(t);
        // Nullable keeps the raw number, since isNullable returns an int code.
        Col[k].nNullable = i;

        b = Unbundle(bReceive, nPos); // ReadOnly 15
        nPos += 6 + (BytesToInt(bReceive, nPos));
        t = new String(b);
        i = new Integer(t);
        Col[k].bReadOnly = i.intValue()==1;

        b = Unbundle(bReceive, nPos); // Searchable 16
        nPos += 6 + (BytesToInt(bReceive, nPos));
        t = new String(b);
        i = new Integer(t);
        Col[k].bSearchable = i.intValue()==1;


        b = Unbundle(bReceive, nPos); // Signed 17
        nPos += 6 + (BytesToInt(bReceive, nPos));
        t = new String(b);
        i = new Integer(t);
        Col[k].bSigned = i.intValue()==0;


        b = Unbundle(bReceive, nPos); // Writeable 18
        nPos += 6 + (BytesToInt(bReceive, nPos));
        t = new String(b);
        i = new Integer(t);
        Col[k].bWriteable = i.intValue()==1;

      } // for k
      } catch (SQLException | RuntimeException e) {
        Col = null; // a failed fill is tried again on the next call
        throw e;
      }
    } // if Col == null

    // Every call after the first successful fetch is served from the cache.
    return Col[num - 1];
  } // GetColAttrib

  // ************************************************************************************
  // begin jdbc stuff

  public String getCatalogName(int column) throws SQLException {
    // the first array element contains information about
    // the first column in the result set
    return GetColAttrib(column).strCatalogName;
  }

  public int getColumnCount() throws SQLException {
    return nColumns;
  }

  public int getColumnDisplaySize(int column) throws SQLException {
    return GetColAttrib(column).nColumnDisplaySize;
  }

  public String getColumnLabel(int column) throws SQLException {
    return GetColAttrib(column).strColumnLabel;
  }

  public String getColumnName(int column) throws SQLException {
    // Checks against the statement's current column count rather than nColumns, and reads the name
    // without a server call.
    if (column < 1 || column > sStatement.GetNumColumns())
      throw new SQLException("Number out of range. Valid range is 1 to " +
          sStatement.GetNumColumns());
    return sStatement.sColName[column - 1];
  }

  public int getColumnType(int column) throws SQLException {
    return GetColAttrib(column).nColumnType;
  }

  public String getColumnTypeName(int column) throws SQLException {
    return GetColAttrib(column).strColumnTypeName;
  }

  public int getPrecision(int column) throws SQLException {
    return GetColAttrib(column).nPrecision;
  }

  public int getScale(int column) throws SQLException {
    return GetColAttrib(column).nScale;
  }

  public String getSchemaName(int column) throws SQLException {
    return GetColAttrib(column).strSchemaName;
  }

  public String getTableName(int column) throws SQLException {
    return GetColAttrib(column).strTableName;
  }

  public boolean isAutoIncrement(int column) throws SQLException {
    return GetColAttrib(column).bAutoIncrement;
  }

  public boolean isCaseSensitive(int column) throws SQLException {
    return GetColAttrib(column).bCaseSensitive;
  }

  public boolean isCurrency(int column) throws SQLException {
    return GetColAttrib(column).bCurrency;
  }

  public boolean isDefinitelyWritable(int column) throws SQLException {
    return GetColAttrib(column).bDefiniteWriteable;
  }

  public int isNullable(int column) throws SQLException {
    return GetColAttrib(column).nNullable;
  }

  public boolean isReadOnly(int column) throws SQLException {
    return GetColAttrib(column).bReadOnly;
  }

  public boolean isSearchable(int column) throws SQLException {
    return GetColAttrib(column).bSearchable;
  }

  public boolean isSigned(int column) throws SQLException {
    return GetColAttrib(column).bSigned;
  }
  public boolean isWritable(int column) throws SQLException {
    return GetColAttrib(column).bWriteable;
  }

  public String getColumnClassName(int column) throws SQLException {
   return "";
  }

  // JDBC 4 members the driver does not support
  public <T> T unwrap(Class<T> iface) throws SQLException { NotSupported(); return null; }
  public boolean isWrapperFor(Class<?> iface) throws SQLException { NotSupported(); return false; }
}
