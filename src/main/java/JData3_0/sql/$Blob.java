/*
 * Keeps a java.sql.Blob in memory as a byte array whose capacity can exceed the logical length
 * bLength. Public positions are 1-based and become array indexes by subtracting one. Reads share
 * or copy the array, setBytes replaces or extends it, and overwrite appends one byte at a time by
 * growing the buffer. setBinaryStream hands this blob and a start index to a $bOutputStream. A
 * null array stands for a blob with no data, as after truncate(0) or setBytes with null bytes.
 */
package JData3_0.sql;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.sql.Blob;
import java.sql.SQLException;

public class $Blob implements Blob, Serializable
{
	private byte[] bData;
	/**
	 * Logical length; any bytes in bData at or past this index are spare capacity.
	 */
	private int bLength;

	public $Blob (byte[] data)
	{
		bData = data;
		bLength = (bData == null)? 0: bData.length;
	}
	/**
	 * Trims the array to bLength so it can be returned as the blob's whole content.
	 */
	private void squeeze() {
		if ( bLength == bData.length )
			return;

		byte[] bTmp = new byte[bLength];
		System.arraycopy(bData, 0, bTmp, 0, bLength);
		bData = bTmp;
	}
	/**
	 * Writes one byte at a 0-based index no further than bLength, so it either replaces a byte or
	 * appends one. An empty or null buffer starts at 256 bytes and doubles when an append reaches
	 * capacity, so the 257th byte grows it to 512.
	 */
	protected void overwrite(int position, byte b) throws IOException {
		if ( position > bLength )
			throw new IOException("Invalid position: " + position);

		if ( bData == null || bData.length == 0 )
			bData= new byte[256];

		if ( position == bData.length ) {
			byte[] bTmp = new byte[2*bData.length];
			System.arraycopy(bData, 0, bTmp, 0, bData.length);
			bData = bTmp;
		}

		if ( position == bLength )
			bLength++;
		bData[position] = b;
	}
	public InputStream getBinaryStream() throws SQLException {
		// A non-null empty blob is handled here because getBinaryStream(1, 0) would reject
		// position 1 as past the end. A null array passes through and ends up returning null.
		if ( bData != null && bLength == 0 )
			return new ByteArrayInputStream(new byte[0]);
		return getBinaryStream(1, bLength); 
	}
	public InputStream getBinaryStream(long position, long length) throws SQLException {
		if ( bData == null )
			return null;

		if ( position <= 0 || position > bLength )
			throw new SQLException("Invalid position: " + position);

		int pos = (int)(position - 1);

		if ( length < 0 || (pos + length) > bLength )
			throw new SQLException("Invalid length: " + length);

		if ( length == 0 )
			return new ByteArrayInputStream(new byte[0]);

		return new ByteArrayInputStream(bData, pos, (int)length); 
	}
	public byte[] getBytes(long position, int length) throws SQLException {
		if ( bData == null )
			return null;

		if ( position <= 0 || position > bLength )
			throw new SQLException("Invalid position: " + position);

		if ( length < 0 )
			throw new SQLException("Invalid length: " + length);

		if ( length == 0 )
			return new byte[0] ;

		// Whole-blob reads return the backing array itself after squeeze, so writes to the result
		// change this blob.
		if ( position == 1 && length >= bLength ) {
			squeeze();
			return bData;
		}

		int pos = (int)(position - 1);
		// Lengths running past the end are cut, so bLength 10, position 8 and length 5 return only
		// 3 bytes.
		if (pos + length > bLength )
			length = bLength - pos; 

		byte[] bTmp = new byte[(int)length];
		System.arraycopy(bData, pos, bTmp, 0, bTmp.length);
		return bTmp;
	}
	public long length() throws SQLException {
		return bLength;
	}

	public long position(Blob pattern, long start) throws SQLException {
		if ( pattern == null || pattern.length() == 0 )
			return -1;
		byte[] b = pattern.getBytes(1, (int)pattern.length());
		return position(b, start);
	}
	public long position(byte[] pattern, long start) throws SQLException {
		if ( start <= 0 )
			throw new SQLException("Invalid start: " + start);

		if ( bData == null || pattern == null || pattern.length==0 || start > bLength )
			return -1;

		// Last 0-based start where the pattern still fits: bLength 5 and a 2-byte pattern allow
		// starts up to 3. A match is returned as its 1-based position.
		int lastChance= bLength - pattern.length + 1;
		for(int i=(int)(start - 1); i< lastChance; i++) {
			boolean bFound = true;
			for(int j=0; j< pattern.length; j++) {
				if ( bData[i+j] != pattern[j] ) {
					bFound = false;
					break;
				}
			}
			if ( bFound )
				return i+1;
		}

		return -1;
	}

	public void truncate(long len) throws SQLException {
		if ( len < 0 )
			throw new SQLException("Invalid length: " + len);
		if ( bLength <= len)
			return;

		// Truncating to 0 drops the array, so later reads such as getBytes return null.
		if ( len > 0 ) {
			byte[] bTmp = new byte[(int)len];
			System.arraycopy(bData, 0, bTmp, 0, (int)len);
			bData = bTmp;
			bLength = bTmp.length;
		}
		else {
			bData = null;
			bLength = 0;
		}
	}
	public OutputStream setBinaryStream(final long position) throws SQLException {
		int pos = (int)(position - 1);
		// The position may be bLength + 1, which appends at the end.
		if ( pos < 0 || pos > bLength )
			throw new SQLException("Invalid position: " + position);

		return(new $bOutputStream(this, pos));
	}
	public int setBytes(long position, byte[] bytes) throws SQLException {
		return setBytes(position, bytes, 0, (bytes == null)? 0: bytes.length);
	}
	public int setBytes(long position, byte[] bytes, int offset, int len) throws SQLException {
		int pos = (int)(position - 1);
		if ( pos < 0 || pos > bLength )
			throw new SQLException("Invalid position: " + position);

		if ( bytes == null ) {
			bData = null;
			bLength = 0;
			return 0;
		}

		if ( offset < 0 || offset >= bytes.length)
			throw new SQLException("Invalid offset: " + offset);
		
		if ( len < 0 || len > (bytes.length - offset))
			throw new SQLException("Invalid length:" + len);

		// With no array bLength is 0, so only position 1 gets here, and the data is copied into a
		// fresh array.
		if ( bData == null ) {
			bData = new byte[len];
			System.arraycopy(bytes, offset, bData, 0, len);
			bLength = len;
		}
		else if ( bLength >= (pos + len) ) {
			System.arraycopy(bytes, offset, bData, pos, len);
		}
		else {
			// Data running past the end grows the array to pos + len, so bLength 4, position 3 and
			// 5 bytes give a 7-byte array that keeps the first 2 old bytes.
			byte[] bTmp = new byte[(pos + len)];
			if ( pos > 0 )
				System.arraycopy(bData, 0, bTmp, 0, pos);
			System.arraycopy(bytes, offset, bTmp, pos, len);
			bData = bTmp;
			bLength = bTmp.length;
		}

		return len;
	}

	// JDBC 4: an in-memory blob holds nothing to release
	public void free() throws SQLException {
	}
}
