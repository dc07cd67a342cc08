/*
 * Checks that FUNDAO.create(connection).getValuesMailServer() maps FUNTB025 codes of application
 * 'GSA', table '008' onto the DTO fields. Each test rewrites the table through posarValors, which
 * deletes all rows first.
 */
package cat.gencat.salut.fun.mail.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cat.gencat.salut.fun.mail.FUNDadesProva;
import cat.gencat.salut.fun.mail.dto.Funtb025MailServerDTO;

import java.sql.Connection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FUNDAOTest {

	private Connection connexio;

	@Before
	public void obrir() throws Exception {
		connexio = FUNDadesProva.connexio();
	}

	@After
	public void tancar() throws Exception {
		connexio.close();
	}

	@Test
	public void retornaElsValorsDeLesFiles() throws Exception {
		// PROD, MAIL_SMTP, MAIL_DOMAIN, MAIL_PORT, MAIL_USER and MAIL_PWD map one-to-one onto
		// prod, smtp, domain, port, user and pwd.
		FUNDadesProva.posarValors(connexio, "PROD", "prod.fun.cat", "MAIL_SMTP", "smtp.fun.cat", "MAIL_DOMAIN", "fun.cat",
				"MAIL_PORT", "2525", "MAIL_USER", "usuari", "MAIL_PWD", "clau");
		Funtb025MailServerDTO dades = FUNDAO.create(connexio).getValuesMailServer();
		assertEquals("prod.fun.cat", dades.getProd());
		assertEquals("smtp.fun.cat", dades.getSmtp());
		assertEquals("fun.cat", dades.getDomain());
		assertEquals("2525", dades.getPort());
		assertEquals("usuari", dades.getUser());
		assertEquals("clau", dades.getPwd());
	}

	@Test
	public void senseUsuariNiPortNiClauIElsCodisQueFaltenSonNuls() throws Exception {
		// MAIL_PORT and MAIL_PWD rows exist but there is no MAIL_USER row. The assertions below
		// expect port and password to come back null anyway, alongside the missing SMTP host and
		// user.
		FUNDadesProva.posarValors(connexio, "PROD", "prod.fun.cat", "MAIL_PORT", "2525", "MAIL_PWD", "clau");
		Funtb025MailServerDTO dades = FUNDAO.create(connexio).getValuesMailServer();
		assertEquals("prod.fun.cat", dades.getProd());
		assertNull(dades.getSmtp());
		assertNull(dades.getUser());
		assertNull(dades.getPort());
		assertNull(dades.getPwd());
	}
}
