package cat.gencat.salut.fun.mail.base.connection;

import java.sql.CallableStatement;

/**
 * Gestor de connexions i statments/resultats.
 */
public class FUNConnectionManager {

	/**
	 * Tanca el {@link CallableStatement} si no és nul. <br>
	 * Els errors de tancament s'ignoren.
	 * @param cs statement a tancar
	 */
	public static void close(CallableStatement cs) {
		// Closing errors are swallowed, so a call from a finally block never replaces the
		// exception already in flight.
		try {
			if (cs != null) {
				cs.close();
			}
		} catch (Exception exception) {
			// s'ignora l'error de tancament
		} finally {
			cs = null;
		}
	}

}
