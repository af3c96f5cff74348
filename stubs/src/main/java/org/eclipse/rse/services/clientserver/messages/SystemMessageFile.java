/*
 * Stand-in for RSE's message file: reads every <Message ID="..."> element of an XML file and
 * keeps the text of its <LevelOne> child under that ID.
 */
package org.eclipse.rse.services.clientserver.messages;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SystemMessageFile {
	private final Map<String, SystemMessage> messages = new HashMap<String, SystemMessage>();

	public SystemMessageFile(InputStream in) throws Exception {
		NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("Message"); //$NON-NLS-1$
		for (int i = 0; i < list.getLength(); i++) {
			Element message = (Element) list.item(i);
			String id = message.getAttribute("ID"); //$NON-NLS-1$
			String text = message.getElementsByTagName("LevelOne").item(0).getTextContent().trim(); //$NON-NLS-1$
			messages.put(id, new SystemMessage(text));
		}
	}

	/**
	 * The message with this ID, or null.
	 */
	public SystemMessage getMessage(String id) {
		return messages.get(id);
	}
}
