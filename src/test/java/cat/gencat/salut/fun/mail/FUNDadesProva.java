package cat.gencat.salut.fun.mail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Connexió a la base de dades substituta (stubs/postgres.sh) i valors de prova a FUNTB025.
 */
public class FUNDadesProva {

	public static final String URL = "jdbc:postgresql://127.0.0.1:55432/postgres?user=postgres";

	public static Connection connexio() throws SQLException {
		return DriverManager.getConnection(URL);
	}

	/* Buida FUNTB025 i hi posa les parelles codi, valor de l'aplicació 'GSA', taula '008'. */
	public static void posarValors(Connection connexio, String... codisValors) throws SQLException {
		// This deletes every row, whatever the application or table, so each call replaces all
		// values left by an earlier test.
		connexio.createStatement().executeUpdate("delete from funtb025");
		PreparedStatement ps = connexio.prepareStatement("insert into funtb025 values ('GSA', '008', ?, ?)");
		// Arguments are read as code, value pairs. An odd count throws only after the earlier
		// pairs are inserted.
		for (int i = 0; i < codisValors.length; i += 2) {
			ps.setString(1, codisValors[i]);
			ps.setString(2, codisValors[i + 1]);
			ps.executeUpdate();
		}
		ps.close();
	}
}
