/*
 * Starts EvalTarget in a second JVM through JDI, stops its main thread at the start of probe and
 * shares that suspended frame with every test. Each test hands Java source text to
 * ExpressionEvaluator.evaluate through eval, which adds the frame's this object and declaring
 * type, and compares the result as text. Writes made by an evaluation land in the debuggee and
 * stay there for the rest of the run.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.IntegerValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.request.ClassPrepareRequest;

/** Evaluates text in the frame of EvalTarget.probe of a debuggee JVM the test starts. */
class ExpressionEvaluatorTest {
    /**
     * The launched debuggee JVM; it lives across all tests and is ended in end.
     */
    private static VirtualMachine vm;
    /**
     * Set once the breakpoint in probe is hit; its thread stays suspended there, so evaluations
     * see probe's locals.
     */
    private static FrameSource frame;

    @BeforeAll
    static void stopInProbe() throws Exception {
        // The default launching connector starts a new JVM; main names EvalTarget and options
        // reuse this test's class path so the debuggee can load it.
        LaunchingConnector connector = Bootstrap.virtualMachineManager().defaultConnector();
        Map<String, Connector.Argument> arguments = connector.defaultArguments();
        arguments.get("main").setValue(EvalTarget.class.getName());
        arguments.get("options").setValue("-cp " + System.getProperty("java.class.path"));
        vm = connector.launch(arguments);
        // A breakpoint needs a loaded class, so the test first asks to hear when EvalTarget is
        // prepared.
        ClassPrepareRequest prepare = vm.eventRequestManager().createClassPrepareRequest();
        prepare.addClassFilter(EvalTarget.class.getName());
        prepare.enable();
        // Loops until a breakpoint event sets frame; every other event set is resumed so the
        // debuggee keeps running, while the set holding the hit stays suspended.
        while (frame == null) {
            EventSet events = vm.eventQueue().remove();
            for (Event event : events) {
                if (event instanceof ClassPrepareEvent prepared) {
                    ReferenceType type = prepared.referenceType();
                    // The breakpoint goes at the location of the first method named probe, before
                    // its println runs.
                    vm.eventRequestManager().createBreakpointRequest(
                            type.methodsByName("probe").get(0).location()).enable();
                }
                else if (event instanceof BreakpointEvent hit) {
                    ThreadReference thread = hit.thread();
                    // Index 0 is the topmost frame of the stopped thread, which is probe itself.
                    frame = new FrameSource(thread, 0);
                }
            }
            if (frame == null) {
                events.resume();
            }
        }
    }

    @AfterAll
    static void end() {
        vm.exit(0);
    }

    /**
     * Fetches the frame anew on each call, because a JDI StackFrame becomes invalid once its
     * thread resumes, as it does when the debuggee runs a method during evaluation.
     */
    private static Value eval(String text) throws EvaluateException {
        StackFrame current = frame.currentFrame();
        return ExpressionEvaluator.evaluate(text, frame, current.thisObject(), current.location().declaringType(), null,
                false, true, null, null, null).value();
    }

    private static String text(String expression) throws EvaluateException {
        Value value = eval(expression);
        // Strings compare by content; any other value by its JDI text form, so an IntegerValue 3
        // gives "3".
        return value instanceof StringReference string ? string.value() : String.valueOf(value);
    }

    @Test
    void evaluatesExpressionsAndStatementsInTheFrame() throws Exception {
        // twice(n) calls into the debuggee: twice(5) is 10, then s, c and the final field name
        // follow.
        assertEquals("10 abcGREEN target", text("twice(n) + \" \" + s + c + \" \" + name.toString()"));
        // data sums to 3 + 1 + 4 = 8; adding 4 gives 12, which is stored in probe's local n and is
        // also the value of the last expression.
        assertEquals("12", text("int sum = 0; for (int i = 0; i < data.length; i++) { sum += data[i]; } n = sum + 4; n"));
        // the assignment reached the debuggee's local
        StackFrame current = frame.currentFrame();
        assertEquals(12, ((IntegerValue) current.getValue(current.visibleVariableByName("n"))).value());
    }

    @Test
    void numbersFollowJavaPromotionAndConversion() throws Exception {
        assertEquals("3", text("7 / 2"));
        assertEquals("3.5", text("7 / 2.0"));
        // Only the low eight bits survive the cast: 300 - 256 = 44.
        assertEquals("44", text("(byte) 300"));
        assertEquals("98", text("'a' + 1"));
        assertEquals("b", text("(char) ('a' + 1)"));
        assertEquals("8589934592", text("1L << 33"));
        // An int shift uses only the low five bits of its distance, so 33 acts as 1 and 1 << 1 is
        // 2.
        assertEquals("2", text("1 << 33"));
        assertEquals("-8", text("~7"));
        // 010 is octal, so it equals 8.
        assertEquals("true", text("0.1 + 0.2 != 0.3 && 010 == 8 && 0x10 == 16"));
    }

    @Test
    void controlFlowJumpsWhereJavaDoes() throws Exception {
        assertEquals("1", text("int r = 0; switch (s) { case \"abc\": r = 1; break; default: r = 2; } r"));
        assertEquals("2", text("int r = 0; switch (c) { case RED: r = 1; break; case GREEN: r = 2; } r"));
        // continue outer restarts the while loop, which increments k, until k reaches 7; break
        // outer then leaves both loops.
        assertEquals("7", text("int k = 0; outer: while (true) { k++; for (;;) { if (k < 7) continue outer; break outer; } } k"));
        // A return statement ends the evaluation with its value, 5, before the do-while can loop
        // again.
        assertEquals("5", text("int f = 1; do { f++; if (f == 5) return f; } while (true);"));
    }

    @Test
    void writesAndCallsGoToTheDebuggee() throws Exception {
        // The list, the array element and the static field all change in the debuggee; counter is
        // set to 20 and then incremented to 21.
        eval("list.add(\"c\"); spare[0] = 9; EvalTarget.counter = 20; counter++;");
        assertEquals("[a, b, c] 9 21", text("list + \" \" + spare[0] + \" \" + counter"));
        // An exception thrown inside the debuggee comes back as an ExceptionValue result, not as
        // an EvaluateException.
        Value thrown = eval("list.get(9)");
        assertInstanceOf(ExceptionValue.class, thrown);
        assertTrue(((ExceptionValue) thrown).description().startsWith("java.lang.IndexOutOfBoundsException"));
        // Assigning the final field, using an undeclared name and integer division by zero each
        // end in an EvaluateException.
        assertThrows(EvaluateException.class, () -> eval("name = \"x\""));
        assertThrows(EvaluateException.class, () -> eval("missing + 1"));
        assertThrows(EvaluateException.class, () -> eval("1 / 0"));
    }
}
