/*
 * Logging calls with empty bodies, so every message is discarded.
 */
package com.galnonex.easykanji;

public class DebugLog{

	protected final static void info(String message) {
	}
	
    protected final static void warn(String message) {
	}
	
    protected final static void error(String message) {
	}
    
}
