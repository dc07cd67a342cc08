package cat.gencat.salut.fun.mail;

import cat.gencat.salut.fun.mail.base.util.FUNMailConstants;
import cat.gencat.salut.fun.mail.dao.FUNDAO;
import cat.gencat.salut.fun.mail.dto.Funtb025MailServerDTO;
import cat.gencat.salut.fun.mail.exception.FUNMailException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * @description La classe FUNSendFileEmail permet enviar emails i adjuntar-hi un o més documents.
 * Les dades del servidor de correu s'obtenen amb FUNDAO (valors 'PROD', 'MAIL_SMTP', 'MAIL_DOMAIN',
 * 'MAIL_PORT', 'MAIL_USER' i 'MAIL_PWD'):
 *  - si no hi ha usuari, s'envia sense autenticació pel servidor indicat a 'PROD'.
 *  - si hi ha usuari, s'envia amb autenticació pel servidor 'MAIL_SMTP' i el port 'MAIL_PORT'.
 */
public class FUNSendFileEmail {
	FUNDAO dao;

	String host = null;
	String mail_smtp = null;
	String mail_domain = null;
	String mail_port = null;
	String mail_user = null;
	String mail_pwd = null;

	/*
	 * Valida els paràmetres d'entrada i envia el missatge amb els fitxers adjunts.
	 * Qualsevol error es llança com a FUNMailException.
	 */
	public FUNSendFileEmail(
			Connection connexio,
			String assumpte,
			String remitent, 
			List<String> destinatarisTO, 
			List<String> destinatarisCC, 
			List<String> destinatarisBCC, 
			List<String> docsAdjunts, 
			String tipusMissatge, 
			String cosMissatge) throws FUNMailException {

		// Checks run in order and only the first failure is thrown, so the caller sees one error
		// code at a time.
		if (connexio == null) {
			throw new FUNMailException(FUNMailConstants.K_CODI_ERROR_PARAM_CONNEXIO_NO_INFORMAT);
		}
		// A sender made only of whitespace counts as missing rather than invalid.
		if (remitent == null || remitent.trim().equals("")) {
			throw new FUNMailException(FUNMailConstants.K_CODI_ERROR_PARAM_REMITENT_NO_INFORMAT);
		}
		if (!teUnFormatValid(remitent)) {
			throw new FUNMailException(FUNMailConstants.K_CODI_ERROR_PARAM_REMITENT_NO_VALID);
		}
		
		// validarLlistaCorreus returns an empty string when every address passes, so any other
		// value is the list of rejected addresses.
		String correusNoValids = null;
		if (destinatarisTO == null || destinatarisTO.isEmpty()) {
			throw new FUNMailException(FUNMailConstants.K_CODI_ERROR_PARAM_DESTINATARIS_NO_INFORMAT);
		} else { 
			//CORREUS DESTINATARIS TO
			correusNoValids = validarLlistaCorreus(destinatarisTO);
			if (!correusNoValids.equals(FUNMailConstants.EMPTY_STRING)) {
				// The constant ends in ": ", so the joined list reads, for example, "...format
				// vàlid: b, c".
				throw new FUNMailException(FUNMailConstants.K_CODI_ERROR_PARAM_DESTINATARIS_NO_VALIDS.concat(correusNoValids));
			}
			
			//CORREUS DESTINATARIS CC
			if (destinatarisCC != null && !destinatarisCC.isEmpty()) {
				correusNoValids = validarLlistaCorreus(destinatarisCC);
				if (!correusNoValids.equals(FUNMailConstants.EMPTY_STRING)) {
					throw new FUNMailException(FUNMailConstants.K_CODI_ERROR_PARAM_DESTINATARIS_CC_NO_VALIDS.concat(correusNoValids));
				}
			}
			
			//CORREUS DESTINATARIS CCO
			if (destinatarisBCC != null && !destinatarisBCC.isEmpty()) {
				correusNoValids = validarLlistaCorreus(destinatarisBCC);
				if (!correusNoValids.equals(FUNMailConstants.EMPTY_STRING)) {
					throw new FUNMailException(FUNMailConstants.K_CODI_ERROR_PARAM_DESTINATARIS_CCO_NO_VALIDS.concat(correusNoValids));
				}
			}
		}
		
		// The null and blank check must come before toUpperCase to avoid a NullPointerException.
		if (tipusMissatge == null || tipusMissatge.trim().equals("")) {
			throw new FUNMailException(FUNMailConstants.K_CODI_ERROR_PARAM_TIPUS_MISSATGE_NO_INFORMAT);
		} 
		// The comparison is on the upper-cased value, so "p" and "h" are accepted as well as "P"
		// and "H".
		if (!tipusMissatge.toUpperCase().equals(FUNMailConstants.K_CODI_COS_MISSATGE_TEXT) && !tipusMissatge.toUpperCase().equals(FUNMailConstants.K_CODI_COS_MISSATGE_HTML)) {
			throw new FUNMailException(FUNMailConstants.K_CODI_ERROR_PARAM_TIPUS_MISSATGE_NO_VALID);
		}
		
		// Everything from here is wrapped, so SQL and mail errors reach the caller as
		// FUNMailException with the cause attached.
		try {

			//OBTENIM ELS VALORS D'ACCÉS AMB EL CORREU
			dao = FUNDAO.create(connexio);
			Funtb025MailServerDTO dadesMailServer = dao.getValuesMailServer();
			host = dadesMailServer.getProd();
			mail_smtp = dadesMailServer.getSmtp();
			mail_domain = dadesMailServer.getDomain();
			mail_port = dadesMailServer.getPort();
			mail_user = dadesMailServer.getUser();
			mail_pwd = dadesMailServer.getPwd();

			Properties properties = System.getProperties();
			// The choice between unauthenticated 'PROD' and authenticated 'MAIL_SMTP' depends only
			// on whether a user was read. FUNDAO fills port and password only when a user exists.
			if (mail_user == null || mail_user.equals("")) {
				properties.setProperty("mail.smtp.host", host);
				properties.setProperty("mail.smtp.auth", "false");
			} else {
				properties.setProperty("mail.smtp.host", mail_smtp);
				properties.setProperty("mail.smtp.port", mail_port);
				properties.setProperty("mail.smtp.auth", "true");
				properties.setProperty("mail.smtp.debug", "true");
				
				properties.setProperty("mail.user",mail_user);
				properties.setProperty("mail.password",mail_pwd);
			}
			
			// Get the default Session object.
			Session session = Session.getDefaultInstance(properties);

			// Create a default MimeMessage object.
			MimeMessage message = new MimeMessage(session); 

			// Set From: header field of the header.
			message.setFrom(new InternetAddress(remitent));
			
			// Set To: header field of the header.
			for (String destTO : destinatarisTO) {
				message.addRecipient(Message.RecipientType.TO,new InternetAddress(destTO));
			}

			// Set CC: header field of the header.
			if (destinatarisCC != null && !destinatarisCC.isEmpty()) {
				for (String destCC : destinatarisCC) {
					message.addRecipient(Message.RecipientType.CC,new InternetAddress(destCC));
				}
			}

			// Set CCO: header field of the header.
			if (destinatarisBCC != null && !destinatarisBCC.isEmpty()) {
				for (String destBCC: destinatarisBCC) {
					message.addRecipient(Message.RecipientType.BCC,new InternetAddress(destBCC));
				}
			}

			// Set Subject: header field
			if (assumpte != null && !assumpte.equals(FUNMailConstants.EMPTY_STRING)) {
				message.setSubject(assumpte);
			}
			
			// Attachments are added first and the body part last, so the text or HTML is the final
			// part of the multipart.
			Multipart multipart = new MimeMultipart();
			
			//adjuntem els fitxers, si existeixen
			if (docsAdjunts != null && !docsAdjunts.isEmpty()) {
				// DocsAdjunts
				// Fitxers a adjuntar
				for (String docAdj: docsAdjunts) {
					BodyPart messageBodyPart = new MimeBodyPart();
					FileDataSource source = new FileDataSource(docAdj);
					messageBodyPart.setDataHandler(new DataHandler(source));
					// Only the file's own name is used as the attachment name, not the full path
					// passed in.
					messageBodyPart.setFileName(source.getName());

					multipart.addBodyPart(messageBodyPart);
				}
			}			
			
			// Now set the actual message
			MimeBodyPart messageBodyPart = new MimeBodyPart();
			// tipusMissatge was already restricted to P or H above, so one of these branches
			// always runs.
			if (tipusMissatge.toUpperCase().equals(FUNMailConstants.K_CODI_COS_MISSATGE_TEXT)) {
				messageBodyPart.setText(cosMissatge);
			} else if  (tipusMissatge.toUpperCase().equals(FUNMailConstants.K_CODI_COS_MISSATGE_HTML)) {
				messageBodyPart.setContent(cosMissatge, "text/html; charset=utf-8");
			}
			multipart.addBodyPart(messageBodyPart);
			
			// Set the complete message parts
			message.setContent(multipart); 

			// Send message
	        if(mail_user == null || mail_user.equals("")) {
		        Transport.send(message);	        	
	        } else {
                Transport tr = session.getTransport("smtp");

                tr.connect(mail_smtp, mail_user, mail_pwd);

                // Transport.send updates the headers itself. With a Transport instance,
                // saveChanges must be called before sendMessage.
                message.saveChanges(); // don't forget this

                // getAllRecipients includes the TO, CC and BCC addresses.
                tr.sendMessage(message, message.getAllRecipients());
                tr.close();
	        }

		} catch (MessagingException mex) {
			throw new FUNMailException(mex, FUNMailConstants.K_CODI_ERROR_NO_ESPERAT_MSG);
		} catch (SQLException e) {
			throw new FUNMailException(e, FUNMailConstants.K_CODI_ERROR_NO_ESPERAT_SQL);
		} catch (Exception ex) {
			throw new FUNMailException(ex, FUNMailConstants.K_CODI_ERROR_NO_ESPERAT);
		}
	}

	/*
	 * FUNCIÓ/PROCEDURE/TRIGGER:	teUnFormatValid()
	 * DESCRIPCIÓ:					Función que comprueba si una dirección de correo tiene formato válido.
	 * PARÀMETRES ENTRADA:			@param email
	 * PARÀMETRES SORTIDA:			@return true si el format és vàlid
	 */
	private boolean teUnFormatValid(String email) {
		boolean resultat = true;

		try {
			// The address must both parse and pass validate() to count as valid.
			InternetAddress emailAddr = new InternetAddress(email);
			emailAddr.validate();
		} catch (AddressException ex) {
			resultat = false;
		}
		return resultat;
	}

	/*
	 * FUNCIÓ/PROCEDURE/TRIGGER:	validarLlistaCorreus()
	 * DESCRIPCIÓ:					Función que devuelve los correos de la lista sin formato válido, separados por ", ".
	 * PARÀMETRES ENTRADA:			@param list
	 * PARÀMETRES SORTIDA:			@return cadena buida si tots són vàlids
	 */
	private String validarLlistaCorreus(List<String> list) {
		// Example: for [a, b, c], where b and c fail validation, the result is "b, c".
		String retorn = FUNMailConstants.EMPTY_STRING;

		for (int i=0; i<list.size(); i++) {
			if (!teUnFormatValid(list.get(i))) {
				// S'ha trobat un correu no valid
				if (retorn.equals(FUNMailConstants.EMPTY_STRING)) {
					retorn = retorn.concat(list.get(i));
				} else {
					retorn = retorn.concat(", ".concat(list.get(i)));
				}
			}
		}
		return retorn;
	}
}
