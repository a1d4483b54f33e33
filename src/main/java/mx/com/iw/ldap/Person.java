/*
 * Holds one directory user's data as a serializable bean: names, mail, identifiers, roles, status
 * flags and password-policy values. Values arrive either through the setters or through setValue,
 * which maps LDAP attribute names such as mail, sn and uid onto fields. Hierarchy strings given in
 * dotted form are rewritten into comma-separated name=value form when set. The roles and
 * previousRoles arrays work as a pair. The two diff methods compare them to list the roles present
 * only in roles (added) or only in previousRoles (removed). reset clears most fields so one
 * instance can be reused.
 */
package mx.com.iw.ldap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class Person implements Serializable
{	
		/**
		 * Static, so one logger is shared by all instances and is left out of the serialized form.
		 */
		private static Logger LOG = Logger.getLogger(Person.class.getName());
		/**
		 * Initial capacity for the temporary lists built by the two role-diff methods; a list
		 * grows past it if more roles differ.
		 */
		private final int INITIAL_CAPACITY_FOR_ARRAYLIST = 100 ;
		/**
		 * Drives getStatus, which reports "Inactivo" when true and "Activo" when false.
		 */
		private boolean userDisabled ; 
		private boolean userRegistered ;
		private String name;
		private String surName;
		private String commonName ;
		private String password ;
		private String userID ;
		private String objectClass ;
		/**
		 * Holds the comma form name=value,... after setHierarchy has converted dotted input.
		 */
		private String hierarchy ;
		private String type ;
		private String UID ; 
		private String email ;
		/**
		 * The current role set. addRoles grows it by one slot per new role, and the diff methods
		 * compare it against previousRoles.
		 */
		private String[] roles ;
		/**
		 * Rebuilt from roles on every getRolesPrint call, so a value given to setRolesPrint is
		 * replaced the next time the field is read.
		 */
		private String rolesPrint ;
		private String passwordPolicyHierarchy ;
		private String passwordPolicyName ;
		private String passwordPolicyValue ;
		private boolean passwordExpiring ;
		private long passwordExpiredSecondsLeft ;
		private String passwordAllowChangeTime ;
		private boolean isAdminPreviously  ;
		private boolean isManagerPreviously ;
		/**
		 * The role set before a modification; compared with roles to find added and removed roles.
		 */
		private String[] previousRoles ;
		private String passwordExpirationTime ;
		private int passwordRetryCount ;
		private final String emptyString = "" ; 
		/**
		 * Set only by setStatus and shown only by toString; getStatus does not read it.
		 */
		private String status ;	
		
	public void setStatus(String statusFormalParam) {
		status = statusFormalParam;
	}
	/**
	 * The result is derived from userDisabled rather than the status field, so the text follows
	 * setUserDisabled.
	 */
	public String getStatus() {
		return (userDisabled ? "Inactivo" : "Activo");
	}
	/**
	 * @param passwordExpirationTime The passwordExpirationTime to set.
	 */
	public void setPasswordExpirationTime(String passwordExpirationTimeFormalParam) {
		passwordExpirationTime = passwordExpirationTimeFormalParam;
	}
	/**
	 * @return Returns the passwordExpirationTime.
	 */
	public String getPasswordExpirationTime() {
		return passwordExpirationTime;
	}
	/**
	 * @param passwordRetryCount The passwordRetryCount to set.
	 */
	public void setPasswordRetryCount(int passwordRetryCountFormalParam) {
		passwordRetryCount = passwordRetryCountFormalParam;
	}
	/**
	 * @return Returns the passwordRetryCount.
	 */
	public int getPasswordRetryCount() {
		return passwordRetryCount;
	}
	/** 
	 * @param previousRole The previousRole to set.
	 */
	public void setPreviousRoles(String[] previousRoleFormalParam) {
		previousRoles = previousRoleFormalParam;
	}
	/**
	 * @return Returns the previousRoles.
	 */
	public String[] getPreviousRoles() {
		return previousRoles;
	}
	
	/** 
	 * @param passwordAllowChangeTime The passwordAllowChangeTime to set.
	 */
	public void setPasswordAllowChangeTime(String passwordAllowChangeTimeFormalParam) {
		passwordAllowChangeTime = passwordAllowChangeTimeFormalParam;
	}
	/**
	 * @return Returns the passwordAllowChangeTime.
	 */
	public String getPasswordAllowChangeTime() {
		return passwordAllowChangeTime;
	}
	/** 
	 * @param isAdminPreviously The isAdminPreviously to set.
	 */
	public void setIsAdminPreviously(boolean isAdminPreviouslyFormalParam) {
		isAdminPreviously = isAdminPreviouslyFormalParam;
	}
	/**
	 * @return Returns the isAdminPreviously.
	 */
	public boolean getIsAdminPreviously() {
		return isAdminPreviously;
	}
	/** 
	 * @param isManagerPreviously The isManagerPreviously to set.
	 */
	public void setIsManagerPreviously(boolean isManagerPreviouslyFormalParam) {
		isManagerPreviously = isManagerPreviouslyFormalParam;
	}
	/**
	 * @return Returns the isManagerPreviously.
	 */
	public boolean getIsManagerPreviously() {
		return isManagerPreviously;
	}
	/**
	 * @param passwordExpiredSecondsLeft The passwordExpiredSecondsLeft to set.
	 */
	public void setPasswordExpiredSecondsLeft(long passwordExpiredSecondsLeftFormalParam) {
		passwordExpiredSecondsLeft = passwordExpiredSecondsLeftFormalParam;
	}
	/**
	 * @return Returns the passwordExpiredSecondsLeft.
	 */
	public long getPasswordExpiredSecondsLeft() {
		return passwordExpiredSecondsLeft;
	}
	/**
	 * @param passwordExpiring The passwordExpiring to set.
	 */
	public void setPasswordExpiring(boolean passwordExpiringFormalParam) {
		passwordExpiring = passwordExpiringFormalParam;
	}
	/**
	 * @return Returns the passwordExpiring.
	 */
	public boolean getPasswordExpiring() {
		return passwordExpiring;
	}
	
	public void setUserRegistered(boolean userRegistered){
		this.userRegistered = userRegistered;
	}
	public boolean getUserRegistered(){
		return userRegistered ;
	}
	
	/**
	 * @param passwordPolicyHierarchy The passwordPolicyHierarchy to set.
	 */
	public void setPasswordPolicyHierarchy(String passwordPolicyHierarchyFormalParam) {
		
		// Null and empty input skip the conversion and are stored as given.
		if(passwordPolicyHierarchyFormalParam != null && (! "".equals(passwordPolicyHierarchyFormalParam))){
			// Tokens are read in pairs, each key token followed by its value token, and each token
			// is trimmed. For example, "ou.users.dc.example" becomes "ou=users,dc=example". With
			// an odd token count the second nextToken call throws NoSuchElementException, and the
			// field is left unchanged.
			StringTokenizer st = new StringTokenizer(passwordPolicyHierarchyFormalParam , ".");
			passwordPolicyHierarchyFormalParam = "";
			String token="";
			while(st.hasMoreTokens()){
				token = st.nextToken();
				 
				// The first pair is written without a leading comma; every later pair is prefixed
				// with one.
				if("".equals(passwordPolicyHierarchyFormalParam)){
					passwordPolicyHierarchyFormalParam += token.trim() + "=" + st.nextToken().trim();
				} else {  		
					passwordPolicyHierarchyFormalParam += "," + token.trim() + "=" + st.nextToken().trim();
				}
			}// End of while loop
		}
		
		passwordPolicyHierarchy = passwordPolicyHierarchyFormalParam;
	}
	
	/**
	 * @return Returns the passwordPolicyHierarchy.
	 */
	public String getPasswordPolicyHierarchy() {
		return passwordPolicyHierarchy; 
	}
	
	/**
	 * @param passwordPolicyName The passwordPolicyName to set.
	 */
	public void setPasswordPolicyName(String passwordPolicyNameFormalParam) {
		passwordPolicyName = passwordPolicyNameFormalParam;
	}
	
	/**
	 * @return Returns the passwordPolicyName.
	 */
	public String getPasswordPolicyName() {
		return passwordPolicyName;
	}
	/**
	 * @param passwordPolicyValue The passwordPolicyValue to set.
	 */
	public void setPasswordPolicyValue(String passwordPolicyValueFormalParam) {
		passwordPolicyValue = passwordPolicyValueFormalParam;
	}
	
	/**
	 * @return Returns the passwordPolicyValue.
	 */
	public String getPasswordPolicyValue() {
		return passwordPolicyValue;
	}
	
	/**
	 * @param name The name to set.
	 */
	public void setName(String nameFormalParam) {
		name = nameFormalParam;
	}
	
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @param objectClass The objectClass to set.
	 */
	public void setObjectClass(String objectClassFormalParam) {
		objectClass = objectClassFormalParam;
	}
	
	/**
	 * @return Returns the objectClass.
	 */
	public String getObjectClass() {
		return objectClass;
	}
	
	/**
	 * @param hierarchy The hierarchy to set.
	 */
	public void setHierarchy(String hierarchyFormalParam) {
		
		// Uses the same pair conversion as setPasswordPolicyHierarchy, so "cn.admins.ou.groups"
		// becomes "cn=admins,ou=groups". Null or empty input is stored as given, and an odd token
		// count throws NoSuchElementException before the field is assigned.
		if(hierarchyFormalParam != null && (! "".equals(hierarchyFormalParam))){
			StringTokenizer st = new StringTokenizer(hierarchyFormalParam , ".");
			hierarchyFormalParam = "";
			String token="";
			while(st.hasMoreTokens()){
				token = st.nextToken();
				 
				if("".equals(hierarchyFormalParam)){
					hierarchyFormalParam += token.trim() + "=" + st.nextToken().trim();
				} else {  		
					hierarchyFormalParam += "," + token.trim() + "=" + st.nextToken().trim();
				}
			}// End of while loop
		}
		
		hierarchy = hierarchyFormalParam;
	}
		
	/**
	 * @return Returns the hierarchy.
	 */
	public String getHierarchy() {
		return hierarchy; 
	}
	
	/**
	 * @param type The type to set.
	 */
	public void setType(String typeFormalParam) {
		type = typeFormalParam;
	}
	
	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * @param userID The userID to set.
	 */
	public void setUserID(String userIDFormalParam) {
		userID = userIDFormalParam;
	}
	
	/**
	 * @return Returns the userID.
	 */
	public String getUserID() {
		return userID;
	}
	
	/**
	 * @param password The password to set.
	 */
	public void setPassword(String passwordFormalParam) {
		password = passwordFormalParam;
	}
	
	/**
	 * @return Returns the password.
	 */
	public String getPassword() {
		return password;
	}
	
	/**
	 * @param UID The UID to set.
	 */
	public void setUID(String UIDFormalParam) {
		UID = UIDFormalParam;
	}
	
	/**
	 * @return Returns the UID.
	 */
	public String getUID() {
		return UID;
	}
	
	/**
	 * @param commonName The commonName to set.
	 */
	public void setCommonName(String commonNameFormalParam) {
		commonName = commonNameFormalParam;
	}
	
	/**
	 * @return Returns the commonName.
	 */
	public String getCommonName() {
		return commonName;
	}
	
	/**
	 * @param surName The surName to set.
	 */
	public void setSurName(String surNameFormalParam) {
		surName = surNameFormalParam;
	}
	
	/**
	 * @return Returns the surName.
	 */
	public String getSurName() {
		return surName;
	}
	
	/**
	 * @param email The email to set.
	 */
	public void setEmail(String emailFormalParam) {
		email = emailFormalParam;
	}
	
	/**
	 * @return Returns the email.
	 */
	public String getEmail() {
		return email;
	}
	
	/**
	 * @param roles The roles to set.
	 */
	public void setRoles(String[] rolesFormalParam) {
		roles = rolesFormalParam;
	}
	
	/**
	 * @return Returns the roles.
	 */
	public String[] getRoles() {
		return roles;
	}
	
	/**
	 * Appends a role only if no existing entry matches it once the entry is trimmed and case is
	 * ignored. For example, roles {" Admin"} plus "admin" leaves the array unchanged, while adding
	 * "Viewer" gives {" Admin","Viewer"}.
	 */
	public void addRoles(String roleFormalParam){
	
		if( roles != null && roles.length > 0){		
			boolean roleFindFlag = false ;
			
			for(int i =0 ;i<roles.length ;i++){
				if(roles[i]!= null && (roles[i].trim()).equalsIgnoreCase(roleFormalParam)){
					roleFindFlag = true ;
					break ;
				}
			}
			
			if(!roleFindFlag){
				// Arrays have a fixed size, so a copy one slot longer is made and the new role
				// goes in its last slot. An array obtained earlier from getRoles keeps the old
				// contents.
				String rolesTemp[] = new String[roles.length + 1] ;	
				System.arraycopy(roles ,0 ,rolesTemp , 0 , roles.length) ;
				rolesTemp[(rolesTemp.length) - 1 ] = roleFormalParam ;
				roles = rolesTemp ;		
			}
		} else if(roleFormalParam != null ){
			String rolesLocal[] = new String[1] ;
			rolesLocal[0] = roleFormalParam;
			roles = rolesLocal ;
		} 
		
	}
	
	/**
	 * @param rolesPrint The rolesPrint to set.
	 */
	public void setRolesPrint(String rolesPrintFormalParam) {
		rolesPrint = rolesPrintFormalParam;
	}
	
	/**
	 * @return Returns the roles as a comma separated string.
	 */
	public String getRolesPrint() {
		// Cleared before the loop so that repeated calls do not pile up text.
		rolesPrint = "";
		if( roles != null ){
			for(int i = 0 ; i<roles.length ; i++){
				// Empty entries are skipped, and every element except the last gets a trailing ",
				// ", so {"A","B"} prints "A, B".
				if(! "".equals(roles[i])){
					if(i == roles.length - 1 ){
						rolesPrint += roles[i];
					} else {
						rolesPrint += roles[i] + ", ";
					}
				}	
			}
		}
		return rolesPrint;
	}
	
	
	/**
	 * @return Returns the previousroles.
	 */
	
	public String getPrevoiusRolesPrint() {
	    	// Builds into a local string rather than the rolesPrint field. The format is the same:
	    	// {"X","Y"} gives "X, Y", and a null array gives "".
	    	String rolesPrintLocal = "";
		if( previousRoles != null ){
			for(int i = 0 ; i<previousRoles.length ; i++){
				if(! "".equals(previousRoles[i])){
					if(i == previousRoles.length - 1 ){
						rolesPrintLocal += previousRoles[i];
					} else {
						rolesPrintLocal += previousRoles[i] + ", ";
					}
				}	
			}
			
		return rolesPrintLocal;
		}
		
		else return rolesPrintLocal;
		
	}
	
	public void setValue(String attributeName , String attributeValue){
	
		 // Attribute names are compared case-sensitively, and any name not listed here is ignored.
		 if("mail".equals(attributeName)){
			this.email = attributeValue ;
		} else if("objectClass".equals(attributeName)){
			this.objectClass = attributeValue ;
		} else if("givenName".equals(attributeName)){
			this.name = attributeValue ;
			
			// Writes to standard output rather than to LOG.
			System.out.println("The name set in  person object = " + this.name );
		} else if("sn".equals(attributeName)){
			this.surName = attributeValue ;
		} else if("cn".equals(attributeName)){
			this.commonName = attributeValue ;
		} else if("uid".equals(attributeName)){
			// A uid attribute fills both UID and userID.
			this.UID = attributeValue ;
			this.userID = attributeValue ;
		} 	
	}
	/**
	 * Returns the roles absent from previousRoles, compared with case-sensitive equals. For
	 * example, roles {"A","B","C"} with previousRoles {"B"} gives {"A","C"}. It returns null, not
	 * an empty array, when roles is null or empty or when nothing is new.
	 */
	public String[] getNewAssignedRolesAfterModification() {
		boolean roleFound = false ; 
		List rolesList = new ArrayList(INITIAL_CAPACITY_FOR_ARRAYLIST) ;
		String newRoles[] = null;
		
		if(roles != null && roles.length > 0 ){
			for(int i=0 ; i < roles.length ; i++ ){
				roleFound = false  ; 
				// The null check in the loop condition makes a null previousRoles act like an
				// empty one, so every role then counts as new.
				for(int j = 0 ; previousRoles != null && j < previousRoles.length ; j++) {	
					if(previousRoles[j].equals(roles[i])){
						roleFound = true  ;
						break ; 
					}
				}
				
					
				if (!roleFound){
					rolesList.add(roles[i]) ;
				}
				
			}
			
			if(rolesList != null && rolesList.size() > 0){
				int rolesListSize = rolesList.size() ;
				newRoles = new String[rolesListSize] ;
				for(int i = 0 ; i < rolesListSize  ; i++){
					// Concatenating "" turns each element of the raw list back into a String.
					newRoles[i] = rolesList.get(i) + "";
					LOG.debug("Msg Start:-  New Role assigned to User :- " + newRoles[i] + " -:Msg End");
				}
				
				return newRoles ;
			} 
			return newRoles ;
		} 
		return newRoles ;
	}
	
	
	/**
	 * Mirrors the added-roles method by returning the previousRoles entries missing from roles.
	 * previousRoles {"A","B"} with roles {"B","C"} gives {"A"}. It returns null when previousRoles
	 * is null or empty or when nothing was removed.
	 */
	public String[] getRemovedRolesAfterModification() {
		boolean roleFound = false ; 
		List rolesList = new ArrayList(INITIAL_CAPACITY_FOR_ARRAYLIST) ;
		String removedRoles[] = null;
		
		if(previousRoles != null && previousRoles.length > 0 ){
			for(int i=0 ; i < previousRoles.length ; i++ ){
				roleFound = false  ; 
				// A null roles array counts every previous role as removed.
				for(int j = 0 ; roles != null && j < roles.length ; j++) {	
					if(roles[j].equals(previousRoles[i])){
						roleFound = true  ;
						break ; 
					}
				}
				
					
				if (!roleFound){ 
					rolesList.add(previousRoles[i]) ;
				}
				
			}
			
			if(rolesList != null && rolesList.size() > 0){
				int rolesListSize = rolesList.size() ;
				removedRoles = new String[rolesListSize] ;
				for(int i = 0 ; i < rolesListSize  ; i++){
					removedRoles[i] = rolesList.get(i) + "";
					LOG.debug("Msg Start:-  Role removed from User :- " + removedRoles[i] + " -:Msg End");
				}
				
				return removedRoles ;
			} 
			return removedRoles ;
		} 
		return removedRoles ;
	}	
	
	
	/**
	 * Copies these values from another Person: user ID, names, mail, both role arrays, the two
	 * password times, retry count, registration and disabled flags. Password, type, UID,
	 * objectClass, hierarchy, policy fields, expiry values, the admin/manager flags and status
	 * keep their current values. The role arrays are assigned by reference, so both objects share
	 * them afterwards.
	 */
	public void setPersonBasicAttributes(Person person ){
	
		LOG.debug("Msg Start:-  Inside setPersonBasicAttributes(Person person) method Start-:Msg End");
		setUserID(person.getUserID()) ;
		setName(person.getName()) ;
		setSurName(person.getSurName()) ;
		setCommonName(person.getCommonName()) ;
		setEmail(person.getEmail()) ;
		setRoles(person.getRoles()) ;
		setPreviousRoles(person.getPreviousRoles());
		setPasswordAllowChangeTime(person.getPasswordAllowChangeTime());
		setPasswordExpirationTime(person.getPasswordExpirationTime());
		setPasswordRetryCount(person.getPasswordRetryCount()) ;
		setUserRegistered(person.getUserRegistered());
		setUserDisabled(person.isUserDisabled());
		
		
		LOG.debug("Msg Start:-  Inside setPersonBasicAttributes(Person person) method End-:Msg End");
	
	}
	
	/**
	 * Calls getRolesPrint, which as a side effect also rewrites the rolesPrint field.
	 */
	public String toString(){
	
		StringBuffer personString = new StringBuffer("name->").append(name)
										.append(",").append("surName->").append(surName)
										.append(",").append("email->").append(email)
										.append(",").append("commonName->").append(commonName)
										.append(",").append("userID ->").append(userID)
										.append(",").append("roles->").append(getRolesPrint())
										.append(",").append("Previousroles->").append(getPrevoiusRolesPrint())
										.append(" ,PasswordPolicyName -->").append(passwordPolicyName)
										.append(",").append("PasswordPolicyHierarchy -->").append(passwordPolicyHierarchy)
										.append(",").append("passwordPolicyValue -->").append(passwordPolicyValue)
										.append(",").append("passwordExpiring -->").append(passwordExpiring)
										.append(",").append("passwordExpiredSecondsLeft -->").append(passwordExpiredSecondsLeft)
										.append(" ,isAdminPreviously -->").append(isAdminPreviously)
										.append(", isManagerPreviously -->").append(isManagerPreviously)
										.append(" ,passwordAllowChangeTime -->").append(passwordAllowChangeTime)
										.append(" ,passwordExpirationTime -->").append(passwordExpirationTime)
										.append(",hierarchy -->").append(hierarchy)
										.append(",passwordRetryCount -->").append(passwordRetryCount)
										.append(",userDisabled -->").append(userDisabled) 
										.append(",status -->").append(status); 
										
										
		
		return personString.toString();
	
	}
	/**
	 * @return Returns the userDisabled.
	 */
	public boolean isUserDisabled() {
		return userDisabled;
	}
	/**
	 * @param userDisabled The userDisabled to set.
	 */
	public void setUserDisabled(boolean disabled) {
		userDisabled = disabled;
	}
	
	/**
	 * Clears fields so the instance can be reused; userDisabled and status keep their values.
	 */
	public void reset(){
		this.name = null  ;
		this.surName = null  ;
		this.commonName  = null  ;
		this.password   = null ;
		this.userID    = null  ;
		this.objectClass  = null  ;
		this.hierarchy    = null  ;
		this.type    = null  ;
		this.UID       = null   ;
		this.email   = null  ;
		this.roles   = null  ;
		this.rolesPrint   = null  ;
		this.passwordPolicyHierarchy   = null  ;
		this.passwordPolicyName   = null  ;
		this.passwordPolicyValue   = null  ;
		this.passwordExpiring   = false ;
		this.passwordExpiredSecondsLeft   = 0 ;
		this.passwordAllowChangeTime   = null  ;
		this.isAdminPreviously   = false  ;
		this.isManagerPreviously   = false ;
		this.previousRoles  = null  ;
		this.passwordExpirationTime   = null  ;
		this.passwordRetryCount   = 0 ;
		this.userRegistered = false;
	}
}
