/*
 * Fixed strings for the mail-sending code: Catalan error messages that FUNSendFileEmail wraps in
 * FUNMailException, the one-letter codes accepted for the body type, and the keys and scope codes
 * that FUNDAO passes to the database to read the mail-server settings.
 */
package cat.gencat.salut.fun.mail.base.util;

/** 
 * Conjunt de constants que fa servir FUNSendFileEmail incloent missatges d'error i 
 * informació relacionada amb el paquet.
 */
public class FUNMailConstants {
  
    public static final String K_CODI_ERROR_NO_ESPERAT = "S'ha produït una excepció no controlada";
    public static final String K_CODI_ERROR_NO_ESPERAT_SQL = "S'ha produït una excepció tipus SQL no esperada";
    public static final String K_CODI_ERROR_NO_ESPERAT_MSG = "S'ha produït una excepció durant el muntatge-enviament de l'email";
    public static final String K_CODI_ERROR_PARAM_CONNEXIO_NO_INFORMAT = "Paràmetre d'entrada 'connexió' no informat";
    public static final String K_CODI_ERROR_PARAM_REMITENT_NO_INFORMAT = "Paràmetre d'entrada 'remitent' no informat";
    public static final String K_CODI_ERROR_PARAM_REMITENT_NO_VALID = "Paràmetre d'entrada 'remitent' no té un format vàlid";
    public static final String K_CODI_ERROR_PARAM_DESTINATARIS_NO_INFORMAT = "Paràmetre d'entrada 'destinataris' no informat";
    /**
     * The three "NO_VALIDS" messages end in ": " because the sender appends the comma-separated
     * list of rejected addresses, e.g. the text followed by "a@, b@" when two To addresses fail.
     */
    public static final String K_CODI_ERROR_PARAM_DESTINATARIS_NO_VALIDS = "El/s següent/s correus del paràmetre 'destinataris' no tenen un format vàlid: ";
    public static final String K_CODI_ERROR_PARAM_TIPUS_MISSATGE_NO_INFORMAT = "Paràmetre d'entrada 'tipus missatge' no informat";
    public static final String K_CODI_ERROR_PARAM_DESTINATARIS_CC_NO_VALIDS = "El/s següent/s correus del paràmetre 'destinataris CC' no tenen un format vàlid: ";
    public static final String K_CODI_ERROR_PARAM_DESTINATARIS_CCO_NO_VALIDS = "El/s següent/s correus del paràmetre 'destinataris CCO' no tenen un format vàlid: ";
    /**
     * The allowed values quoted here must match K_CODI_COS_MISSATGE_TEXT and
     * K_CODI_COS_MISSATGE_HTML below.
     */
    public static final String K_CODI_ERROR_PARAM_TIPUS_MISSATGE_NO_VALID = "Paràmetre d'entrada 'tipus missatge' no vàlid. Valors permesos 'P' o 'H'";
    public static final String K_CODI_MISSATGE_ENVIAMENT_CORRECTE = "Enviament realitzat correctament.";
    public static final String K_COS_MISSATGE_TEXT = "TEXT";
    public static final String K_COS_MISSATGE_HTML = "HTML";
    /**
     * The sender uppercases the given type before comparing, so "p" and "h" are also accepted; "P"
     * sends plain text and "H" sends text/html with UTF-8.
     */
    public static final String K_CODI_COS_MISSATGE_TEXT = "P";
    public static final String K_CODI_COS_MISSATGE_HTML = "H";
    /**
     * Used as the "no invalid addresses" result of the list check and to decide whether a subject
     * is set.
     */
    public static final String EMPTY_STRING = "";
    /**
     * AUXAPL and AUXTAU are bound as the second and third call parameters of FUNPK025.CONS_VALOR
     * in every lookup.
     */
    public static final String AUXAPL = "GSA";
    public static final String AUXTAU = "008";
    /**
     * Each key below is bound as the fourth call parameter; MAIL_PWD and MAIL_PORT are read only
     * when MAIL_USER yields a value.
     */
    public static final String PROD = "PROD";
    public static final String MAIL_SMTP = "MAIL_SMTP";
    public static final String MAIL_DOMAIN = "MAIL_DOMAIN";
    public static final String MAIL_PORT = "MAIL_PORT";
    public static final String MAIL_USER = "MAIL_USER";
    public static final String MAIL_PWD = "MAIL_PWD";


}
