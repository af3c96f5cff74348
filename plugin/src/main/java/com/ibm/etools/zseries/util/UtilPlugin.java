/*
 * Serves as the plug-in singleton that other classes reach through getDefault. When the bundle
 * starts it loads the message file into two lookups and reads the product's launcher extension to
 * pick a default server launch type. getPluginMessageFromID searches messageFile before
 * defaultMessageFile. getSocketTimeOutValue reads the RSE dstore socket timeout preference and
 * substitutes a fallback. getDefaultServerLauncherType returns DAEMON_LITERAL until start has run
 * setDefaultServerLauncher.
 */
package com.ibm.etools.zseries.util;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.core.subsystems.ServerLaunchType;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageFile;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.osgi.framework.BundleContext;

/**
 * com.ibm.etools.zseries.util plugin
 */
public class UtilPlugin extends SystemBasePlugin
{

	protected void initializeImageRegistry()
	{
		getIconPath();
	}
	// ----------------------------------------------------
	// EXTRA STUFF
	// ----------------------------------------------------
	public SystemMessage getPluginMessageFromID(String msgID)
	{				
		// look in our higher-precedence messages file...
		if (messageFile != null)
		{
			// A null result means the ID is not in messageFile, so the search falls through to
			// defaultMessageFile; a null messageFile skips straight there.
			SystemMessage msg = getMessage(messageFile, msgID);
			if (msg != null)
				return msg;
		}
		return getMessage(defaultMessageFile, msgID);
	}
	// ----------------------------------------------------
	// MEMBERS
	// ----------------------------------------------------
	private SystemMessageFile messageFile       = null;
	private SystemMessageFile defaultMessageFile= null;	
	// ----------------------------------------------------
	// CONSTRUCTOR
	// ----------------------------------------------------
	private static UtilPlugin instance;

	/**
	 * Constructor for UtilPlugin
	 */
	public UtilPlugin()
	{
		// Only the first instance constructed is recorded, so getDefault keeps returning it even
		// if another UtilPlugin is created later.
		if (instance == null)
		{
			instance = this;
		}
	}
	
	// ----------------------------------------------------
	// OTHER METHODS
	// ----------------------------------------------------
	@Override
	public void start(BundleContext context) throws Exception
	{
		super.start(context);

		String messageFileName = "zUtilMessages.xml"; //$NON-NLS-1$
		// load the error message file we ship as a plug-in resource into defaultMessageFile...
		messageFile = loadMessageFile(getBundle(), messageFileName);
		defaultMessageFile = loadDefaultMessageFile(getBundle(), messageFileName);
	
		// This runs after both message files are loaded, so the launcher default is overridden
		// only once the bundle has started.
		setDefaultServerLauncher();
	}

	public static final String SHOW_CERTIFICATE = "com.ibm.etools.zseries.preferences.showcertificate";
	public static final String VALIDATE_CERTIFICATE = "com.ibm.etools.zseries.util.validatecertificate";
	
	
	// default server launcher type, which can be changed by a product extension.
	// by default, daemon comes first
	private ServerLaunchType defaultServerLauncherType = ServerLaunchType.DAEMON_LITERAL;
	private final String LAUNCHER_TYPE_DAEMON = "Daemon";
	private final String LAUNCHER_TYPE_RUNNING = "Running";
	private final String LAUNCHER_TYPE_SSH = "SSH";
	
	/**
	 * With no running product, or no productDefaultRSEServerLauncher elements, the daemon default
	 * stays. Otherwise the first element whose productID equals the product id decides, and the
	 * loop then stops. Elements without a productID are skipped. A missing defaultServerLauncher
	 * attribute, or a value matching none of the three names, leaves the current type. Matching
	 * ignores case, so "ssh" or "SSH" both give SSH_LITERAL.
	 */
	private void setDefaultServerLauncher() {
		IProduct product = Platform.getProduct();
		if (product == null)
			return;
		String productId = product.getId();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		final IConfigurationElement[] extensions = 
		registry.getConfigurationElementsFor("com.ibm.etools.zseries.util", "productDefaultRSEServerLauncher");
		
		if ((extensions == null) || (extensions.length < 1))
			return;
		
		for (int i = 0; i < extensions.length; i++) {
			String id = extensions[i].getAttribute("productID");
			if (id == null)
				continue;
			if (id.equals(productId)) {
				String launcher = extensions[i].getAttribute("defaultServerLauncher");
				if (launcher == null)
					return;
				if (launcher.equalsIgnoreCase(LAUNCHER_TYPE_DAEMON))
					defaultServerLauncherType = ServerLaunchType.DAEMON_LITERAL;
				else if (launcher.equalsIgnoreCase(LAUNCHER_TYPE_SSH))
					defaultServerLauncherType = ServerLaunchType.SSH_LITERAL;
				else if (launcher.equalsIgnoreCase(LAUNCHER_TYPE_RUNNING))
					defaultServerLauncherType = ServerLaunchType.RUNNING_LITERAL;
									
				return;
			}
		}		
	}
	
	public static UtilPlugin getDefault() {
		return instance;
	}
	
	public ServerLaunchType getDefaultServerLauncherType() {
		return defaultServerLauncherType;
	}
	
	// org.eclipse.rse.connectorservice.dstore.ui.preferences.sockettimeout
	private final int timeout_default = 10000;
	public int getSocketTimeOutValue() {
		IPreferenceStore store = RSEUIPlugin.getDefault().getPreferenceStore();
		int timeout = store.getInt("org.eclipse.rse.connectorservice.dstore.ui.preferences.sockettimeout");
		// Zero stands for an unset preference, since IPreferenceStore.getInt returns 0 for a key
		// with no value. An explicit 0 is also replaced, for example 0 becomes timeout_default,
		// 10000.
		if (timeout == 0)
			timeout = timeout_default;
		return timeout;
	}
}
