/*
 * Writes each byte into the clob as a character from 0 to 255 at a running offset, moving the
 * offset forward by one.
 */
package JData3_0.sql;

import java.io.IOException;
import java.io.OutputStream;

class $cOutputStream extends OutputStream {
    private $Clob clob;
    int offset;
    
    public $cOutputStream($Clob clob, int offset) {
        this.clob = clob;
        this.offset = offset;
    }
    
    public void write(int b) throws IOException {
        clob.overwrite(offset, (char)(b & 0xFF));
        offset++;
    }
}
