package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.junit.jupiter.api.Test;

class DisassemblerTest {
    static int pick(int i) {
        return i == 0 ? -300 : i;
    }

    @Test
    void listsEachMethodOfAClassFile() throws IOException {
        byte[] bytes;
        try (InputStream in = DisassemblerTest.class.getResourceAsStream("DisassemblerTest.class")) {
            bytes = in.readAllBytes();
        }
        String text = ClassDisassembly.disassemble(bytes);
        assertTrue(text.contains("pick(I)I"), text);
        assertTrue(text.contains("-300"), text);
    }

    private static List<Integer> returns(int... code) {
        byte[] bytes = new byte[code.length];
        for (int i = 0; i < code.length; i++) {
            bytes[i] = (byte) code[i];
        }
        return Disassembler.listInstructionOffsets(bytes, bytes.length);
    }

    /** The ireturn after each instruction is found only when the instruction's operands are read whole. */
    @Test
    void switchesAndInvokedynamicAreReadWhole() {
        // iload_0; tableswitch pad, default, low 0, high 0, one offset; ireturn
        assertEquals(List.of(20), returns(0x1a, 0xaa, 0, 0, 0, 0, 0, 0x13, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x13, 0xac));
        // iload_0; lookupswitch pad, default, one pair; ireturn
        assertEquals(List.of(20), returns(0x1a, 0xab, 0, 0, 0, 0, 0, 0x13, 0, 0, 0, 1, 0, 0, 0, 5, 0, 0, 0, 0x13, 0xac));
        // invokedynamic index, 0, 0; ireturn
        assertEquals(List.of(5), returns(0xba, 0, 0, 0, 0x10, 0xac));
    }
}
