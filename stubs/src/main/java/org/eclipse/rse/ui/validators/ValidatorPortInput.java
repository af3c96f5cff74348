/*
 * Stand-in for RSE's port validator: a whole number from 1 to 65535.
 */
package org.eclipse.rse.ui.validators;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class ValidatorPortInput implements ISystemValidator {
	public SystemMessage validate(String text) {
		if (text == null || text.trim().length() == 0)
			return new SystemMessage("Enter a port number."); //$NON-NLS-1$
		int port;
		try {
			port = Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return new SystemMessage("The port \"" + text + "\" is not a number."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (port < 1 || port > 65535)
			return new SystemMessage("The port " + port + " is not between 1 and 65535."); //$NON-NLS-1$ //$NON-NLS-2$
		return null;
	}
}
