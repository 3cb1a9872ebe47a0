/*
 * Describes one bound statement parameter: its index, SQL type, nIOType byte, null flag, value
 * bytes and scale.
 */
package JData3_0.sql;

public class $Param {
	public int nParamIndex;
	public int nDataType;
	public byte nIOType;
	public boolean bIsNull;
	public byte[] bValue;
	public int scale;

	/**
	 * Copies the index, type, nIOType and null flag, and clones bValue element by element so the
	 * two objects never share a buffer; a null bValue stays null.
	 */
	public $Param Copy() {
		$Param oOut = new $Param();
		oOut.nParamIndex = nParamIndex;
		oOut.nDataType = nDataType;
		oOut.nIOType = nIOType;
		oOut.bIsNull = bIsNull;
		if (bValue == null) return oOut;
		int nLength = bValue.length;
		oOut.bValue = new byte[nLength];
		for (int i = 0; i < nLength; i++) {
			oOut.bValue[i] = bValue[i];
		}

		return oOut;
	}
}
