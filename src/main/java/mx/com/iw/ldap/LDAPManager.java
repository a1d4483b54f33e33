/*
 * Wraps JNDI access to an LDAP directory for user login and user lookup, turning directory
 * failures into SUIDException objects that carry numeric codes and messages. authenticate binds as
 * the person through getConnection, reads any password-expiry warning control from the bind
 * response, and hands the open context back to the caller. searchUserInLDAP runs a filter built by
 * getSearchCriteria under the person's hierarchy and maps each hit into a Person via
 * getPersonDetails, dropping disabled accounts. Searches and getActionPerformerID read the ctx
 * field, so a context must be supplied through the constructor or setCtx before calling them;
 * neither getConnection nor authenticate stores one there.
 */
package mx.com.iw.ldap;

import com.sun.jndi.ldap.ctl.PasswordExpiringResponseControl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.LimitExceededException;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NoInitialContextException;
import javax.naming.OperationNotSupportedException;
import javax.naming.SizeLimitExceededException;
import javax.naming.TimeLimitExceededException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.InvalidSearchFilterException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.Rdn;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LDAPManager {
	/**
	 * Shared connection read by searchUserInLDAP and getActionPerformerID; it stays null until the
	 * DirContext constructor or setCtx supplies one, and while null a search returns an empty list
	 * and the performer ID is null.
	 */
	private DirContext ctx;
	  public static Logger LOG ;
	  private static boolean log4jInitialized = false;

		static {
			LOG = Logger.getLogger(LDAPManager.class.getName());
			
			/** Log4j Configuration */
			try{

				if(!log4jInitialized){
					// Set to true before parsing starts, so even a failed configuration attempt is
					// marked as done.
					log4jInitialized  = true;
					// The configuration is read as a classpath resource resolved against
					// XMLReference, parsed with DOM and handed to DOMConfigurator; any failure
					// here is printed and swallowed, so class loading still succeeds.
					InputStream log4jCfg = XMLReference.class.getResourceAsStream("log4j.configure.xml");
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document log4jDocument = builder.parse(log4jCfg);
					// The document's first node must be the root element for this cast to hold;
					// any other leading node makes the cast throw, which lands in the catch below.
					DOMConfigurator.configure((Element)log4jDocument.getFirstChild());
					/** Log4j Ends */
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

	/**
	 * Leaves ctx null; call setCtx before searching or asking for the action performer.
	 */
	public LDAPManager(){

			}
	/**
	 * Adopts a context opened elsewhere, such as the one authenticate returns, as the shared
	 * connection.
	 */
	public LDAPManager(DirContext ctx){

		this.ctx=ctx;

	}

	public DirContext getCtx() {
		return ctx;
	}
	public void setCtx(DirContext ctx) {
		this.ctx = ctx;
	}



	/**
	 * Returns the DirContext Object through which it will connect to the LDAP
	 *  Server.
	 *
	 * @param url server URL
	 * @param userId userId
	 * @param password Password
	 * @param hierarchy hierarchy appended to the user's uid
	 * @return DirContext
	 */

	public DirContext getConnection(String url, String userId, String password, String hierarchy)
	throws Exception {

		LOG.debug("Msg Start:-  Getting LDAP Connection getConnection(String "+ userId+")  :-Msg End");
		// This local ctx shadows the field, so the connection opened here is only returned, never
		// stored on this manager.
		LdapContext ctx = null;
		// Set up environment for creating initial context
		try{
			Hashtable env = new Hashtable();
			LOG.debug("Msg Start:-  Server Url :"+url+" :-Msg End");
			LOG.debug("Msg Start:-   User  Url :"+userId+" :-Msg End");
			env.put(Context.INITIAL_CONTEXT_FACTORY,
					"com.sun.jndi.ldap.LdapCtxFactory");
			env.put(Context.PROVIDER_URL,url);
			// Rdn.escapeValue escapes characters that are special in a DN, so a user ID of a,b
			// becomes uid=a\,b; the hierarchy is appended as given and must already be in DN form,
			// such as ou=people,o=example.
			env.put(Context.SECURITY_PRINCIPAL, "uid="+(userId != null ? Rdn.escapeValue(userId) : userId)+","+hierarchy);
			// An empty password would make an unauthenticated bind
			if("".equals(password))
				throw new AuthenticationException("[LDAP: error code 49 - Invalid Credentials]");
			// Reached only with a non-empty password; the exception thrown above carries "error
			// code 49", which authenticate maps to the invalid-password codes just like a server
			// rejection. A null password makes Hashtable.put throw NullPointerException, which
			// authenticate reports as 3000.
			env.put(Context.SECURITY_CREDENTIALS, password);

			LOG.debug("Msg Start:-  Load All the Environment Properties  :-Msg End");
			// Create the initial context
            ctx = new InitialLdapContext(env, null);
			LOG.debug("Msg Start:-  After Getting LDAP Connection  :-Msg End");
		}catch(Exception ex){
			// Logs and rethrows the original exception unchanged, so authenticate can still
			// classify it by type and message.
			LOG.error("Msg Start:-  Error in getConnection(String UID) method of LDAPManager "+ex+" :-Msg End",ex);
			throw ex;
		}
		return ctx;
	}
	
	/**
	 * Returns null when the person has no hierarchy, an empty list when there is no connection or
	 * no enabled match, and a partial list when the server stops the search at a size or time
	 * limit.
	 */
	public ArrayList searchUserInLDAP(Person person)throws SUIDException {
		

			ArrayList persons = new ArrayList();
			Person tempPerson = null;
		try{
			NamingEnumeration results = null;

			LOG.debug("Msg Start:-  In LDAPDAO in searchUserInLDAP(Person person) method Start :-Msg End");
			LOG.debug("Msg Start:-  person.getHierarchy()"+person.getHierarchy()+" :-Msg End");
		  if(person.getHierarchy() != null && !"".equals(person.getHierarchy())){
				SearchControls constraints = new SearchControls();

				// These are the attributes getPersonDetails reads; one left off this list is never
				// set on the Person.
				String[] attrIDs = {"uid","sn","cn","mail","givenname","passwordpolicysubentry","metRoleName"
						,"passwordallowchangetime","passwordExpirationTime","passwordRetryCount"
                        ,"nsaccountlock","metgeneratedpassworddate"};
				constraints.setReturningAttributes(attrIDs);
				// Subtree scope covers the base entry and every entry below it.
				constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

				LOG.debug("Msg Start:-  SEARCHBASE "+person.getHierarchy()+" :-Msg End");
				LOG.debug("Msg Start:-  FILTER "+getSearchCriteria(person,"|")+" :-Msg End");
				// The filter uses "|", so an entry matching any one filled-in field is returned,
				// not only entries matching all of them.
				if(ctx != null)
				results =ctx.search(person.getHierarchy(),getSearchCriteria(person,"|"), constraints);
				else{
					LOG.debug("LDAP Server Connection Not Found");
					}
				// Collect the enabled users found

				while (results!=null && results.hasMore()) {
					Object searchResults = results.next();
					if(searchResults instanceof javax.naming.directory.SearchResult){
						SearchResult sr = (SearchResult)searchResults;
						tempPerson=  getPersonDetails(sr);
					}
					LOG.debug("Msg Start:- Person Add to List "+tempPerson+" :-Msg End");
                    // Entries whose nsaccountlock is true are left out; entries without that
                    // attribute keep whatever isUserDisabled reports for a freshly built Person.
                    if(!tempPerson.isUserDisabled())
                        persons.add(tempPerson);
					}

					LOG.debug("Msg Start:-  In LDAPDAO in searchUserInLDAP(Person person) method End :-Msg End");
					// getActionPerformerID reads the bound principal of ctx, so this audit line
					// names the account that ran the search, not the person searched for.
					LOG.info("UserId="+getActionPerformerID()+"; Action=searchUserInLDAP; " +
							"SearchCriteria="+getSearchCriteria(person,"|")+";") ;
					return persons;

		  }else{
				 LOG.info("<<<<<<<<<<<<< Error Search User In LDAP >>>>>>>>>>");
				 LOG.error("Msg Start:-  Error in LDAPDAO in searchUserInLDAP(Person person) method :-Msg End");
				 LOG.debug("User Not Modify");
				 return null;
		  }
		}catch (SizeLimitExceededException e){
			 LOG.error("Msg Start:-  In LDAPDAO Exception Thrown:-javax.naming.SizeLimitExceededException, there are more records, but limted count applied  :-Msg End");
			 LOG.error("Msg Start:-  Exception Stack "+e+" :-Msg End");
			 return persons;
		}catch(TimeLimitExceededException e){
			LOG.error("Msg Start:-  In LDAPDAO Exception Thrown:-javax.naming.TimeLimitExceededException, there are more records, but limted count applied  :-Msg End");
			LOG.error("Msg Start:-  Exception Stack "+e+" :-Msg End");

			return persons;
		}catch(LimitExceededException e){
			LOG.error("Msg Start:-  In LDAPDAO Exception Thrown:-javax.naming.LimitExceededException, there are more records, but limted count applied  :-Msg End");
			LOG.error("Error: "+e);
			return persons;
		}catch (CommunicationException ex) {
			LOG.error("Msg Start:-  Error in LDAPDAO in searchUserInLDAP(Person person) method Exception thrown - javax.naming.CommunicationException :-Msg End");
			LOG.error("Msg Start:-  Exception Stack "+ex+" :-Msg End");
			// The exception text is checked for the server's bad-filter message to tell a
			// malformed filter (3015) from an unreachable server (3001).
			if(ex.toString().indexOf("error code 2 - Bad search filter")>-1)
				throw new SUIDException("3015",
						"Invalid Search Criteria.",
						"Invalid Search Criteria.");
			else
				throw new SUIDException("3001",
					"LDAP Server Not Found. ....",
					"LDAP Server Not Found.....");
		}catch (NameAlreadyBoundException ex) {
			LOG.error("Msg Start:-  Error in LDAPDAO in searchUserInLDAP(Person person) method :-Msg End");
			LOG.error("Msg Start:-  Exception Stack "+ex+" :-Msg End");
			throw new SUIDException("3011",
					"No User Found",
					"No User Found.");
		} catch (OperationNotSupportedException ex) {
			LOG.error("Msg Start:-  Error in LDAPDAO in searchUserInLDAP(Person person) method :-Msg End");
			LOG.error("Msg Start:-  Exception Stack "+ex+" :-Msg End");
			throw new SUIDException("3014",
					"You do not have Administrator Privileges.",
					"You do not have Administrator Privileges.");
		} catch(NoInitialContextException ex){
			LOG.error("Msg Start:-  Error in LDAPDAO in searchUserInLDAP(Person person) method :-Msg End");
			LOG.error("Msg Start:-  Exception Stack "+ex+" :-Msg End");
			throw new SUIDException("3005",
					"LDAP Server Connection Not Found.",
					"Invalid Directory Context Object");
		} catch(NameNotFoundException ex){
			LOG.error("Msg Start:-  Error in LDAPDAO in searchUserInLDAP(Person person) method :-Msg End");
			LOG.error("Msg Start:-  Exception Stack "+ex+" :-Msg End");
			throw new SUIDException("3000",
					"Error In Connecting LDAP Server....",
					"Error In Connecting LDAP Server......");
		} catch(InvalidSearchFilterException ex){
			LOG.error("Msg Start:-  Error in LDAPDAO in searchUserInLDAP(Person person) method :-Msg End");
			LOG.error("Msg Start:-  Exception Stack "+ex+" :-Msg End");
			throw new SUIDException("3015",
					"Invalid Search Criteria.",
					"Invalid Search Criteria.");
		}catch(Exception ex){
			// Any other failure, including a runtime exception while mapping a result, surfaces as
			// code 3011.
			LOG.error("Msg Start:-  Error in LDAPDAO in searchUserInLDAP(Person person) method :-Msg End");
			LOG.error("Msg Start:-  Exception Stack "+ex+" :-Msg End");
			throw new SUIDException("3011",
					"No User Found.",
					"No User Found.");
		}
	}
	/**
	 * Builds one assertion per filled-in field and wraps them in (condition ...) only when there
	 * are two or more; a lone assertion is returned bare, and no criteria and no role give an
	 * empty string. For example, user ID jd and name Ann with "|" yield
	 * (|(uid=jd)(givenname=*Ann*)), while user ID jd alone yields (uid=jd).
	 */
	private String getSearchCriteria(Person person,String condition){
		LOG.debug("Msg Start:-  In LDAPDAO in getSearchCriteria(Person person) method Start :-Msg End");
		String searchCriteria ="";
		int noOfCriteria	=0;

		if(person.getUserID() !=null && !"".equals(person.getUserID().trim())){

			// The user ID is matched exactly: escaping with keepWildcards false turns any * into
			// \2a, so jd* matches only the literal text jd*.
			searchCriteria+="(uid="+
					escapeFilterValue(person.getUserID(), false)+")";
					noOfCriteria++;
		}
		// A value that is just * after trimming becomes a presence test such as (givenname=*); any
		// other value is wrapped in * on both sides for a contains match, and its own * characters
		// stay wildcards.
		if((person.getName() !=null && !"".equals(person.getName().trim()))
				&& (isOnlyWildChar( person.getName()))){
			searchCriteria+="(givenname=*)";
			noOfCriteria++;
		}
		else if(person.getName() !=null && !"".equals(person.getName().trim())){
			searchCriteria+="(givenname=*"+
				escapeFilterValue(person.getName(), true)+"*)";
			noOfCriteria++;
		}

		if((person.getSurName() !=null && !"".equals(person.getSurName().trim())) &&
				(isOnlyWildChar(  person.getSurName()))){
			searchCriteria+="(sn=*)";
			noOfCriteria++;
		}
		else if(person.getSurName() !=null && !"".equals(person.getSurName().trim())){
			searchCriteria+="(sn=*"+
				escapeFilterValue(person.getSurName(), true)+"*)";
			noOfCriteria++;
		}

		if(person.getEmail() !=null && !"".equals(person.getEmail().trim()) &&
				(isOnlyWildChar(  person.getEmail()))){
			searchCriteria+="(mail=*)";
			noOfCriteria++;
		}
		else if(person.getEmail() !=null && !"".equals(person.getEmail().trim())){
			searchCriteria+="(mail=*"+
				escapeFilterValue(person.getEmail(), true)+"*)";
			noOfCriteria++;
		}

		String[] roles = person.getRoles();
		// Only the first role is used. The placeholder "--" is skipped when another criterion
		// exists, but with no other criterion it is still added, giving (metrolename=--).
		if(roles != null && roles.length> 0 &&(!roles[0].equals("--") || noOfCriteria == 0) ){
			searchCriteria+= "(metrolename="+escapeFilterValue(roles[0], false)+")";
			noOfCriteria++;
		}
		if(!"".equals(searchCriteria) && noOfCriteria> 1){
			 // The condition is trimmed and placed right after the opening parenthesis, so " | "
			 // still yields (|...).
			 searchCriteria = "("+condition.trim()+
			   searchCriteria+")";
		}
		LOG.debug("Msg Start:-  In LDAPDAO in getSearchCriteria(Person person) method END :-Msg End");
		return searchCriteria;
	}

	/**
	 * Method to check if the criteria contains only wild char
	 * @param personParameter String
	 * @return boolean
	 */
	private boolean isOnlyWildChar(String personParameter){
		// Trims first, so " * " counts as only a wildcard; every caller checks for null before
		// calling, as a null argument would throw here.
		return "*".equals(personParameter.trim());
	}

	/**
	 * Encodes the special characters of a filter assertion value (RFC 4515)
	 * @param value String
	 * @param keepWildcards boolean whether '*' is kept as a substring wildcard
	 * @return String
	 */
	private String escapeFilterValue(String value, boolean keepWildcards){
		// Callers here pass only values already checked for null.
		if(value == null)
			return null;
		// Each special character becomes a backslash plus two hex digits; for example a(b)* gives
		// a\28b\29\2a with keepWildcards false and a\28b\29* with true.
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < value.length(); i++){
			char c = value.charAt(i);
			switch(c){
				case '\\': sb.append("\\5c"); break;
				case '*': sb.append(keepWildcards ? "*" : "\\2a"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case '\0': sb.append("\\00"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	/**
	 * Fills in the Person Object with the details
	 * obtained from the Search result of the LDAP query
	 * @param sr SearchResult
	 * @return person Person
	 */

	private Person getPersonDetails(SearchResult sr){
		LOG.debug("Msg Start:-  In LDAPDAO in getPersonDetails(SearchResult sr) method start :-Msg End");
		// Attributes the entry lacks leave the Person's fields at their defaults; any exception,
		// such as a non-numeric passwordRetryCount, makes the method return null instead of a
		// half-filled Person.
		Person person = new Person();
		try{

			String dn  = sr.getName();
			LOG.debug(" The Distinguished Name is -"+">"+dn);
			Attributes attrs = sr.getAttributes();
			NamingEnumeration allAttrs=attrs.getAll();
			Enumeration vals = null;
			List rolesList = null;
			Attribute attr =null;
			String roles[] = null;
			while(allAttrs.hasMoreElements()){

				Object nextAttr = allAttrs.next();
				if(nextAttr instanceof javax.naming.directory.Attribute)
					attr = (Attribute)nextAttr;
				// IDs are compared after trimming; most branches match case exactly, while
				// passwordExpirationTime and passwordRetryCount ignore case, so an ID returned in
				// another case falls through the chain and is ignored.
				String attrID = attr.getID();

				LOG.debug(" attrID "+attrID);

				// Only the first value of single valued attributes is used
				if("uid".equals(attrID .trim())){
					vals=attr.getAll();
					if (vals.hasMoreElements()) {
						String value = vals.nextElement().toString();
						LOG.debug("\t"+value);
						if(value !=null )
							person.setUserID(value);
						else
							person.setUserID("");
					}
				}else
					if("sn".equals(attrID .trim())){
						vals=attr.getAll();
						if (vals.hasMoreElements()) {
							String value = vals.nextElement().toString();
							LOG.debug("\t"+value);
							if(value !=null)
								person.setSurName(value);
							else
								person.setSurName("");
						}
				}else
					if("cn".equals(attrID .trim())){
						vals=attr.getAll();
						if (vals.hasMoreElements()) {
							String value = vals.nextElement().toString();
							LOG.debug("\t"+value);
							if(value !=null )
								person.setCommonName(value);
							else
								person.setCommonName("");
						}
				}else
					if("mail".equals(attrID .trim())){
						vals=attr.getAll();
						if (vals.hasMoreElements()) {
							String value = vals.nextElement().toString();
							LOG.debug("\t"+value);
							if(value != null )
								person.setEmail(value);
							else
								person.setEmail("");
						}
				}else
					if("givenname".equals(attrID .trim())){
						vals=attr.getAll();
						if (vals.hasMoreElements()) {
							String value = vals.nextElement().toString();
							LOG.debug("\t"+value);
							if(value != null )
								person.setName(value);
							else
								person.setCommonName("");
						}
				}else
					if("passwordpolicysubentry".equals(attrID .trim())){
						vals=attr.getAll();
						if (vals.hasMoreElements()) {
							String value = vals.nextElement().toString();
							LOG.debug("\t"+value);
							if(value != null )
								person.setPasswordPolicyValue(value);
							else
								person.setPasswordPolicyValue("");
						}
				}else
					if("metRoleName".equals(attrID .trim())){
						// A fresh list per metRoleName attribute; blank values are dropped, so
						// admin plus a blank value becomes the one-element array [admin], and that
						// same array is passed to both setRoles and setPreviousRoles.
						rolesList = new ArrayList();
						vals=attr.getAll();
						while (vals.hasMoreElements()) {
								String value = vals.nextElement().toString();
								LOG.debug("\t"+value);
								if(value !=null && !"".equals(value.trim()))
									rolesList.add(value);

					}
					roles = new String[rolesList.size()];
					if(rolesList.size()> 0){
						for (int loopIncrement=0;loopIncrement<rolesList.size();loopIncrement++){
							roles[loopIncrement] = (rolesList.get(loopIncrement) + "");
						}
					}
					person.setRoles(roles);
					person.setPreviousRoles(roles);
				}else
					if("passwordallowchangetime".equals(attrID .trim())){
						vals=attr.getAll();
						if (vals.hasMoreElements()) {
							String value = vals.nextElement().toString();
							LOG.debug("\t"+value);
							if(value != null )
								person.setPasswordAllowChangeTime(value);
							else
								person.setPasswordAllowChangeTime("");
						}
				}else
					if("passwordExpirationTime".equalsIgnoreCase(attrID .trim())){
						vals=attr.getAll();
						if (vals.hasMoreElements()) {
							String value = vals.nextElement().toString();
							LOG.debug("\t"+value);
							if(value != null )
								person.setPasswordExpirationTime(value);
							else
								person.setPasswordExpirationTime("");
						}
				}else
					if("passwordRetryCount".equalsIgnoreCase(attrID.trim())){
						// Integer.parseInt throws NumberFormatException on a non-numeric value,
						// which the outer catch turns into a null result; a blank value sets 0.
						vals=attr.getAll();
						if (vals.hasMoreElements()) {
							String value = vals.nextElement().toString();
							LOG.debug("\t"+value);
							if(value != null && !"".equals(value.trim()))
								person.setPasswordRetryCount(Integer.parseInt(value));
							else
								person.setPasswordRetryCount(0);
						}
				}else
					if("nsaccountlock".equals(attrID .trim())){
						vals=attr.getAll();
						if (vals.hasMoreElements()) {
							String value = vals.nextElement().toString();
							LOG.debug("\t"+value);
                            // Only a value equal to true, ignoring case, disables the account; any
                            // other value, such as false, enables it.
                            if(value != null && value.equalsIgnoreCase("true"))
                               	person.setUserDisabled(true);
							else
								person.setUserDisabled(false);
						}
				}else
					if("metgeneratedpassworddate".equals(attrID .trim())){
						// Only the presence of a first value matters; its content is not parsed,
						// so any date string marks the user as registered.
						vals=attr.getAll();
						if (vals.hasMoreElements()) {
							String value = vals.nextElement().toString();
							LOG.debug("\t"+value);
							if(value != null )
								person.setUserRegistered(true);
							else
								person.setUserRegistered(false);
						}
				}

			}
			LOG.debug("Msg Start:-  In LDAPDAO in getPersonDetails(SearchResult sr ) method End :-Msg End");
			return person;
		}catch(Exception ex){
			LOG.error("Msg Start:- Error In LDAPDAO in getPersonDetails(SearchResult sr ) - In Filling Person Object Form Search Result :-Msg End");
			LOG.error("Msg Start:-  Exception Stack "+ex+":-Msg End");
			return null;
		}

	}
	/**
	 * Returns the Action Performer ID.
	 * User's ID who has performed Create,Modify, Change Password
	 * @return id String
	 */


	public String getActionPerformerID(){
		String id = null;
		LOG.debug("Msg Start:-  In LDAPDAO in getActionPerformerID() method Beginning :-Msg End");
		try{
			// The principal is expected in the uid=ID,rest form getConnection writes; substring
			// from index 4 skips the four characters of uid=, so uid=jdoe,ou=people yields jdoe. A
			// principal without a comma makes indexOf return -1, substring throws, and the catch
			// leaves the result null; a non-String principal also gives null.
			Hashtable table = null;
			if(ctx != null)
				table= ctx.getEnvironment();
			if(table != null && table.get(Context.SECURITY_PRINCIPAL) !=null &&
					table.get(Context.SECURITY_PRINCIPAL) instanceof String){
					id = ((String)table.get(Context.SECURITY_PRINCIPAL)).
						substring(4,((String)table.get(Context.SECURITY_PRINCIPAL)).
						indexOf(","));
				}
			LOG.debug("Msg Start:- The value of ActionPerformerID = "+id+" :-Msg End");
			LOG.debug("Msg Start:-  In LDAPDAO in getActionPerformerID() method End :-Msg End");
		}catch(Exception e){
			LOG.error("Msg Start:-  Error in getActionPerformerID() in LDAPDAO :-Msg End");
			LOG.error("Msg Start:-  Exception Stack "+e+" :-Msg End");
		}
		return id;
	}
	/**
	 * Authenticates the User
	 * @param  urlLDAP String
	 * @param  person Person
	 * @return DirContext
	 */
	public DirContext authenticate(String urlLDAP, Person person)throws SUIDException{
		LOG.debug("Msg Start:-  LDAPManager method authenticate(Person person) start :-Msg End");
		String userID = person.getUserID();
		DirContext dirCtx = null;
		LdapContext ldapCtx  	= null;
		PasswordExpiringResponseControl respControl = null;
		try{
			LOG.debug("Msg Start:- The value returned by  person.getHierarchy() :-Msg End"+person.getHierarchy()+" :-Msg End");
            dirCtx = getConnection(urlLDAP,person.getUserID(),person.getPassword(),person.getHierarchy());

            // getConnection returns an InitialLdapContext whenever it returns at all, so this
            // check passes and ldapCtx is set before getResponseControls is called.
            if(dirCtx instanceof LdapContext){
				ldapCtx  = (LdapContext)dirCtx;
			}
          /*
           * Checking whether the server reports that the password
           * is about to expire
           */
            LOG.debug("Msg Start:-  Checking Password Expiring :-Msg End");

          long passwordExpiredSecondsLeft =0;
          // Response controls come from the bind; only the first PasswordExpiringResponseControl
          // is read, and its timeRemaining seconds are stored on the person along with the
          // expiring flag. Without such a control, the person's expiry fields are left untouched.
          Control[] respControls = ldapCtx.getResponseControls();
          if(respControls != null) {
            for (int i = 0; i < respControls.length; i++) {
              if (respControls[i] instanceof PasswordExpiringResponseControl) {
                LOG.debug("Msg Start:- The value of  respControls["+ i +
                    "] = " + respControls[i]+" :-Msg End");
                person.setPasswordExpiring(true);
                respControl = (PasswordExpiringResponseControl)respControls[i];
                  LOG.debug("Msg Start:- Password expires in " +
                    respControl.timeRemaining() + " seconds :-Msg End");
                passwordExpiredSecondsLeft = respControl.timeRemaining();
                person.setPasswordExpiredSecondsLeft(passwordExpiredSecondsLeft);
                break;


              }
            }
          }

			LOG.debug("Msg Start:-  LDAPDAO method authenticate(Person person) end :-Msg End");
			// getActionPerformerID reads the ctx field, not the context just opened, so the log
			// names the manager's current user when one is set and otherwise falls back to the
			// user who logged in.
			LOG.info("UserId="+((getActionPerformerID()!=null)?
		    		getActionPerformerID():userID)+"; Action=authenticate; " +
				    "User="+userID+";") ;


			// The caller receives the open context; this class neither stores nor closes it.
			return dirCtx;
			}catch(CommunicationException ex){
				LOG.error("Msg Start:-  Error in LDAPDAO method " +
					"authenticate(Person person "+ex+" :-Msg End");
				LOG.error("Msg Start:-  Exception Stack "+ex+" :-Msg End");
				throw new SUIDException("3001",
					"LDAP Server Not Found. ....","LDAP Server Not Found.....");
			}
			catch(InvalidAttributeValueException ex){
				LOG.error("Msg Start:-  Error in LDAPDAO nethod " +
					"authenticate(Person person "+ex+" :-Msg End");
				LOG.error("Msg Start:-  Exception Stack "+ex+" :-Msg End");
				// Error code 19 failures are told apart by their text: password history gives
				// 3013, the triviality check 3019 and the retry limit 3020.
				if(ex.toString().indexOf("error code 19 - password in history") > -1)
					throw new SUIDException("3013",
						"New Password cannot be same as Pervious 12 Passwords.",
						"New Password cannot be same as Pervious 12 Passwords.");
				else if(ex.toString().indexOf("error code 19 - Password failed triviality check") > -1)
					throw new SUIDException("3019",
						"User password not same as common name as well as surname.",
						"User password not same as common name as well as surname.");
				else if(ex.toString().indexOf("error code 19 - Exceed password retry limit") > -1)
					throw new SUIDException("3020",
												"UserId is locked.",
												"UserId is locked.");
				else
					throw new SUIDException("3000",
						"Error In Connecting LDAP Server....",
						"Error In Connecting LDAP Server......");
			}catch(AuthenticationException ex){
				LOG.error("Msg Start:-  Error in LDAPDAO nethod " +
					"authenticate(Person person) "+ex+" :-Msg End");
				LOG.error("Msg Start:-  Exception Stack "+ex+" :-Msg End");
				// LDAP result code 32 means no such object, so a missing uid entry under the
				// hierarchy is reported as an invalid user, 3002.
				if(ex.toString().indexOf("error code 32") > -1)	{
					LOG.debug("Msg Start:- Exception has Error code 32 :-Msg End");
					throw new SUIDException("3002",
						"Invalid User.....",
						"Invalid User.....");
				}else
					if(ex.toString().indexOf("error code 49") > -1){
						LOG.debug("Msg Start:- Exception has Error code 49 :-Msg End");
						// Code 49 means invalid credentials; text containing "password expired!"
						// gives 3012, otherwise the retry count below picks the code.
						if (ex.toString().indexOf("password expired!") > -1)
							throw new SUIDException("3012",
								"Password Expired.....",
								"Password Expired.....");
                       else{
                           // passwordRetryCount is whatever the caller placed on the person;
                           // exactly 4 gives 3031 and any other value gives 3003, both with the
                           // same message.
                           if(person.getPasswordRetryCount()==4)
						    throw new SUIDException("3031",
									"Invalid Password.....",
									"Invalid Password.....");
                           else
						   throw new SUIDException("3003",
								"Invalid Password.....",
								"Invalid Password.....");
                       }
				}else
					throw new SUIDException("3000",
								"Error In Connecting LDAP Server....",
								"Error In Connecting LDAP Server......");
			}catch(OperationNotSupportedException ex){
				LOG.error("Msg Start:-  Error in LDAPDAO in " +
					"authenticate(Person person) method "
					+":-Msg End");
				LOG.error("Msg Start:-  Exception Stack "+ex +" :-Msg End");
				// Code 53 with the account-inactivated text is reported as a disabled user under
				// 3002, the same code used for a missing entry.
				if(ex.toString().indexOf("error code 53 - Account inactivated") > -1)
					throw new SUIDException("3002",
						"User is Disabled.",
						"User is Disabled.");
				else
					throw new SUIDException("3000",
						"Error In Connecting LDAP Server....",
						"Error In Connecting LDAP Server......");
			}
			catch(Exception ex){
				LOG.error("Msg Start:-  Error in LDAPDAO method " +
					"authenticate(Person person :-Msg End");
				LOG.error("Msg Start:-  Exception Stack "+ex +" :-Msg End");
				throw new SUIDException("3000",
					"Error In Connecting LDAP Server....",
					"Error In Connecting LDAP Server......");
			}
	}
	/**
	 * Method to convert the hierarchy contianing dots to a standard LDAP
	 * Relative Distinguished Name (RDN)
	 * @param hierarchy String eg ou.sales.o.example
	 * @return hierarchy String eg ou=sales,o=example
	 */
	private String convertHierarchyToRDN(String hierarchy){
		LOG.debug("Msg Start:-  In LDAPDAO in convertHierarchyToRDN(String hierarchy) method start :-Msg End");
		// Pairs dotted tokens as attribute and value, so ou.hr.dc.corp becomes ou=hr,dc=corp;
		// StringTokenizer skips empty tokens, so doubled dots are ignored. An odd token count
		// makes the inner nextToken throw NoSuchElementException, and null or empty input is
		// returned as is.
		if(hierarchy != null && !"".equals(hierarchy)){
			StringTokenizer st = new StringTokenizer(hierarchy,".");
			String token = null;
			hierarchy ="";
			while(st.hasMoreTokens()){
				token = st.nextToken();
				if("".equals(hierarchy))
					hierarchy +=token.trim()+"="+st.nextToken().trim();
				else
					hierarchy +=","+token.trim()+"="+st.nextToken().trim();
			}
		}
		LOG.debug("Msg Start:-  In LDAPDAO in convertHierarchyToRDN(String hierarchy) method end :-Msg End");
		return hierarchy;
	}
}
