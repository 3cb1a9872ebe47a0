package com.jnetdirect.datasource;

import JData3_0.sql.$Connection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * A pooled connection holding one physical $Connection, built from the connection Properties.
 * Each getConnection hands out a logical handle whose close and failures reach the listeners.
 */
public class BasePooledConnection implements PooledConnection {
  /**
   * The constructor connects this object, so a failed connect throws from the constructor.
   */
  private $Connection physical = new $Connection();
  private Vector listeners = new Vector();

  public BasePooledConnection(Properties props) throws SQLException {
    physical.connect(props, this);
  }

  public Connection getConnection() throws SQLException {
    try {
      // The handle calls back through reflection. getMethod finds only public methods, so
      // notifyEvent must stay public with this exact signature or getConnection throws.
      return physical.getLogicalConnectionHandle(this, getClass().getMethod("notifyEvent", SQLException.class));
    } catch (NoSuchMethodException e) {
      throw new SQLException(e.toString());
    }
  }

  /**
   * Called by a logical handle: a null exception means it was closed, any other a failure.
   */
  public void notifyEvent(SQLException ex) {
    // Listeners are told in the order they were added.
    ConnectionEvent event = new ConnectionEvent(this, ex);
    for (int i = 0; i < listeners.size(); i++) {
      ConnectionEventListener l = (ConnectionEventListener) listeners.elementAt(i);
      if (ex == null)
        l.connectionClosed(event);
      else
        l.connectionErrorOccurred(event);
    }
  }

  /**
   * This closes the physical connection without telling the listeners.
   */
  public void close() throws SQLException {
    physical.close();
  }

  public void addConnectionEventListener(ConnectionEventListener listener) {
    listeners.addElement(listener);
  }

  public void removeConnectionEventListener(ConnectionEventListener listener) {
    listeners.removeElement(listener);
  }

  public void addStatementEventListener(StatementEventListener listener) {
  }

  public void removeStatementEventListener(StatementEventListener listener) {
  }
}
