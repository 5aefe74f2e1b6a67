/*
 * Sixteen card levels: six fixed levels, then ten custom ones; ordinals index cardLabels.
 */
package com.galnonex.easykanji;

public enum CardLevel {
    LEVEL_CARD_1, LEVEL_CARD_2, LEVEL_CARD_3, LEVEL_CARD_4, LEVEL_CARD_5, LEVEL_CARD_6 ,
    LEVEL_CUSTOM_1, LEVEL_CUSTOM_2, LEVEL_CUSTOM_3, LEVEL_CUSTOM_4,LEVEL_CUSTOM_5,LEVEL_CUSTOM_6,
    LEVEL_CUSTOM_7, LEVEL_CUSTOM_8 ,        LEVEL_CUSTOM_9, LEVEL_CUSTOM_10
}
