/*
 * Mutable pair of a question id and its answer, both text and null until their setters run.
 */
package com.common.model;

/**
 * The user's answer to one security question.
 */
public class SafeQuestion {
    private String questionId;
    private String answer;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
