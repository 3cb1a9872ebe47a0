/*
 * Writes characters into the clob with setString, starting one position past the given offset and
 * advancing by setString's return value; SQLExceptions become IOExceptions, and flush and close do
 * nothing.
 */
package JData3_0.sql;

import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;

class $cWriter extends Writer {
    private $Clob clob;
    int offset;
    
    public $cWriter($Clob clob, int offset) {
        this.offset = offset+1;
        this.clob = clob;
    }
    
    public void write(char[] cbuf, int off, int len) throws IOException {
        try {
            offset += clob.setString(offset, new String(cbuf, off, len));
        } catch (SQLException e) { throw new IOException(e.toString()); }
    }
    
    public void flush() throws IOException { }
    public void close() throws IOException { }
}
