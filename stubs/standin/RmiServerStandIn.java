package standin;

import obdavan.vospec.rmi.RmiServer;
import obdavan.vospec.rmi.SsaServer;
import obdavan.vospec.rmi.SsaServerList;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;

/**
 * STAND-IN for the outside RMI server that hands out the SSA and TSA server lists. It reads them
 * from stubs/standin/servers.txt, makes their urls point at SpectraServiceStandIn, creates an RMI
 * registry on localhost and binds itself at the address that EnvironmentDefs looks up (system
 * property obdavan.vospec.rmiserver). main starts both stand-ins.
 */
public class RmiServerStandIn extends UnicastRemoteObject implements RmiServer {

	private static RmiServerStandIn running;
	private SsaServerList ssa = new SsaServerList();
	private SsaServerList tsa = new SsaServerList();

	RmiServerStandIn() throws Exception {
		for (String line : Files.readAllLines(Paths.get("stubs/standin/servers.txt"))) {
			if (line.startsWith("#") || line.trim().isEmpty())
				continue;
			String[] entry = line.split(",", 3);
			SsaServer server = new SsaServer();
			server.setSsaName(entry[1]);
			server.setSsaUrl("http://localhost:" + SpectraServiceStandIn.PORT + entry[2]);
			server.setTsa(entry[0].equals("TSA"));
			SsaServerList list = server.getTsa() ? tsa : ssa;
			list.addSsaServer(list.getSsaServerList().size(), server);
		}
	}

	public SsaServerList getSsaServerList() {
		return ssa;
	}

	public SsaServerList getTsaServerList() {
		return tsa;
	}

	/** Starts both stand-ins once; a second call does nothing. */
	public static synchronized void start() throws Exception {
		if (running != null)
			return;
		System.setProperty("java.rmi.server.hostname", "localhost");
		String url = System.getProperty("obdavan.vospec.rmiserver", "rmi://localhost:1099/RmiServer");
		SpectraServiceStandIn.start();
		running = new RmiServerStandIn();
		LocateRegistry.createRegistry(URI.create(url).getPort());
		Naming.rebind(url, running);
		System.out.println("Stand-ins running: RMI server at " + url + ", SSA/TSA services at http://localhost:" + SpectraServiceStandIn.PORT);
	}

	public static void main(String[] args) throws Exception {
		start();
	}
}
