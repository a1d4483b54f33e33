/*
 * Tests LDAPManager against a live directory at URL, covering binding, authentication with its
 * password-policy outcomes, and user searches. The helpers build a Person under the people branch,
 * turn a refused login into its fault code, and run a search on a context bound as jsmith. The
 * tests depend on the fixed entries of that directory. The lockout test changes the state of
 * lockme in the directory.
 */
package mx.com.iw.ldap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.directory.DirContext;

import org.apache.log4j.Logger;
import org.junit.Test;

/** Runs against the example directory that directory/start loads. */
public class LDAPManagerTest {
	private static final String URL = "ldap://localhost:3389";
	/**
	 * Dotted form of the people branch; PersonTest shows setHierarchy turns it into
	 * "ou=people,o=example".
	 */
	private static final String PEOPLE = "ou.people.o.example";

	private static Person person(String userID, String password) {
		Person person = new Person();
		person.setHierarchy(PEOPLE);
		person.setUserID(userID);
		person.setPassword(password);
		return person;
	}

	/**
	 * Returns the SUIDException fault code, or null when authenticate succeeds.
	 */
	private static String faultOf(Person person) {
		try {
			new LDAPManager().authenticate(URL, person);
		} catch (SUIDException e) {
			return e.getFaultCode();
		}
		return null;
	}

	/**
	 * Binds as jsmith and hands that context to a second LDAPManager, so the search runs on the
	 * bound connection. The untyped results are cast to Person and keyed by uid in a TreeMap, so
	 * tests compare sets whatever the result order; a repeated uid would keep only the last entry.
	 */
	private static Map<String, Person> search(Person criteria) throws Exception {
		DirContext ctx = new LDAPManager().authenticate(URL, person("jsmith", "secret123"));
		ArrayList found = new LDAPManager(ctx).searchUserInLDAP(criteria);
		ctx.close();
		Map<String, Person> byUid = new TreeMap<String, Person>();
		for (Object each : found)
			byUid.put(((Person) each).getUserID(), (Person) each);
		return byUid;
	}

	/**
	 * Null user ID and password but the people hierarchy set; searchWithoutOrOutsideTheHierarchy
	 * shows a search without a hierarchy returns null.
	 */
	private static Person criteria() {
		return person(null, null);
	}

	@Test
	public void loadingTheManagerConfiguresLog4jFromItsFile() {
		assertNotNull(LDAPManager.LOG);
		// The "console" appender only exists if loading LDAPManager read its log4j configuration.
		assertNotNull(Logger.getRootLogger().getAppender("console"));
	}

	@Test
	public void getConnectionBindsAsTheUserAndThrowsOnFailure() throws Exception {
		DirContext ctx = new LDAPManager().getConnection(URL, "jsmith", "secret123", "ou=people,o=example");
		// The principal is built as uid=<user>,<base DN>.
		assertEquals("uid=jsmith,ou=people,o=example", ctx.getEnvironment().get(Context.SECURITY_PRINCIPAL));
		ctx.close();
		try {
			new LDAPManager().getConnection(URL, "nobody", "secret123", "ou=people,o=example");
			fail("bound as an unknown user");
		} catch (AuthenticationException expected) {
		}
	}

	@Test
	public void authenticateGivesTheBoundContextWithoutWarning() throws Exception {
		Person jsmith = person("jsmith", "secret123");
		DirContext ctx = new LDAPManager().authenticate(URL, jsmith);
		assertNotNull(ctx);
		assertFalse(jsmith.getPasswordExpiring());
		ctx.close();
	}

	@Test
	public void actionPerformerIsTheBoundUser() throws Exception {
		DirContext ctx = new LDAPManager().authenticate(URL, person("asmith", "secret123"));
		assertEquals("asmith", new LDAPManager(ctx).getActionPerformerID());
		ctx.close();
		// Without a bound context there is no performer, so the result is null.
		assertNull(new LDAPManager().getActionPerformerID());
	}

	@Test
	public void searchBySurnameMapsTheEnabledPeople() throws Exception {
		Person criteria = criteria();
		criteria.setSurName("Smith");
		Map<String, Person> found = search(criteria);
		assertEquals(Set.of("asmith", "jsmith"), found.keySet()); // dsmith is inactivated
		Person john = found.get("jsmith");
		assertEquals("John", john.getName());
		assertEquals("Smith", john.getSurName());
		assertEquals("John Smith", john.getCommonName());
		assertEquals("john.smith@example.com", john.getEmail());
		assertArrayEquals(new String[] {"Admin", "Manager"}, john.getRoles());
		// A search result has previous roles equal to its current roles, so it starts with no new
		// or removed roles.
		assertArrayEquals(new String[] {"Admin", "Manager"}, john.getPreviousRoles());
		assertNotNull(john.getPasswordExpirationTime());
		assertFalse(john.getUserRegistered());
		assertTrue(found.get("asmith").getUserRegistered());
	}

	@Test
	public void expiringPasswordIsReportedWithItsSecondsLeft() throws Exception {
		Person pwarn = person("pwarn", "secret123");
		// authenticate writes the expiry warning and seconds left into the Person it is given.
		new LDAPManager().authenticate(URL, pwarn).close();
		assertTrue(pwarn.getPasswordExpiring());
		assertTrue(pwarn.getPasswordExpiredSecondsLeft() > 0);
	}

	@Test
	public void refusedLoginsGiveTheirFaultCodes() {
		Person wrongpw = person("wrongpw", "wrong");
		assertEquals("3003", faultOf(wrongpw));
		// Same wrong password, but with a retry count of 4 the fault becomes 3031 instead of 3003.
		wrongpw.setPasswordRetryCount(4);
		assertEquals("3031", faultOf(wrongpw));
		assertEquals("3012", faultOf(person("pold", "secret123")));
		assertEquals("3002", faultOf(person("dsmith", "secret123")));
		assertEquals("3003", faultOf(person("jsmith", "")));
		// The comma in the user ID plus the shorter hierarchy would spell the same DN as jsmith's,
		// yet the login is still refused with 3003.
		Person branchInUserID = person("jsmith,ou=people", "secret123");
		branchInUserID.setHierarchy("o.example");
		assertEquals("3003", faultOf(branchInUserID));
		Person nowhere = person("jsmith", "secret123");
		try {
			// No server listens on port 1, so binding fails with 3001 and the fault name below.
			new LDAPManager().authenticate("ldap://localhost:1", nowhere);
			fail("authenticated without a server");
		} catch (SUIDException e) {
			assertEquals("3001", e.getFaultCode());
			assertEquals("LDAP Server Not Found. ....", e.getFaultName());
		}
	}

	@Test
	public void threeWrongPasswordsLockTheAccount() {
		// Each of the three wrong passwords gives 3003; the correct password afterwards gives
		// 3020.
		for (int i = 0; i < 3; i++)
			assertEquals("3003", faultOf(person("lockme", "wrong")));
		assertEquals("3020", faultOf(person("lockme", "secret123")));
	}

	@Test
	public void wildcardAloneMatchesAnyValue() throws Exception {
		Person criteria = criteria();
		criteria.setName("*");
		// Every enabled person matches; dsmith is still left out.
		assertEquals(Set.of("asmith", "jsmith", "lockme", "pold", "pwarn", "wrongpw"), search(criteria).keySet());
	}

	@Test
	public void criteriaAreCombinedWithOr() throws Exception {
		Person criteria = criteria();
		criteria.setUserID("pold");
		criteria.setEmail("paula.warner");
		criteria.setRoles(new String[] {"Manager"});
		// Each criterion adds matches: pold by uid, pwarn by a fragment of its email, jsmith by
		// the Manager role.
		assertEquals(Set.of("jsmith", "pold", "pwarn"), search(criteria).keySet());
	}

	@Test
	public void filterCharactersInValuesAreEscaped() throws Exception {
		Person criteria = criteria();
		criteria.setName("(Ann)");
		// The parentheses do not break the filter, and only asmith matches.
		assertEquals(Set.of("asmith"), search(criteria).keySet());
	}

	@Test
	public void searchWithoutOrOutsideTheHierarchy() throws Exception {
		DirContext ctx = new LDAPManager().authenticate(URL, person("jsmith", "secret123"));
		Person criteria = new Person();
		criteria.setSurName("Smith");
		// With no hierarchy the search returns null instead of throwing.
		assertNull(new LDAPManager(ctx).searchUserInLDAP(criteria));
		criteria.setHierarchy("ou.nobody.o.example");
		try {
			// A hierarchy that is missing from the directory gives fault 3000.
			new LDAPManager(ctx).searchUserInLDAP(criteria);
			fail("searched a hierarchy that does not exist");
		} catch (SUIDException e) {
			assertEquals("3000", e.getFaultCode());
		}
		ctx.close();
	}
}
