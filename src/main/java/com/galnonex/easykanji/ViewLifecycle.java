package com.galnonex.easykanji;

/**
 * Marker shared by screens, views and stores; nothing calls through it.
 */
interface ViewLifecycle {
}
