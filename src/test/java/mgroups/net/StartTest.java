package mgroups.net;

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
}
