/*
 * Reads text from DOM nodes picked by an XPath expression evaluated through Xalan's XPathAPI. Only
 * the direct text and CDATA children of each matched node are joined, and a match with no such
 * child gives null.
 */
package id.co.solvolia.core.xml.DOM;

import java.util.ArrayList;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DOMAccess {

	/**
	 * Joins the text children of the first match, so for <a>x<b>y</b>z</a> with xpath "/a" the
	 * result is "xz", not "xyz". Returns null when the expression fails (the trace is printed),
	 * nothing matches, or no text child exists.
	 */
	public static String singleValueOf(Node root, String xpath) {
		StringBuilder result = new StringBuilder();
		String retVal = null;
		Node node = null;
		try {
			node = XPathAPI.selectSingleNode(root, xpath);
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		if (node != null) {
			NodeList nl = node.getChildNodes();
			final int l = nl.getLength();

			Node n;
			for (int i = 0; i < l; i++) {
				n = nl.item(i);
				if (isTextNode(n))
					result.append(n.getNodeValue());
			}
			if (result.length() > 0)
				retVal = result.toString();
		}
		return retVal;
	}

	/**
	 * Gives one entry per match in document order, and an entry is null where that match has no
	 * text child. The array itself is null only when selection threw.
	 */
	public static String[] listValueOf(Node root, String xpath) {
		ArrayList<String> result = new ArrayList<String>();
		NodeList nodeList = null;
		try {
			nodeList = XPathAPI.selectNodeList(root, xpath);
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		if (nodeList != null) {
			int nll = nodeList.getLength();
			for (int k = 0; k < nll; k++) {
				StringBuilder sb = new StringBuilder();
				String str = null;
				Node node = nodeList.item(k);
				NodeList nl = node.getChildNodes();
				final int l = nl.getLength();
				Node n;
				for (int i = 0; i < l; i++) {
					n = nl.item(i);
					if (isTextNode(n))
						sb.append(n.getNodeValue());
				}
				if (sb.length() > 0)
					str = sb.toString();
				result.add(str);
			}
			return result.toArray(new String[result.size()]);
		}
		return null;
	}

	/**
	 * CDATA counts as text, so <a><![CDATA[1]]>2</a> yields "12".
	 */
	public static boolean isTextNode(Node node) {
		if (node == null)
			return false;
		short nodeType = node.getNodeType();
		if (nodeType == Node.CDATA_SECTION_NODE || nodeType == Node.TEXT_NODE)
			return true;
		return false;
	}

}
