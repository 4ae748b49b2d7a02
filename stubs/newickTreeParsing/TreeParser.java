/*
 * Stand-in for the outside Newick tree library used by Synedex.GeneTreeParsing, which no
 * registry serves. Written here from its callers: only the members they use.
 */
package newickTreeParsing;

import java.io.BufferedReader;
import java.io.IOException;

/** Parses the first Newick tree in a stream; text before the tree's first '(' is skipped. */
public class TreeParser {

	private BufferedReader reader;
	private String text;
	private int pos;

	public TreeParser(BufferedReader r) {
		reader = r;
	}

	/** The third argument is not used (callers pass null). */
	public Tree tokenize(long fileLength, String streamName, Object unused) throws IOException {
		StringBuilder sb = new StringBuilder();
		int ch;
		while ((ch = reader.read()) != -1) {
			sb.append((char) ch);
		}
		text = sb.toString();
		pos = text.indexOf('(');
		if (pos < 0) {
			throw new IOException("No Newick tree in " + streamName);
		}
		Tree t = new Tree();
		t.root = parseNode();
		skipBlanks();
		if (pos < text.length() && text.charAt(pos) != ';') {
			throw new IOException("Unexpected '" + text.charAt(pos) + "' at " + pos + " in " + streamName);
		}
		return t;
	}

	/** node := ( '(' node (',' node)* ')' )? label? (':' length)? */
	private Tree.Node parseNode() throws IOException {
		Tree.Node n = new Tree.Node();
		skipBlanks();
		if (pos < text.length() && text.charAt(pos) == '(') {
			pos++;
			n.children.add(parseNode());
			skipBlanks();
			while (pos < text.length() && text.charAt(pos) == ',') {
				pos++;
				n.children.add(parseNode());
				skipBlanks();
			}
			if (pos >= text.length() || text.charAt(pos) != ')') {
				throw new IOException("Missing ')' at " + pos);
			}
			pos++;
		}
		n.label = readLabel();
		skipBlanks();
		if (pos < text.length() && text.charAt(pos) == ':') {
			pos++;
			skipBlanks();
			String len = readLabel();
			try {
				n.branchLength = Double.parseDouble(len);
			} catch (NumberFormatException ex) {
				throw new IOException("Bad branch length '" + len + "' at " + pos);
			}
		}
		return n;
	}

	private String readLabel() {
		skipBlanks();
		if (pos < text.length() && text.charAt(pos) == '\'') {
			int end = text.indexOf('\'', pos + 1);
			if (end < 0) {
				end = text.length();
			}
			String quoted = text.substring(pos + 1, end);
			pos = Math.min(end + 1, text.length());
			return quoted;
		}
		int start = pos;
		while (pos < text.length() && "(),:;[".indexOf(text.charAt(pos)) < 0) {
			pos++;
		}
		return text.substring(start, pos).trim();
	}

	/** Skips white space and bracketed [comments]. */
	private void skipBlanks() {
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (Character.isWhitespace(c)) {
				pos++;
			} else if (c == '[') {
				int end = text.indexOf(']', pos);
				pos = (end < 0) ? text.length() : end + 1;
			} else {
				break;
			}
		}
	}
}
