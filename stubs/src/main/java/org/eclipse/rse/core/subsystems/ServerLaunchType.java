/*
 * Stand-in for RSE's enumeration of the ways a remote server is started.
 */
package org.eclipse.rse.core.subsystems;

public final class ServerLaunchType {
	public static final int DAEMON = 0;
	public static final int REXEC = 1;
	public static final int RUNNING = 2;
	public static final int SSH = 3;

	public static final ServerLaunchType DAEMON_LITERAL = new ServerLaunchType(DAEMON, "Daemon"); //$NON-NLS-1$
	public static final ServerLaunchType REXEC_LITERAL = new ServerLaunchType(REXEC, "REXEC"); //$NON-NLS-1$
	public static final ServerLaunchType RUNNING_LITERAL = new ServerLaunchType(RUNNING, "Running"); //$NON-NLS-1$
	public static final ServerLaunchType SSH_LITERAL = new ServerLaunchType(SSH, "SSH"); //$NON-NLS-1$

	/**
	 * There are only four literals here, while RSE's enumeration has more, such as TELNET, so get
	 * returns null for their names.
	 */
	private static final ServerLaunchType[] VALUES = { DAEMON_LITERAL, REXEC_LITERAL, RUNNING_LITERAL, SSH_LITERAL };

	private final int type;
	private final String name;

	private ServerLaunchType(int type, String name) {
		this.type = type;
		this.name = name;
	}

	/**
	 * The literal with this name, or null.
	 */
	public static ServerLaunchType get(String name) {
		for (ServerLaunchType value : VALUES) {
			if (value.name.equals(name))
				return value;
		}
		return null;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}
}
