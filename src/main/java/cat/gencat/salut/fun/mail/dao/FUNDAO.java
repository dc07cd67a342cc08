/*
 * Reads mail-server settings from the database through the stored function FUNPK025.CONS_VALOR,
 * using a connection supplied by the caller. getValuesMailServer runs one lookup per key through
 * getValueMailServer, then makeMailServerObject packs the results into a Funtb025MailServerDTO.
 * The connection is only held, never closed here, while each CallableStatement is closed in a
 * finally block. Any SQLException reaches the caller unchanged.
 */
package cat.gencat.salut.fun.mail.dao;

import cat.gencat.salut.fun.mail.base.connection.FUNConnectionManager;
import cat.gencat.salut.fun.mail.base.util.FUNMailConstants;
import cat.gencat.salut.fun.mail.dto.Funtb025MailServerDTO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

public class FUNDAO {

	private Connection connection;

	/**
	 * Private, so instances are obtained only through create.
	 */
	private FUNDAO(Connection connection) {
		this.connection = connection;
	}

	 public static FUNDAO create(Connection connection) {
		 return new FUNDAO(connection);
	 }
	 // Llegeix el valor de codiVar (AUXAPL, AUXTAU) amb FUNPK025.CONS_VALOR; retorna null si la crida no retorna "0"
	private String getValueMailServer(String codiVar) throws SQLException {

		CallableStatement cstmt = null;
		
		String alf_s = null;
		String retVal = null;

		try {
			
			// Slot 1 receives the function result; slots 2 to 4 are inputs and 5 to 7 are outputs,
			// of which only slot 5 is read.
			cstmt = connection.prepareCall("{ ? = call FUNPK025.CONS_VALOR(?,?,?,?,?,?) }");
			
			cstmt.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmt.registerOutParameter(5, java.sql.Types.VARCHAR);
			cstmt.registerOutParameter(6, java.sql.Types.VARCHAR);
			cstmt.registerOutParameter(7, java.sql.Types.VARCHAR);
			
			cstmt.setString(2,FUNMailConstants.AUXAPL);
			cstmt.setString(3,FUNMailConstants.AUXTAU);
			cstmt.setString(4,codiVar);
			
			cstmt.execute();
			
			retVal = cstmt.getString(1);
			
			alf_s = cstmt.getString(5);

			// Any status other than "0" discards the output, so a failed lookup yields null.
			if (!retVal.equals("0")) {
				alf_s = null;
			}	
		} finally {
			// Runs even when execute throws; errors on closing are swallowed by the helper.
			FUNConnectionManager.close(cstmt);
		}
		return alf_s;
	}
	
	/*
	 * FUNCIÓ/PROCEDURE/TRIGGER:	makeMailServerObject()
	 * DESCRIPCIÓ:					Función que retorna los datos de configuración del servidor de correo.
	 *  
	 * PARÀMETRES SORTIDA:			@return
	 */
	private Funtb025MailServerDTO makeMailServerObject(String prod, String smtp, String domain, String port, String user, String pwd) throws SQLException {
		
		Funtb025MailServerDTO dto = new Funtb025MailServerDTO();
		dto.setProd(prod);
		dto.setSmtp(smtp);
		dto.setDomain(domain);
		// Port, user and password are set only when a user exists, so without one they stay unset
		// in the DTO.
		if (user != null) {
			dto.setPort(port);
			dto.setUser(user);
			dto.setPwd(pwd);
		}
		return dto;
	}

	/**
	 * Función que retorna los datos:
	 * - prod
	 * - smtp
	 * - domain
	 * - port
	 * - user
	 * - pwd
	 * 
	 * @return dades del servidor de correu
	 * @throws SQLException
	 */
	public Funtb025MailServerDTO getValuesMailServer() throws SQLException {

		String prod = null;
		String smtp = null;
		String domain = null;
		String port = null;
		String user = null;
		String pwd = null;

		prod = getValueMailServer(FUNMailConstants.PROD);
		smtp = getValueMailServer(FUNMailConstants.MAIL_SMTP);
		domain = getValueMailServer(FUNMailConstants.MAIL_DOMAIN);
		user = getValueMailServer(FUNMailConstants.MAIL_USER);
		// With no MAIL_USER value only four lookups run instead of six, and the sender then uses
		// the unauthenticated PROD host.
		if (user != null) {
			pwd = getValueMailServer(FUNMailConstants.MAIL_PWD);
			port = getValueMailServer(FUNMailConstants.MAIL_PORT);
		} 

		return makeMailServerObject(prod, smtp, domain, port, user, pwd);
	}

}
