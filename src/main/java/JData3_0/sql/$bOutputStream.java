/*
 * Writes each byte into the blob at a running offset through overwrite, moving the offset forward
 * by one per byte.
 */
package JData3_0.sql;

import java.io.IOException;
import java.io.OutputStream;

class $bOutputStream extends OutputStream {
    private $Blob blob;
    int offset;
    public $bOutputStream($Blob blob, int offset) {
        this.blob = blob;
        this.offset = offset;
    }
    
    public void write(int b) throws IOException {
        blob.overwrite(offset, (byte)b);
        offset++;
    }
}
