/*
 * Authenticates a user built from the arguments, then hands the returned directory context to a
 * second LDAPManager so the surname search runs bound as that user, printing each match and
 * closing the context last.
 */
import java.util.ArrayList;

import javax.naming.directory.DirContext;

import mx.com.iw.ldap.LDAPManager;
import mx.com.iw.ldap.Person;
import mx.com.iw.ldap.SUIDException;

/**
 * Logs a user in to the directory, then, bound as that user, searches people by surname.
 * Arguments: server URL, dotted hierarchy, user id, password, surname
 */
public class LoginAndSearch {
	public static void main(String[] args) throws Exception {
		Person user = new Person();
		user.setHierarchy(args[1]);
		user.setUserID(args[2]);
		user.setPassword(args[3]);
		DirContext ctx;
		try {
			ctx = new LDAPManager().authenticate(args[0], user);
		} catch (SUIDException e) {
			System.out.println("fault " + e.getFaultCode() + ": " + e.getFaultName());
			// Without a context there is nothing to search with, so a fault ends the program here.
			return;
		}
		if (user.getPasswordExpiring())
			System.out.println("password expires in " + user.getPasswordExpiredSecondsLeft() + " seconds");

		Person criteria = new Person();
		criteria.setHierarchy(args[1]);
		criteria.setSurName(args[4]);
		LDAPManager manager = new LDAPManager(ctx);
		ArrayList found = manager.searchUserInLDAP(criteria);
		for (Object each : found) {
			// The list is raw, so each element is cast back to Person.
			Person person = (Person) each;
			System.out.println(person.getUserID() + " | " + person.getName() + " | " + person.getSurName()
					+ " | " + person.getEmail() + " | " + person.getRolesPrint());
		}
		System.out.println("searched by " + manager.getActionPerformerID());
		ctx.close();
	}
}
