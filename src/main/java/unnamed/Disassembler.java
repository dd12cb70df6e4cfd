package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Disassembler
{
    private static final int FLAG_TEXT = 1;
    private static final int FLAG_TARGETS = 2;
    private static final int FLAG_INDEXES = 4;
    private static final int OPERAND_SIGNED_BYTE = 1;
    private static final int OPERAND_UNSIGNED_SHORT = 2;
    private static final int OPERAND_CONST_BYTE_INDEX = 3;
    private static final int OPERAND_CONST_SHORT_INDEX = 4;
    private static final int OPERAND_LOCAL_BYTE_INDEX = 5;
    private static final int OPERAND_LOCAL_0 = 6;
    private static final int OPERAND_LOCAL_1 = 7;
    private static final int OPERAND_LOCAL_2 = 8;
    private static final int OPERAND_LOCAL_3 = 9;
    private static final int OPERAND_IINC = 10;
    private static final int OPERAND_BRANCH_SHORT = 11;
    private static final int OPERAND_BRANCH_WIDE = 12;
    private static final int OPERAND_INVOKE_INTERFACE = 13;
    private static final int OPERAND_MULTIANEWARRAY = 14;
    private static final int OPERAND_TABLESWITCH = 15;
    private static final int OPERAND_LOOKUPSWITCH = 16;
    private static final int OPERAND_ARRAY_TYPE = 17;
    private static final int OPERAND_WIDE = 18;
    private static final int OPCODE_FLAG_RETURN = 1;
    private static final String[] typeNames;
    private static final OpcodeInfo[] opcodeTable;

    public static String formatIndex(int i)
    {
        return strings[79] + i + "";
    }

    public static String disassemble(byte[] code, int length)
    {
        return decode(code, length, -1, FLAG_TEXT).text;
    }

    public static int[] findTargets(byte[] code, int length, int index)
    {
        Set<Integer> set = decode(code, length, index, FLAG_TARGETS).targets;
        int i = 0;
        int[] array = new int[set.size()];
        for (int target : set)
        {
            array[i++] = target;
        }
        Arrays.sort(array);
        return array;
    }

    public static List<Integer> listInstructionOffsets(byte[] code, int length)
    {
        return decode(code, length, -1, FLAG_INDEXES).indexes;
    }

    public static String formatOffset(int i)
    {
        return strings[68] + i + "";
    }

    private static void appendTo(StringBuilder builder, String text)
    {
        if (builder == null)
            return;
        builder.append(text);
    }

    private static DisassemblyResult decode(byte[] code, int length, int index, int flags)
    {
        StringBuilder builder = null;
        Set<Integer> set = null;
        List<Integer> list = null;
        if ((flags & FLAG_TEXT) != 0)
            builder = new StringBuilder();
        if ((flags & FLAG_TARGETS) != 0)
            set = new HashSet<>();
        if ((flags & FLAG_INDEXES) != 0)
            list = new ArrayList<>();
        boolean wide = false;
        int offset = 0;
        while (offset < length)
        {
            int pc0 = offset;

            byte opcode = code[offset];
            if (!wide)
                appendTo(builder, offset + strings[67]);
            if (opcodeTable[opcode & 0xFF] == null)
            {
                appendTo(builder, strings[100]);
                break;
            }

            if (list != null && (opcodeTable[opcode & 0xFF].flags & OPCODE_FLAG_RETURN) != 0)
                list.add(offset);

            ++offset;

            appendTo(builder, opcodeTable[opcode & 0xFF].text);

            switch (opcodeTable[opcode & 0xFF].operand)
            {
            case OPERAND_SIGNED_BYTE:
                appendTo(builder, "" + code[offset++]);
                break;

            case OPERAND_UNSIGNED_SHORT:
                appendTo(builder, "" + (short) (((code[offset++] & 0xFF) << 8) + (code[offset++] & 0xFF)));
                break;

            case OPERAND_CONST_BYTE_INDEX:
                {
                    int value = code[offset++] & 0xFF;
                    if (set != null && value == index)
                        set.add(pc0);
                    appendTo(builder, "" + formatIndex(value));
                }
                break;

            case OPERAND_CONST_SHORT_INDEX:
                {
                    int value = ((code[offset++] & 0xFF) << 8) + (code[offset++] & 0xFF);
                    if (set != null && value == index)
                        set.add(pc0);
                    appendTo(builder, "" + formatIndex(value));
                }
                break;

            case OPERAND_LOCAL_BYTE_INDEX:
                {
                    int value = code[offset++] & 0xFF;
                    if (wide)
                        value = (value << 8) + (code[offset++] & 0xFF);
                    appendTo(builder, "" + formatOffset(value));
                }
                break;

            case OPERAND_IINC:
                {
                    int value = code[offset++] & 0xFF;
                    if (wide)
                        value = (value << 8) + (code[offset++] & 0xFF);
                    appendTo(builder, "" + formatOffset(value));
                    value = code[offset++];
                    if (wide)
                        value = (value << 8) + (code[offset++] & 0xFF);
                    appendTo(builder, strings[168] + value);
                }
                break;

            case OPERAND_BRANCH_SHORT:
                appendTo(builder, "" + (pc0 + ((code[offset++] << 8) + (code[offset++] & 0xFF))));
                break;

            case OPERAND_BRANCH_WIDE:
                appendTo(builder,"" + (pc0 + ((code[offset++] << 24) + ((code[offset++] & 0xFF) << 16) + ((code[offset++] & 0xFF) << 8) + (code[offset++] & 0xFF))));
                break;

            case OPERAND_INVOKE_INTERFACE:
                {
                    int value = ((code[offset++] & 0xFF) << 8) + (code[offset++] & 0xFF);
                    byte count = code[offset++];
                    offset++;
                    if (set != null && value == index)
                        set.add(pc0);
                    appendTo(builder, "" + formatIndex(value) + strings[192] + (int) count);
                }
                break;

            case OPERAND_MULTIANEWARRAY:
                {
                    int value = ((code[offset++] & 0xFF) << 8) + (code[offset++] & 0xFF);
                    byte dimensions = code[offset++];
                    if (set != null && value == index)
                        set.add(pc0);
                    appendTo(builder, "" + formatIndex(value) + strings[192] + (int) dimensions);
                }
                break;

            case OPERAND_TABLESWITCH:
                {
                    // Align to 4-byte boundary
                    offset = (offset + 3) / 4 * 4 + 4;
                    int lowOffset = (code[offset++] << 24) + ((code[offset++] & 0xFF) << 16) + ((code[offset++] & 0xFF) << 8) + (code[offset++] & 0xFF);
                    int highOffset = (code[offset++] << 24) + ((code[offset++] & 0xFF) << 16) + ((code[offset++] & 0xFF) << 8) + (code[offset++] & 0xFF);
                    for (int i = lowOffset; i <= highOffset; ++i)
                    {
                        int branchOffset = pc0 + (code[offset++] << 24) + ((code[offset++] & 0xFF) << 16) + ((code[offset++] & 0xFF) << 8) + (code[offset++] & 0xFF);
                        appendTo(builder, strings[149] + branchOffset);
                    }
                }
                break;

            case OPERAND_LOOKUPSWITCH:
                {
                    // Align to 4-byte boundary
                    offset = (offset + 3) / 4 * 4 + 4;
                    int pairCount = ((code[offset++] & 0xFF) << 24) + ((code[offset++] & 0xFF) << 16) + ((code[offset++] & 0xFF) << 8) + (code[offset++] & 0xFF);
                    for (int i = 0; i < pairCount; ++i)
                    {
                        int matchValue = (code[offset++] << 24) + ((code[offset++] & 0xFF) << 16) + ((code[offset++] & 0xFF) << 8) + (code[offset++] & 0xFF);
                        int branchOffset = pc0 + (code[offset++] << 24) + ((code[offset++] & 0xFF) << 16) + ((code[offset++] & 0xFF) << 8) + (code[offset++] & 0xFF);
                        appendTo(builder, strings[46] + matchValue + strings[192] + branchOffset);
                    }
                }
                break;

            case OPERAND_ARRAY_TYPE:
                {
                    int value = code[offset++];
                    if (value < 0 || value > 11)
                        value = 0;
                    appendTo(builder, "" + typeNames[value]);
                }
                break;

            case OPERAND_WIDE:
                wide = true;
                appendTo(builder, "");
                continue;

            default:
                break;
            }

            wide = false;
            appendTo(builder, "");
        }

        DisassemblyResult result = new DisassemblyResult();
        if (builder != null)
            result.text = builder.toString();
        result.targets = set;
        result.indexes = list;
        return result;
    }

    private static final String[] strings;
    static
    {
        String[] decoded = new String[223]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0003';
        int position = -1;
        decoding:
        while (true)
        {
            int key = 56;
            position++;
            String chunk = encoded.substring(Math.min(position, length), Math.min(position + chunkLength, length));
            int state = -1;
            while (true)
            {
                String text = decodeString(key, prepareChars(chunk));
                switch (state)
                {
                case 0:
                    decoded[count++] = text;
                    if ((position += chunkLength) < length)
                    {
                        chunkLength = encoded.charAt(position);
                        break;
                    }
                    break decoding;
                default:
                    decoded[count++] = text;
                    if ((position += chunkLength) < length)
                    {
                        chunkLength = encoded.charAt(position);
                        continue decoding;
                    }
                    // switch to the second encoded block, decoded with key 123
                    encoded = "";
                    length = "".length();
                    chunkLength = '\u0003';
                    position = -1;
                    break;
                }
                key = 123;
                position++;
                chunk = encoded.substring(Math.min(position, length), Math.min(position + chunkLength, length));
                state = 0;
            }
        }
        strings = decoded;

        typeNames = new String[] {
            strings[119], strings[166], strings[166], strings[166], strings[190], strings[40],
            strings[36], strings[213], strings[164], strings[150], strings[176], strings[15]
        };

        OpcodeInfo[] table = {
            new OpcodeInfo(strings[155], 0, 0), new OpcodeInfo(strings[151], 0, 0), new OpcodeInfo(strings[20], 0, 0), new OpcodeInfo(strings[101], 0, 0),
            new OpcodeInfo(strings[120], 0, 0), new OpcodeInfo(strings[88], 0, 0), new OpcodeInfo(strings[159], 0, 0), new OpcodeInfo(strings[170], 0, 0),
            new OpcodeInfo(strings[112], 0, 0), new OpcodeInfo(strings[218], 0, 0), new OpcodeInfo(strings[16], 0, 0), new OpcodeInfo(strings[158], 0, 0),
            new OpcodeInfo(strings[205], 0, 0), new OpcodeInfo(strings[198], 0, 0), new OpcodeInfo(strings[201], 0, 0), new OpcodeInfo(strings[56], 0, 0),
            new OpcodeInfo(strings[37], OPERAND_SIGNED_BYTE, 0), new OpcodeInfo(strings[78], OPERAND_UNSIGNED_SHORT, 0), new OpcodeInfo(strings[148], OPERAND_CONST_BYTE_INDEX, 0), new OpcodeInfo(strings[29], OPERAND_CONST_SHORT_INDEX, 0),
            new OpcodeInfo(strings[209], OPERAND_CONST_SHORT_INDEX, 0), new OpcodeInfo(strings[200], OPERAND_LOCAL_BYTE_INDEX, 0), new OpcodeInfo(strings[34], OPERAND_LOCAL_BYTE_INDEX, 0), new OpcodeInfo(strings[64], OPERAND_LOCAL_BYTE_INDEX, 0),
            new OpcodeInfo(strings[217], OPERAND_LOCAL_BYTE_INDEX, 0), new OpcodeInfo(strings[63], OPERAND_LOCAL_BYTE_INDEX, 0), new OpcodeInfo(strings[121], OPERAND_LOCAL_0, 0), new OpcodeInfo(strings[61], OPERAND_LOCAL_1, 0),
            new OpcodeInfo(strings[1], OPERAND_LOCAL_2, 0), new OpcodeInfo(strings[3], OPERAND_LOCAL_3, 0), new OpcodeInfo(strings[5], OPERAND_LOCAL_0, 0), new OpcodeInfo(strings[33], OPERAND_LOCAL_1, 0),
            new OpcodeInfo(strings[216], OPERAND_LOCAL_2, 0), new OpcodeInfo(strings[62], OPERAND_LOCAL_3, 0), new OpcodeInfo(strings[183], OPERAND_LOCAL_0, 0), new OpcodeInfo(strings[113], OPERAND_LOCAL_1, 0),
            new OpcodeInfo(strings[75], OPERAND_LOCAL_2, 0), new OpcodeInfo(strings[197], OPERAND_LOCAL_3, 0), new OpcodeInfo(strings[55], OPERAND_LOCAL_0, 0), new OpcodeInfo(strings[202], OPERAND_LOCAL_1, 0),
            new OpcodeInfo(strings[31], OPERAND_LOCAL_2, 0), new OpcodeInfo(strings[157], OPERAND_LOCAL_3, 0), new OpcodeInfo(strings[82], OPERAND_LOCAL_0, 0), new OpcodeInfo(strings[51], OPERAND_LOCAL_1, 0),
            new OpcodeInfo(strings[156], OPERAND_LOCAL_2, 0), new OpcodeInfo(strings[108], OPERAND_LOCAL_3, 0), new OpcodeInfo(strings[21], 0, 0), new OpcodeInfo(strings[76], 0, 0),
            new OpcodeInfo(strings[117], 0, 0), new OpcodeInfo(strings[204], 0, 0), new OpcodeInfo(strings[136], 0, 0), new OpcodeInfo(strings[52], 0, 0),
            new OpcodeInfo(strings[132], 0, 0), new OpcodeInfo(strings[38], 0, 0), new OpcodeInfo(strings[74], OPERAND_LOCAL_BYTE_INDEX, 0), new OpcodeInfo(strings[77], OPERAND_LOCAL_BYTE_INDEX, 0),
            new OpcodeInfo(strings[114], OPERAND_LOCAL_BYTE_INDEX, 0), new OpcodeInfo(strings[10], OPERAND_LOCAL_BYTE_INDEX, 0), new OpcodeInfo(strings[178], OPERAND_LOCAL_BYTE_INDEX, 0), new OpcodeInfo(strings[49], OPERAND_LOCAL_0, 0),
            new OpcodeInfo(strings[14], OPERAND_LOCAL_1, 0), new OpcodeInfo(strings[137], OPERAND_LOCAL_2, 0), new OpcodeInfo(strings[172], OPERAND_LOCAL_3, 0), new OpcodeInfo(strings[118], OPERAND_LOCAL_0, 0),
            new OpcodeInfo(strings[127], OPERAND_LOCAL_1, 0), new OpcodeInfo(strings[41], OPERAND_LOCAL_2, 0), new OpcodeInfo(strings[152], OPERAND_LOCAL_3, 0), new OpcodeInfo(strings[153], OPERAND_LOCAL_0, 0),
            new OpcodeInfo(strings[102], OPERAND_LOCAL_1, 0), new OpcodeInfo(strings[191], OPERAND_LOCAL_2, 0), new OpcodeInfo(strings[98], OPERAND_LOCAL_3, 0), new OpcodeInfo(strings[160], OPERAND_LOCAL_0, 0),
            new OpcodeInfo(strings[69], OPERAND_LOCAL_1, 0), new OpcodeInfo(strings[18], OPERAND_LOCAL_2, 0), new OpcodeInfo(strings[184], OPERAND_LOCAL_3, 0), new OpcodeInfo(strings[94], OPERAND_LOCAL_0, 0),
            new OpcodeInfo(strings[188], OPERAND_LOCAL_1, 0), new OpcodeInfo(strings[181], OPERAND_LOCAL_2, 0), new OpcodeInfo(strings[173], OPERAND_LOCAL_3, 0), new OpcodeInfo(strings[208], 0, 0),
            new OpcodeInfo(strings[85], 0, 0), new OpcodeInfo(strings[22], 0, 0), new OpcodeInfo(strings[7], 0, 0), new OpcodeInfo(strings[57], 0, 0),
            new OpcodeInfo(strings[179], 0, 0), new OpcodeInfo(strings[39], 0, 0), new OpcodeInfo(strings[180], 0, 0), new OpcodeInfo(strings[28], 0, 0),
            new OpcodeInfo(strings[32], 0, 0), new OpcodeInfo(strings[107], 0, 0), new OpcodeInfo(strings[124], 0, 0), new OpcodeInfo(strings[105], 0, 0),
            new OpcodeInfo(strings[45], 0, 0), new OpcodeInfo(strings[99], 0, 0), new OpcodeInfo(strings[154], 0, 0), new OpcodeInfo(strings[115], 0, 0),
            new OpcodeInfo(strings[133], 0, 0), new OpcodeInfo(strings[146], 0, 0), new OpcodeInfo(strings[44], 0, 0), new OpcodeInfo(strings[92], 0, 0),
            new OpcodeInfo(strings[59], 0, 0), new OpcodeInfo(strings[90], 0, 0), new OpcodeInfo(strings[141], 0, 0), new OpcodeInfo(strings[6], 0, 0),
            new OpcodeInfo(strings[25], 0, 0), new OpcodeInfo(strings[177], 0, 0), new OpcodeInfo(strings[214], 0, 0), new OpcodeInfo(strings[104], 0, 0),
            new OpcodeInfo(strings[17], 0, 0), new OpcodeInfo(strings[4], 0, 0), new OpcodeInfo(strings[215], 0, 0), new OpcodeInfo(strings[95], 0, 0),
            new OpcodeInfo(strings[187], 0, 0), new OpcodeInfo(strings[207], 0, 0), new OpcodeInfo(strings[106], 0, 0), new OpcodeInfo(strings[66], 0, 0),
            new OpcodeInfo(strings[163], 0, 0), new OpcodeInfo(strings[125], 0, 0), new OpcodeInfo(strings[27], 0, 0), new OpcodeInfo(strings[80], 0, 0),
            new OpcodeInfo(strings[222], 0, 0), new OpcodeInfo(strings[47], 0, 0), new OpcodeInfo(strings[143], 0, 0), new OpcodeInfo(strings[189], 0, 0),
            new OpcodeInfo(strings[109], 0, 0), new OpcodeInfo(strings[203], 0, 0), new OpcodeInfo(strings[128], 0, 0), new OpcodeInfo(strings[122], 0, 0),
            new OpcodeInfo(strings[70], 0, 0), new OpcodeInfo(strings[60], 0, 0), new OpcodeInfo(strings[42], 0, 0), new OpcodeInfo(strings[54], 0, 0),
            new OpcodeInfo(strings[142], OPERAND_IINC, 0), new OpcodeInfo(strings[221], 0, 0), new OpcodeInfo(strings[91], 0, 0), new OpcodeInfo(strings[134], 0, 0),
            new OpcodeInfo(strings[89], 0, 0), new OpcodeInfo(strings[0], 0, 0), new OpcodeInfo(strings[48], 0, 0), new OpcodeInfo(strings[84], 0, 0),
            new OpcodeInfo(strings[123], 0, 0), new OpcodeInfo(strings[131], 0, 0), new OpcodeInfo(strings[97], 0, 0), new OpcodeInfo(strings[167], 0, 0),
            new OpcodeInfo(strings[212], 0, 0), new OpcodeInfo(strings[140], 0, 0), new OpcodeInfo(strings[72], 0, 0), new OpcodeInfo(strings[165], 0, 0),
            new OpcodeInfo(strings[211], 0, 0), new OpcodeInfo(strings[50], 0, 0), new OpcodeInfo(strings[73], 0, 0), new OpcodeInfo(strings[161], 0, 0),
            new OpcodeInfo(strings[220], 0, 0), new OpcodeInfo(strings[145], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(strings[23], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(strings[174], OPERAND_BRANCH_SHORT, 0),
            new OpcodeInfo(strings[83], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(strings[35], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(strings[53], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(strings[103], OPERAND_BRANCH_SHORT, 0),
            new OpcodeInfo(strings[116], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(strings[139], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(strings[8], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(strings[193], OPERAND_BRANCH_SHORT, 0),
            new OpcodeInfo(strings[210], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(strings[58], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(strings[199], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(strings[93], OPERAND_BRANCH_SHORT, 0),
            new OpcodeInfo(strings[71], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(strings[11], OPERAND_LOCAL_BYTE_INDEX, 0), new OpcodeInfo(strings[24], OPERAND_TABLESWITCH, 0), new OpcodeInfo(strings[129], OPERAND_LOOKUPSWITCH, 0),
            new OpcodeInfo(strings[135], 0, OPCODE_FLAG_RETURN), new OpcodeInfo(strings[26], 0, OPCODE_FLAG_RETURN), new OpcodeInfo(strings[110], 0, OPCODE_FLAG_RETURN), new OpcodeInfo(strings[175], 0, OPCODE_FLAG_RETURN),
            new OpcodeInfo(strings[219], 0, OPCODE_FLAG_RETURN), new OpcodeInfo(strings[144], 0, OPCODE_FLAG_RETURN), new OpcodeInfo(strings[195], OPERAND_CONST_SHORT_INDEX, 0), new OpcodeInfo(strings[81], OPERAND_CONST_SHORT_INDEX, 0),
            new OpcodeInfo(strings[126], OPERAND_CONST_SHORT_INDEX, 0), new OpcodeInfo(strings[12], OPERAND_CONST_SHORT_INDEX, 0), new OpcodeInfo(strings[86], OPERAND_CONST_SHORT_INDEX, 0), new OpcodeInfo(strings[186], OPERAND_CONST_SHORT_INDEX, 0),
            new OpcodeInfo(strings[138], OPERAND_CONST_SHORT_INDEX, 0), new OpcodeInfo(strings[194], OPERAND_INVOKE_INTERFACE, 0), new OpcodeInfo(strings[206], OPERAND_INVOKE_INTERFACE, 0), new OpcodeInfo(strings[2], OPERAND_CONST_SHORT_INDEX, 0),
            new OpcodeInfo(strings[96], OPERAND_ARRAY_TYPE, 0), new OpcodeInfo(strings[182], OPERAND_CONST_SHORT_INDEX, 0), new OpcodeInfo(strings[130], 0, 0), new OpcodeInfo(strings[30], 0, 0),
            new OpcodeInfo(strings[162], OPERAND_CONST_SHORT_INDEX, 0), new OpcodeInfo(strings[196], OPERAND_CONST_SHORT_INDEX, 0), new OpcodeInfo(strings[111], 0, 0), new OpcodeInfo(strings[169], 0, 0),
            new OpcodeInfo(strings[43], OPERAND_WIDE, 0), new OpcodeInfo(strings[13], OPERAND_MULTIANEWARRAY, 0), new OpcodeInfo(strings[9], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(strings[65], OPERAND_BRANCH_SHORT, 0),
            new OpcodeInfo(strings[147], OPERAND_BRANCH_WIDE, 0), new OpcodeInfo(strings[185], OPERAND_BRANCH_WIDE, 0), new OpcodeInfo(strings[171], 0, 0),
            null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
            null,
            new OpcodeInfo(strings[19], 0, 0), new OpcodeInfo(strings[87], 0, 0)
        };
        opcodeTable = table;
    }
    private static char[] prepareChars(String source) {
		char[] c = source.toCharArray();
		if(c.length == 1){c[0] = (char)(((int) c[0])^6);}
		return c;
	}

	private static String decodeString(int method,char[] c) {
		for(int i = 0, len = c.length;i<len;i++) {
			int keyOffset = 6;
			switch (i%7) {
			case 0: keyOffset = 0x71;break;
			case 1: keyOffset = 0x6a;break;
			case 2: keyOffset = 0x10;break;
			case 3: keyOffset = 0x0c;break;
			case 4: keyOffset = 0x3e;break;
			case 5: keyOffset = 0x18;break;
			}
			c[i] = (char)(((int) c[i])^ ( keyOffset ^ method));
		}
		return new String(c).intern();
	}

}
