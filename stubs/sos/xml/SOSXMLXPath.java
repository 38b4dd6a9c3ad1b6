// Replacement for the maker's XML library: a parsed XML file and XPath look-ups in it.
package sos.xml;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SOSXMLXPath {

	public Element root;

	public SOSXMLXPath(String filename) throws Exception {
		root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(filename)).getDocumentElement();
	}

	/** The first node that expression selects from context, or null. */
	public Node selectSingleNode(Node context, String expression) throws Exception {
		return (Node) XPathFactory.newInstance().newXPath().evaluate(expression, context, XPathConstants.NODE);
	}
}
