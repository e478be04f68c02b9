/*
 * Each test drives the server through typed lines and matches the answer text; raw is used where
 * the colour codes themselves are checked.
 */
package mgroups.net;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Help, chat, the group listings, save and credits. */
class ListingTest extends ServerTest {

	@Test
	void helpPages() throws Exception {
		assertTrue(type("join Alice", "Alice: /g").contains("[Alice] |==========Group Commands (Page 1/2)==========|"));
		String out = type("Alice: /g help 2");
		assertTrue(out.contains("[Alice] |==========Group Commands (Page 2/2)==========|"), out);
		assertTrue(out.contains("[Alice] /g disband - Destroy your own group."), out);
		assertTrue(type("Alice: /g help two").contains("[Alice] [Error] The page must contain a number only."));
	}

	@Test
	void chatReachesEveryOnlineMember() throws Exception {
		type(RED);
		String out = type("Alice: /g chat Red hello there");
		assertTrue(out.contains("[Alice] [Red] Owner Alice: hello there"), out);
		assertTrue(out.contains("[Bob] [Red] Owner Alice: hello there"), out);
		// Carol is online but not in Red, so she gets nothing.
		assertFalse(out.contains("[Carol]"), out);
		assertTrue(type("Carol: /g chat Red hi").contains("[Carol] [Error] You are not in the group Red."));
	}

	@Test
	void infoListsOnlineAndOfflineMembers() throws Exception {
		type(RED);
		// Carol and Dave join Red, then Bob and Dave quit, which leaves two members online and two
		// offline.
		type("join Dave", "Alice: /g invite Red Carol", "Carol: /g accept", "Alice: /g invite Red Dave", "Dave: /g accept", "quit Bob", "quit Dave");
		String out = type("/g info Red");
		assertTrue(out.contains("[console] Owner: Alice"), out);
		// The member order is not fixed, so either order is accepted; (?s) lets .* cross the line
		// breaks.
		assertTrue(out.matches("(?s).*Online members: (Alice, Carol|Carol, Alice)\n.*"), out);
		assertTrue(out.matches("(?s).*Offline members: (Bob, Dave|Dave, Bob)\n.*"), out);
		assertTrue(out.contains("[console] Ranks: Owner"), out);
	}

	@Test
	void listShowsThePlayersGroupsInTheLegendsColours() throws Exception {
		type(RED);
		type("Bob: /g create Blue 9");
		String out = raw("Bob: /g list");
		assertTrue(out.contains("[Bob] Legend: \u00a7cMOD\u00a7f | \u00a7eOWNER\u00a7f | \u00a7bMEMBER"), out);
		assertTrue(out.contains("[Bob] \u00a7bRed\u00a7r, \u00a7eBlue\u00a7r"), out);
	}

	@Test
	void listAllPages() throws Exception {
		// At two groups a page, four groups make 2 pages, with G3 and G4 on page 2.
		configure("groups-per-page: 7", "groups-per-page: 2");
		type("join A", "join B", "A: /g create G1 a", "A: /g create G2 a", "B: /g create G3 a", "B: /g create G4 a");
		String out = type("/g listall 2");
		assertTrue(out.contains("Active Groups (Page: 2/2, Total groups: 4)"), out);
		assertTrue(out.contains("[console] G3 - 1 online, 1 total members\n[console] G4 - 1 online, 1 total members"), out);
		// C quits after creating G5, so the fifth group sits alone on page 3 of 3 with 0 of its 1
		// members online.
		type("join C", "C: /g create G5 a", "quit C");
		out = type("A: /g listall 3");
		assertTrue(out.contains("Active Groups (Page: 3/3, Total groups: 5) =======\n[A] G5 - 0 online, 1 total members\n"), out);
		// A page past the last, 9 of 3, falls back to page 1.
		assertTrue(type("/g listall 9").contains("Active Groups (Page: 1/3, Total groups: 5) =======\n[console] G1"));
		assertTrue(type("/g listall x").contains("[console] [Error] The page must contain a number only."));
	}

	@Test
	void saveIsForOpsAndTheConsole() throws Exception {
		type(RED);
		assertTrue(type("Bob: /g save").contains("[Bob] You don't have permission to do that."));
		// Only the op Olga may save, and the count covers Red alone.
		assertTrue(type("join Olga op", "Olga: /g save").contains("[Olga] All 1 groups have been saved."));
		assertTrue(type("/g save").contains("[console] All 1 groups have been saved."));
	}

	@Test
	void credits() throws Exception {
		assertTrue(type("/g credits").contains("[console] Credits to the author: Harlow"));
	}
}
