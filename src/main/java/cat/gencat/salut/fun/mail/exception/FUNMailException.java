/*
 * Checked exception that carries a string error code, optionally wrapping a cause; the code can be
 * replaced later through its setter.
 */
package cat.gencat.salut.fun.mail.exception;

import cat.gencat.salut.fun.mail.base.util.FUNMailConstants;

public class FUNMailException extends Exception{
	
	private static final long serialVersionUID = -3549451640884675900L;
	
	private String codiError;
	
	/**
	 * Sets no message or cause, so only the code identifies the failure.
	 */
	public FUNMailException(String codiError){
		this.codiError = codiError;
	}
	
	public void setCodiError(String codiError) {
		this.codiError = codiError;
	}

	public String getCodiError() {
		return codiError;
	}
	
	public FUNMailException(Throwable nestedException){
		super(nestedException);
		// Wrapping a cause without an explicit code falls back to the unexpected-error constant.
		this.codiError = FUNMailConstants.K_CODI_ERROR_NO_ESPERAT;
	}
	
	public FUNMailException(Throwable nestedException, String codiError){
		super(nestedException);
		this.codiError = codiError;
	}
	
}
