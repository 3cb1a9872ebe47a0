/*
 * Defines numeric codes for object types and their sub-operations, and the helpers that turn
 * received byte buffers into Java values. Unbundle reads one length-prefixed field and records in
 * bWasNull whether it was null. BytesToTime, BytesToBigDec and BytesToTimestamp read that flag, so
 * each must follow the Unbundle call for the same field. Integer helpers use big-endian byte
 * order, while unicodeBytes writes the low byte first. The static cts fields form a separate path:
 * ctsGetResult converts a stored string according to ctsObjectType, and ctsRegister answers from
 * the stored flags.
 */
package JData3_0.sql;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

public class $Base
{
    public int nObjectId;
    public int nStatementId;
    public int nObjectType;

    protected $Connection	cConnection;

    // Object types
    protected static final byte	TYPE_CONNECTION			= 0x1;
    protected static final byte	TYPE_STATEMENT			= 0x2;
    protected static final byte	TYPE_RESULTSET			= 0x3;
    protected static final byte	TYPE_RESULTSET_METADATA	= 0x4;
    protected static final byte	TYPE_DATABASE_METADATA	= 0x5;

    // Metadata types
    protected static final byte	DBMETA_DATA					= 0x1;
    protected static final byte	DBMETA_BEST_ROW_IDENTIFIER	= 0x2;

    // Trace
    protected static final byte	TRACE				= 0x63;

    // Connection sub-types
    protected static final byte	CONN_CONNECT		= 0x1;
    /**
     * Sub-type codes restart at 1 in each group (CONN_CONNECT, STAT_EXECDIRECT and RS_FETCH are
     * all 1), so a sub-type names an operation only together with its object type; CONN_PING also
     * shares 0x63 with TRACE.
     */
    protected static final byte	CONN_AUTOCOMMIT		= 0x2;
    protected static final byte	CONN_COMMIT			= 0x3;
    protected static final byte	CONN_ROLLBACK		= 0x4;
    protected static final byte	CONN_ISOLATION		= 0x5;
    protected static final byte	CONN_READONLY		= 0x6;
    protected static final byte	CONN_CATALOG		= 0x7;
    protected static final byte	CONN_NATIVE		 	= 0x8;	
    protected static final byte	CONN_CLOSE			= 0x9;
    protected static final byte	CONN_CLOSE_STATEMENTS = 0xa;
    protected static final byte	CONN_SET_CATALOG	 = 0xb;
    protected static final byte	CONN_PING			 = 0x63;

    // Statement sub-types
    protected static final byte	STAT_EXECDIRECT		= 0x01;
    protected static final byte	STAT_CLOSE			= 0x02;
    protected static final byte	STAT_PREPARE		= 0x03;
    protected static final byte	STAT_EXECUTE		= 0x04;
    protected static final byte	STAT_GETOUTPARAMS	= 0x05;
    protected static final byte	STAT_BATCH			= 0x07;
    protected static final byte	STAT_BATCH_PREPARED	= 0x08;
    protected static final byte	STAT_MORE_RESULTS	= 0x09;
    protected static final byte	STAT_GET_ROWCOUNT	= 0x0a;
    protected static final byte	STAT_PREPARE_CALL	= 0x0b;
    protected static final byte	STAT_CANCEL			= 0x61;

    // ResultSet sub-types
    protected static final byte	RS_FETCH			= 0x01;
    protected static final byte	RS_CLOSE			= 0x02;
    protected static final byte	RS_GET_CURSOR_NAME	= 0x03;
    protected static final byte	RS_INSERT_ROW		= 0x04;
    protected static final byte	RS_UPDATE_ROW		= 0x05;
    protected static final byte	RS_DELETE_ROW		= 0x06;
    protected static final byte	RS_IS_BEFORE_FIRST	= 0x0a;
    protected static final byte	RS_IS_AFTER_LAST	= 0x0b;
    protected static final byte	RS_IS_FIRST			= 0x0c;
    protected static final byte	RS_IS_LAST			= 0x0d;
    protected static final byte	RS_BEFORE_FIRST		= 0x0e;
    protected static final byte	RS_AFTER_LAST		= 0x0f;
    protected static final byte	RS_FIRST			= 0x10;
    protected static final byte	RS_LAST				= 0x11;
    protected static final byte	RS_STATUS			= 0x12;


    // Work Arounds 
    public final static boolean CTS31_KLUDGE_JPROXY = false;
    public final static boolean CTS31_KLUDGE_JDATA = false;

    protected static final int DEF_FETCHSIZE = 100;

    // Types
    public static final int MAX_LOB_SIZE		= 1073741824;
    public static final int UNICODE_CHAR			= -8;

    // State
    protected	boolean			bWasNull;

    protected byte[]	bReceive;

    /**
     * A field starts with a 4-byte big-endian length (LENGTH_SIZE bytes) at its offset. The byte
     * at offset 5, just before DATA_VALUE_OFFSET, is the null flag, and the value bytes begin at
     * offset 6.
     */
    protected final byte	DATA_VALUE_OFFSET	= 6;
    protected final int		LENGTH_SIZE			= 4;

	public static int driverType = 0;

	/**
	 * These are static, so every instance shares the same values rather than holding its own.
	 */
	public static String storeMin;
	public static String storePMax;
	public static String storeNMax;
	public static String getMin;
	public static String getPMax;
	public static String getNMax;
	public static String ctsGetResult;
	/**
	 * While this stays false, ctsRegister answers false for every type.
	 */
	static boolean ctsStopRegister = false;
	public static int ctsObjectType = 0;
	/**
	 * While this stays false, ctsGetResult returns an Exception object instead of a converted
	 * value.
	 */
	static boolean ctsMapResult = false;

    ///////////////////////////////////////////////////////////////////////////
    //
    // UTILITIES
    //
    ///////////////////////////////////////////////////////////////////////////

    protected void NotSupported() throws SQLException {
        throw new SQLException ("Not Supported");
    }

    /**
     * Encodes each UTF-16 code unit as two bytes, low byte first, so "A" (0x0041) becomes 41 00
     * and the result is always twice the string length.
     */
    byte [] unicodeBytes (String s)
    {
	int len = s.length();
	byte [] bResult = new byte[len * 2];
	for (int i = 0; i < len; i++)
	{
		short tc = (short)s.charAt (i);
		int k = i * 2;
		bResult[k++] = (byte)(tc & 0x00ff);
		bResult[k] = (byte)((tc & 0xff00) >> 8);
	}
	return bResult;
    }
/**
 * Matches only the exact, case-sensitive name "Unicode"; null and empty names give false.
 */
public boolean isUnicode (String encoding)
{
	if (encoding == null || encoding.length () == 0)
		return false;
	return encoding.equals ("Unicode");
}
/**
 * Type -8 has its own named constant, UNICODE_CHAR. The other negative codes are listed as they
 * stand.
 */
protected boolean isUnicode (int t)
{
	// Unicode character type codes
	switch (t)
	{
	case UNICODE_CHAR:
	case -9:
	case -10:
	case -95:
	case -96:
	case -97:
		return true;
	default:
		return false;
	}
}
    
    /**
     * Writes v big-endian into four bytes starting at off, so 258 becomes 00 00 01 02; the caller
     * must leave room for all four.
     */
    protected void IntToBytes (int v, byte b[], int off)
    {
        b[off + 0] = (byte) ((v & 0xff000000) >> 24);
        b[off + 1] = (byte) ((v & 0x00ff0000) >> 16);
        b[off + 2] = (byte) ((v & 0x0000ff00) >>  8);
        b[off + 3] = (byte)  (v & 0x000000ff);
    }

    protected int BytesToInt (byte b[], int off)
    {
        // Fewer than four bytes after off yields 0 rather than an exception, so a short buffer
        // reads as a zero length.
        if (b.length < off + 4) {
            return 0;
        }
        // Masking each byte with 0xFF stops sign extension, so bytes 00 00 01 FF give 511 and not
        // a negative value.
        return ((0xFF & b[off + 0]) << 24) |
               ((0xFF & b[off + 1]) << 16) |
               ((0xFF & b[off + 2]) << 8)  |
               ((0xFF & b[off + 3]));
    }

    /**
     * Reads eight bytes big-endian, with b[off+7] as the lowest byte. Each byte is sign-extended
     * when widened to long, so the shifted 0xFF mask keeps only its own eight bits. LongToBytes
     * writes the same layout.
     */
    public static long BytesToLong(byte b[],int off)
    {
        long l = 0;
        byte byteshift[]={0,8,16,24,32,40,48,56};
        for(int i=0;i<8;i++)
            l |=(long)b[off+7-i]<<byteshift[i]&0xFFL<<byteshift[i] ;

        return l;
    }
	protected void LongToBytes (long v, byte b[], int off)
    {
        b[off + 0] = (byte) ((v & 0xff00000000000000L) >> 56);
        b[off + 1] = (byte) ((v & 0x00ff000000000000L) >> 48);
        b[off + 2] = (byte) ((v & 0x0000ff0000000000L) >> 40);
        b[off + 3] = (byte) ((v & 0x000000ff00000000L) >> 32);
        b[off + 4] = (byte) ((v & 0x00000000ff000000L) >> 24);
        b[off + 5] = (byte) ((v & 0x0000000000ff0000L) >> 16);
        b[off + 6] = (byte) ((v & 0x000000000000ff00L) >>  8);
        b[off + 7] = (byte)  (v & 0x00000000000000ffL);
    }

    /**
     * Reads one field at offset row. Given bytes 00 00 00 03, any byte at row+4 (which is not
     * read), then 00 'a' 'b' 'c', it returns "abc" with bWasNull false. A flag of 01 instead
     * returns an empty array and sets bWasNull, which the BytesTo converters check.
     */
    protected byte[] Unbundle(byte b[], int row) throws SQLException {
        if (b == null) {
            throw new SQLException ("Null data received");
        }
        int len = BytesToInt (b, row);
        bWasNull = (b[row + DATA_VALUE_OFFSET -1] == (byte)0x01);
        if (bWasNull) {
            return new byte[0];
        }
        byte[] b2 = new byte[len];
        if (len > 0) {
            System.arraycopy (b, 
                              row + DATA_VALUE_OFFSET,    /* offset of value */
                              b2,
                              0,
                              len);
        }
        return b2;
    }

    /**
     * Widens a byte to the range 0..255, so -1 becomes 255.
     */
    protected int toUnsigned (byte b)
    {
        if (b < 0)
            return 256 + b;
        else
            return b;
    }

    /**
     * Returns null when the last Unbundle saw a null, or when fewer than 8 bytes arrived. Text
     * shorter than 19 characters after trimming is read as HH:MM:SS from the start. Longer text is
     * taken as a date followed by a time, so the time is read from offset 11.
     */
    Time BytesToTime(byte b[])
    {
        if(bWasNull)
            return null;
        if(b.length <8)
            return null;
        String sTime = new String(b);
        String sTrimmed = sTime.trim();
        int i= 0;
        if(sTrimmed.length()<19) //just the time
        {}
        else
        {
            i = 11;
            // the date part must still be numeric
            new Integer(sTime.substring(0,4)).intValue();
        }
        // With "12:34:56" the substrings give 12, 34 and 56; a non-digit pair throws
        // NumberFormatException, which is not caught here.
        Integer hour = new Integer(sTime.substring(i,i+2));
        Integer min = new Integer(sTime.substring(i+3,i+5));
        Integer sec = new Integer(sTime.substring(i+6,i+8));
        return new Time(hour.intValue(),min.intValue(), sec.intValue());
    }

    /**
     * Builds the decimal from its text and forces exactly scale fraction digits, padding with
     * zeros or cutting extra digits without rounding. A scale of -1 keeps whatever digits remain
     * after trailing zeros are dropped.
     */
    BigDecimal BytesToBigDec(byte b[], int scale) throws SQLException
    {
        if(bWasNull)
            return null;
        String sDec = new String(b);
        // The text ends at the first zero byte, if there is one.
        for(int i=0;i<b.length;i++)
        {
            if(b[i] !=0)
                continue;
            else
            {
                sDec = new String(b,0,i);
                break;
            }
        }
        int ii = 0;
        int iPos = sDec.indexOf('.');
        int iLen = 0;
        String sTrimmed = null;
        if(iPos != -1) //there is a decimal point
        {
            // Trailing '0' characters after the point are dropped first, so "12.3400" becomes
            // "12.34".
            while (true)
            {
                iLen = sDec.length();
                sTrimmed = sDec.substring(iLen-1);
                if(sTrimmed.compareTo("0")==0)
                {
                    sDec = sDec.substring(0,sDec.length()-1);
                    continue;
                }
                else
                {
                    break;
                }
            }
        }
        else
        {
            // Without a point, one is appended so that the fraction length counts as 0.
            iPos = sDec.length();
            sDec = sDec + ".";
        }
        // ii counts fraction digits, so "12.34" gives 2. With scale 3 the text is padded to
        // "12.340"; with scale 1 it is cut to "12.3".
        ii = ((sDec.length()-iPos)-1);
        if(scale ==-1) scale = ii;
        if( ii <= scale)
        {
            for(int i=ii;i<scale;i++)
                sDec = sDec+"0";
        }
        else
        {
            sDec = sDec.substring(0,sDec.length()-(ii-scale));
        }
        // Empty text has become "." after the steps above, which BigDecimal rejects, so it is read
        // as 0.
        if(sDec.equals("."))
            sDec = "0";
        return(new BigDecimal(sDec));
    }


    /**
     * Parses "YYYY-MM-DD HH:MM:SS" plus an optional fraction; fewer than 19 bytes gives null. The
     * deprecated Timestamp constructor takes the year minus 1900 and a zero-based month.
     */
    Timestamp BytesToTimestamp(byte b[]) throws SQLException
    {
        try
        {
            if(bWasNull)
            return null;
            String sTime = new String(b);
        if(b.length >=19)
        {
            Integer year = new Integer(sTime.substring(0,4));
            Integer month = new Integer(sTime.substring(5,7));
            Integer day = new Integer(sTime.substring(8,10));
            Integer hour = new Integer(sTime.substring(11,13));
            Integer min = new Integer(sTime.substring(14,16));
            Integer sec = new Integer(sTime.substring(17,19));
            int ns = 0;
            int len = b.length;
            // The fraction starts at offset 20 and only its first three digits are used, padded on
            // the right to three and scaled to nanoseconds. A fraction "5" becomes "500" and then
            // 500000000 ns, and digits beyond the third are ignored.
            if(len >=21) // has more
            {
                if(len > 23) len = 23;
                String sMore = sTime.substring(20,len);
                for(int i=len;i<23;i++)
                    sMore = sMore+"0";
                if(sMore.trim().length() == 0)
                    ns = 0;
                else
                    ns= (new Integer(sMore)).intValue() * 1000000;
            }
        return new Timestamp(year.intValue() -1900,month.intValue()-1,day.intValue(),
                    hour.intValue(),min.intValue(),sec.intValue(),ns);
        }
        else
            return null;
        }
        catch(NumberFormatException ne)
        {
            // Unparsable text is an error.
            throw new SQLException("Timestamp:"+ne.toString());
        }
    }

    /**
     * Maps a concurrency of 0 to ResultSet.CONCUR_READ_ONLY.
     */

    int mapConcur(int concur)
    {
        if (concur == 0)
        {
            // 0 is not a valid value for a JDBC resultset
            return ResultSet.CONCUR_READ_ONLY;
        }
        else
        {
            return concur;
        }
    }
    /**
     * Same 0-to-default mapping as mapConcur, but for the result-set type.
     */
    int mapType(int type)
    {
        if (type == 0)
        {
            // 0 is not a valid value for a JDBC resultset
            return ResultSet.TYPE_FORWARD_ONLY;
        }
        else
        {
            return type;
        }
    }

    /**
     * Maps a fetch direction of 0 to ResultSet.FETCH_FORWARD.
     */
    int mapFetchDirection( int fetchDirection )
    {
        if ( fetchDirection == 0 )
	    {
            return ResultSet.FETCH_FORWARD;
	    }
	    else
	    {
            return fetchDirection;
	    }
    }


    /**
     * Returns the configured driver type.
     */
    protected static int getDriverTypeOld() {
        return driverType;
    }
	/**
	 * Hook for mapping CTS results; returns the object unchanged.
	 * @param o the object to return from the query.
	 */
	public Object mapcts(Object o, boolean max)
	{

		return o;
	}

	/**
	 * Converts the static ctsGetResult text to the Java type named by ctsObjectType, a
	 * java.sql.Types code; types not listed return the text unchanged. When ctsMapResult is false
	 * it returns a new Exception rather than throwing it.
	 */
	static public Object ctsGetResult()
	{
		if(!ctsMapResult)
			return new Exception("not mapped");
		if(ctsGetResult == null)
			return null;
		else
		{
			switch(ctsObjectType)
			{
				case Types.BIGINT:
					return new Long(Long.parseLong(ctsGetResult));
				case Types.DECIMAL:
					return new BigDecimal(ctsGetResult);
				case Types.INTEGER:
					return new Integer(Integer.parseInt(ctsGetResult));
				case Types.SMALLINT:
					return new Short(Short.parseShort(ctsGetResult));
				case Types.FLOAT:
					return new Float(ctsGetResult);
				case Types.DOUBLE:
					return new Double(ctsGetResult);
				// DATE text is read as YYYY-MM-DD, with an HH:MM:SS part at offset 11 when it is
				// longer than 10 characters. The year is reduced by 1900 and the month made
				// zero-based, as the deprecated Date constructors expect, and the form with a time
				// also prints the value to standard output.
				case Types.DATE:
					int y,m,d;
					y = Integer.parseInt(ctsGetResult.substring(0,4)) - 1900;
					m = Integer.parseInt(ctsGetResult.substring(5,7));m--;
					d = Integer.parseInt(ctsGetResult.substring(8,10));
					java.util.Date date = null;
					int l = ctsGetResult.length();
					if(l > 10) // has a time
					{
						int hh,mi,ss;
						hh = Integer.parseInt(ctsGetResult.substring(11,13));
						mi = Integer.parseInt(ctsGetResult.substring(14,16));
						ss = Integer.parseInt(ctsGetResult.substring(17,19));
						date = new java.util.Date(y,m,d,hh,mi,ss);
						System.out.println("==>"+date);
					}
					else
						date = new java.util.Date(y,m,d);
					return	new java.sql.Date(date.getTime());
				case Types.TIME:
					// Time.valueOf needs hh:mm:ss text and throws IllegalArgumentException for
					// anything else.
					return Time.valueOf(ctsGetResult);
				default:
					return ctsGetResult;
			}
		}
	}
	/**
	 * Returns true only when ctsStopRegister is set and objectType is BIT, SMALLINT or INTEGER;
	 * the cts argument does not affect the result.
	 */
	public static boolean ctsRegister(int cts, int objectType)
	{
		if(!ctsStopRegister)
			return false;
		if(objectType == Types.BIT)
			return true;
		if(objectType == Types.SMALLINT)
			return true;
		if(objectType == Types.INTEGER)
			return true;
		return false;
	}
}
