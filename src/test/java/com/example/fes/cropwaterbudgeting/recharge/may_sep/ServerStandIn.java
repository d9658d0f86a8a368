package com.example.fes.cropwaterbudgeting.recharge.may_sep;

import java.io.File;
import java.net.Socket;

import org.junit.rules.ExternalResource;

/**
 * As a @Rule, starts stubs/server.py, the stand-in for the app's server, on port 443 (see README)
 * before each test unless it runs already; it is stopped when the JVM exits. pom.xml's argLine
 * points app.example and portal.example at it and trusts its certificate.
 */
public class ServerStandIn extends ExternalResource {

    public static final File FORMS = new File("stubs/run/forms");

    // Kept in the system properties, which every Robolectric sandbox's class loader shares.
    private static Process process() {
        return (Process) System.getProperties().get("stubs.server.process");
    }

    @Override
    protected void before() throws Exception {
        if (process() != null && process().isAlive()) return;
        File log = new File("stubs/run/server.log");
        log.getParentFile().mkdirs();
        Process process = new ProcessBuilder("python3", "stubs/server.py").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
        System.getProperties().put("stubs.server.process", process);
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 300; i++) {
            if (!process.isAlive()) throw new IllegalStateException("stand-in stopped, see " + log);
            try (Socket s = new Socket("app.example", 443)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("stand-in not listening on app.example:443");
    }

    public static void stop() throws Exception {
        if (process() != null) {
            process().destroy();
            process().waitFor();
        }
    }
}
