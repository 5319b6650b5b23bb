/*
 * An empty final class with no fields or methods.
 */
package com.renmetra.lib.uicontrols;

public final class HBImageViewDefaults {
	}
