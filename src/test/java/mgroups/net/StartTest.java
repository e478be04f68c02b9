/*
 * Checks that starting creates the plug-in's files and that groups, ranks and the owner come back
 * unchanged after a restart.
 */
package mgroups.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

	@Test
	void loadsThePluginAndAnswersHelp() throws Exception {
		assertTrue(pluginFile("config.yml").exists());
		assertTrue(pluginFile("groups.yml").exists());
		String help = type("join Alice", "Alice: /g help");
		assertTrue(help.contains("[Alice] |==========Group Commands (Page 1/2)==========|"), help);
		assertTrue(help.contains("[Alice] /g create - Create a new group."), help);
	}

	@Test
	void groupsSurviveARestart() throws Exception {
		type(RED);
		type("Alice: /g rank Red add Mod 1", "Alice: /g setrank Red Bob Mod", "/g setowner Red Carol", "quit Alice", "quit Bob", "quit Carol");
		String info = type("/g info Red");
		assertTrue(info.contains("Owner: Carol"), info);
		restart();
		// Every member quit first, so the info taken before the restart must match exactly.
		assertEquals(info, type("/g info Red"));
		String chat = raw("join Bob", "join Dave", "Bob: /g chat Red hi");
		// raw shows the saved rank name and the group colour c in the chat message.
		assertTrue(chat.contains("Mod \u00a7fBob\u00a77: \u00a7chi"), chat);
		// Bob's moderator rank survived the restart, so he may still invite.
		assertTrue(type("Bob: /g invite Red Dave").contains("[Bob] You have invited Dave to Red."));
	}
}
