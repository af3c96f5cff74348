/*
 * Stand-in for RSE's system message: the text shown for it.
 */
package org.eclipse.rse.services.clientserver.messages;

public class SystemMessage {
	private final String levelOneText;

	public SystemMessage(String levelOneText) {
		this.levelOneText = levelOneText;
	}

	public String getLevelOneText() {
		return levelOneText;
	}
}
