package com.galnonex.easykanji;

/**
 * Gives its implementers the level names and resources of LevelCatalog.
 */
interface ClickLockable extends LevelCatalog {
}
