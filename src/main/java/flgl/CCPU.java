package flgl;

import flgl.graph.Edge;
import flgl.graph.Node;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class CCPU {
    static final DataFlavor dataFlavor;
    private final Layout layout;
    private static final String[] messages;

    public CCPU(Layout layout) {
        this.layout = layout;
    }

    public void copySelected() {
        Node[] nodes = this.layout.getSelectedNodes();
        Node[] cnodes = new Node[nodes.length];

        for (int ei = 0; ei < nodes.length; ++ei) {
            Node cnode = nodes[ei].copyNode();
            nodes[ei].data = cnode;
            cnodes[ei] = cnode;
        }

        int count = 0;
        Iterator<Edge> iter = this.layout.getGraph().getEdges();

        while (iter.hasNext()) {
            Edge edge = iter.next();
            if (this.layout.isSelected(edge.getTail()) && this.layout.isSelected(edge.getHead())) {
                ++count;
            }
        }

        Edge[] cedges = new Edge[count];
        int idx = 0;
        iter = this.layout.getGraph().getEdges();

        while (iter.hasNext()) {
            Edge edgex = iter.next();
            if (this.layout.isSelected(edgex.getTail()) && this.layout.isSelected(edgex.getHead())) {
                Edge cedge = edgex.copyEdge((Node)edgex.getTail().data, (Node)edgex.getHead().data);
                cedges[idx++] = cedge;
            }
        }

        ClipboardData cd = new ClipboardData();
        cd.nodes = cnodes;
        cd.edges = cedges;
        ClipboardTransfer transfer = new ClipboardTransfer(cd);

        try {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(transfer, transfer);
        } catch (IllegalStateException e) {
            JOptionPane.showMessageDialog(null, messages[1], messages[0], JOptionPane.ERROR_MESSAGE);
        }

    }

    public boolean paste() {
        this.layout.unselectItems();
        Transferable data = null;

        try {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            data = clipboard.getContents(this);
        } catch (IllegalStateException e) {
            JOptionPane.showMessageDialog(null, messages[2], messages[3], JOptionPane.ERROR_MESSAGE);
        }

        Object cd = null;
        if (data != null) {
            try {
                cd = data.getTransferData(dataFlavor);
            } catch (IOException | UnsupportedFlavorException e) {
                return false;
            }
        }

        if (!(cd instanceof ClipboardData)) {
            return false;
        } else {
            ClipboardData clipboardData = (ClipboardData)cd;
            if (clipboardData.nodes != null && clipboardData.nodes.length != 0) {
                double offset = 10.0 / this.layout.getScale(null);

                int ei;
                for(ei = 0; ei < clipboardData.nodes.length; ++ei) {
                    Node cnode = clipboardData.nodes[ei].copyNode();
                    clipboardData.nodes[ei].data = cnode;
                    cnode.move(offset, offset);
                    this.layout.addNode(cnode);
                    this.layout.setNodeSelected(cnode, true);
                    clipboardData.nodes[ei].data = cnode;
                }

                if (clipboardData.edges != null && clipboardData.edges.length != 0) {
                    for(ei = 0; ei < clipboardData.edges.length; ++ei) {
                        Edge ce = clipboardData.edges[ei];
                        Edge cnew = ce.copyEdge((Node)ce.getTail().data, (Node)ce.getHead().data);
                        cnew.move(offset, offset);
                        this.layout.addEdge(cnew);
                    }

                    return true;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
    }

	// Decodes the string table.
	static {
		String[] decoded = new String[5]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = '\u000b';
		int pos = -1;
		outer:
		while (true) {
			int key = 57;
			pos++;
			String part = encoded.substring(Math.min(pos, encodedLength), Math.min(pos + partLength, encodedLength));
			int stage = -1;
			while (true) {
				String plain = decrypt(key, unmask(part));
				switch (stage) {
					case 0:
						decoded[count++] = plain;
						if ((pos += partLength) < encodedLength) {
							partLength = encoded.charAt(pos);
							break;
						}
						break outer;
					default:
						decoded[count++] = plain;
						if ((pos += partLength) < encodedLength) {
							partLength = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						encodedLength = "".length();
						partLength = '\u000b';
						pos = -1;
						break;
				}
				key = 92;
				pos++;
				part = encoded.substring(Math.min(pos, encodedLength), Math.min(pos + partLength, encodedLength));
				stage = 0;
			}
		}
		messages = decoded;
		dataFlavor = new DataFlavor(ClipboardData.class, messages[4]);
	}

    private static char[] unmask(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x1f;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 25;
                    break;
                case 1:
                    mask = 1;
                    break;
                case 2:
                    mask = 114;
                    break;
                case 3:
                    mask = 73;
                    break;
                case 4:
                    mask = 51;
                    break;
                case 5:
                    mask = 72;
                    break;
                default:
                    mask = 31;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
