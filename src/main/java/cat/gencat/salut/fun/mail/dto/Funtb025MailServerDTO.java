/*
 * Plain holder for the mail server settings read from FUNTB025. Every property is a string that
 * stays null until its setter is called, so an absent setting shows up as null rather than as an
 * empty value.
 */
package cat.gencat.salut.fun.mail.dto;

/**
 * Dades del servidor de correu llegides de FUNTB025 (aplicació 'GSA', taula '008').
 */
public class Funtb025MailServerDTO {

	private String prod;
	private String smtp;
	private String domain;
	/**
	 * Kept as text exactly as stored, for example "2525", so no number parsing happens here.
	 */
	private String port;
	private String user;
	private String pwd;

	public String getProd() {
		return prod;
	}

	public void setProd(String prod) {
		this.prod = prod;
	}

	public String getSmtp() {
		return smtp;
	}

	public void setSmtp(String smtp) {
		this.smtp = smtp;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

}
