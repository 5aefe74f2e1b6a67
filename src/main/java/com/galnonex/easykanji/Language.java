/*
 * Three languages, EN, FR and SP, plus NOT_SET.
 */
package com.galnonex.easykanji;

public enum Language {
    EN, FR, SP, NOT_SET
}
