import cat.gencat.salut.fun.mail.FUNSendFileEmail;
import cat.gencat.salut.fun.mail.base.util.FUNMailConstants;
import cat.gencat.salut.fun.mail.exception.FUNMailException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.List;

/**
 * Exemple d'ús de FUNSendFileEmail.
 * Arguments: URL JDBC, remitent, destinatari, tipus ('P' o 'H'), cos i, al final, els fitxers adjunts.
 */
public class EnviarCorreu {

	public static void main(String[] args) throws Exception {
		// Arguments from index 5 on are attachments. With exactly five arguments the list is
		// empty, and with fewer an exception is thrown before any connection opens.
		List<String> adjunts = Arrays.asList(args).subList(5, args.length);
		try (Connection connexio = DriverManager.getConnection(args[0])) {
			new FUNSendFileEmail(connexio, "Correu d'exemple", args[1], Arrays.asList(args[2]), null, null, adjunts, args[3], args[4]);
			System.out.println(FUNMailConstants.K_CODI_MISSATGE_ENVIAMENT_CORRECTE);
		} catch (FUNMailException e) {
			// Only FUNMailException is turned into a printed code. Any other exception propagates
			// out of main.
			System.out.println(e.getCodiError());
		}
	}
}
