/*
 * Launches stub.DataServer in a child JVM on a free port, using the test's own class path, and
 * waits until the child prints a line containing "listening". After that it keeps collecting the
 * child's merged output for saw. Tests reach the server through url or connect, and close destroys
 * the process.
 */
package JData3_0.sql;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/** Runs the stand-in data server (stubs/) in its own JVM on a free port for a test. */
class StandIn implements AutoCloseable {
  final Process process;
  final int port;
  final StringBuffer output = new StringBuffer();

  StandIn(String... extra) throws Exception {
    port = freePort();
    java.util.List<String> cmd = new java.util.ArrayList<>(java.util.Arrays.asList(
        System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"),
        "stub.DataServer", String.valueOf(port)));
    // Extra arguments follow the port, so DataServer takes the first one as its JDBC URL pattern
    // in place of the default.
    cmd.addAll(java.util.Arrays.asList(extra));
    process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
    String line;
    // Lines before the ready line are kept so that a failed start can report them; the ready line
    // itself is not stored.
    while ((line = in.readLine()) != null && !line.contains("listening"))
      output.append(line).append('\n');
    if (line == null)
      throw new IllegalStateException("stand-in did not start: " + output);
    Thread t = new Thread(() -> {
      try {
        String l;
        while ((l = in.readLine()) != null)
          output.append(l).append('\n');
      } catch (java.io.IOException e) {
        // the process ended
      }
    });
    // The reader is a daemon thread so it never keeps the test JVM running, and draining the
    // child's output stops the child from stalling on a full pipe.
    t.setDaemon(true);
    t.start();
  }

  static int freePort() throws java.io.IOException {
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  /** Whether the stand-in printed text, waiting a few seconds for it. */
  boolean saw(String text) throws InterruptedException {
    // Polls at most 50 times, 100 ms apart, which is about 5 seconds, before the final check.
    for (int i = 0; i < 50 && output.indexOf(text) < 0; i++)
      Thread.sleep(100);
    return output.indexOf(text) >= 0;
  }

  String url(String name) {
    return "jdbc:JDataConnect://localhost:" + port + "/" + name;
  }

  Connection connect(String name) throws Exception {
    Class.forName("JData3_0.sql.$Driver");
    return DriverManager.getConnection(url(name), "sa", "");
  }

  Connection connect(String name, Properties p) throws SQLException {
    return DriverManager.getConnection(url(name), p);
  }

  public void close() throws Exception {
    process.destroy();
    process.waitFor(10, TimeUnit.SECONDS);
  }
}
