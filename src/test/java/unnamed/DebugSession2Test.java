/*
 * Compiles a small program with debug information and starts it in a JVM whose JDWP agent waits
 * suspended on a free port. It then attaches a DebugSession2 and drives stepping, a watch, local
 * variables, threads, run to cursor and resume. It checks the line of each stop and the program's
 * printed output. Stop events flagged as forced are queued, and line() takes the next one with a
 * 20 second limit. The static helpers compile, debug, attach and line are also used by other tests
 * to get a session stopped at the start of main.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.jdi.request.StepRequest;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DebugSession2Test {

    static final String SOURCE = String.join("\n",
        "public class Hello {",
        "    public static void main(String[] args) {",
        "        int a = 1;",
        "        int b = twice(a);",
        "        System.out.println(b);",
        "    }",
        "    static int twice(int x) {",
        "        return x * 2;",
        "    }",
        "}", "");

    @TempDir
    Path dir;

    /** Compiles the debuggee into the temp dir and returns its source file. */
    static File compile(Path dir) throws Exception {
        return compile(dir, "Hello", SOURCE);
    }

    /** Compiles the source of the class into dir with debug information and returns the source file. */
    static File compile(Path dir, String mainClass, String source) throws Exception {
        Path src = dir.resolve(mainClass + ".java");
        Files.writeString(src, source);
        // The javac -g option keeps local variable names, which the checks on x and the variable
        // trees need.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g", "-d", dir.toString(), src.toString()));
        return src.toFile();
    }

    /** Compiles the program and debugs it from the start of main; its stops go to the queue. */
    public static DebugSession2 debug(Path dir, String mainClass, String source, BlockingQueue<ComplexEvent> stops)
        throws Exception {
        compile(dir, mainClass, source);
        DebugSession2 session = debug(dir, mainClass);
        // The listener is added before activate, so it is in place when the program is set running
        // and first stops.
        session.addStateListener(e -> {
            // Only forced state events, the stops, go to the queue.
            if (e.getForced()) {
                stops.add(e);
            }
        });
        session.activate();
        return session;
    }

    @Test
    void launchStepRunToCursorAndResume() throws Exception {
        File src = compile(dir);
        Process p = start(dir, "Hello");
        BlockingQueue<ComplexEvent> stops = new LinkedBlockingQueue<>();
        CountDownLatch done = new CountDownLatch(1);
        DebugSession2 session = attach(p);
        session.addStateListener(e -> {
            if (e.getForced()) {
                stops.add(e);
            }
        });
        // The latch counts down when the session reports that debugging is done.
        session.addDialogManagerListener(new TaskEventHandlerDone(done));
        session.activate();

        assertEquals(3, line(stops), "stops at the start of main");
        assertEquals(src.getCanonicalFile(), session.getCurrentDocument().getCanonicalFile());
        // Clearing drops leftover events, so the next line() sees the stop of the step that
        // follows.
        stops.clear();
        session.step(StepRequest.STEP_OVER);
        assertEquals(4, line(stops));
        // The expression becomes watch 0; with a = 1 its text is "2".
        session.evaluate("a + 1", null);
        assertEquals("2", WatchView.valueText(session.getContext(), session.getWatches().get(0)).trim(), "watch a + 1");
        stops.clear();
        session.step(StepRequest.STEP_INTO);
        assertEquals(8, line(stops), "in twice()");
        // Inside twice, the first variable of the frame is the parameter x, holding 1.
        DebugNode local = new DebugNode(session, true, null).getChildren().get(0);
        assertEquals("x", local.getName());
        assertEquals(1, local.getValue().toInt(session.getContext()));
        assertTrue(session.getThreads().stream().anyMatch(t -> t.getPath().equals("main") && t.getThread().isSuspended()));
        session.step(StepRequest.STEP_OUT);
        assertEquals(4, line(stops), "back in main");
        session.runToCursor(src, 5);
        assertEquals(5, line(stops));
        session.continueExecution();
        // Waits up to 20 seconds for the end; the output is twice(1), printed as 2.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals("2", new String(p.getInputStream().readAllBytes()).trim());
    }

    /** Runs the debuggee in a JVM whose debugging agent waits for the debugger at a free port. */
    static Process start(Path dir, String mainClass) throws Exception {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        // With server=y and suspend=y the agent listens and holds the program before main until a
        // debugger attaches; stderr is inherited, while stdout stays piped for attach and the
        // final output check.
        return new ProcessBuilder(java, "-agentlib:jdwp=transport=dt_socket,server=y,suspend=y,address=127.0.0.1:"
            + HttpFetcher.findFreePort(), "-cp", dir.toString(), mainClass).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    }

    /** Debugs the program: started in a JVM that waits for the debugger, attached to. */
    public static DebugSession2 debug(Path dir, String mainClass) throws Exception {
        return attach(start(dir, mainClass));
    }

    /** Attaches to the debuggee once its agent listens (it says so on its first output line). */
    static DebugSession2 attach(Process p) throws Exception {
        // The JDWP agent prints its listening address on its first output line; the port is the
        // text after the last colon.
        String address = new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream())).readLine();
        String port = address.substring(address.lastIndexOf(':') + 1).trim();
        return DebugSession2.attach("127.0.0.1", port, true);
    }

    static int line(BlockingQueue<ComplexEvent> stops) throws InterruptedException {
        ComplexEvent e = stops.poll(20, TimeUnit.SECONDS);
        // The item at index getCount() of the event's items is taken as the stop's frame, and its
        // line number is returned.
        return ((StackFrameInfo2) e.getItems().get(e.getCount())).getLineNumber();
    }

    /** Counts down when the program has ended. */
    static class TaskEventHandlerDone implements DialogManagerListener {
        final CountDownLatch done;

        TaskEventHandlerDone(CountDownLatch done) {
            this.done = done;
        }

        public void onStart(FlagStringEvent evt) {
        }

        public void busyStateChanged(FlagStringEvent evt) {
        }

        public void debugDone(FlagStringEvent evt) {
            done.countDown();
        }

        public void message(FlagStringEvent evt) {
        }

        public void error(FlagStringEvent evt) {
        }
    }
}
