package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What the variable menus do to a row of the debug session's variable tree. */
class VariableActionsTest {
    static final String SOURCE = String.join("\n",
        "public class Counter {",
        "    static int count;",
        "    public static void main(String[] args) {",
        "        int step = 2;",
        "        count = count + step;",
        "        System.out.println(count);",
        "    }",
        "}", "");

    @TempDir
    Path dir;

    @Test
    void aWatchpointOnAFieldStopsTheProgramWhereTheFieldChanges() throws Exception {
        Path src = dir.resolve("Counter.java");
        Files.writeString(src, SOURCE);
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g", "-d", dir.toString(), src.toString()));
        BlockingQueue<ComplexEvent> stops = new LinkedBlockingQueue<>();
        DebugSession2 session = DebugSession2Test.debug(dir, "Counter");
        try {
            session.addStateListener(e -> {
                if (e.getForced()) {
                    stops.add(e);
                }
            });
            session.activate();
            assertEquals(4, DebugSession2Test.line(stops), "stops at the start of main");
            DebugNode count = new DebugNode(session, false, null).getChildren().get(0);
            assertEquals("count", count.getName());
            assertTrue(count.getCategories().contains(CreateCategory.WATCH_ALL_MODIFICATION));
            session.setWatch(count, true, false, true);
            assertTrue(count.getFlags().contains(ValueFlag.MODIFICATION_WATCHED_ALL));
            session.continueExecution();
            assertEquals(5, DebugSession2Test.line(stops), "stops where count changes");
            assertEquals(SuspendPolicy.WATCHPOINT, session.getReason());
            session.setWatch(count, false, false, true);
            assertTrue(count.getFlags().isEmpty());
        }
        finally {
            session.end();
        }
    }
}
