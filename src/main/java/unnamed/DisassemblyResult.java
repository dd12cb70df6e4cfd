package unnamed;

import java.util.List;
import java.util.Set;

/** What one Disassembler pass collected: the listing, the offsets using a constant, the return offsets. */
class DisassemblyResult
{
    String text;
    Set<Integer> targets;
    List<Integer> indexes;
}
