// Stand-in for the Bukkit API (not served by any reachable registry): only what the plug-in calls.
package org.bukkit;

public enum ChatColor {
	BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
	DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
	MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	/** The colour or format of a code as a player types it, in either case; null for any other character. */
	public static ChatColor getByChar(char code) {
		for (ChatColor color : values()) {
			if (color.code == Character.toLowerCase(code)) return color;
		}
		return null;
	}

	/** Turns altColorChar followed by a valid code into the '\u00a7' code the client shows. */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i + 1 < chars.length; i++) {
			ChatColor color = chars[i] == altColorChar ? getByChar(chars[i + 1]) : null;
			if (color != null) {
				chars[i] = '\u00a7';
				chars[i + 1] = color.code;
			}
		}
		return new String(chars);
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
