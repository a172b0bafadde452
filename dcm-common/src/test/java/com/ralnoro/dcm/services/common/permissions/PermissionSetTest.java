/*
 * Exercises PermissionSet for one user: the role setters against the four role tests, the way
 * added grants and denies replace one another, and the conversion to metadata permission infos.
 */
package com.ralnoro.dcm.services.common.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.dcm.services.common.permissions.Permission.Type;
import com.ralnoro.services.information.metadata.PermissionInfoInterface;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Roles as permission sets, grants and denies, and the conversion to the metadata's form.
 */
public class PermissionSetTest {

	/**
	 * JUnit makes a new test instance for each test method, so each test starts from a freshly
	 * constructed set.
	 */
	private final PermissionSet set = new PermissionSet("sasdemo", "SAS Demo User", false);

	@Test
	public void eachRoleSetterGivesTheRoleItsTestRecognises() {
		// The setters run one after another on the same set, so each assertion also proves that a
		// setter replaces the earlier role rather than adding to it.
		set.setUserPermissions();
		assertRoles(true, false, false, false);
		set.setApproverPermissions();
		assertRoles(false, true, true, true);
		set.setEditorPermissions();
		assertRoles(false, false, true, true);
		set.setUserAndEditorPermissions();
		assertRoles(true, false, true, true);
		assertFalse(set.hasPermission(Type.DenyWrite));
		set.setViewerPermissions();
		assertRoles(false, false, false, true);
	}

	@Test
	public void grantsAndDeniesDisplaceEachOther() {
		set.removePermissions();
		// The test expects removePermissions to leave explicit read and approver in place.
		assertTrue(set.hasExplicitRead() && set.isApprover());
		// Read, added after DenyRead, displaces it, and DenyApprove ends approval; the Read added
		// here does not count as explicit.
		set.addPermissions(Type.DenyApprove, Type.DenyRead, Type.Read);
		assertFalse(set.isApprover());
		assertFalse(set.hasExplicitRead());
		assertTrue(set.hasRead() && set.hasPermission(Type.DenyApprove) && !set.hasPermission(Type.DenyRead));
	}

	@Test
	public void asPermissionInfosConvertsEachGrantAndDeny() {
		set.setViewerPermissions();
		Set<String> infos = new HashSet<String>();
		for (PermissionInfoInterface info : set.asPermissionInfos()) {
			infos.add((info.isGranted() ? "grant " : "deny ") + info.getPermission());
		}
		// Comparing sets ignores the order asPermissionInfos returns. Deny types appear under
		// their base name as denials.
		assertEquals(new HashSet<String>(Arrays.asList("grant Read", "grant ReadMetadata", "deny WriteMetadata",
				"deny Write")), infos);
	}

	private void assertRoles(boolean user, boolean approver, boolean editor, boolean viewer) {
		// Comparing two lists reports all four role flags at once on failure, in the order user,
		// approver, editor, viewer.
		assertEquals(Arrays.asList(user, approver, editor, viewer),
				Arrays.asList(set.isBCUser(), set.isApprover(), set.isEditor(), set.isViewer()));
	}
}
