package unnamed;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.presentation.GenericLinkedView;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Structure type definitions for the linked view, read from XML.
 */
public class ViewDefinition
{

    /**
     * The name of the definition.
     */
    private final String name;

    /**
     * The description of the definition.
     */
    private final String description;

    /**
     * The version of the definition.
     */
    private final int version;

    /**
     * Groups of structure types.
     */
    private final List<ViewGroup> sections;

    private static final String[] strings;

    static {
        String[] decoded = new String[36]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunk = '\u0004';
        int pos = -1;
        outer:
        while (true) {
            int key = 115;
            pos++;
            String part = packed.substring(Math.min(pos, length), Math.min(pos + chunk, length));
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = packed.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        chunk = '\u0016';
                        pos = -1;
                        break;
                }
                key = 44;
                pos++;
                part = packed.substring(Math.min(pos, length), Math.min(pos + chunk, length));
                stage = 0;
            }
        }
    }

    /**
     * Creates a new view definition.
     *
     * @param doc the element to parse
     * @throws ParseException3 if a section is not properly formatted
     */
    public ViewDefinition(Element doc) throws ParseException3
    {
        this.name = XmlUtil.getText(doc, strings[12]);
        this.description = XmlUtil.getText(doc, strings[26]);
        this.version = XmlUtil.getInteger(doc, strings[14]);
        this.sections = new ArrayList<>();
        for (Element e : XmlUtil.getChildElements((Node) doc, strings[8]))
        {
            final ViewGroup section = new ViewGroup();
            section.name = XmlUtil.getText(e, strings[0]);
            section.structures = new ArrayList<>();
            for (Element d : XmlUtil.getChildElements((Node) e, strings[10]))
            {
                final String name = XmlUtil.getText(d, strings[13]);
                try
                {
                    if (name.equals(strings[23]))
                    {
                        section.structures.add(new GenericLinkedView.ListStructureType(
                            XmlUtil.getText(d, strings[3]),
                            XmlUtil.getText(d, strings[11]),
                            XmlUtil.getText(d, strings[7]),
                            "",
                            XmlUtil.getText(d, strings[29]),
                            "",
                            XmlUtil.getText(d, strings[20]),
                            null
                        ));
                    }
                    else if (name.equals(strings[22]))
                    {
                        section.structures.add(new GenericLinkedView.BinaryTreeStructureType(
                            XmlUtil.getText(d, strings[28]),
                            XmlUtil.getText(d, strings[16]),
                            XmlUtil.getText(d, strings[25]),
                            XmlUtil.getText(d, strings[4]),
                            XmlUtil.getText(d, strings[35]),
                            XmlUtil.getText(d, strings[15]),
                            XmlUtil.getText(d, strings[30]),
                            XmlUtil.getText(d, strings[33]),
                            XmlUtil.getText(d, strings[31]),
                            XmlUtil.getText(d, strings[34]),
                            XmlUtil.getText(d, strings[6]),
                            null)
                        );
                    }
                    else if (name.equals(strings[19]))
                    {
                        section.structures.add(new GenericLinkedView.HashTableStructureType(
                            XmlUtil.getText(d, strings[2]),
                            XmlUtil.getText(d, strings[17]),
                            XmlUtil.getText(d, strings[32]),
                            XmlUtil.getText(d, strings[18]),
                            XmlUtil.getText(d, strings[4]),
                            XmlUtil.getText(d, strings[5]),
                            XmlUtil.getText(d, strings[33]),
                            null
                        ));
                    }
                    else if (name.equals(strings[24]))
                    {
                        section.structures.add(new GenericLinkedView.ArrayStructureType(
                            XmlUtil.getText(d, strings[1]),
                            XmlUtil.getText(d, strings[27]),
                            XmlUtil.getText(d, strings[9]),
                            XmlUtil.getText(d, strings[21]),
                            "",
                            null
                        ));
                    }
                }
                catch (ParseException3 x)
                {
                    throw x;
                }
            }
            sections.add(section);
        }
    }

    /**
     * Gets the version.
     *
     * @return the version
     */
    public int getVersion()
    {
        return version;
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Gets the list of structure groups.
     *
     * @return the structure groups
     */
    public List<ViewGroup> getSections()
    {
        return sections;
    }

    /**
     * Gets the description.
     *
     * @return the description
     */
    public String getDescription()
    {
        return description;
    }

    private static char[] toChars(String str) {
        char[] arr = str.toCharArray();
        if (arr.length == 1) arr[0] ^= 0x28;
        return arr;
    }

    private static String decode(int k, char[] y) {
        int i = y.length;
        int j = 0;
        while (i > j) {
            char b;

            switch (j % 7) {
                case 0:
                    b = 0x0B;
                    break;
                case 1:
                    b = 0x42;
                    break;
                case 2:
                    b = 0x14;
                    break;
                case 3:
                    b = 0x30;
                    break;
                case 4:
                    b = 0x42;
                    break;
                case 5:
                    b = 0x7E;
                    break;
                default:
                    b = 0x28;
                    break;
            }

            y[j] = ((char) (y[j] ^ (k ^ b)));
            j++;
        }

        return new String(y).intern();
    }

}
