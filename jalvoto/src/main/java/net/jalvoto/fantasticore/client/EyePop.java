package net.jalvoto.fantasticore.client;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/** Shows each newly earned eye on the overlay, one after another. */
public final class EyePop {
	/** Ticks each eye is shown: three seconds, as long as the overlay keeps a message. */
	private static final int SHOW = 60;

	private static int left;

	private EyePop() {
	}

	public static void tick(class_310 client) {
		if (left > 0) {
			left--;
			return;
		}
		ClientEyes.Earned earned = ClientEyes.next();
		if (earned == null) return;
		left = SHOW;
		class_2960 eye = earned.eye();
		// For example, fantasticore:warden is named by the key eye.fantasticore.warden.
		class_2561 name = class_2561.method_43471("eye." + eye.method_12836() + "." + eye.method_12832());
		client.field_1705.method_1758(
			class_2561.method_43469("eye.fantasticore.earned", name, earned.count(), ClientEyes.total()), false);
	}
}
