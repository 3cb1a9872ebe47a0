/*
 * Pairs a mask with a position; the constructor only stores both.
 */
package JData3_0.sql;

class typeCvtMask {
    public int mask;
    public int pos;
    
    public typeCvtMask(int mask, int pos) {
        this.mask = mask;
        this.pos = pos;
    }
}
