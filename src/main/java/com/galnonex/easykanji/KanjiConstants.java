/*
 * Shared constants, inherited by BaseFragment and CustomDataSource through implements. Level
 * names, labels and resource ids are held in parallel arrays, so the same position refers to the
 * same level, language or background in each one. Label summaries are built from the label arrays
 * when the interface is initialized.
 */
package com.galnonex.easykanji;

public interface KanjiConstants {
    /**
     * Six levels, in the same order as ResourceSet, baseResIds and each row of langResIds;
     * CustomDataSource uses these strings as table keys.
     */
    static final String[] levelNames = { "Hiragana", "Katakana", "Nivel 1", "Nivel 2", "Nivel 3", "Nivel 4" };
    /**
     * Sixteen labels, one per CardLevel constant, indexed by ordinal.
     */
    static final String[] cardLabels = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N" , "O", "P" };

    /**
     * Each of the 16 levels adds its label followed by "0|". LEVEL_CARD_1 has ordinal 0, giving
     * "A", and LEVEL_CUSTOM_10 has ordinal 15, giving "P", so the string reads "A0|B0|C0|…P0|".
     */
    static final String cardLabelSummary 
    = cardLabels[CardLevel.LEVEL_CARD_1.ordinal()]
    + "0" + "|"
    + cardLabels[CardLevel.LEVEL_CARD_2.ordinal()]
    + "0" + "|"
    + cardLabels[CardLevel.LEVEL_CARD_3.ordinal()]
    + "0" + "|"
    + cardLabels[CardLevel.LEVEL_CARD_4.ordinal()]
    + "0" + "|"
    + cardLabels[CardLevel.LEVEL_CARD_5.ordinal()]
    + "0" + "|"
    + cardLabels[CardLevel.LEVEL_CARD_6.ordinal()]
    + "0" + "|"
    + cardLabels[CardLevel.LEVEL_CUSTOM_1.ordinal()]
    + "0" + "|"
    + cardLabels[CardLevel.LEVEL_CUSTOM_2.ordinal()]
    + "0" + "|"
    + cardLabels[CardLevel.LEVEL_CUSTOM_3.ordinal()]
    + "0" + "|"
    + cardLabels[CardLevel.LEVEL_CUSTOM_4.ordinal()]
    + "0" + "|"
    + cardLabels[CardLevel.LEVEL_CUSTOM_5.ordinal()]
    + "0" + "|"
    + cardLabels[CardLevel.LEVEL_CUSTOM_6.ordinal()]
    + "0" + "|"
    + cardLabels[CardLevel.LEVEL_CUSTOM_7.ordinal()]
    + "0" + "|"
    + cardLabels[CardLevel.LEVEL_CUSTOM_8.ordinal()]
    + "0" + "|"
    + cardLabels[CardLevel.LEVEL_CUSTOM_9.ordinal()]
    + "0" + "|"
    + cardLabels[CardLevel.LEVEL_CUSTOM_10.ordinal()]
    + "0" + "|";

        
    static final String[] shortLabels = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" };

    

    /**
     * Same pattern over the ten short labels: "A0|B0|…J0|".
     */
    static final String shortLabelSummary 
    = shortLabels[0]
    + "0" + "|"
    + shortLabels[1]
    + "0" + "|"
    + shortLabels[2]
    + "0" + "|"
    + shortLabels[3]
    + "0" + "|"
    + shortLabels[4]
    + "0" + "|"
    + shortLabels[5]
    + "0" + "|"
    + shortLabels[6]
    + "0" + "|"
    + shortLabels[7]
    + "0" + "|"
    + shortLabels[8]
    + "0" + "|"
    + shortLabels[9]
    + "0" + "|";
    
    /**
     * Same positions as the rows of langResIds: en, fr, then es for the sp_ resources.
     */
    static final String[] languageCodes = { "en", "fr", "es" };
    
    /**
     * One base XML per level, in levelNames order.
     */
    static final int[] baseResIds = { R.xml.base_hi, R.xml.base_ka, R.xml.base_1, R.xml.base_2, R.xml.base_3, R.xml.base_4 };
    
    /**
     * Indexed as [language][level]; for example, langResIds[1][2] is R.xml.fr_1.
     */
    static final int[][] langResIds = {
        { R.xml.en_hi, R.xml.en_ka, R.xml.en_1, R.xml.en_2, R.xml.en_3, R.xml.en_4 },
        { R.xml.fr_hi, R.xml.fr_ka, R.xml.fr_1, R.xml.fr_2, R.xml.fr_3, R.xml.fr_4 },
        { R.xml.sp_hi, R.xml.sp_ka, R.xml.sp_1, R.xml.sp_2, R.xml.sp_3, R.xml.sp_4 }
    };

    /**
     * The three background arrays have 16 entries each and match by position; applyBackground
     * reads backgroundBitmaps and backgroundThemes with the same index.
     */
    static final Integer[] backgroundDrawables = {
        R.drawable.back_1, R.drawable.back_2, R.drawable.back_3, R.drawable.back_4, R.drawable.back_5,
        R.drawable.back_6, R.drawable.back_7, R.drawable.back_8, R.drawable.back_9, R.drawable.back_10,
        R.drawable.back_11, R.drawable.back_12, R.drawable.back_13, R.drawable.back_14, R.drawable.back_15,
        R.drawable.back_16,
    };

    static final Integer[] backgroundThemes = {
        R.style.back1, R.style.back2, R.style.back3, R.style.back4, R.style.back5,
        R.style.back6, R.style.back7, R.style.back8, R.style.back9, R.style.back10,
        R.style.back11, R.style.back12, R.style.back13, R.style.back14, R.style.back15,
        R.style.back16,
    };

    static final Integer[] backgroundBitmaps = {
        R.drawable.back_bitmap1, R.drawable.back_bitmap2, R.drawable.back_bitmap3, R.drawable.back_bitmap4, R.drawable.back_bitmap5,
        R.drawable.back_bitmap6, R.drawable.back_bitmap7, R.drawable.back_bitmap8, R.drawable.back_bitmap9, R.drawable.back_bitmap10,
        R.drawable.back_bitmap11, R.drawable.back_bitmap12, R.drawable.back_bitmap13, R.drawable.back_bitmap14, R.drawable.back_bitmap15,
        R.drawable.back_bitmap16,
    };
}
