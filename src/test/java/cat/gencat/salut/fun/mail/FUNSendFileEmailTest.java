/*
 * Exercises FUNSendFileEmail end to end against a GreenMail SMTP server on a free local port, with
 * the server settings written into FUNTB025 through FUNDadesProva. The mail is sent from inside
 * the FUNSendFileEmail constructor, so each test builds one and then checks either what GreenMail
 * received or the code carried by the FUNMailException. Every test starts from a fresh server and
 * connection, and posarValors empties the table first, so no rows carry over between tests. The
 * port system property is the exception: once set, it stays for the rest of the JVM.
 */
package cat.gencat.salut.fun.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cat.gencat.salut.fun.mail.base.util.FUNMailConstants;
import cat.gencat.salut.fun.mail.exception.FUNMailException;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FUNSendFileEmailTest {

	/**
	 * Gives each test an empty directory for attachment files and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private GreenMail greenMail;
	private Connection connexio;
	private String port;

	@Before
	public void iniciar() throws Exception {
		// Port 0 lets the operating system pick a free port, so the real port can only be read
		// after start().
		greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		// Kept as a string because it is written either into the MAIL_PORT value or into the
		// mail.smtp.port system property.
		port = String.valueOf(greenMail.getSmtp().getPort());
		connexio = FUNDadesProva.connexio();
	}

	@After
	public void aturar() throws Exception {
		// Closing an already closed JDBC connection does nothing, so the closed-connection test
		// does not break this teardown.
		connexio.close();
		greenMail.stop();
	}

	private static List<String> llista(String... correus) {
		return Arrays.asList(correus);
	}

	@Test
	public void enviaSenseAutenticacioPelServidorProd() throws Exception {
		// With only a PROD row and no user, the send goes to that host without authentication. The
		// port comes from the JavaMail mail.smtp.port property set on the next line.
		FUNDadesProva.posarValors(connexio, "PROD", "127.0.0.1");
		System.setProperty("mail.smtp.port", port);
		File informe = carpeta.newFile("informe.txt");
		Files.write(informe.toPath(), "contingut de l'informe".getBytes("UTF-8"));
		File dades = carpeta.newFile("dades.csv");
		Files.write(dades.toPath(), "a;b;c".getBytes("UTF-8"));

		// Arguments in order are connection, subject, sender, To, Cc, Bcc, attachment paths,
		// message type and body. Type "P" gives a plain text body.
		new FUNSendFileEmail(connexio, "Assumpte de prova", "remitent@origen.cat", llista("a@un.cat", "b@dos.cat"),
				llista("c@tres.cat"), llista("d@quatre.cat"), llista(informe.getPath(), dades.getPath()), "P", "Cos del missatge");

		// GreenMail keeps one copy per envelope recipient: 2 To + 1 Cc + 1 Bcc = 4.
		assertEquals(4, greenMail.getReceivedMessages().length);
		for (String correu : llista("a@un.cat", "b@dos.cat", "c@tres.cat", "d@quatre.cat")) {
			GreenMailUser bustia = greenMail.getUserManager().getUserByEmail(correu);
			assertEquals(correu, 1, greenMail.getManagers().getImapHostManager().getInbox(bustia).getMessageCount());
		}
		MimeMessage missatge = greenMail.getReceivedMessages()[0];
		assertEquals("Assumpte de prova", missatge.getSubject());
		// The Bcc address gets its copy but must not appear in any header.
		assertFalse(GreenMailUtil.getHeaders(missatge).contains("d@quatre.cat"));
		Multipart parts = (Multipart) missatge.getContent();
		// Two attachments plus the body make 3 parts, with the attachments in list order and the
		// body last.
		assertEquals(3, parts.getCount());
		assertEquals("informe.txt", parts.getBodyPart(0).getFileName());
		assertEquals("contingut de l'informe", GreenMailUtil.getBody(parts.getBodyPart(0)));
		assertEquals("dades.csv", parts.getBodyPart(1).getFileName());
		assertEquals("a;b;c", GreenMailUtil.getBody(parts.getBodyPart(1)));
		assertEquals("Cos del missatge", parts.getBodyPart(2).getContent());
	}

	@Test
	public void enviaAmbAutenticacioPelServidorSmtp() throws Exception {
		// Creates the mailbox and login that the authenticated send must match.
		greenMail.setUser("usuari@fun.cat", "usuari", "clau");
		// Here the host, port and credentials come from the table rather than from PROD and the
		// system property.
		FUNDadesProva.posarValors(connexio, "MAIL_SMTP", "127.0.0.1", "MAIL_PORT", port, "MAIL_USER", "usuari", "MAIL_PWD", "clau");

		// Lowercase "h" is accepted as HTML, and null Cc, Bcc and attachment lists are allowed.
		new FUNSendFileEmail(connexio, "Html", "remitent@origen.cat", llista("usuari@fun.cat"), null, null, null, "h",
				"<p>Hola</p>");

		MimeMessage[] rebuts = greenMail.getReceivedMessages();
		assertEquals(1, rebuts.length);
		Multipart parts = (Multipart) rebuts[0].getContent();
		assertTrue(parts.getBodyPart(0).getContentType().startsWith("text/html"));
		assertEquals("<p>Hola</p>", parts.getBodyPart(0).getContent());

		// Same settings but a wrong password. The rejected login must surface as the
		// unexpected-mail error code, with the underlying cause kept.
		FUNDadesProva.posarValors(connexio, "MAIL_SMTP", "127.0.0.1", "MAIL_PORT", port, "MAIL_USER", "usuari", "MAIL_PWD", "dolenta");
		try {
			new FUNSendFileEmail(connexio, "Html", "remitent@origen.cat", llista("usuari@fun.cat"), null, null,
					Collections.<String>emptyList(), "H", "<p>Hola</p>");
			fail("S'esperava un error d'autenticació");
		} catch (FUNMailException e) {
			assertEquals(FUNMailConstants.K_CODI_ERROR_NO_ESPERAT_MSG, e.getCodiError());
			assertNotNull(e.getCause());
		}
		// Still 1, so the failed attempt delivered nothing.
		assertEquals(1, greenMail.getReceivedMessages().length);
	}

	/**
	 * Expects construction to fail with exactly the given code. It always passes an empty
	 * attachment list and fixed subject and body.
	 */
	private void comprovarError(String codiEsperat, Connection con, String remitent, List<String> to, List<String> cc,
			List<String> bcc, String tipus) {
		try {
			new FUNSendFileEmail(con, "Assumpte", remitent, to, cc, bcc, Collections.<String>emptyList(), tipus, "Cos");
			fail("S'esperava l'error: " + codiEsperat);
		} catch (FUNMailException e) {
			assertEquals(codiEsperat, e.getCodiError());
		}
	}

	@Test
	public void validaElsParametresDEntrada() throws Exception {
		FUNDadesProva.posarValors(connexio, "PROD", "127.0.0.1");
		System.setProperty("mail.smtp.port", port);
		String remitent = "remitent@origen.cat";
		List<String> to = llista("a@un.cat");
		// Each call breaks just one parameter, so the code returned shows which check fired. A
		// null connection is rejected before any table read.
		comprovarError(FUNMailConstants.K_CODI_ERROR_PARAM_CONNEXIO_NO_INFORMAT, null, remitent, to, null, null, "P");
		comprovarError(FUNMailConstants.K_CODI_ERROR_PARAM_REMITENT_NO_INFORMAT, connexio, null, to, null, null, "P");
		// A blank sender counts as missing, not as malformed.
		comprovarError(FUNMailConstants.K_CODI_ERROR_PARAM_REMITENT_NO_INFORMAT, connexio, "  ", to, null, null, "P");
		comprovarError(FUNMailConstants.K_CODI_ERROR_PARAM_REMITENT_NO_VALID, connexio, "remitent@", to, null, null, "P");
		comprovarError(FUNMailConstants.K_CODI_ERROR_PARAM_DESTINATARIS_NO_INFORMAT, connexio, remitent, llista(), null, null, "P");
		comprovarError(FUNMailConstants.K_CODI_ERROR_PARAM_DESTINATARIS_NO_VALIDS + "dolent, altre@", connexio, remitent,
				llista("dolent", "a@un.cat", "altre@"), null, null, "P");
		comprovarError(FUNMailConstants.K_CODI_ERROR_PARAM_DESTINATARIS_CC_NO_VALIDS + "cc@", connexio, remitent, to,
				llista("cc@"), null, "P");
		comprovarError(FUNMailConstants.K_CODI_ERROR_PARAM_DESTINATARIS_CCO_NO_VALIDS + "cco@", connexio, remitent, to,
				null, llista("cco@"), "P");
		// A null type and an unknown type such as "X" give different codes.
		comprovarError(FUNMailConstants.K_CODI_ERROR_PARAM_TIPUS_MISSATGE_NO_INFORMAT, connexio, remitent, to, null, null, null);
		comprovarError(FUNMailConstants.K_CODI_ERROR_PARAM_TIPUS_MISSATGE_NO_VALID, connexio, remitent, to, null, null, "X");
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	@Test
	public void unaConnexioTancadaDonaErrorSql() throws Exception {
		// A closed but non-null connection passes the parameter checks and fails only when the
		// database is used, giving the SQL error code.
		connexio.close();
		comprovarError(FUNMailConstants.K_CODI_ERROR_NO_ESPERAT_SQL, connexio, "remitent@origen.cat", llista("a@un.cat"),
				null, null, "P");
	}
}
