/*
 * Property page for an RSE connection that lets the user override three ports (server, debug and
 * debug profile), each set with a checkbox paired with a text field. createContentArea builds the
 * widgets and calls initialize, which loads the host's "port.overrides" property set into them.
 * handleEvent keeps each text field's enabled state in step with its checkbox and revalidates
 * after every event. performOk validates only the ports whose box is checked, then writes all six
 * properties into the set, creating the set if it is absent, and commits the host.
 */
package com.ibm.etools.zseries.util.propertypages;

import com.ibm.etools.zseries.util.UtilResource;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.rse.ui.propertypages.SystemBasePropertyPage;
import org.eclipse.rse.ui.validators.ISystemValidator;
import org.eclipse.rse.ui.validators.ValidatorPortInput;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * A property page for overriding the server, debug and debug profile
 * ports of an IHost.
 */
public class PortOverridePropertyPage 
	   extends SystemBasePropertyPage 
	   implements ISystemMessageLine, Listener
{
	private Text _serverPortOverride		 					= null;
	private Text _debugPortOverride								= null;
	private Text _debugProfilePortOverride	                    = null;
	private Button _serverPortOverrideButton					= null;
	private Button _debugPortOverrideButton						= null;
	private Button _debugProfilePortOverrideButton	            = null;
	/**
	 * Created on first use by getPortValidator and reused for all three fields.
	 */
	private ISystemValidator _portValidator                     = null;
	
	/**
	 * Returns the port validator
	 */
	private ISystemValidator getPortValidator()
	{
		if (_portValidator == null)
			_portValidator = new ValidatorPortInput();
		return _portValidator;
	}
	
	/**
	 * Create the property page UI
	 */
	protected Control createContentArea(Composite parent)
	{		
		Composite portComposite = SystemWidgetHelpers.createComposite(parent, 2);

		// One GridData with a 200-pixel width hint is shared by all three text fields.
		GridData gd = new GridData();
		gd.widthHint = 200;
		
		SystemWidgetHelpers.createVerbiage(portComposite, UtilResource.PORT_OVERRIDE_VERBAGE, 2, false, 200);
		
		SystemWidgetHelpers.createSpacerLine(portComposite, 2, false);
		
		// Each checkbox spans both columns, so its label and text field sit together on the row
		// below.
		_serverPortOverrideButton = SystemWidgetHelpers.createCheckBox(portComposite, 2, 
															UtilResource.PORT_OVERRIDE_OVERRIDE_SERVER_PORT, this);
		SystemWidgetHelpers.createLabel(portComposite, UtilResource.PORT_OVERRIDE_SERVER_PORT_LABEL);

		// This page is passed as the listener, so the text fields, like the checkboxes, send their
		// events to handleEvent.
		_serverPortOverride = SystemWidgetHelpers.createTextField(portComposite, this);
		_serverPortOverride.setToolTipText(UtilResource.PORT_OVERRIDE_SERVER_PORT_DESCRIPTION);
		_serverPortOverride.setLayoutData(gd);
				
		_debugPortOverrideButton = SystemWidgetHelpers.createCheckBox(portComposite, 2, 
															UtilResource.PORT_OVERRIDE_OVERRIDE_DEBUG_PORT, this);
		SystemWidgetHelpers.createLabel(portComposite, UtilResource.PORT_OVERRIDE_DEBUG_PORT_LABEL);

		_debugPortOverride = SystemWidgetHelpers.createTextField(portComposite, this);
		_debugPortOverride.setToolTipText(UtilResource.PORT_OVERRIDE_DEBUG_PORT_DESCRIPTION);
		_debugPortOverride.setLayoutData(gd);
		
		_debugProfilePortOverrideButton = SystemWidgetHelpers.createCheckBox(portComposite, 2, 
															UtilResource.PORT_OVERRIDE_OVERRIDE_DEBUG_PROFILE_PORT, this);
		SystemWidgetHelpers.createLabel(portComposite, UtilResource.PORT_OVERRIDE_DEBUG_PROFILE_PORT_LABEL);

		_debugProfilePortOverride = SystemWidgetHelpers.createTextField(portComposite, this);
		_debugProfilePortOverride.setToolTipText(UtilResource.PORT_OVERRIDE_DEBUG_PROFILE_PORT_DESCRIPTION);
		_debugProfilePortOverride.setLayoutData(gd);
		
		// Must run after every widget above exists, since it sets their selection, enablement and
		// text.
		initialize();
		
		return portComposite;		
	}
	
	/**
	 * Initialize this page when it is loaded
	 */
	private void initialize()
	{
		// False by default, so with no stored set every field starts disabled and empty.
		boolean overrideServerPort = false;
		boolean overrideDebugPort = false;
		boolean overrideDebugProfilePort = false;
		String serverPort = null;
		String debugPort = null;
		String debugProfilePort = null;
		// The page element is assumed to be an IHost; any other element fails at this cast.
		IHost conn = (IHost)getElement();
		IPropertySet portOverrideSet = conn.getPropertySet("port.overrides"); //$NON-NLS-1$
		
		if (portOverrideSet != null)
		{
			String ovrSP = portOverrideSet.getPropertyValue("override.server.port"); //$NON-NLS-1$
			// Only the exact string "true" turns the override on; a missing value or any other
			// text leaves it off.
			if (ovrSP != null && ovrSP.equals("true")){ //$NON-NLS-1$
				overrideServerPort = true;
				_serverPortOverrideButton.setSelection(true);
			}
			
			// The stored port is read whatever the flag says, so a saved value still shows in a
			// disabled field.
			serverPort = portOverrideSet.getPropertyValue("server.port"); //$NON-NLS-1$
			
			String ovrDP = portOverrideSet.getPropertyValue("override.debug.port"); //$NON-NLS-1$
			if (ovrDP!= null && ovrDP.equals("true")){ //$NON-NLS-1$
				overrideDebugPort = true;
				_debugPortOverrideButton.setSelection(true);
			}
			debugPort = portOverrideSet.getPropertyValue("debug.port"); //$NON-NLS-1$
			
			String ovrDPP = portOverrideSet.getPropertyValue("override.debug.profile.port"); //$NON-NLS-1$
			if (ovrDPP!= null && ovrDPP.equals("true")){ //$NON-NLS-1$
				overrideDebugProfilePort = true;
				_debugProfilePortOverrideButton.setSelection(true);
			}
			debugProfilePort = portOverrideSet.getPropertyValue("debug.profile.port"); //$NON-NLS-1$
		}
		_serverPortOverride.setEnabled(overrideServerPort);
		_debugPortOverride.setEnabled(overrideDebugPort);
		_debugProfilePortOverride.setEnabled(overrideDebugProfilePort);
		// A null value leaves the field at its empty initial text.
		if (serverPort != null){
			_serverPortOverride.setText(serverPort);
		}
		if (debugPort != null){
			_debugPortOverride.setText(debugPort);
		}
		if (debugProfilePort != null){
			_debugProfilePortOverride.setText(debugProfilePort);
		}
	}

	/**
	 * Return this page's connection
	 */
	protected IHost getConnection() {
		return (IHost)getElement();
	}	
	
	/**
	 * Persist the specified values.
	 */
	public boolean performOk()
	{
		// Nothing is written when validation fails, and the returned false keeps the page open.
		boolean okToClose = verifyPageContents();
		
		if (okToClose)
		{
			IHost conn = (IHost)getElement();

			IPropertySet portOverrideSet = conn.getPropertySet("port.overrides"); //$NON-NLS-1$
			if (portOverrideSet == null)
				portOverrideSet = conn.createPropertySet("port.overrides"); //$NON-NLS-1$

			// Concatenating a boolean with "" stores "true" or "false", the same text initialize
			// tests for.
			portOverrideSet.addProperty("override.server.port", //$NON-NLS-1$
					_serverPortOverrideButton.getSelection() + ""); //$NON-NLS-1$
			
			portOverrideSet.addProperty("override.debug.port", //$NON-NLS-1$
					_debugPortOverrideButton.getSelection() + ""); //$NON-NLS-1$
			
			portOverrideSet.addProperty("override.debug.profile.port", //$NON-NLS-1$
		        	_debugProfilePortOverrideButton.getSelection() + ""); //$NON-NLS-1$
			
			// Port texts are saved even for unchecked overrides and without validation, so they
			// are restored on the next load.
			portOverrideSet.addProperty("server.port", _serverPortOverride.getText()); //$NON-NLS-1$
			
			portOverrideSet.addProperty("debug.port", _debugPortOverride.getText()); //$NON-NLS-1$
			
			portOverrideSet.addProperty("debug.profile.port", _debugProfilePortOverride.getText()); //$NON-NLS-1$
			// Commits the host so the property set changes are kept.
			conn.commit();
		}
		return okToClose;
	}
	
	/**
	 * Verify the contents of the page, return true if successful.
	 */
	protected boolean verifyPageContents()
	{
		// The earlier error is cleared first, so a message from a field that is now fixed does not
		// linger.
		clearErrorMessage();
		
		SystemMessage msg = null;

		boolean overrideServerPort = _serverPortOverrideButton.getSelection();
		// Checks run in order server, debug, debug profile and stop at the first failure. For
		// example, with the server box unchecked and the debug box checked with text "abc", the
		// debug message is shown and the profile field is not checked.
		if (overrideServerPort)
		{
			msg = getPortValidator().validate(_serverPortOverride.getText());
		}
		
		if (msg == null)
		{
			boolean overrideDebugPort = _debugPortOverrideButton.getSelection();
			if (overrideDebugPort)
			{
				msg = getPortValidator().validate(_debugPortOverride.getText());
			}
			
			if (msg == null)
			{
				boolean overrideDebugProfilePort = _debugProfilePortOverrideButton.getSelection();
				if (overrideDebugProfilePort)
				{
					msg = getPortValidator().validate(_debugProfilePortOverride.getText());
				}
			}
		}
		if (msg != null)
		{
			setErrorMessage(msg);
			return false;
		}
		return true;
	}
	

    /**
     * Handle widget events
     */
	public void handleEvent(Event event) 
	{
		// Checkbox events only switch the matching text field; text field events fall through
		// straight to validation.
		Widget w = event.widget;
		
		// a widget setting has been changed
		if (w == _serverPortOverrideButton){
			_serverPortOverride.setEnabled(_serverPortOverrideButton.getSelection());
		}
		else if (w == _debugPortOverrideButton){
			_debugPortOverride.setEnabled(_debugPortOverrideButton.getSelection());			
		}		
		else if (w == _debugProfilePortOverrideButton){
			_debugProfilePortOverride.setEnabled(_debugProfilePortOverrideButton.getSelection());	
		}
		
		// Revalidating after each event means that unchecking a box whose text is invalid clears
		// the error shown for it.
		verifyPageContents();
	}
}
