/*
 * Stand-in for RSE's input validator: null when the text is valid, else a message naming the fault.
 */
package org.eclipse.rse.ui.validators;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public interface ISystemValidator {
	SystemMessage validate(String text);
}
