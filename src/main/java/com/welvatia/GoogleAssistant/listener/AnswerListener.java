/*
 * Callback that carries a single yes-or-no answer.
 */
package com.welvatia.GoogleAssistant.listener;

public interface AnswerListener {
    void onAnswer(boolean response);
}
