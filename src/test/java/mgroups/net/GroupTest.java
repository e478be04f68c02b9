/*
 * Each test types console lines into a fresh server and checks the "[NAME] text" lines sent back
 * and the saved groups.yml. Most start from RED, where Alice owns Red, Bob is a plain member and
 * Carol is online but in no group.
 */
package mgroups.net;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Making, renaming, handing on and ending a group. */
class GroupTest extends ServerTest {

	@Test
	void createSavesAndAnnouncesTheGroup() throws Exception {
		String out = raw("join Alice", "join Bob", "Alice: /g create Red c");
		assertTrue(out.contains("[Alice] \u00a7cThis is the chat color of this group."), out);
		out = out.replaceAll("\u00a7.", "");
		assertTrue(out.contains("[Alice] You have created the group Red."), out);
		assertTrue(out.contains("[Bob] Alice has created the group Red."), out);
		assertTrue(out.contains("[console] Alice has created the group Red."), out);
		// The colour is saved already translated, not as the typed letter.
		assertTrue(groupsYml().contains("chatcolor: \u00a7c"));
		assertTrue(type("Bob: /g create Red a").contains("[Bob] [Error] This group already exists."));
		// z is not a colour or format letter, so the code is refused.
		assertTrue(type("Bob: /g create Blue z").contains("[Bob] [Error] Invalid color code."));
	}

	@Test
	void groupLimits() throws Exception {
		type(RED);
		type("Alice: /g create Blue a");
		// Red and Blue already make 2 groups for Alice, which is the cap in force.
		assertTrue(type("Alice: /g create Green a").contains("[Alice] [Error] No player can be in more than 2 groups."));
		type("Carol: /g create Yellow e", "Carol: /g create Orange 6");
		assertTrue(type("Alice: /g invite Red Carol").contains("[Alice] [Error] No player can be in more than 2 groups."));
		// Raising the membership cap to 3 restarts the server, so Alice must join again; the
		// refusal now comes from the separate cap of 2 owned groups.
		configure("max-player-groups: 2", "max-player-groups: 3");
		assertTrue(type("join Alice", "Alice: /g create Green a").contains("[Alice] [Error] You can't own more than 2 groups."));
	}

	@Test
	void ownerRenamesTheGroup() throws Exception {
		type(RED);
		assertTrue(type("Bob: /g rename Red Crimson").contains("[Bob] [Error] You are not the owner of Red."));
		assertTrue(type("Alice: /g rename Red Crimson").contains("[Alice] You have renamed Red to Crimson."));
		assertTrue(groupsYml().contains("Crimson:"));
		// The old key must be gone, so the entry is moved rather than copied.
		assertFalse(groupsYml().contains("Red:"));
		type("Bob: /g create Blue 9");
		assertTrue(type("Bob: /g rename Blue Crimson").contains("[Bob] [Error] This group already exists."));
	}

	@Test
	void ownerDisbandsTheGroup() throws Exception {
		type(RED);
		type("Alice: /g create Blue a");
		assertTrue(type("Bob: /g disband Red").contains("[Bob] [Error] You are not the owner of Red."));
		String out = type("Alice: /g disband Red");
		assertTrue(out.contains("[Bob] [Red] Owner Alice deleted the group."), out);
		assertTrue(out.contains("[Alice] You have disbanded Red."), out);
		// No trace of the name may remain in the file.
		assertFalse(groupsYml().contains("Red"));
		assertTrue(type("/g info Red").contains("The group Red does not exist."));
	}

	@Test
	void setOwnerFromAPlayerOrTheConsole() throws Exception {
		type(RED);
		assertTrue(type("Alice: /g setowner Red Bob").contains("[Alice] Group owner changed."));
		// Only an owner may rename, so this proves that ownership moved to Bob.
		assertTrue(type("Bob: /g rename Red Crimson").contains("[Bob] You have renamed Red to Crimson."));
		assertTrue(type("/g setowner Crimson Carol").contains("[console] Group owner changed."));
		assertTrue(type("/g setowner Nope Carol").contains("[console] Group doesn't exist."));
		assertTrue(type("/g setowner").contains("[console] Usage: /g setowner [group] [owner]"));
	}
}
