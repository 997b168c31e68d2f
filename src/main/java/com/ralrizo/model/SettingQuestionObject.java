/*
 * Plain data holder for one security question record, with a selection flag.
 */
package com.ralrizo.model;

public class SettingQuestionObject {
    private String Id;
    private String Question;
    private String QuestionType;
    private String QuestionId;
    private String UserId;
    /**
     * isCheck is only set through setCheck. SettingActivity parses a JSON array into this type and
     * uses only the list size.
     */
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(String questionType) {
        QuestionType = questionType;
    }

    public String getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(String questionId) {
        QuestionId = questionId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    /**
     * Prints all six fields; a null string field shows as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "SettingQuestionObject{" +
                "Id='" + Id + '\'' +
                ", Question='" + Question + '\'' +
                ", QuestionType='" + QuestionType + '\'' +
                ", QuestionId='" + QuestionId + '\'' +
                ", UserId='" + UserId + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }
}
