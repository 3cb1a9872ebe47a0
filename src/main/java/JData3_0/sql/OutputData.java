/*
 * Holds one output value's bytes, its type code and null flag.
 */
package JData3_0.sql;

class OutputData {
    public byte b[];
    int nType;
    boolean wasNull;
}
