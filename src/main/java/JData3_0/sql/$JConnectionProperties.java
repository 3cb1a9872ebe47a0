package JData3_0.sql;

import java.util.Properties;

/**
 * The application should construct properties here
 */
public interface $JConnectionProperties {
	/**
	 * Gives the properties the application supplies for the connection.
	 */
	public Properties getProperties();
}
