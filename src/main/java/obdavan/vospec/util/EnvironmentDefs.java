package obdavan.vospec.util;

import java.rmi.Naming;

import obdavan.vospec.rmi.RmiServer;

/**
 * Settings shared by the whole tool.
 */
public class EnvironmentDefs {

	/** Where the RMI server is bound; the system property obdavan.vospec.rmiserver sets it. */
	public static final String RMIURL = System.getProperty("obdavan.vospec.rmiserver", "rmi://localhost:1099/RmiServer");

	/** The RMI server, looked up once at RMIURL; null when the lookup failed. */
	public static RmiServer RMISERVER = lookupRmiServer();

	private static RmiServer lookupRmiServer() {
		try {
			return (RmiServer)Naming.lookup(RMIURL);
		} catch (Exception e) {
			System.out.println("RMI server not found at " + RMIURL + ": " + e);
			return null;
		}
	}
}
