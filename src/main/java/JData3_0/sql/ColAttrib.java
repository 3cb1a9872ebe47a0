/*
 * Holds one result column's attributes as public numbers, type codes, names for label, catalog,
 * type, schema and table, and boolean flags, with no behavior.
 */
package JData3_0.sql;

class ColAttrib {
    public int nColumnDisplaySize;
    public int nColumnType;
    public int nPrecision;
    public int nScale;
    public int nNullable;
    
    public String strColumnLabel;
    public String strCatalogName;
    public String strColumnTypeName;
    public String strSchemaName;
    public String strTableName;
    
    boolean bAutoIncrement;
    boolean bCaseSensitive;
    boolean bCurrency;
    boolean bNullable;
    boolean bDefiniteWriteable;
    boolean bWriteable;
    boolean bReadOnly;
    boolean bSearchable;
    boolean bSigned;
}
