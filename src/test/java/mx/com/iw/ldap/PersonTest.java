/*
 * Tests Person on its own, with no directory: dotted hierarchies become DNs, roles are kept
 * without duplicates and compared with previous roles, attributes are set by their LDAP names, and
 * basic attributes are copied and then cleared.
 */
package mx.com.iw.ldap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PersonTest {

	@Test
	public void dottedHierarchiesBecomeDistinguishedNames() {
		Person person = new Person();
		person.setHierarchy("ou.people.o.example");
		// Dots alternate name and value, so "cn.policy.o.example" becomes "cn=policy,o=example".
		person.setPasswordPolicyHierarchy("cn.policy.o.example");
		assertEquals("ou=people,o=example", person.getHierarchy());
		assertEquals("cn=policy,o=example", person.getPasswordPolicyHierarchy());
	}

	@Test
	public void addRolesKeepsNoDuplicateWhateverTheCase() {
		Person person = new Person();
		person.addRoles("Admin");
		person.addRoles("ADMIN");
		person.addRoles("User");
		// "ADMIN" counts as a duplicate of "Admin", so the first spelling is kept; roles print
		// joined by ", " in the order they were added.
		assertEquals("Admin, User", person.getRolesPrint());
	}

	@Test
	public void modificationGivesNewAndRemovedRoles() {
		Person person = new Person();
		person.setRoles(new String[] {"Admin", "User"});
		person.setPreviousRoles(new String[] {"User", "Manager"});
		// New roles are those not among previous ones, and removed roles are previous ones no
		// longer held: {Admin,User} against {User,Manager} gives new {Admin} and removed
		// {Manager}.
		assertArrayEquals(new String[] {"Admin"}, person.getNewAssignedRolesAfterModification());
		assertArrayEquals(new String[] {"Manager"}, person.getRemovedRolesAfterModification());
		assertEquals("User, Manager", person.getPrevoiusRolesPrint());
		// With null previous roles every current role is new; with null current roles every
		// previous role is removed.
		person.setPreviousRoles(null);
		assertArrayEquals(new String[] {"Admin", "User"}, person.getNewAssignedRolesAfterModification());
		person.setPreviousRoles(new String[] {"Manager"});
		person.setRoles(null);
		assertArrayEquals(new String[] {"Manager"}, person.getRemovedRolesAfterModification());
	}

	@Test
	public void setValueFillsTheFieldOfTheAttribute() {
		Person person = new Person();
		person.setValue("givenName", "John");
		person.setValue("sn", "Smith");
		person.setValue("mail", "john.smith@example.com");
		// "uid" fills both getUserID and getUID.
		person.setValue("uid", "jsmith");
		assertEquals("John", person.getName());
		assertEquals("Smith", person.getSurName());
		assertEquals("john.smith@example.com", person.getEmail());
		assertEquals("jsmith", person.getUserID());
		assertEquals("jsmith", person.getUID());
	}

	@Test
	public void basicAttributesCarryTheStatusUntilReset() {
		Person found = new Person();
		found.setValue("uid", "dsmith");
		found.setUserDisabled(true);
		Person person = new Person();
		person.setPersonBasicAttributes(found);
		// A disabled user copied in shows status "Inactivo".
		assertEquals("Inactivo", person.getStatus());
		// Only the text before " ,PasswordPolicyName" is compared; empty roles print as nothing
		// after "roles->".
		assertEquals("name->null,surName->null,email->null,commonName->null,userID ->dsmith,roles->,Previousroles->",
				person.toString().substring(0, person.toString().indexOf(" ,PasswordPolicyName")));
		person.reset();
		assertNull(person.getUserID());
	}
}
