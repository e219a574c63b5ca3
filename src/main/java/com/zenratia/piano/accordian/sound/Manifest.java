/*
 * Holds the app's custom permission name as a string constant.
 */
package com.zenratia.piano.accordian.sound;

public final class Manifest {

	public static final class permission {
		public static final String C2D_MESSAGE = "com.zenratia.piano.accordian.sound.permission.C2D_MESSAGE";
	}
}
