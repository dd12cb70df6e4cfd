/*
 * Tests parsing and writing of GML text, and node and edge removal in a graph. The parse test
 * reads typed values by key and type index, walks entries that share a key, and checks that
 * escaped strings survive a write and re-parse. Other tests cover setValue replacing an entry,
 * creating a list on demand, refusal of malformed text, and the renumbering of node indexes when a
 * node is removed.
 */
package flgl.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

class GMLObjectTest {

	@Test
	void parsesTypesKeysAndCommentsAndWritesThemBack() throws IOException {
		// The input mixes a comment line, a negative integer, a real in exponent form, a string
		// with entity escapes, keyless values and a nested list; the asserts read the second
		// argument as a type, 0 integer, 1 real, 2 string and 3 list.
		GMLObject root = GMLObject.parse(new StringReader(
			"# comment\nlist [ n -3 r 2.5e1 s \"a &quot;b&quot; &amp; c\" 7 \"bare\" inner [ x 1 ] n 4 ]"));
		GMLObject list = root.getGMLSubObject("list", 3, false);
		assertEquals(-3, list.getValue("n", 0));
		assertEquals(25.0, list.getValue("r", 1));
		assertEquals("a \"b\" & c", list.getValue("s", 2));
		// Keyless values are reached with an empty key, and the type index picks between the
		// keyless 7 and "bare".
		assertEquals(7, list.getValue("", 0));
		assertEquals("bare", list.getValue("", 2));
		// Asking for a real from the integer entry n gives it converted, -3 becoming -3.0.
		assertEquals(-3.0, list.getValue("n", 1));
		assertEquals(-3, list.getGMLSubObject("n", 0, false).getValue());
		// The next entry the asserts expect after the first n is the later n 4, with the entries
		// between skipped, and then null.
		assertEquals(4, list.getNextGMLSubObject().getValue());
		assertNull(list.getNextGMLSubObject());

		StringWriter out = new StringWriter();
		// Writing must re-escape the quotes and ampersand, or the re-parsed string in the next
		// asserts would differ.
		root.write(out);
		GMLObject again = GMLObject.parse(new StringReader(out.toString())).getGMLSubObject("list", 3, false);
		assertEquals("a \"b\" & c", again.getValue("s", 2));
		assertEquals(7, again.getValue("", 0));
		assertEquals(1, again.getGMLSubObject("inner", 3, false).getValue("x", 0));
	}

	@Test
	void setValueReplacesTheFirstEntryAndCreateAppends() {
		GMLObject node = new GMLObject("node", 3);
		node.setValue("x", 1, 1.0);
		// A second setValue with the same key and type replaces the 1.0, while the integer set
		// next under x is kept apart from the real.
		node.setValue("x", 1, 2.0);
		node.setValue("x", 0, 3);
		assertEquals(2.0, node.getValue("x", 1));
		assertEquals(3, node.getValue("x", 0));
		// With create false a missing list gives null; with true it is made once, and later
		// lookups return that same object.
		assertNull(node.getGMLSubObject("g", 3, false));
		GMLObject g = node.getGMLSubObject("g", 3, true);
		assertTrue(g == node.getGMLSubObject("g", 3, true));
	}

	@Test
	void brokenTextIsRefused() {
		// The cases are an unclosed list, an extra closing bracket, a key followed by a word that
		// is no value, a list with no key, a file without a top-level graph list, and an edge
		// naming node ids that the text never gives.
		assertThrows(IOException.class, () -> GMLObject.parse(new StringReader("graph [ node [ ]")));
		assertThrows(IOException.class, () -> GMLObject.parse(new StringReader("graph [ ] ]")));
		assertThrows(IOException.class, () -> GMLObject.parse(new StringReader("x y")));
		assertThrows(IOException.class, () -> GMLObject.parse(new StringReader("[ x ]")));
		assertThrows(IOException.class, () -> Graph.readGML(new StringReader("g [ ]"), null));
		assertThrows(IOException.class, () -> Graph.readGML(new StringReader("graph [ node [ ] edge [ source 0 target 1 ] ]"), null));
	}

	@Test
	void removingANodeDropsItsEdgesAndRenumbersChildren() {
		Graph graph = new Graph();
		Node a = new Node(null), b = new Node(null), c = new Node(null);
		graph.addNode(a);
		graph.addNode(b);
		graph.addNode(c);
		graph.addEdge(new Edge(a, b));
		graph.addEdge(new Edge(a, c));
		// Removing b drops the edge a-b and shifts c from index 2 to 1, while b's index becomes
		// -1, so a has no child at index 2 afterwards.
		graph.removeNode(b);
		assertEquals(1, c.getIndex());
		assertEquals(-1, b.getIndex());
		assertTrue(a.hasChild(c));
		assertFalse(a.hasChild(2));
		assertEquals(1, a.numberOfChildren());
		Edge ac = graph.getEdges().next();
		graph.removeEdge(ac);
		assertEquals(0, a.numberOfChildren());
		assertFalse(graph.getEdges().hasNext());
	}
}
