/*
 * Checks that only the owner adds or removes ranks, that a group holds at most 5 ranks including
 * Owner, and that moderators set members' ranks.
 */
package mgroups.net;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RankTest extends ServerTest {

	@Test
	void ownerAddsAndRemovesRanks() throws Exception {
		type(RED);
		assertTrue(type("Alice: /g rank Red add Mod 1").contains("[Alice] You have added a new rank: Mod, to group: Red."));
		// The flag 1 is saved as mod: true under the rank's key, indented beneath the group's
		// entry.
		assertTrue(groupsYml().contains("Mod:\n        mod: true"));
		assertTrue(type("Alice: /g rank Red add Mod 0").contains("[Alice] [Error] The rank Mod already exists."));
		// Only 1 and 0 are accepted as the moderator flag.
		assertTrue(type("Alice: /g rank Red add Plain 2").contains("[Alice] [Error] Moderator must be either 1 for true or 0 for false."));
		assertTrue(type("Bob: /g rank Red add Plain 0").contains("[Bob] [Error] You are not the owner of Red."));
		assertTrue(type("Alice: /g rank Red remove Nope").contains("[Alice] [Error] The rank Nope doesn't exists."));
		assertTrue(type("Alice: /g rank Red remove Mod").contains("[Alice] You have removed rank: Mod, from group: Red."));
		assertTrue(type("/g info Red").contains("Ranks: Owner\n"));
		type("Alice: /g rank Red remove Owner");
		restart();
		// The state is read after a restart, so the removal of even Owner was saved and the rank
		// list comes back empty.
		assertTrue(type("/g info Red").contains("Ranks: This group has no ranks"));
	}

	@Test
	void ranksStopAtMaxGroupRanks() throws Exception {
		type(RED);
		type("Alice: /g rank Red add A 0", "Alice: /g rank Red add B 0", "Alice: /g rank Red add C 0", "Alice: /g rank Red add D 0");
		// Owner plus A to D already make 5 ranks, so E would be the sixth and is refused.
		assertTrue(type("Alice: /g rank Red add E 0").contains("[Alice] [Error] A group can't have more than 5 ranks."));
		assertTrue(type("/g info Red").contains("Ranks: Owner, A, B, C, D\n"));
	}

	@Test
	void moderatorSetsAMembersRank() throws Exception {
		type(RED);
		type("Alice: /g rank Red add Mod 1", "Alice: /g invite Red Carol", "Carol: /g accept");
		String out = type("Alice: /g setrank Red Bob Mod");
		assertTrue(out.contains("[Alice] You have changed the rank of Bob to Mod."), out);
		assertTrue(out.contains("[Bob] Your rank has been changed to: Mod."), out);
		assertTrue(type("Carol: /g setrank Red Bob Mod").contains("[Carol] [Error] You are not a moderator of Red."));
		out = type("Bob: /g setrank Red Carol Nope");
		// An unknown rank is answered with the list of valid ones.
		assertTrue(out.contains("[Bob] [Error] Nope is an invalid rank.\n[Bob] Ranks: Owner, Mod"), out);
		assertTrue(type("Bob: /g setrank Red Carol Mod").contains("[Bob] You have changed the rank of Carol to Mod."));
		// Carol now holds the moderator rank Mod, so only an owner may change her rank.
		assertTrue(type("Bob: /g setrank Red Carol Owner").contains("[Bob] Only owners can change moderator's ranks."));
	}
}
