/*
 * Registers itself with DriverManager when the class loads. It opens a $Connection for any URL
 * whose trimmed, upper-cased form starts with JDBC:JDATACONNECT. Other URLs get null from connect,
 * which leaves DriverManager free to try other drivers.
 */
package JData3_0.sql;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;

public class $Driver implements Driver {

  static {
	  try {
		  // Registration errors are swallowed, so a failure here leaves the driver unregistered
		  // without notice.
		  DriverManager.registerDriver(new $Driver());
	  } catch(Exception e) {}
  }

  public $Driver() throws SQLException {
  }

  public Connection connect(String url, Properties info) throws SQLException {
    Connection out;
    if (!acceptsURL(url)) return null;
    out = new $Connection();
    (($Connection) out).Connect(url,info);
    return out;
  }

  public boolean acceptsURL(String url) throws SQLException {
    String sPrefix = "JDBC:JDATACONNECT";
    if (url.toUpperCase().trim().startsWith(sPrefix)) return true;
    return false;
  }

  public boolean jdbcCompliant() {
    return true;
  }

  public int getMajorVersion() {
    // The version numbers are read from the fields of a new, unconnected $Connection.
    return (new $Connection()).nMajorVersion;
  }

  public int getMinorVersion() {
    return (new $Connection()).nMinorVersion;
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException{
    return null;
  }

  public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
