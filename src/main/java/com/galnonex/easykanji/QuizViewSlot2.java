package com.galnonex.easykanji;

/**
 * Ordinals are column indexes into viewIds rows, so their order must match the view order there.
 */
enum QuizViewSlot2 {
	
	BUTTON_KANJI,
	
	RESULT_QUIZ_OPT_A,
	
	RESULT_QUIZ_OPT_B,
	
	RESULT_QUIZ_OPT_C,
	
	OPTION_QUIZ_A,
	
	OPTION_QUIZ_B,
	
	OPTION_QUIZ_C,
	
	TRANSLATED_QUIZ;	
}
