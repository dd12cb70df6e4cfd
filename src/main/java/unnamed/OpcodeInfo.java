package unnamed;

/** One row of the Disassembler's opcode table: mnemonic, operand format, flags. */
class OpcodeInfo
{
    final String text;
    final int operand;
    final int flags;

    OpcodeInfo(String text, int operand, int flags)
    {
        this.text = text;
        this.operand = operand;
        this.flags = flags;
    }
}
