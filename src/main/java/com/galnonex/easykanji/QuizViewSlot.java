package com.galnonex.easykanji;

// used for quiz view indexes
enum QuizViewSlot {
	/**
	 * The ordinal selects a column of quizViewIds, so this order must match the table.
	 */
	BUTTON_KANJI, RESULT_QUIZ_OPT_A, RESULT_QUIZ_OPT_B, RESULT_QUIZ_OPT_C, OPTION_QUIZ_A, OPTION_QUIZ_B, OPTION_QUIZ_C, TRANSLATED_QUIZ
}
