/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.elvario.gods.uc;

public final class Manifest
{
	public final static class permission
	{
		public static final String JPUSH_MESSAGE = "com.elvario.gods.uc.permission.JPUSH_MESSAGE";
	}
}
