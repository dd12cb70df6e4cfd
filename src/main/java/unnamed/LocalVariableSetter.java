package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.StackFrame;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.Value;

class LocalVariableSetter extends ValueAssigner {
    private final LocalVariable variable;
    final EvalContext2 context;
    private static final String[] strings;

    // unpacks the message table: two packed blocks, each decoded with its own seed
    static {
        String[] decoded = new String[4]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        int seed = 78;
        boolean secondBlock = false;
        while (true) {
            pos++;
            decoded[count++] = decode(seed, unmask(packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength))));
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0002';
            pos = -1;
            seed = 65;
        }
        strings = decoded;
    }

    LocalVariableSetter(EvalContext2 context, LocalVariable variable) {
        super();
        this.context = context;
        this.variable = variable;
    }

    @Override
    public void assign(Value value) throws EvalException, BoolException {
        StackFrame stackframe = this.context.frameSource.currentFrame();
        try {
            try {
                stackframe.setValue(this.variable, value);
            }
            catch (ClassNotLoadedException classnotloadedexception) {
                this.context.loadClass(
                    ArrayUtil.variableTypeName(this.variable)
                );
                stackframe.setValue(this.variable, value);
            }
        }
        catch (IllegalArgumentException illegalargumentexception) {
            throw new InternalError(strings[1]);
        }
        catch (InvalidTypeException invalidtypeexception) {
            throw new InternalError(strings[2]);
        }
        catch (ClassNotLoadedException classnotloadedexception) {
            throw new InternalError(strings[0]);
        }
        catch (VMCannotBeModifiedException vmcannotbemodifiedexception) {
            throw new InternalError(strings[3]);
        }
        catch (RuntimeException runtimeexception) {
            throw new BoolException(JdiDescriber.longDescription(runtimeexception));
        }
    }

    private static char[] unmask(
            String s
    ) {
        char[] c            = s.toCharArray();
        if (c.length == 1) { c[0] ^= 94; }
        return c;
    }

    private static String decode(
            int seed,
            char[] c
    ) {
        for (int i = 0; i < c.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 122;
                    break;
                case 1:
                    mask = 90;
                    break;
                case 2:
                    mask = 69;
                    break;
                case 3:
                    mask = 98;
                    break;
                case 4:
                    mask = 95;
                    break;
                case 5:
                    mask = 92;
                    break;
                default:
                    mask = 94;
                    break;
            }
            c[i] = (char) (c[i] ^ (seed ^ mask));
        }
        return new String(c).intern();
    }

}
