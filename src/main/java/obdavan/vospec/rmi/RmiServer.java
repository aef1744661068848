package obdavan.vospec.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote server that hands out the lists of SSA and theoretical (TSA) spectra servers.
 */
public interface RmiServer extends Remote {

	SsaServerList getSsaServerList() throws RemoteException;

	SsaServerList getTsaServerList() throws RemoteException;
}
