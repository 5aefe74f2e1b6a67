package com.galnonex.easykanji;

// for quiz option groups
enum QuizGroup {
	/**
	 * The ordinal selects a page row of quizViewIds; quiz pages alternate between the two groups.
	 */
	GROUP_A, GROUP_B
}
