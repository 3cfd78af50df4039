package net.jalvoto.rpgdialogue.client;

/**
 * Whether a portrait is being drawn right now.
 */
public final class PortraitWindow {

	/**
	 * One flag with no nesting count. Any drawing(false) clears it, whatever came before.
	 */
	private static boolean drawing;

	public static boolean isDrawing() {
		return drawing;
	}

	public static void drawing(boolean into) {
		drawing = into;
	}

	private PortraitWindow() {}
}
