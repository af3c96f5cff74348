/*
 * Stand-in for RSE's message line: where a form reports a fault and clears it.
 */
package org.eclipse.rse.ui.messages;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public interface ISystemMessageLine {
	void clearErrorMessage();

	void setErrorMessage(SystemMessage message);
}
