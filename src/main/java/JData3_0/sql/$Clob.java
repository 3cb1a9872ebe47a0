/*
 * Holds a character large object entirely in memory as a StringBuffer; a null buffer means no
 * value and reads as length 0. Public methods take 1-based positions and convert them to 0-based
 * StringBuffer indexes. overwrite works on 0-based indexes and writes one character at a time,
 * appending when the index equals the current length.
 */
package JData3_0.sql;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;

public class $Clob implements Clob, Serializable {
  private StringBuffer sData;

  public $Clob(String data) {
    this.sData = data==null?null:new StringBuffer(data);
  }

  protected void overwrite(int pos,char c) throws IOException {
    // The index may equal the length, which appends; anything past it is rejected, so writes can
    // only grow the data without gaps.
    if (pos>(sData==null?0:sData.length()) )
      throw new IOException("Invalid position: "+pos);
    if (sData==null) sData=new StringBuffer();
    if (pos==sData.length())
      sData.append(c);
    else
      sData.setCharAt(pos, c);
  }

  public InputStream getAsciiStream() throws SQLException {
    if (sData==null) return null;
    return new ByteArrayInputStream(sData.toString().getBytes());  
  }

  public Reader getCharacterStream() throws SQLException {
    if (sData==null) return null;
    return new StringReader(sData.toString());
  }

  public String getSubString(long pos, int length) throws SQLException {
    if (sData==null) return null;
    if (pos<=0 || pos>length())
      throw new SQLException("Invalid position: "+pos);
    if (length<0) throw new SQLException("Invalid length: "+length);
    int nPos = (int) (pos-1);
    // The end is clipped to the data, so on "hello" position 4 with length 10 gives "lo".
    return sData.substring(nPos,(int)Math.min((long)nPos+length,length()));
  }
  
  public long length() throws SQLException {
    return sData==null?0:sData.length();
  }
  
  public long position(Clob pattern, long start) throws SQLException {
    if (pattern==null || pattern.length()==0) return -1;
    return position(pattern.getSubString(1, (int) pattern.length()),start);
  }

  public long position(String pattern, long start) throws SQLException {
    if (start<=0) throw new SQLException("Invalid start: "+start);
    if (sData==null || pattern==null || pattern.length()==0 || start>length())
      return -1;
    // indexOf takes a 0-based start and returns a 0-based hit. On "banana" with pattern "an" and
    // start 3, the search begins at index 2, finds 3, and returns 4.
    long out = (long)sData.indexOf(pattern, (int) (start-1));
    return out<0?-1:(out+1);
  }

  public void truncate(long len) throws SQLException {
    if (len<0) throw new SQLException("Invalid length: "+len);
    if (len>=length()) return;
    // Truncating to 0 drops the buffer, so afterwards getSubString returns null and setString
    // accepts only position 1.
    if (len>0) this.sData = new StringBuffer(sData.substring(0,(int)len));
    else sData = null;
  }

  public OutputStream setAsciiStream(long pos) throws SQLException {
    int nPos = (int) (pos-1);
    if (nPos<0 || nPos>length())
      throw new SQLException("Invalid position: "+pos);
    return new $cOutputStream(this,nPos);
  }

  public Writer setCharacterStream(long pos) throws SQLException {
    int nPos = (int) (pos-1);
    if (nPos<0 || nPos>length())
      throw new SQLException("Invalid position: "+pos);
    return new $cWriter(this,nPos);
  }

  public int setString(long pos, String str) throws SQLException {
    int nPos = (int) (pos-1);
    if (nPos<0 || nPos>length())
      throw new SQLException("Invalid position: "+pos);
    if (sData==null) {
      if (str!=null)
        sData = new StringBuffer(str);
    }
    else if (str==null) {
      // A null string clears the whole value and is allowed only at position 1.
      if (nPos!=0)
        throw new SQLException("Invalid position for null string: "+pos);
      sData=null;
    }
    else {
    // Text that fits is replaced in place; otherwise the data is cut at nPos and the text
    // appended, so "hello" with "XYZ" at position 4 becomes "helXYZ".
    if (str.length()+nPos<=sData.length())
      sData.replace(nPos,nPos+str.length(),str);
    else {
      sData.setLength(nPos);
      sData.append(str);
    }
    }
    return str==null?0:str.length();
  }

  public int setString(long pos, String str, int offset, int len)
      throws SQLException {
    if (str==null) return setString(pos,str);
    // The offset must point inside str, so an empty str always fails here; len may run up to the
    // end of str.
    if (offset<0 || offset>=str.length()) throw new SQLException("Invalid offset: "+offset);
    if (len<0 || len>str.length()-offset) throw new SQLException("Invalid length: "+len);
    return setString(pos,str.substring(offset,offset+len));
  }

  // JDBC 4: an in-memory clob holds nothing to release; partial readers are not supported
  public void free() throws SQLException {
  }

  public Reader getCharacterStream(long pos, long length) throws SQLException {
    throw new SQLException("Not Supported");
  }
}
