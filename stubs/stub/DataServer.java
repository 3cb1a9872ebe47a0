/*
 * Stand-in for the data server that the driver talks to, which can't be had here. It answers the
 * driver's wire protocol on a TCP port, and over HTTP as the web-server
 * gateway when asked, and does the work through JDBC on an embedded database: a data source name
 * becomes that database's URL through one pattern.
 *
 * Usage: stub.DataServer [port [urlPattern [httpPort]]]
 *   port        TCP port, default 1150
 *   urlPattern  JDBC URL with {name} for the data source, default jdbc:hsqldb:mem:{name}
 *   httpPort    also answer the gateway's HTTP POSTs on this port
 */
package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DataServer {
  static final int HEADER = 34;
  static final Charset TEXT = Charset.defaultCharset();

  final String urlPattern;
  final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
  final AtomicInteger nextId = new AtomicInteger(1);
  final SecureRandom random = new SecureRandom();
  ServerSocket server;
  HttpServer http;

  static class Session {
    int id;
    byte[] guid = new byte[8];
    Connection db;
    boolean unicode;
    final Map<Integer, Stmt> stmts = new ConcurrentHashMap<>();
  }

  static class Stmt {
    Statement st;
    boolean prepared;
    ResultSet rs;
    int[] types;
    String cursorName = "";
    int lowestSent;
    int paramCount;
    final Map<Integer, Integer> outTypes = new HashMap<>();
  }

  /** One request: its header fields and bundles. */
  static class Message {
    byte[] header = new byte[HEADER];
    byte[][] bundles;

    int connectionId() { return toInt(header, 8); }
    int statementId() { return toInt(header, 16); }
    int type() { return header[20]; }
    int command() { return header[21] & 0xff; }
    byte[] guid() { return Arrays.copyOfRange(header, 26, 34); }
    String text(int i) { return new String(bundles[i], TEXT); }
  }

  /** The reply payload: slots of 4-byte length, type byte, null flag, data. */
  static class Out {
    final ByteArrayOutputStream b = new ByteArrayOutputStream();

    void slot(int type, byte[] data) {
      int len = data == null ? 0 : data.length;
      b.write(len >>> 24); b.write(len >>> 16); b.write(len >>> 8); b.write(len);
      b.write(type);
      b.write(data == null ? 1 : 0);
      if (data != null) b.write(data, 0, len);
    }

    void text(Object s) { slot(Types.VARCHAR, String.valueOf(s == null ? "" : s).getBytes(TEXT)); }

    void count(int n) { slot(Types.INTEGER, new byte[] {(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}); }
  }

  DataServer(String urlPattern) {
    this.urlPattern = urlPattern;
  }

  public static void main(String[] args) throws Exception {
    DataServer s = new DataServer(args.length > 1 ? args[1] : "jdbc:hsqldb:mem:{name}");
    if (args.length > 2) s.startHttp(Integer.parseInt(args[2]));
    s.serve(args.length > 0 ? Integer.parseInt(args[0]) : 1150);
  }

  void serve(int port) throws IOException {
    server = new ServerSocket(port);
    System.out.println("DataServer listening on port " + server.getLocalPort());
    while (true) {
      Socket socket;
      try {
        socket = server.accept();
      } catch (IOException e) {
        if (server.isClosed()) break;
        throw e;
      }
      Thread t = new Thread(() -> talk(socket));
      t.setDaemon(true);
      t.start();
    }
    System.out.println("DataServer stopped");
  }

  void startHttp(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress(port), 0);
    http.createContext("/", ex -> {
      byte[] reply = answer(read(new DataInputStream(ex.getRequestBody())));
      ex.sendResponseHeaders(200, reply.length);
      try (OutputStream o = ex.getResponseBody()) {
        o.write(reply);
      }
    });
    http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r);
      t.setDaemon(true);
      return t;
    }));
    http.start();
    System.out.println("DataServer gateway on HTTP port " + port);
  }

  void stop() throws IOException {
    if (http != null) http.stop(0);
    server.close();
  }

  void talk(Socket socket) {
    try (Socket s = socket) {
      DataInputStream in = new DataInputStream(s.getInputStream());
      OutputStream out = s.getOutputStream();
      while (true) {
        Message m;
        try {
          m = read(in);
        } catch (EOFException e) {
          return;
        }
        out.write(answer(m));
        out.flush();
      }
    } catch (IOException e) {
      // the client went away
    }
  }

  static Message read(DataInputStream in) throws IOException {
    Message m = new Message();
    in.readFully(m.header);
    byte[] body = new byte[toInt(m.header, 0) - HEADER];
    in.readFully(body);
    m.bundles = new byte[toInt(m.header, 4)][];
    for (int i = 0, pos = 0; i < m.bundles.length; i++) {
      int len = toInt(body, pos);
      m.bundles[i] = Arrays.copyOfRange(body, pos + 4, pos + 4 + len);
      pos += len + 5;
    }
    return m;
  }

  static int toInt(byte[] b, int off) {
    return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
  }

  /** Handles one request and builds the whole reply: message count, header, payload. */
  byte[] answer(Message m) {
    byte[] header = m.header.clone();
    Out out = new Out();
    boolean ok = true;
    boolean stopAfter = false;
    try {
      if (m.type() == 1 && m.command() == 1) {
        Session s = connect(m);
        System.arraycopy(toBytes(s.id), 0, header, 12, 4);
        System.arraycopy(s.guid, 0, header, 26, 8);
      } else {
        Session s = sessions.get(m.connectionId());
        if (s == null || !Arrays.equals(s.guid, m.guid()))
          throw new SQLException("No such connection: " + m.connectionId());
        stopAfter = m.type() == 1 && m.command() == 98;
        dispatch(s, m, out);
      }
    } catch (Exception e) {
      ok = false;
      out = new Out();
      out.text(errorText(e));
    }
    byte[] payload = out.b.toByteArray();
    System.arraycopy(toBytes(HEADER + payload.length), 0, header, 0, 4);
    header[23] = (byte) (ok ? 1 : 0);
    ByteArrayOutputStream reply = new ByteArrayOutputStream();
    reply.write(toBytes(1), 0, 4);
    reply.write(header, 0, HEADER);
    reply.write(payload, 0, payload.length);
    if (stopAfter) {
      try {
        stop();
      } catch (IOException e) {
        // already closed
      }
    }
    return reply.toByteArray();
  }

  static byte[] toBytes(int n) {
    return new byte[] {(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n};
  }

  /** The backend's message, then its SQLState and vendor code as the driver reads them. */
  static String errorText(Exception e) {
    if (e instanceof InvocationTargetException && e.getCause() instanceof Exception)
      e = (Exception) e.getCause();
    if (!(e instanceof SQLException))
      return e.toString() + " ";
    SQLException x = (SQLException) e;
    String text = x.getMessage();
    if (x.getSQLState() != null)
      text += " DBState:" + x.getSQLState() + ":";
    return text + " DBVendorCode:" + x.getErrorCode() + ":";
  }

  Session connect(Message m) throws SQLException {
    String name = m.text(2);
    if (name.startsWith("?")) {
      String found = null;
      for (String part : name.substring(1).split(";")) {
        int eq = part.indexOf('=');
        String key = eq < 0 ? "" : part.substring(0, eq).trim().toUpperCase();
        if (key.equals("DBQ") || key.equals("SOURCEDB") || key.equals("DSN") || key.equals("DATABASE"))
          found = part.substring(eq + 1).trim();
      }
      if (found == null)
        throw new SQLException("No data source in connect string: " + name.substring(1));
      name = found;
    }
    Session s = new Session();
    s.db = DriverManager.getConnection(urlPattern.replace("{name}", name), m.text(3), m.text(4));
    s.unicode = m.bundles[6].length > 0 && m.bundles[6][0] == '1';
    s.id = nextId.getAndIncrement();
    random.nextBytes(s.guid);
    sessions.put(s.id, s);
    return s;
  }

  void dispatch(Session s, Message m, Out out) throws Exception {
    switch (m.type()) {
      case 1: connection(s, m, out); break;
      case 2: statement(s, m, out); break;
      case 3: {
        Stmt held = s.stmts.get(m.statementId());
        // closing a result set the server does not hold has nothing to do
        if (m.command() != 2 || held != null && held.rs != null) resultSet(s, stmt(s, m), m, out);
        break;
      }
      case 4: columnAttributes(stmt(s, m), out); break;
      case 5:
        if (m.command() == 1) databaseInfo(s.db.getMetaData(), out);
        else trace(m);
        break;
      default: throw new SQLException("Unknown object type " + m.type());
    }
  }

  static Stmt stmt(Session s, Message m) throws SQLException {
    Stmt st = s.stmts.get(m.statementId());
    if (st == null) throw new SQLException("No such statement: " + m.statementId());
    return st;
  }

  static void trace(Message m) {
    System.out.println("trace: " + (m.bundles.length > 0 ? m.text(0) : ""));
  }

  void connection(Session s, Message m, Out out) throws SQLException {
    switch (m.command()) {
      case 2: s.db.setAutoCommit(m.text(0).equals("1")); break;
      case 3: s.db.commit(); break;
      case 4: s.db.rollback(); break;
      case 5: s.db.setTransactionIsolation(m.bundles[0][0]); break;
      case 6: s.db.setReadOnly(m.text(0).equals("1")); break;
      case 7: out.text(s.db.getCatalog()); break;
      case 8: out.text(s.db.nativeSQL(m.text(0))); break;
      case 9:
        closeStatements(s);
        sessions.remove(s.id);
        s.db.close();
        break;
      case 10: closeStatements(s); break;
      case 11: s.db.setCatalog(m.text(0)); break;
      case 98: System.out.println("stop requested"); break;
      case 99: trace(m); break;
      default: throw new SQLException("Unknown connection command " + m.command());
    }
  }

  static void closeStatements(Session s) throws SQLException {
    for (Stmt st : s.stmts.values())
      if (st.st != null) st.st.close();
    s.stmts.clear();
  }

  String sql(Session s, byte[] b) {
    return new String(b, s.unicode ? StandardCharsets.UTF_16LE : TEXT);
  }

  static int cursorType(String t) {
    int n = Integer.parseInt(t);
    return n == 0 ? ResultSet.TYPE_FORWARD_ONLY : n;
  }

  static int concurrency(String t) {
    int n = Integer.parseInt(t);
    return n == 0 ? ResultSet.CONCUR_READ_ONLY : n;
  }

  void statement(Session s, Message m, Out out) throws Exception {
    int id = m.statementId();
    Stmt st = s.stmts.get(id);
    switch (m.command()) {
      case 1: {
        st = fresh(s, id, st, m);
        settings(st, m);
        results(s, st, st.st.execute(sql(s, m.bundles[9])), out);
        break;
      }
      case 3:
      case 11: {
        if (st != null && st.st != null) st.st.close();
        st = new Stmt();
        String text = sql(s, m.bundles[2]);
        int type = cursorType(m.text(0)), conc = concurrency(m.text(1));
        st.st = m.command() == 3 ? s.db.prepareStatement(text, type, conc) : s.db.prepareCall(text, type, conc);
        st.prepared = true;
        s.stmts.put(id, st);
        break;
      }
      case 4: {
        if (st != null && st.prepared) {
          settings(st, m);
          PreparedStatement ps = (PreparedStatement) st.st;
          ps.clearParameters();
          bind(s, st, ps, m, 10, m.bundles.length);
          results(s, st, ps.execute(), out);
        } else {
          st = fresh(s, id, st, m);
          metaQuery(s, st, m, out);
        }
        break;
      }
      case 5: {
        CallableStatement cs = (CallableStatement) stmt(s, m).st;
        for (int i = 1; i <= st.paramCount; i++) {
          Integer type = st.outTypes.get(i);
          if (type == null) out.slot(0, new byte[0]);
          else value(s, out, type, cs.getObject(i));
        }
        break;
      }
      case 7: {
        st = fresh(s, id, st, m);
        for (int i = 10; i < m.bundles.length; i++)
          st.st.addBatch(sql(s, m.bundles[i]));
        batch(st, out);
        break;
      }
      case 8: {
        st = stmt(s, m);
        PreparedStatement ps = (PreparedStatement) st.st;
        ps.clearBatch(); // entries left by a batch that failed
        int start = 10;
        for (int i = 12; i <= m.bundles.length; i += 2) {
          // an entry ends where the next parameter index is not above the one before it
          if (i == m.bundles.length || index(m, i) <= index(m, i - 2)) {
            ps.clearParameters();
            bind(s, st, ps, m, start, i);
            ps.addBatch();
            start = i;
          }
        }
        batch(st, out);
        break;
      }
      case 9: {
        st = stmt(s, m);
        if (st.st.getMoreResults()) {
          out.slot(Types.TINYINT, new byte[] {1});
          results(s, st, true, out);
        } else {
          st.rs = null;
          out.slot(Types.TINYINT, new byte[] {0});
          out.count(st.st.getUpdateCount());
        }
        break;
      }
      case 2:
        if (st != null) {
          s.stmts.remove(id);
          if (st.st != null) st.st.close();
        }
        break;
      case 97:
        stmt(s, m).st.cancel();
        break;
      default: throw new SQLException("Unknown statement command " + m.command());
    }
  }

  static int index(Message m, int i) {
    return Integer.parseInt(m.text(i).split(",")[0]);
  }

  /** A plain statement for this id, opened with the cursor type and concurrency sent. */
  Stmt fresh(Session s, int id, Stmt old, Message m) throws SQLException {
    if (old != null && old.st != null) old.st.close();
    Stmt st = new Stmt();
    s.stmts.put(id, st);
    st.st = s.db.createStatement(cursorType(m.text(6)), concurrency(m.text(7)));
    return st;
  }

  /** The fixed bundles: max field size, max rows, timeout, escapes, cursor name, fetch size. */
  static void settings(Stmt st, Message m) throws SQLException {
    st.st.setMaxFieldSize(Integer.parseInt(m.text(0)));
    st.st.setMaxRows(Integer.parseInt(m.text(1)));
    st.st.setQueryTimeout(Integer.parseInt(m.text(2)));
    st.st.setEscapeProcessing(Boolean.parseBoolean(m.text(3)));
    st.cursorName = m.text(4);
    if (!st.cursorName.isEmpty()) st.st.setCursorName(st.cursorName);
    st.st.setFetchSize(Integer.parseInt(m.text(5)));
  }

  static void batch(Stmt st, Out out) throws SQLException {
    for (int n : st.st.executeBatch())
      out.count(n);
  }

  /** The update count, or -1 and the column count, labels and scales of a result set. */
  void results(Session s, Stmt st, boolean isResultSet, Out out) throws SQLException {
    if (!isResultSet) {
      st.rs = null;
      out.count(st.st.getUpdateCount());
      return;
    }
    opened(st, st.st.getResultSet(), out);
  }

  static void opened(Stmt st, ResultSet rs, Out out) throws SQLException {
    st.rs = rs;
    ResultSetMetaData md = rs.getMetaData();
    st.types = new int[md.getColumnCount()];
    out.count(-1);
    out.text(st.types.length);
    for (int i = 1; i <= st.types.length; i++) {
      st.types[i - 1] = md.getColumnType(i);
      out.text(md.getColumnLabel(i));
      out.text(md.getScale(i));
    }
  }

  /** Parameters come as pairs: "index,type,io,null,scale" and the value bytes. */
  void bind(Session s, Stmt st, PreparedStatement ps, Message m, int from, int to) throws SQLException {
    for (int i = from; i + 1 < to; i += 2) {
      String[] d = m.text(i).split(",");
      int index = Integer.parseInt(d[0]), type = Integer.parseInt(d[1]), io = Integer.parseInt(d[2]);
      int scale = Integer.parseInt(d[4]);
      if (io != 2) {
        if (d[3].equals("1")) ps.setNull(index, type == 0 ? Types.NULL : type);
        else ps.setObject(index, toObject(type, m.bundles[i + 1]));
      }
      if (io >= 2) {
        ((CallableStatement) ps).registerOutParameter(index, type, scale);
        st.outTypes.put(index, type);
      }
      st.paramCount = Math.max(st.paramCount, index);
    }
  }

  static Object toObject(int type, byte[] b) {
    String t = new String(b, TEXT);
    switch (type) {
      case -8: case -9: case -10: return new String(b, StandardCharsets.UTF_16LE);
      case Types.BIT: case Types.BOOLEAN: return t.equals("1") || t.equalsIgnoreCase("true");
      case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: return Integer.valueOf(t);
      case Types.BIGINT: return Long.valueOf(t);
      case Types.REAL: return Float.valueOf(t);
      case Types.FLOAT: case Types.DOUBLE: return Double.valueOf(t);
      case Types.DECIMAL: case Types.NUMERIC: return new BigDecimal(t);
      case Types.DATE: return java.sql.Date.valueOf(t);
      case Types.TIME: return java.sql.Time.valueOf(t);
      case Types.TIMESTAMP: return java.sql.Timestamp.valueOf(t);
      case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB: return b;
      default: return t;
    }
  }

  /** One value slot: text forms, with the type code the driver's getters read. */
  static void value(Session s, Out out, int type, Object v) throws SQLException {
    if (type == Types.BOOLEAN) type = Types.BIT;
    else if (type == Types.BLOB) type = Types.LONGVARBINARY;
    else if (type == Types.CLOB || type == Types.NCLOB) type = Types.LONGVARCHAR;
    else if (type < -128 || type > 127) type = Types.VARCHAR;
    if (v instanceof Blob) v = ((Blob) v).getBytes(1, (int) ((Blob) v).length());
    if (v instanceof Clob) v = ((Clob) v).getSubString(1, (int) ((Clob) v).length());
    boolean text = type == Types.CHAR || type == Types.VARCHAR || type == Types.LONGVARCHAR
        || type == Types.NCHAR || type == Types.NVARCHAR || type == Types.LONGNVARCHAR;
    if (text && s.unicode)
      type = type == Types.CHAR || type == Types.NCHAR ? -8 : type == Types.LONGVARCHAR || type == Types.LONGNVARCHAR ? -10 : -9;
    if (v == null) out.slot(type, null);
    else if (v instanceof byte[]) out.slot(type, (byte[]) v);
    else if (v instanceof Boolean) out.slot(type, ((Boolean) v) ? new byte[] {'1'} : new byte[] {'0'});
    else if (v instanceof BigDecimal) out.slot(type, ((BigDecimal) v).toPlainString().getBytes(TEXT));
    else out.slot(type, v.toString().getBytes(text && s.unicode ? StandardCharsets.UTF_16LE : TEXT));
  }

  void row(Session s, Stmt st, Out out) throws SQLException {
    for (int i = 1; i <= st.types.length; i++)
      value(s, out, st.types[i - 1], st.rs.getObject(i));
    int r = st.rs.getRow();
    if (st.lowestSent == 0 || r < st.lowestSent) st.lowestSent = r;
  }

  void resultSet(Session s, Stmt st, Message m, Out out) throws SQLException {
    ResultSet rs = st.rs;
    if (rs == null) throw new SQLException("No result set");
    switch (m.command()) {
      case 1: {
        String how = m.text(0);
        int n = Integer.parseInt(how.substring(2)), size = Integer.parseInt(m.text(1)), sent = 0;
        int lowest = st.lowestSent;
        st.lowestSent = 0;
        boolean on, back = false;
        if (how.charAt(0) == 'N') on = rs.next();
        else if (how.charAt(0) == 'P') on = lowest > 1 && rs.absolute(lowest - 1);
        else on = rs.absolute(n);
        back = how.charAt(0) == 'P' || n < 0;
        while (on) {
          row(s, st, out);
          if (++sent >= size) break;
          on = back ? rs.previous() : rs.next();
        }
        break;
      }
      case 2: rs.close(); st.rs = null; break;
      case 3: {
        String name = st.cursorName;
        if (name.isEmpty()) {
          try {
            name = rs.getCursorName();
          } catch (SQLException e) {
            name = null;
          }
          if (name == null || name.isEmpty()) name = "SQL_CUR" + m.statementId();
        }
        out.text(name);
        break;
      }
      case 4:
        rs.moveToInsertRow();
        change(rs, m);
        rs.insertRow();
        rs.moveToCurrentRow();
        break;
      case 5:
        rs.absolute(Integer.parseInt(m.text(0)));
        change(rs, m);
        rs.updateRow();
        break;
      case 6:
        rs.absolute(Integer.parseInt(m.text(0)));
        rs.deleteRow();
        break;
      default: throw new SQLException("Unknown result set command " + m.command());
    }
  }

  static void change(ResultSet rs, Message m) throws SQLException {
    for (int i = 1; i + 1 < m.bundles.length; i += 2) {
      String[] d = m.text(i).split(",");
      int index = Integer.parseInt(d[0]);
      if (d[3].equals("1")) rs.updateNull(index);
      else rs.updateObject(index, toObject(Integer.parseInt(d[1]), m.bundles[i + 1]));
    }
  }

  /** The 18 attributes of each column, as text. */
  static void columnAttributes(Stmt st, Out out) throws SQLException {
    ResultSetMetaData md = st.rs != null ? st.rs.getMetaData() : ((PreparedStatement) st.st).getMetaData();
    for (int i = 1; i <= md.getColumnCount(); i++) {
      Object[] a = {md.getColumnLabel(i), md.getCatalogName(i), md.getColumnDisplaySize(i), md.getColumnType(i),
          md.getColumnTypeName(i), md.getPrecision(i), md.getScale(i), md.getSchemaName(i), md.getTableName(i),
          md.isAutoIncrement(i), md.isCaseSensitive(i), md.isCurrency(i), md.isDefinitelyWritable(i),
          md.isNullable(i), md.isReadOnly(i), md.isSearchable(i), !md.isSigned(i), md.isWritable(i)};
      for (Object o : a)
        out.text(o instanceof Boolean ? ((Boolean) o ? "1" : "0") : o);
    }
  }

  /** An unprepared statement's command 4: the SQL names a DatabaseMetaData method, then its arguments. */
  void metaQuery(Session s, Stmt st, Message m, Out out) throws Exception {
    String name = m.text(9);
    String[] args = new String[m.bundles.length - 10];
    for (int i = 0; i < args.length; i++)
      args[i] = m.text(10 + i);
    for (Method method : DatabaseMetaData.class.getMethods()) {
      Class<?>[] p = method.getParameterTypes();
      if (!method.getName().equals(name) || method.getReturnType() != ResultSet.class
          || (p.length != args.length && !(p.length == 0 && args.length == 1)))
        continue;
      Object[] values = new Object[p.length];
      for (int i = 0; i < p.length; i++) {
        String a = args[i].equals("null") ? null : args[i];
        if (p[i] == int.class) values[i] = Integer.parseInt(a);
        else if (p[i] == boolean.class) values[i] = Boolean.parseBoolean(a);
        else if (p[i] == String[].class) values[i] = a == null ? null : a.split(",");
        else if (p[i] == int[].class) values[i] = a == null ? null : Arrays.stream(a.split(",")).mapToInt(Integer::parseInt).toArray();
        else values[i] = a;
      }
      opened(st, (ResultSet) method.invoke(s.db.getMetaData(), values), out);
      return;
    }
    throw new SQLException("Unknown meta query " + name + " with " + args.length + " arguments");
  }

  /**
   * The 113 database properties in the order the driver reads them. "#" entries are worked out
   * below; the rest name DatabaseMetaData methods without arguments.
   */
  static final String[] INFO = ("allProceduresAreCallable allTablesAreSelectable #transactions getCatalogSeparator"
      + " getCatalogTerm getDatabaseProductName #version getExtraNameCharacters getProcedureTerm getSchemaTerm"
      + " getSearchStringEscape getSQLKeywords #unused getDefaultTransactionIsolation isCatalogAtStart"
      + " supportsExpressionsInOrderBy supportsOrderByUnrelated supportsGroupByUnrelated supportsGroupBy"
      + " supportsMixedCaseIdentifiers storesUpperCaseIdentifiers storesLowerCaseIdentifiers"
      + " storesMixedCaseIdentifiers supportsMixedCaseQuotedIdentifiers storesUpperCaseQuotedIdentifiers"
      + " storesLowerCaseQuotedIdentifiers storesMixedCaseQuotedIdentifiers supportsCatalogsInDataManipulation"
      + " supportsCatalogsInIndexDefinitions supportsCatalogsInPrivilegeDefinitions supportsCatalogsInProcedureCalls"
      + " supportsCatalogsInTableDefinitions supportsSchemasInDataManipulation supportsSchemasInIndexDefinitions"
      + " supportsSchemasInPrivilegeDefinitions supportsSchemasInProcedureCalls supportsSchemasInTableDefinitions"
      + " supportsOpenCursorsAcrossCommit supportsOpenCursorsAcrossRollback supportsOpenStatementsAcrossCommit"
      + " supportsOpenStatementsAcrossRollback getNumericFunctions getStringFunctions getSystemFunctions"
      + " getTimeDateFunctions supportsPositionedUpdate supportsPositionedDelete getMaxBinaryLiteralLength"
      + " getMaxCharLiteralLength getMaxCatalogNameLength getMaxColumnNameLength getMaxColumnsInGroupBy"
      + " getMaxColumnsInIndex getMaxColumnsInOrderBy getMaxColumnsInSelect getMaxColumnsInTable getMaxConnections"
      + " getMaxCursorNameLength getMaxIndexLength getMaxProcedureNameLength getMaxRowSize getMaxSchemaNameLength"
      + " getMaxStatementLength getMaxStatements getMaxTableNameLength getMaxTablesInSelect getMaxUserNameLength"
      + " doesMaxRowSizeIncludeBlobs isReadOnly nullPlusNonNullIsNull nullsAreSortedAtEnd nullsAreSortedHigh"
      + " nullsAreSortedLow nullsAreSortedAtStart supportsAlterTableWithAddColumn supportsAlterTableWithDropColumn"
      + " supportsANSI92EntryLevelSQL supportsANSI92FullSQL supportsANSI92IntermediateSQL supportsColumnAliasing"
      + " supportsConvert supportsCorrelatedSubqueries supportsSubqueriesInComparisons supportsSubqueriesInExists"
      + " supportsSubqueriesInIns supportsSubqueriesInQuantifieds supportsDataManipulationTransactionsOnly"
      + " supportsDataDefinitionAndDataManipulationTransactions supportsFullOuterJoins supportsOuterJoins"
      + " supportsLikeEscapeClause supportsMultipleResultSets supportsMultipleTransactions supportsNonNullableColumns"
      + " supportsTableCorrelationNames #isolations supportsUnion supportsUnionAll").split(" ");

  /** The types of the conversion masks, in field order, and the bit that stands for each. */
  static final int[] CONVERT_TYPES = {Types.BIGINT, Types.BINARY, Types.BIT, Types.CHAR, Types.DATE, Types.DECIMAL,
      Types.DOUBLE, Types.FLOAT, Types.INTEGER, Types.BLOB, Types.CLOB, Types.NUMERIC, Types.REAL, Types.SMALLINT,
      Types.TIME};
  static final int[] CONVERT_BITS = {16384, 1024, 4096, 1, 32768, 4, 128, 32, 8, 262144, 512, 2, 64, 16, 65536};

  static void databaseInfo(DatabaseMetaData md, Out out) throws Exception {
    for (String name : INFO) {
      Object v;
      if (name.equals("#transactions")) v = md.supportsTransactions() ? 1 : 0;
      else if (name.equals("#version"))
        v = String.format("%02d.%02d.0000", md.getDatabaseMajorVersion(), md.getDatabaseMinorVersion());
      else if (name.equals("#unused")) v = "";
      else if (name.equals("#isolations")) {
        int mask = 0;
        for (int level : new int[] {1, 2, 4, 8})
          if (md.supportsTransactionIsolationLevel(level)) mask |= level;
        v = mask;
      } else v = DatabaseMetaData.class.getMethod(name).invoke(md);
      out.text(v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v);
    }
    for (int from : CONVERT_TYPES) {
      int mask = 0;
      for (int i = 0; i < CONVERT_TYPES.length; i++)
        if (md.supportsConvert(from, CONVERT_TYPES[i])) mask |= CONVERT_BITS[i];
      out.text(mask);
    }
  }
}
