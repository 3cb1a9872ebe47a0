/*
 * Implements a JDBC Connection that exchanges binary messages with a remote data server, either
 * over a direct TCP socket or by posting each message to a web-server gateway URL. Connect merges
 * the properties with the URL, chooses a transport and port, may fall back from a socket to HTTP,
 * and sends the login fields built by buildConnectionMessage. Every later request goes through
 * ToServer: PackData lays out a 34-byte header plus length-prefixed values, the bytes go out by
 * socket or HTTPOut, and FromServer reads the reply, turning a server error text into an
 * SQLException. Pooled use goes through getLogicalConnectionHandle, whose handles share the
 * physical connection's streams and GUID array and report closes and I/O failures through
 * notifyPool.
 */
package JData3_0.sql;

import com.jnetdirect.datasource.BasePooledConnection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Default connection class.
 *
 */
// -----------------------------------------------------------------------------------
public class $Connection extends $Base implements Connection
{

    /**
     * These isolation values equal the java.sql.Connection constants of the same names, so a
     * caller's standard isolation int has the same meaning here.
     */
    final int $TRANSACTION_NONE = 0;
    /**
	 * Read Uncommitted transaction isolation level.
	 */
    final int $TRANSACTION_READ_UNCOMMITTED = 1;
    /**
	 * Read Committed transaction isolation level.
	 */
    final int $TRANSACTION_READ_COMMITTED = 2;
    /**
	 * Repeatable Read transaction isolation level.
	 */
    final int $TRANSACTION_REPEATABLE_READ = 4;
    /**
	 * Serializable transaction isolation level.
	 */
    final int $TRANSACTION_SERIALIZABLE = 8;
    public final int TYPE_REGULAR = 0;
    public final int TYPE_FROM_POOLED = 1;
    /**
     * Transport choices: CONN_ANY tries a direct socket first and may fall back to the web server,
     * CONN_DIRECT uses only the socket, and CONN_WEB_SERVER only HTTP; Connect rejects a
     * "connectionType" outside 0..2.
     */
    protected final int CONN_ANY = 0;
    protected final int CONN_DIRECT = 1;
    protected final int CONN_WEB_SERVER = 2;
    /**
     * Largest chunk ToServer writes in one call on a direct connection with ssl set; longer
     * messages are split into pieces of this size.
     */
    protected final int MAX_SSL_SEND = 15000;
    /**
     * Fixed header size of every message, sent and received; PackData writes it and FromServer
     * reads exactly this many bytes before each body.
     */
    protected final int HEADER_LEN = 34;
    /**
     * Pool callback found by reflection; notifyPool invokes it on pooledConnectionParent, and it
     * stays null when the connection is not pooled.
     */
    private Method notifyEventMethod;
    private Object pooledConnectionParent;
    /**
     * While true, each HTTP request opens a new URLConnection, HTTPOut closes the output after
     * writing and FromServer closes the input after the reply.
     */
    private static boolean oneURLPerMessage = true;
    /**
     * Shared by every connection in the class loader; clientTraceStreamInited makes the banner and
     * environment dump appear only before the first traced message.
     */
    private static PrintStream clientTraceStream;
    private static boolean clientTraceStreamInited = false;
    public String serverName;
    public String sGatewayURL = "";
    public String sConnectionURL = "";
    public int nConnectPort;
    public int nActualConnectType;
    public int ssl;
    public Properties pConnectionProps;
    public int gatewayType;
    public String characterSet;
    /**
	 * Controls the number of rows we read at one time when server cursors are enabled.
	 * Once the client has run down these rows, more are fetched, until there are no more left.
	 */
    public int nFetchSize = DEF_FETCHSIZE;
    public int nMajorVersion;
    public int nMinorVersion;
    public boolean bClientTrace, bIsOpen, bReadOnly;
    public int nIsolation;
    public boolean bAutoCommitOff;
    /**
     * Stays 0 on a physical connection; cloneState sets it to CONN_DIRECT on pooled handles, and
     * close uses that to leave the shared streams open.
     */
    protected int nConnectionType;
    protected int nFirstId = 0;
    /**
     * NextId hands out ids starting here and wraps back to nFirstId after overflow.
     */
    protected int nNextId = nFirstId;
    /**
     * Reused for each request and regrown only when a message needs more room, so
     * nSendBufferLength, not the array length, marks the valid bytes.
     */
    protected byte[] bSendBuffer;
    protected int nSendBufferLength;
    /**
     * Receives each reply header in FromServer; its length fields and flags drive how many body
     * bytes are read.
     */
    protected byte[] bHeader = new byte[HEADER_LEN];
    protected Socket sSocket;
    /**
     * A non-null URL means HTTP transport: ToServer hands every message to HTTPOut instead of
     * writing to a socket stream.
     */
    public URL SendingUrl;
    /**
     * Socket streams for direct connections; on HTTP, HTTPOut replaces InStream with each response
     * stream and OutStream with each request stream.
     */
    public InputStream InStream;
    public DataOutputStream OutStream;
    protected URLConnection conURL;
    private final String netExceptionState = "01000";
    public String userName;
    public $ResultSet lastRs;
    private final int CONNECTION_GUID_SIZE = 8;
    /**
     * Eight bytes taken from reply header bytes 26 to 33 when byte 20 is 1, and copied into every
     * outgoing header at offset 26; pooled handles hold the same array object.
     */
    private byte[] connectionGUID;
    /**
     * Only when this is false and isHTTPOrHTTPS is true do PackData and ToServer put headerStr in
     * front of the message and FromServer skip the reply header itself; otherwise the
     * URLConnection handles HTTP.
     */
    public boolean useSunHTTPImplementation = true;
    public boolean isHTTPOrHTTPS = false;
    /**
     * Carriage return and line feed, joined after each line of headerStr and twice at its end to
     * close the header block.
     */
    byte[] crlf = new byte[]{13,10};
    String headerStr;
    private static String productId;
    static {
      // Loads a configurator class by name, instantiates it, calls getConfiguratorParams and reads
      // "ProductId"; any failure leaves productId null, so buildConnectionMessage sends an empty
      // last field.
      try {
                  Class connProps = Class.forName("JData3_0.sql.ConnectionConfigurator");
	          productId = (String) ((Properties)connProps.getMethod("getConfiguratorParams", null).invoke(connProps.newInstance(), null)).getProperty("ProductId");
       }
       catch(Exception exp){         
       }
  }
// --------------------------------------------------------------------------------
  public $Connection()
  {
    // The version 4.1 set here becomes the first field of the connect message and is overwritten
    // by cloneState on pooled handles.
    nMajorVersion = 4; nMinorVersion = 1;
    nObjectId = 0; nObjectType = TYPE_CONNECTION;
    // A plain connection acts as its own cConnection, so stopServer and other code reading
    // cConnection see this object's server and port.
    cConnection = this;
    // Each new connection points the shared static trace stream back to standard output, so a file
    // set earlier by setClientTraceFile lasts only until the next construction.
    clientTraceStream=System.out;
	// Hand-written HTTP/1.0 POST header, used only when the built-in HTTP path is turned off; its
	// length becomes the headerOffset in PackData.
	headerStr = "POST / HTTP/1.0 "+ new String(crlf)+
	    "Content-Type: text/html"+ new String(crlf)+
	    "User-Agent: JNetDirect HTTP Implementation" + new String(crlf)+
	    "Connection: Keep-Alive" + new String(crlf)+new String(crlf);
    connectionGUID = new byte[CONNECTION_GUID_SIZE];
  }
// --------------------------------------------------------------------------------
  protected void CheckOpen() throws SQLException
  {
    // Statement factories call this first, so creating a statement on a closed or never-opened
    // connection fails before any server traffic.
    if(isClosed()) throw new SQLException("Connection is closed");
  }
  // --------------------------------------------------------------------------------
  public boolean isUnicode()
  {
    // characterSet comes from the "characterSet" property in Connect and is null until then; the
    // result decides the first cursor flag in the connect message.
    return isUnicode(characterSet);
  }
// --------------------------------------------------------------------------------
  protected void setClientTraceFile(String file){
    try{
     // Autoflush is on so each trace line reaches the file at once; if the file cannot be opened
     // the error is printed and the previous stream kept.
     clientTraceStream = new PrintStream(new FileOutputStream(file), true);
    }
    catch(Exception e){
       System.out.println(e);
    }
  }
  // --------------------------------------------------------------------------------
   static void logEnv(){
	  String key ="";
      // Called once from clientTrace, before the first traced message, so each trace begins with
      // the runtime, memory and SSL store settings.
      clientTraceStream.println("-------- RUNTIME --------"    );
      clientTraceStream.println("java.vm.version:"+  System.getProperty("java.vm.version"));
      clientTraceStream.println("file.encoding:"+  System.getProperty("file.encoding"));
      clientTraceStream.println("java.version:"+  System.getProperty("java.version"));
      clientTraceStream.println("os.name:"+  System.getProperty("os.name"));
      clientTraceStream.println("os.version:"+  System.getProperty("os.version"));
      clientTraceStream.println("user.timezone:"+  System.getProperty("user.timezone") );
      clientTraceStream.println("java.class.path:"+  System.getProperty("java.class.path") );
      clientTraceStream.println("runtime.totalMemory:"+  Runtime.getRuntime().totalMemory() );
      clientTraceStream.println("runtime.freeMemory:"+  Runtime.getRuntime().freeMemory()  );
      /* SSL parameters, passwords are masked */
      key = "javax.net.ssl.trustStore";
      clientTraceStream.println(key+"="+  System.getProperties().getProperty(key)  );
      key = "javax.net.ssl.trustStorePassword";
      // A set password is shown as asterisks and an unset one prints "null", so the trace shows
      // presence without the value.
      clientTraceStream.println(key+"="+  (System.getProperties().getProperty(key) == null ? null : "********")  );
      key = "javax.net.ssl.keyStore";
      clientTraceStream.println(key+"="+  System.getProperties().getProperty(key)   );
      key = "javax.net.ssl.keyStorePassword";
      clientTraceStream.println(key+"="+  (System.getProperties().getProperty(key) == null ? null : "********")  );
      clientTraceStream.println("-------- START OF LOG --------"    );
  }
// --------------------------------------------------------------------------------
  protected void clientTrace(String msg){
    // The flag is static, so the banner and environment dump are written once per class loader,
    // not once per connection.
    if (!clientTraceStreamInited) {
              clientTraceStreamInited = true;
              clientTraceStream.println("This file is a client JDBC driver trace:-");
              logEnv();
    }
    Date today = new Date();
    clientTraceStream.println(today.toString()+"  "+msg);
  }
// --------------------------------------------------------------------------------
  private String CheckWhat(int pType)
  {
    // The hint text is appended to each failed attempt in Connect: one for a direct socket, the
    // other for the web gateway.
    return pType==CONN_DIRECT ? "[Is JDataServer running on the correct port?]" : " [Connections via a web server require JWebServerGateway]";
  }
// --------------------------------------------------------------------------------
  public void stopServer()
  {
   System.out.println("************ Stopping JDataServer ******** ");
   // Opens a separate socket to the same server and port and sends message type 98 through
   // explicit streams, bypassing this connection's own streams; all errors are ignored and
   // try-with-resources closes the socket.
   try(Socket tmp_Socket = new Socket(cConnection.serverName, cConnection.nConnectPort)){
    DataInputStream cinIS = new DataInputStream(tmp_Socket.getInputStream());
    DataOutputStream coutOS = new DataOutputStream(tmp_Socket.getOutputStream());
    cConnection.ToServer(this, (byte) 98, null,coutOS,cinIS);
   }
   catch(Throwable exp){
   }
  }
// --------------------------------------------------------------------------------
  protected boolean isHTTP()
  {
    // True only for the web-server transport; FromServer uses it to treat an early end of stream
    // as an error and to close each HTTP reply.
    return nActualConnectType == CONN_WEB_SERVER;
  }
// --------------------------------------------------------------------------------
   public int intPropValue(Properties prop, String name)
  {
    // Returns 0 for null properties, a missing key or a non-numeric value, so "12" gives 12 while
    // "abc" or an absent key both give 0; callers cannot tell 0 from unset.
    if (prop == null) return 0;
    String str = prop.getProperty(name);
    if (str != null) {
      try {
        Integer i = new Integer(str);
        return i.intValue();
      }
      catch(NumberFormatException e)
      {
      }
    }
    return 0;
  }
// --------------------------------------------------------------------------------
   public String stringPropValue(Properties prop, String name)
  {
    // An empty string is treated like a missing key and yields null.
    if (prop == null) return null;
    String str = prop.getProperty(name);
    if (str != null){
    	if (str.length() > 0) return str;
    }
    return null;
  }
// --------------------------------------------------------------------------------
  public String[] buildConnectionMessage(String db, String uid, String pwd, Properties prop)
  {
    // Nine login fields in fixed order: version, class name, database or connect string, user,
    // password, unpooled flag, cursor flags, a license value and product id.
    String[] connectionMessage = new String[9];

    connectionMessage[0] = ""+getMajorVersion() + "." + getMinorVersion();
    connectionMessage[1] = getClass().getName();
    String connectString = null;
    if(prop != null){
       connectString = prop.getProperty("connectString");
    }
    if (connectString == null) {
        connectionMessage[2] = db;
    }else{
        // A "?" prefix marks field 2 as a full connect string instead of a database name, and a
        // connect string, whether given or mapped from a file name, wins over db.
        connectionMessage[2] = "?"+connectString;
    }
    connectionMessage[3] = uid;
    connectionMessage[4] = pwd;
    if (prop == null){
      connectionMessage[5] = "0";
    }
    else {
      connectionMessage[5] = prop.getProperty("unpooledConnection", "0");
    }
    String cursors = "";

    // Two flag characters, first for Unicode and second for "useCursors"; a Unicode character set
    // with useCursors=true gives "11", no properties and no Unicode give "00".
    if (isUnicode()) cursors = "1";
    else cursors = "0";
    if (prop != null){
      if (prop.getProperty("useCursors", "false").equals("true")) cursors += "1";
      else cursors += "0";
    }else{
      cursors += "0";
    }
    connectionMessage[6] = cursors;
    if (prop == null) {
        connectionMessage[7] = "0";
    }else{
        // The property key is spelled as a char array; the value defaults to "0" when the property
        // is missing or there are no properties.
        char[] ch = new char[]{'c','l','i','e','n','t','L','i','c','e','n','s','e'};
        connectionMessage[7] = prop.getProperty(new String(ch),"0");
    }
    connectionMessage[8] = "";
    // productId is filled once by the static initializer; when that lookup failed the field stays
    // an empty string.
    if (productId != null){
       connectionMessage[8] = productId;
    }
    return connectionMessage;
  }
// --------------------------------------------------------------------------------
  protected $Connection getLogicalConnectionHandleInstance()
  {
    // Factory hook for getLogicalConnectionHandle, so a subclass can return its own type as the
    // pooled handle.
    return new $Connection();
  }
// --------------------------------------------------------------------------------
  public Connection getLogicalConnectionHandle(BasePooledConnection parent, Method notifyEventMethod) throws SQLException
  {
        $Connection conn = getLogicalConnectionHandleInstance();
        conn.pooledConnectionParent = parent;
        // The callback is stored on this physical connection before cloneState, because cloneState
        // copies notifyEventMethod from it into the new handle.
        this.notifyEventMethod = notifyEventMethod;
        conn.cloneState(this);
        return conn;
  }
// --------------------------------------------------------------------------------
    protected void cloneState($Connection conn) {
        // Marks the copy as a pooled handle and open without any network work; it reuses the
        // source connection's URL, streams, settings and object ids.
        nConnectionType = CONN_DIRECT;
        bIsOpen = true;

        SendingUrl = conn.SendingUrl;

        // The same stream objects are shared, not new ones, so the handle's traffic goes over the
        // physical connection's socket.
        InStream = conn.InStream;
        OutStream = conn.OutStream;

        sGatewayURL = conn.sGatewayURL;
        sConnectionURL = conn.sConnectionURL;
        serverName = conn.serverName;
        nConnectPort = conn.nConnectPort;
        nActualConnectType = conn.nActualConnectType;

        ssl = conn.ssl;
        pConnectionProps = conn.pConnectionProps;
        gatewayType = conn.gatewayType;

        bClientTrace = conn.bClientTrace;
        characterSet = conn.characterSet;
        bReadOnly = conn.bReadOnly;
        userName = conn.userName;
        nIsolation = conn.nIsolation;
        bAutoCommitOff = conn.bAutoCommitOff;

        nMajorVersion = conn.nMajorVersion;
        nMinorVersion = conn.nMinorVersion;
        nFetchSize = conn.nFetchSize;
        nObjectId = conn.nObjectId;
        // Array reference shared, so a GUID written by FromServer on either object is seen by
        // both.
        connectionGUID = conn.connectionGUID;
        nStatementId = conn.nStatementId;
        nObjectType = conn.nObjectType;
        notifyEventMethod = conn.notifyEventMethod;

        useSunHTTPImplementation = conn.useSunHTTPImplementation;
        isHTTPOrHTTPS = conn.isHTTPOrHTTPS;
    }

  /**
   * The ".//" URL has no slash after the host part, so Connect's URL parsing hits
   * StringIndexOutOfBoundsException, which it swallows; server, database and user then come only
   * from the properties.
   */
  public Connection connect(Properties pConnectionProps,BasePooledConnection parent) throws SQLException{
      pooledConnectionParent = parent;
      Connect(".//",pConnectionProps);
      return this;
  }
  private void mapFileNameToDynamicODBC(Properties props,String UNCname) throws SQLException
  {
    // A null name leaves the properties unchanged.
    if(UNCname == null) return;
    String connectString = null;
    // The extension starts at the last dot and needs at least one character before it, so "x.mdb"
    // qualifies but ".mdb" or a name without a dot does not.
    int fileTypePos = UNCname.lastIndexOf('.');
    if(fileTypePos > 0)
    {
       String fileType = UNCname.substring(fileTypePos,UNCname.length());
       // Comparison is case-insensitive, so "C:\data\Sales.MDB" gives ".MDB", which lowercases to
       // a match.
       if(fileType.toLowerCase().equals(".mdb"))
       {
         connectString = "DRIVER={Microsoft Access Driver (*.mdb)};DBQ="+UNCname;
       }
       if(fileType.toLowerCase().equals(".xls"))
       {
         connectString = "DRIVER={Microsoft Excel Driver (*.xls)};DBQ="+UNCname;
       }
       if(fileType.toLowerCase().equals(".dbc"))
       {
         connectString = "DRIVER={Microsoft Visual FoxPro Driver};SourceType=DBC;SourceDb="+UNCname;
       }
       if(fileType.toLowerCase().equals(".dbf"))
       {
          connectString = "DRIVER={Microsoft Visual FoxPro Driver};SourceType=DBF;SourceDb="+UNCname;
       }
    }
    // A path with an unrecognised extension stops Connect here instead of sending the raw path to
    // the server.
    if(connectString == null) throw new SQLException("UNC file name is invalid:"+UNCname);
    // Stored as "connectString", which buildConnectionMessage then sends with a "?" prefix instead
    // of the file name.
    props.put("connectString",connectString);

  }
// --------------------------------------------------------------------------------
  public void Connect(String pConnectionURL, Properties pConnectionProps) throws SQLException
  {
    String pUID = null, pPWD = null, pUNCName = null,pDSN = null;
    String pClientURL = null;
    int nConnect = CONN_ANY, nTmpConnectPort = 0;
    sConnectionURL = pConnectionURL;
    // overriding properties take precedence over defaults
    String gateway = "JWebServerGateway";
    String gatewayPath = "/";
    // Property values are read first; the URL later fills in only what is still null, so
    // properties override URL parts.
    if(pConnectionProps != null)
    {
      this.pConnectionProps = pConnectionProps;
      pUID = pConnectionProps.getProperty("user");
      pPWD = pConnectionProps.getProperty("password");
      serverName = pConnectionProps.getProperty("serverName");
      pUNCName = pConnectionProps.getProperty("databaseName");
      pDSN = pConnectionProps.getProperty("connectString");
      pConnectionProps.getProperty("sslKeystoreHandler");
      characterSet = pConnectionProps.getProperty("characterSet");
      nConnect = intPropValue(pConnectionProps, "connectionType");
      nTmpConnectPort = intPropValue(pConnectionProps, "portNumber");
      gatewayType = intPropValue(pConnectionProps, "gatewayType");
      bClientTrace = intPropValue(pConnectionProps, "clientTrace") > 0;
      ssl = intPropValue(pConnectionProps, "ssl");
      // serverRsRows sets the server cursor fetch size; intPropValue's 0 for missing or bad input
      // triggers the reset on the next line.
      nFetchSize = intPropValue(pConnectionProps, "serverRsRows");
      if (nFetchSize <= 0) nFetchSize = DEF_FETCHSIZE;  // reset default if not set or invalid
      String gatewayVal = pConnectionProps.getProperty("gatewayPath");
      // A trailing slash is added when missing, so "/gw" becomes "/gw/" and the gateway name can
      // be appended directly.
      if(gatewayVal != null && gatewayVal.length() > 0) {
    	  gatewayPath = gatewayVal;
    	  if(gatewayPath.charAt(gatewayPath.length()-1) != '/'){
    		  gatewayPath += "/";
    	  }
      }
    } // if properties provided
    else pConnectionProps = new Properties(); // keeps the URL's parameters and a data file's connect string
    if(pConnectionURL!=null){
      try
      {
       String sHostPort;
       int posHost, posSlash=0,nPos ;
       posHost = pConnectionURL.indexOf("//");
       if(posHost < 0) throw new SQLException("Invalid URL:"+pConnectionURL);
       posHost += 2;
       posSlash = pConnectionURL.indexOf('/',posHost);
       // Throws StringIndexOutOfBoundsException when no slash follows the host, which ends parsing
       // through the catch below.
       sHostPort = pConnectionURL.substring(posHost, posSlash);
       pClientURL = pConnectionURL.substring(posSlash+1, pConnectionURL.length());
       /* Now parse client URL component to connection string */
       nPos = sHostPort.indexOf(':');
       // Host and port come from the URL only when "serverName" was not given, and the URL port is
       // used only if "portNumber" was not set.
       if(serverName == null){
         if(nPos >= 0)
         {
           serverName = sHostPort.substring(0,nPos);
           String sConnectPort = sHostPort.substring(nPos+1, sHostPort.length());
           Integer tConnectPort = new Integer(sConnectPort);
           if(nTmpConnectPort == 0){
              nTmpConnectPort = tConnectPort.intValue();
           }
         }
         else
         {
           serverName = sHostPort;
         }
       }
       /* skip any ':' that is followed by '\' (part of a file path) */
       int wPos = 0;
       // Finds the first colon not followed by a backslash: in "c:\data\x.mdb" the colon after the
       // drive letter is skipped and none remains, so posSlash ends at -1.
       do{
    	   posSlash = pClientURL.indexOf(':',wPos);
           if(posSlash < 0) break;
      	   wPos = posSlash + 1;
    	   if(posSlash + 1 < pClientURL.length()
            		&& pClientURL.charAt(posSlash+1) == '\\'
            		) continue; /* found a ':' within a path */
      	   break; /* found a ':' within a DSN */	   
       }while(true);
       // A colon found here separates the data source name from "user:password"; "sales:ann:pw"
       // gives name "sales", user "ann", password "pw", and "sales:ann" gives only a user.
       if(posSlash >= 0){
           /* Found UNC Name */
             if(pUNCName == null){
                pUNCName = pClientURL.substring(0, posSlash);
             }
             String strUIDPWD = pClientURL.substring(posSlash+1, pClientURL.length());
             nPos = strUIDPWD.indexOf(':');
             if(nPos >= 0){
              if(pUID == null){ pUID = strUIDPWD.substring(0, nPos);}
              if(pPWD == null){ pPWD = strUIDPWD.substring(nPos+1, strUIDPWD.length()); }
             }else{
                 if(pUID == null){ pUID = strUIDPWD;}
             }
       }else{
           /* Now look for any file name*/
    	   if(pUNCName == null){
        	   // Without such a colon the name runs to the first slash, so "sales/useCursors=true"
        	   // gives "sales" and "c:\data\x.mdb" is kept whole.
        	   posSlash = pClientURL.indexOf('/');
        	   if(posSlash < 0){
        		   pUNCName = pClientURL;
        	   }else{
        		   pUNCName = pClientURL.substring(0,posSlash);
        	   }
           }
       }
     
       // Only a slash after the first character enables parameters; "sales/useCursors=true" splits
       // into tokens and "useCursors=true" becomes a property, while delimiter tokens and tokens
       // without '=' are skipped.
       if(pClientURL.indexOf('/') > 0){
       StringTokenizer st = new StringTokenizer(pClientURL, ":/&?;",true);
          while(st.hasMoreTokens()){
                 String tok = st.nextToken();
                 int pos = tok.indexOf('=');
                 if(pos <= 0) continue; // skip any tokens without = sign
                 // Text after the first '=' is the value, so "a=b=c" stores key "a" with value
                 // "b=c"; URL parameters overwrite same-named properties.
                 pConnectionProps.put(tok.substring(0,pos),tok.substring(pos+1,tok.length()));
             }
       }
      }
      catch(StringIndexOutOfBoundsException e)
      {
      }
    }
//--------------------- check server components ------------------------------
    if(serverName == null)
    {
      throw new SQLException("No server specified, Invalid URL:"+pConnectionURL);
    }
    if(pUNCName == null && pDSN==null)
    {
      throw new SQLException("No DSN specified, Invalid URL:"+pConnectionURL);
    }
    if(nConnect < CONN_ANY || nConnect > CONN_WEB_SERVER)
    {
     throw new SQLException("Invalid connection type:"+nConnect);
    }
    // Missing credentials become empty strings so the connect message never holds null fields.
    if(pUID == null) pUID="";
    userName = pUID;
    if(pPWD == null) pPWD="";
    /* Are we mapping FileName to UNCName */
    if(pUNCName != null && pUNCName.indexOf('\\') >= 0){
      mapFileNameToDynamicODBC(pConnectionProps,pUNCName);
    }
    String[] ConnectionMessage = buildConnectionMessage(pUNCName, pUID, pPWD, pConnectionProps);
    String failedConnections = "Attempted these connections: ";
    // CONN_ANY and CONN_DIRECT both start with the socket; only CONN_ANY may later move on to the
    // web server.
    if(nConnect <= CONN_DIRECT)
    {
      // try direct to data provider then via web server
      nActualConnectType = CONN_DIRECT;
    }
    else
    {
      //  via web server
      nActualConnectType = CONN_WEB_SERVER;
    }
    int nAttempts = 0;
    // Each pass makes one attempt; the loop repeats only through the continue in the IOException
    // fallback and leaves by return or an exception.
    while(true)
    {
      try
        {
         // Without "portNumber" or a URL port, direct uses 1150 and HTTP uses 443 when ssl is 1
         // and 80 otherwise; a port that was set applies to every attempt.
         if(nTmpConnectPort == 0)
         {
            if(nActualConnectType==CONN_DIRECT)
            {
                nConnectPort = 1150;      // direct connection to JDataServer
            }
            else
            {
                if(ssl == 1)
                    nConnectPort = 443;
                else
                    nConnectPort = 80;         // typical web server port
            }
          }
          else
          {
             nConnectPort = nTmpConnectPort;
          }
          if(nActualConnectType == CONN_WEB_SERVER)
          {
            if(ssl > 0){
                sGatewayURL = "HTTPS";
            }else{
                sGatewayURL = "HTTP";
            }
            sGatewayURL += "://"+serverName;
            if(ssl > 0){
              if(nConnectPort !=443) {
                  sGatewayURL += ":"+nConnectPort;
               }
            }else{
                if(nConnectPort !=80) {
                     sGatewayURL += ":"+nConnectPort;
                }
            }
            if(nActualConnectType == CONN_WEB_SERVER)
            {
              // gatewayType 1 addresses a servlet under "/servlet"; any other value appends ".dll"
              // and a fixed query string to the path.
              if(gatewayType==1){
                  sGatewayURL += "/servlet"+gatewayPath+gateway;
              }
              else{
                  sGatewayURL += gatewayPath+gateway+".dll?param?value";
              }
            }
          }
          if (bClientTrace) {
              clientTrace("Connection Properties: Connection Type:" + nActualConnectType + " Port:" + nConnectPort +" URL:"+sGatewayURL+" Gateway:"+ gateway +" GatewayPath:"+ gatewayPath +" SSL:"+ ssl );
          }
          // Each attempt's description is appended to failedConnections, so the final error lists
          // every attempt and its result in order.
          nAttempts++;
          String pLocation ="\n\nAttempt "+nAttempts+", ";
          if(nActualConnectType == CONN_DIRECT)
          {
            pLocation += "Connect to ";
            pLocation += "JDataServer ";
            pLocation += "on server "+serverName+" port:"+nConnectPort+" ";
          }
          else
          {
            pLocation += "Connect to "+gatewayPath+gateway;
            if(sGatewayURL != null){
               pLocation += "with URL "+sGatewayURL+"";
            }else{
               pLocation += "on server "+serverName+" port:"+nConnectPort+" ";
            }
          }
          if (ssl > 0) {
                if (bClientTrace) clientTrace("SSL:" + pLocation);
          }
          failedConnections += pLocation + " Result was:";

          // Only the socket attempt touches the network here; creating a URL opens nothing, so
          // HTTP connection failures show up later in HTTPOut.
          if(nActualConnectType == CONN_DIRECT){
                    sSocket = new Socket(serverName, nConnectPort);
          }
		  else
            SendingUrl = new URL(sGatewayURL);
          // A failed direct connection is retried via the web server
        }
        catch(IOException e) {
                failedConnections += "IO Exception:" + e.toString() + " " + CheckWhat(nActualConnectType);
                // Falls back from socket to web server only when the caller allowed either
                // transport and ssl is off; otherwise the accumulated attempt list is thrown with
                // state "01000".
                if(nActualConnectType < CONN_WEB_SERVER && nConnect != CONN_DIRECT && ssl <= 0) {
                    nActualConnectType++;
                    continue;
                } else{

                  String errMsg = "Failed to connect to JDataServer. " + failedConnections;
                  throw new SQLException(errMsg, netExceptionState);
                }
          }
        catch(Exception e) {
                String errMsg = failedConnections + "Connect exception:"+e.toString()+" "+CheckWhat(nActualConnectType);
                e.printStackTrace();
                throw new SQLException(errMsg, netExceptionState);
        }

    	/* if 'Direct' then open streams now */
        if(sSocket != null){
          try
           {
               OutStream = new DataOutputStream(sSocket.getOutputStream());
               InStream = sSocket.getInputStream();
           }
           catch(IOException e)
           {
             failedConnections += "Stream open:"+e.toString()+", ";
             throw new SQLException("Failed stream creation:"+failedConnections,netExceptionState);
           }
        }
       /* Send Open Connection Message to JDataServer */
       try { ToServer(this, CONN_CONNECT, ConnectionMessage);}
       catch(SQLException e){
           try { if(sSocket != null) sSocket.close(); } catch(IOException x) {}
           throw new SQLException(failedConnections+" "+e.toString(), netExceptionState);
       }
      bIsOpen = true;
    //--------------------- success ------------------------------
      return;
    }
  }
// --------------------------------------------------------------------------------
  public Statement createStatement() throws SQLException
  {
    CheckOpen();
    // Zero type and concurrency values are passed, the same as the two-argument overload called
    // with zeros.
    return new $Statement(this,0,0);
  }
// --------------------------------------------------------------------------------
  public String nativeSQL(String sql) throws SQLException
  {
    // The SQL text is sent as one value and the translated text read back from this connection's
    // own receive buffer.
    byte[][] bundle = new byte[1][];
    bundle[0] = sql.getBytes();
    ToServer(this, CONN_NATIVE, bundle, null, null);
    byte[] tmp = Unbundle(bReceive, 0);
    return new String(tmp);
  }
// --------------------------------------------------------------------------------
  protected void finalize()
  {
    // Closes the connection when the object is collected, printing rather than throwing any close
    // failure.
    try{ close();} catch(SQLException sx){sx.printStackTrace();}
  }
// --------------------------------------------------------------------------------
  public void close() throws SQLException
  {
    // if we are an active handle on an existing connection then just pass
    // through
    if(isClosed()) return;
    // The flag is cleared before any server call, so a second close returns at once even if the
    // first one throws.
    bIsOpen = false;
    // A pooled handle only asks the server to close its statements and tells the pool through
    // notifyPool with no exception; the shared socket and streams stay open.
    if (nConnectionType == CONN_DIRECT) {
                ToServer(this, CONN_CLOSE_STATEMENTS, null);
                notifyPool(null);
      return;
    } else {
                // A physical connection tells the server to close, then closes its streams and
                // socket; any stream or socket failure becomes an SQLException with state "01000".
                ToServer(this, CONN_CLOSE, null);
                try {
                    if(OutStream != null)
                        OutStream.close();
                    if(InStream != null)
                        InStream.close();
                }
                catch(IOException e) { throw new SQLException(e.toString(), netExceptionState); }
                InStream = null; OutStream = null;
                conURL = null;
                if(sSocket != null)
                {
                    try {
                        sSocket.close();
                    }
                    catch(IOException e) {
                      throw new SQLException(e.toString(), netExceptionState);
                    }
                }
    }
  }
// --------------------------------------------------------------------------------
  public void setTransactionIsolation(int nIsolation) throws SQLException
  {
    // The isolation level travels as a one-byte string, so JDBC value 2 is sent as the single byte
    // 2.
    String[] pInfo = new String[1];
    byte[] tmp = new byte[1];
    tmp[0] = (byte) nIsolation;
    pInfo[0] = new String(tmp);
    ToServer(this, CONN_ISOLATION, pInfo);
    // The cached value changes only after ToServer returns, so a failed call leaves the old value
    // in place.
    this.nIsolation = nIsolation;
  }
// --------------------------------------------------------------------------------
  public int getTransactionIsolation() throws SQLException
  {
    // Answers from the cached value without contacting the server; it is 0 until set or copied by
    // cloneState.
    return nIsolation;
  }
// --------------------------------------------------------------------------------
  public void clearWarnings() throws SQLException {};
// -------------------------------------------------------------------------------- 
  public void commit() throws SQLException
  {
    ToServer(this, CONN_COMMIT, null);
  }
// --------------------------------------------------------------------------------
  public boolean getAutoCommit() throws SQLException
  {
    // Answers from the cached flag, which setAutoCommit changes only after the server accepted the
    // change.
    return !bAutoCommitOff;
  }
// --------------------------------------------------------------------------------
  public String getCatalog() throws SQLException
  {
    // The catalog name comes back as the first value of the reply in this connection's receive
    // buffer.
    ToServer(this, CONN_CATALOG, null);
    byte[] tmp = Unbundle(bReceive, 0);
    return new String(tmp);
  }
// --------------------------------------------------------------------------------
  public DatabaseMetaData getMetaData() throws SQLException
  {
    $DatabaseMetaData dmd = new $DatabaseMetaData(this);
    return dmd;
  }
// --------------------------------------------------------------------------------
  public SQLWarning getWarnings() throws SQLException
  {
    // Warnings are not kept, so this always returns null and clearWarnings has nothing to clear.
    return null;
  }
// --------------------------------------------------------------------------------
  public boolean isClosed() throws SQLException
  {
    return !bIsOpen;
  }
// --------------------------------------------------------------------------------
  public boolean isReadOnly() throws SQLException
  {
    return bReadOnly;
  }
// --------------------------------------------------------------------------------
  public CallableStatement prepareCall(String sql) throws SQLException
  {
    CheckOpen();
    mapcts(null,false);
    return new $CallableStatement(this,sql,0,0);
  }
// --------------------------------------------------------------------------------
  public PreparedStatement prepareStatement(String sql) throws SQLException
  {
    CheckOpen();
    mapcts(null,false);
    return new $PreparedStatement(this,sql,0,0);
  }
// --------------------------------------------------------------------------------
  public void rollback() throws SQLException
  {
    ToServer(this, CONN_ROLLBACK, null);
  }
// --------------------------------------------------------------------------------
  public void setAutoCommit(boolean b) throws SQLException
  {
    String[] pInfo = new String[1];
    if(b)
    {
      pInfo[0] = "1";
    }
    else
    {
      pInfo[0] = "0";
    }
    ToServer(this, CONN_AUTOCOMMIT, pInfo);
    // Stored as the inverse so the field's default false reads as autocommit on.
    bAutoCommitOff = !b;
  }
// --------------------------------------------------------------------------------
  public void setCatalog(String catalog) throws SQLException
  {
    // The request is sent only when driverType is 1; for any other value the call does nothing.
    if (driverType == 1) {
      String[] pInfo = new String[1];
      pInfo[0] = catalog;
      ToServer(this, CONN_SET_CATALOG, pInfo);
    }
  }
// --------------------------------------------------------------------------------
  public void setReadOnly(boolean readOnly) throws SQLException
  {
    String[] pInfo = new String[1];
    if(readOnly)
    {
      pInfo[0] = "1";
    }
    else
    {
      pInfo[0] = "0";
    }
    ToServer(this, CONN_READONLY, pInfo);
    // Like autocommit, the cached read-only flag changes only after the server accepted it.
    bReadOnly = readOnly;
  }
// --------------------------------------------------------------------------------
  private void processHTTPHeader(InputStream InStream)throws IOException{
        // Skips the first byte, then reads until two carriage returns and two line feeds have been
        // counted with no other byte between, i.e. the blank line ending the HTTP header.
        int nCount = 0;
        int matchFF = 0;
        int matchLF = 0;
        int tmpInt = 0;
        tmpInt = InStream.read(); // skip first byte
        matchFF = matchLF = 0;
        do{
            tmpInt = InStream.read();
            nCount++;
            if(tmpInt == 13)matchFF++;
            else if((tmpInt == 10))matchLF++;
            else {matchLF=matchFF=0;}
        } while ((matchFF < 2 || matchLF < 2));
  }
// --------------------------------------------------------------------------------
  public boolean FromServer($Base s, InputStream stream) throws SQLException
  {
    // reads the server reply; a server side exception is rethrown as SQLException
    /* Need to ignore any HTTP Header Fields, these are incoming! */
    int numRead = 0;
    byte info;

    byte[] messageSize = new byte[4];
    $Base returnBase = null;

    try {
        // With the hand-written HTTP header path the reply still carries its HTTP header, which
        // must be skipped before the binary count.
        if(!useSunHTTPImplementation && (isHTTPOrHTTPS)){
            InputStream strm = stream != null ? stream : InStream;
            processHTTPHeader(strm);
        }
      int dataRead = 0;
      // read the message count
      for(int numReadAllBytes = 0;numReadAllBytes < 4;){
          if(stream ==null){
            numReadAllBytes += numRead = InStream.read(messageSize, numReadAllBytes, 4 - numReadAllBytes);
          }else{
            numReadAllBytes +=  numRead = stream.read(messageSize, numReadAllBytes,4 - numReadAllBytes);
          }
          if(numRead == -1){
              if(isHTTP()) throw new SQLException("FromServer::Unexpected EOF", netExceptionState);
              return false;
          }
      }
      int messageCount = BytesToInt(messageSize, 0);
      // A count of zero or less is treated as one message.
      if(messageCount <= 0) messageCount =1;
      for(int i = 0; i < messageCount; i++){
      /* Read the message header */
            for(int count=0;count < HEADER_LEN;){
                if(stream==null){
                    numRead = InStream.read(bHeader, count, HEADER_LEN - count);
                }else{
                    numRead = stream.read(bHeader,count, HEADER_LEN - count);
                }
                if(numRead == -1) throw new SQLException("FromServer::Unexpected EOF", netExceptionState);
                count+=numRead;
            }
            // Byte 23 marks the kind of message; when byte 20 is 1 the header carries a new object
            // id at bytes 12 to 15 and the connection GUID at bytes 26 to 33.
            info = bHeader[23];
            if(bHeader[20] == 1)
            {
                nObjectId = BytesToInt(bHeader, 12); // set child id
                // copy over the connectionGUID
                System.arraycopy(bHeader,26,connectionGUID,0,connectionGUID.length);
            }
            /* Retreive the message */
            int tmpPos = 0;
            numRead = 0;
            // The length field counts the header too, so a stated length of 44 means a 10-byte
            // body.
            int nLen =BytesToInt(bHeader, tmpPos) - HEADER_LEN;
            if(nLen < 0){
                throw new SQLException("FromServer:"+"Unexpected or invalid data format, data message length corrupted.", netExceptionState);
            }
            try
            {
                // The receiver's buffer is reused when large enough, so after a smaller message
                // bytes beyond nLen may hold older data.
                if(s.bReceive == null || s.bReceive.length < nLen){
                 s.bReceive = new byte[nLen];
                } // allocate enough to hold complete message on first cycle
            }catch(OutOfMemoryError Oex){
                // When the stated length is too big to allocate, up to 8000 further bytes are read
                // and put with the raw count and header into the error text.
                byte[] whole = new byte[8000];
                if(stream ==null){
                    InStream.read(whole);
                }else{
                    stream.read(whole);
                }
                throw new SQLException("FromServer:"+"Unexpected or invalid data format, data message length corrupted."+"Data="+(new String(messageSize))+(new String(bHeader))+(new String(whole)), netExceptionState);
            }

            dataRead = 0;
            // Reads until nLen bytes have arrived; a read returning 0 or -1 fails the whole reply
            // instead of looping forever.
            while(nLen>0){
                try{
                    if(stream ==null){
                        dataRead = InStream.read(s.bReceive, numRead, nLen);
                    }else{
                        dataRead = stream.read(s.bReceive, numRead, nLen);
                    }
                }catch(ArrayIndexOutOfBoundsException ex){
                    System.out.println("DataRead:"+s.bReceive.length+" "+numRead+" "+nLen);
                    throw ex;
                }

                if(dataRead > 0){
                    numRead += dataRead;
                }else{
                    throw new SQLException("Cannot read stream", netExceptionState);
                }
                nLen -= dataRead;
            }
            // The first message with info byte 0 makes s the base whose buffer is checked for an
            // error after the loop.
            if(info == 0 && returnBase==null){
                returnBase = s; // default return base
            }
        } //  for(int i = 0; i < messageCount; i++)
        // For HTTP with one URL per message the response stream is finished here and dropped, so
        // the next request opens a new one.
        if(isHTTP() && oneURLPerMessage){
          InStream.close();
          InStream = null;
        }
    } catch(IOException e) {
        // An I/O failure is also reported to the pool, if any, before it becomes an SQLException
        // with state "01000".
        notifyPool(e);
        throw new SQLException(e.getMessage(), netExceptionState);
    }
    // ------------------------- Parse result -------------------------
    if(returnBase != null && returnBase.bReceive.length > 4) {
      int pos = 0;
      byte[] exceptionMessage = Unbundle(returnBase.bReceive, pos);
      pos += 4 + exceptionMessage.length + 2;
      String nativeMsg = new String(exceptionMessage); // full message including DBVendorMsg codes
      String nativeErrorCodeStr="";
      String SQLState="";
             // Values end at the next colon: "DBVendorCode:208:DBState:42S02:..." gives code "208"
             // and state "42S02"; missing markers leave empty strings.
             int codeIndex = nativeMsg.indexOf("DBVendorCode:");
             int codeIndex1 = 0;
             if(codeIndex >= 0){
                codeIndex += "DBVendorCode:".length();
                codeIndex1 = nativeMsg.indexOf(':',codeIndex+1);
                if(codeIndex1 >= 0){
                   nativeErrorCodeStr = nativeMsg.substring(codeIndex,codeIndex1);
                }
             }
             String DBState = "DBState:";
             codeIndex = nativeMsg.indexOf(DBState);
             if(codeIndex >= 0){
                codeIndex += DBState.length();
                codeIndex1 = nativeMsg.indexOf(':',codeIndex+1);
                if(codeIndex1 >= 0){
                   SQLState = nativeMsg.substring(codeIndex,codeIndex1);
                }
             }
             int nativeErrorCode = 0;
             try{
                // A missing or non-numeric vendor code leaves the error code at 0.
                nativeErrorCode=new Integer(nativeErrorCodeStr.trim()).intValue();
             }catch(NumberFormatException ex){
             }
    throw new SQLException("ServerException:"+nativeMsg,SQLState,nativeErrorCode);
    }
    return true;
  }
// --------------------------------------------------------------------------------
  public boolean ToServer($Base s, byte pTyp, String[] pInfo) throws SQLException
  {
    // Converts each string to bytes with the platform default charset and forwards to the
    // byte-array overload with no explicit streams.
    byte[][] bundle = null;
    if(pInfo != null)
    {
      int nSize = pInfo.length;
      bundle = new byte[nSize][];
      for(int i = 0; i < nSize; i++)
      {
        bundle[i] = pInfo[i].getBytes();
      }

    }
    return ToServer(s, pTyp, bundle, null, null);
  }
// --------------------------------------------------------------------------------
  synchronized public boolean ToServer($Base s, byte pTyp, byte[][] pInfo, java.io.DataOutputStream OutStream, DataInputStream InStream)
                                       throws SQLException
  {
    // The request is packed into bSendBuffer and the receiver's old reply dropped before sending,
    // so a failed send never leaves a stale reply.
    PackData(s, pTyp, pInfo);
    s.bReceive = null;
    if(bSendBuffer == null) return true;
    if (!useSunHTTPImplementation && (isHTTPOrHTTPS)){
    	// Header byte 22 is set to 1, moved by the length of headerStr when the hand-written HTTP
    	// header sits at the front of the buffer.
    	bSendBuffer[HEADER_LEN - 12 + headerStr.length()] = 1;
    }else{
    	bSendBuffer[HEADER_LEN - 12] = 1;    
    }

    try {
      if(SendingUrl==null) {
          // The parameter OutStream shadows the field; stopServer passes its own socket streams,
          // while normal requests pass null and use this.OutStream.
          if (OutStream != null) {
              OutStream.write(bSendBuffer, 0, nSendBufferLength);
              OutStream.flush();
          } else {
            if(this.OutStream != null){
              int numWritten = 0;int nNumberToWrite = 0;
              while(numWritten < nSendBufferLength){
                  nNumberToWrite = nSendBufferLength - numWritten;
                  // On a direct SSL connection writes are capped at MAX_SSL_SEND, so a 40000-byte
                  // message goes out as 15000, 15000 and 10000; otherwise it is written in one
                  // call.
                  if(ssl > 0 && nActualConnectType <= CONN_DIRECT){
                      if(nNumberToWrite > MAX_SSL_SEND){
                          nNumberToWrite = MAX_SSL_SEND;
                      }
                   } else{
                          nNumberToWrite = nSendBufferLength;
                   }
                   this.OutStream.write(bSendBuffer, numWritten, nNumberToWrite);
                   numWritten += nNumberToWrite;
              }
              this.OutStream.flush();
            }
            else throw new SQLException("Connection is closed");
          }
      } else {
          // With a gateway URL the message is posted by HTTPOut, which also sets this.InStream to
          // the response stream.
          HTTPOut(s, pTyp, bSendBuffer, nSendBufferLength);
      }
      // A null InStream parameter makes FromServer read from this.InStream, which holds the socket
      // or HTTP response stream.
      if(FromServer(s, InStream)) return true;
      return false;
    }
    catch(IOException e) {
      String message ="Connection:ToServer:";message+=e.toString();
      if(this.OutStream != null)
          message = message+", stream:"+this.OutStream.toString();
      // The pool is told about the broken connection before the SQLException is thrown.
      notifyPool(e);
      throw new SQLException(message,netExceptionState);
   }
   }
// --------------------------------------------------------------------------------
    public void notifyPool(Exception ex)
    {
        // Without a registered callback nothing happens; with one, the single argument is null for
        // a normal close or a new SQLException carrying the failure message.
        if (notifyEventMethod != null) {
            try {
                Object [] params = new Object[1];
                if(ex != null){
                   params[0] = new SQLException(ex.getMessage());
                }
                notifyEventMethod.invoke(pooledConnectionParent, params);
            } catch (IllegalAccessException illex) {
            } catch (InvocationTargetException tex) {
            }
        }
    }
// --------------------------------------------------------------------------------
  private void HTTPOut($Base s, int pTyp, byte[] myData, int nLen) throws SQLException
  {
    // An empty message is refused before any URL is opened.
    if(nLen <= 0) throw new SQLException("Zero length data to send");

    try {
    	// Dropping the old URLConnection forces a new one for every message.
    	if(oneURLPerMessage) conURL = null; // close after Each URL write

      if(conURL==null){
        conURL = SendingUrl.openConnection();
        conURL.setDoOutput(true);
        conURL.setDoInput(true);
        conURL.setAllowUserInteraction(false);
        conURL.setUseCaches(false);
        // Content-Length is set from nLen, so the whole message must be written in the single
        // write below.
        conURL.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conURL.setRequestProperty("Content-Length", ""+nLen);
        conURL.setRequestProperty("Connection", "Keep-Alive");
        if(bClientTrace) clientTrace("HTTP URL Connection class is :"+conURL.toString());
        OutStream = new DataOutputStream(conURL.getOutputStream());
      }
    }
    catch(IOException e) {
    	e.printStackTrace();
      throw new SQLException("HTTPOut Failed to open URL:" + sGatewayURL+", con="+conURL+", e="+e.toString(), netExceptionState);
    }
    try
    {
      OutStream.write(myData, 0, nLen);
      OutStream.flush();
      if(oneURLPerMessage) OutStream.close();
    }
    catch(IOException e) {
    	e.printStackTrace();
      throw new SQLException("HTTPOut Failed to write URL:" + sGatewayURL+", con="+conURL.toString()+", exp="+e.toString(), netExceptionState);
    }
    try{  
      // ------------------- Get input stream --------------------  
      /* findout, was HTTP OK? */
      if(bClientTrace) clientTrace("HTTP mesage sent, start reading for header field ...");
      // Reading header field 0, the status line, makes the URLConnection send the request and read
      // the response headers before the input stream is taken.
      String fStr = conURL.getHeaderField(0);
      if(bClientTrace) clientTrace("HTTP finished reading for header field. Status:" + fStr);
      // The response stream becomes the connection's InStream, which FromServer reads through its
      // null-stream path.
      InStream = conURL.getInputStream();
      if(InStream==null) throw new SQLException( "No URL input stream:" , netExceptionState );
    }
    catch(Exception e) {
    	throw new SQLException("HTTPOut:"+"Failed to get Input stream from URL:" + sGatewayURL+", con="+conURL.toString()+", exp="+e.toString(), netExceptionState);
    }
  }

  // --------------------------------------------------------------------------------
  public int NextId(boolean nAdvance)
  {
    // Returns the current id and, if asked, advances it; past Integer.MAX_VALUE the counter turns
    // negative and is reset to nFirstId.
    int nId = nNextId;
    if(nAdvance)
    {
      nNextId++;
      if(nNextId < 0)
      {
        nNextId = nFirstId;
      }
    }
    return nId;
  }
// --------------------------------------------------------------------------------
  private void PackData($Base s, int pTyp, byte[][] pInfo)
  {
    // Header layout after any HTTP text: bytes 0-3 total length, 4-7 value count, 8-11 connection
    // id, 12-15 object id, 16-19 statement id, 20 object type, 21 message type, 24 transport
    // flags, 26-33 GUID.
    int nVars, nLen, nPos;
    int headerOffset = 0;
    if(!useSunHTTPImplementation && (isHTTPOrHTTPS)){
    	headerOffset = headerStr.length(); // own HTTP header precedes the message
    }
    nSendBufferLength = HEADER_LEN + headerOffset; // header info
    if(pInfo != null)
    {
      // find the size of the bundle
      for(int i = 0; i < pInfo.length; i++)
      {
        // Each value costs 4 length bytes, its data and a trailing zero, so "ab" and "xyz" give 34
        // + 7 + 8 = 49 bytes.
        nSendBufferLength += pInfo[i].length + 4 + 1;
      }
    }
    if(bSendBuffer == null || bSendBuffer.length < nSendBufferLength) bSendBuffer = new byte[nSendBufferLength];
    // build data bundle
    nPos = 0;
    // The stored length includes the HTTP text length when headerOffset is non-zero.
    IntToBytes(nSendBufferLength, bSendBuffer, nPos+ headerOffset);
    nPos += 4; // skip over data byte length
    if(pInfo == null)
    {
      nVars = 0;
    }
    else
    {
      nVars = pInfo.length;
    }
    IntToBytes(nVars, bSendBuffer, nPos+ headerOffset);
    nPos += 4; // skip over var count
    IntToBytes(nObjectId, bSendBuffer, nPos+ headerOffset);
    nPos += 4; // skip over connection object id
    IntToBytes(s.nObjectId, bSendBuffer, nPos+ headerOffset);
    nPos += 4; // skip over object id
    IntToBytes(s.nStatementId, bSendBuffer, nPos+ headerOffset);
    nPos += 4; // skip over statement id
    bSendBuffer[nPos+ headerOffset] = (byte) s.nObjectType;
    nPos += 1; // skip over object type
    bSendBuffer[nPos+ headerOffset] = (byte) pTyp;       // set type
    nPos += 1; // skip over Type
    // the GUID follows the flag bytes 22 to 25
    System.arraycopy(connectionGUID,0,bSendBuffer,26 + headerOffset,connectionGUID.length);
    byte tmpInt = 0;
    // Flag bits: 1 for web server, 2 from isHTTP, 4 for ssl, 8 for a gateway type; isHTTP tests
    // the same condition as the first bit, so HTTP over SSL through a servlet gives 15.
    if(nActualConnectType == CONN_WEB_SERVER) tmpInt++;
    if(isHTTP()) tmpInt += 2;
    if(ssl > 0) tmpInt += 4;    
    if(gatewayType > 0) tmpInt += 8;    
    bSendBuffer[24 + headerOffset] = tmpInt;    
    if(headerOffset>0){
    	// The HTTP text is copied into bytes 0 to headerOffset-1, ahead of the fields already
    	// written after it.
    	System.arraycopy(headerStr.getBytes(),0,bSendBuffer, 0, headerOffset); // copy header into place
    }
    // Values start right after the fixed header, each written as length, bytes, then a zero byte.
    nPos = HEADER_LEN;
    if(pInfo != null)
    {
      for(int i = 0; i < pInfo.length; i++)
      {
        nLen = pInfo[i].length;
        IntToBytes(nLen, bSendBuffer, nPos+ headerOffset);
        nPos += 4; // skip over header
        System.arraycopy(pInfo[i], 0, bSendBuffer, nPos+ headerOffset, nLen);
        nPos += nLen; // skip over length
        bSendBuffer[nPos+ headerOffset] = 0;  // final 0 to mark end of each create
        nPos += 1; // skip over zero byte
      }
    }
  }
// --------------------------------------------------------------------------------
  private void showGUIDTemp(String line,byte[]buffer, int offset){
	  // Prints the eight GUID bytes at the given offset with their indexes, e.g. "GUID_: label
	  // 0=5, 1=-3, ... ."
	  System.out.print("GUID_: "+line+" ");
	  for(int i= 0;i < CONNECTION_GUID_SIZE;i++){
		  System.out.print((i)+"="+buffer[offset+i]+", ");
	  }
	  System.out.println(".");
  }
// --------------------------------------------------------------------------------
  public int getMajorVersion()
  {
    return nMajorVersion;
  }
// --------------------------------------------------------------------------------
  public int getMinorVersion()
  {
    return nMinorVersion;
  }
// --------------------------------------------------------------------------------
  public Properties getProperties()
  {
    // Returns the properties stored by Connect or copied by cloneState; it is null if Connect
    // received none.
    return pConnectionProps;
  }
// --------------------------------------------------------------------------------
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
         throws SQLException
  {
    CheckOpen();
    // These overloads pass the caller's result-set type and concurrency straight to the statement,
    // while the one-argument forms pass zeros.
    return new $PreparedStatement(this,sql,resultSetType,resultSetConcurrency);
  }
// --------------------------------------------------------------------------------
  public Statement createStatement(int resultSetType, int resultSetConcurrency)
         throws SQLException
  {
    CheckOpen();
    return new $Statement(this,resultSetType,resultSetConcurrency);
  }
// --------------------------------------------------------------------------------
  public void setTypeMap(Map pMap) throws SQLException
  {
  }
// --------------------------------------------------------------------------------
  public Map getTypeMap() throws SQLException
  {
    return null;
  }
// --------------------------------------------------------------------------------
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
         throws SQLException
  {
    CheckOpen();
    return new $CallableStatement(this,sql,resultSetType,resultSetConcurrency);
  }
// --------------------------------------------------------------------------------
  private void checkHoldability(int hold) throws SQLException
  {
  }
// --------------------------------------------------------------------------------
  public Statement createStatement(int resultSetType, int resultSetConcurrency,int holdability)
         throws SQLException
   {
       // The holdability and generated-key overloads return null instead of a statement object.
       return null;
   }
// --------------------------------------------------------------------------------
   public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int holdability)
         throws SQLException
   {
       return null;
   }
// --------------------------------------------------------------------------------
   public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int holdability)
         throws SQLException
   {
       return null;
   }
// --------------------------------------------------------------------------------
    public PreparedStatement prepareStatement(String sql, int autogen)
         throws SQLException
    {
	return null;
    }
// --------------------------------------------------------------------------------
    public PreparedStatement prepareStatement(String sql, int[] colnums)
         throws SQLException
    {
      return null;
    }
// --------------------------------------------------------------------------------
    public PreparedStatement prepareStatement(String sql, String[] colnums)
         throws SQLException
    {
      return null;
    }
    /**
     * Savepoint calls do nothing or return null, and holdability always reads as 0.
     */
    public void releaseSavepoint(Savepoint st)
         throws SQLException
     {
     }
     public synchronized Savepoint setSavepoint(String st)
         throws SQLException
     {
        return null;
     }
     public synchronized Savepoint setSavepoint()
         throws SQLException
     {
       return null;
     }
     public synchronized void rollback(Savepoint st)
         throws SQLException
     {
     }
     public int getHoldability()
         throws SQLException
     {
       return 0;
     }
     public void setHoldability(int hold)
         throws SQLException
     {
     }
// --------------------------------------------------------------------------------
  // JDBC 4 members the driver does not support
  public java.sql.Clob createClob() throws SQLException { NotSupported(); return null; }
  /**
   * Each of these calls NotSupported and then returns a placeholder; the client-info setters
   * instead throw SQLClientInfoException directly.
   */
  public java.sql.Blob createBlob() throws SQLException { NotSupported(); return null; }
  public java.sql.NClob createNClob() throws SQLException { NotSupported(); return null; }
  public java.sql.SQLXML createSQLXML() throws SQLException { NotSupported(); return null; }
  public java.sql.Array createArrayOf(String typeName, Object[] elements) throws SQLException { NotSupported(); return null; }
  public java.sql.Struct createStruct(String typeName, Object[] attributes) throws SQLException { NotSupported(); return null; }
  public void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException { throw new java.sql.SQLClientInfoException("Not Supported", null); }
  public void setClientInfo(Properties properties) throws java.sql.SQLClientInfoException { throw new java.sql.SQLClientInfoException("Not Supported", null); }
  public String getClientInfo(String name) throws SQLException { NotSupported(); return null; }
  public Properties getClientInfo() throws SQLException { NotSupported(); return null; }
  public void setSchema(String schema) throws SQLException { NotSupported(); }
  public String getSchema() throws SQLException { NotSupported(); return null; }
  public void abort(java.util.concurrent.Executor executor) throws SQLException { NotSupported(); }
  public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException { NotSupported(); }
  public int getNetworkTimeout() throws SQLException { NotSupported(); return 0; }
  public <T> T unwrap(Class<T> iface) throws SQLException { NotSupported(); return null; }
  public boolean isWrapperFor(Class<?> iface) throws SQLException { NotSupported(); return false; }
  /**
   * Reports only the local open flag and ignores the timeout, with no round trip to the server.
   */
  public boolean isValid(int timeout) throws SQLException { return bIsOpen; }
}
