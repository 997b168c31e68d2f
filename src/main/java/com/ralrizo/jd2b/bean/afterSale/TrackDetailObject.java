/*
 * Holds the details of one after-sale case: its number and status name, the approval notes, result
 * code and result name, a question description, a general description, the list of process steps
 * and the list of question images. Each accessor only reads or writes a field. The two lists are
 * stored and returned by reference and may be null. toString joins everything into one line and
 * uses each nested element's own toString.
 */
package com.ralrizo.jd2b.bean.afterSale;

import java.util.List;

public class TrackDetailObject {
    /**
     * The steps are kept in whatever order they are set; nothing here sorts them.
     */
    private List<TrackDetailProcessObject> process;
    private String afterSaleNumber;
    private String afterSaleStatusName;
    private String approveNotes;
    /**
     * The result code and its display name are set separately, and nothing here keeps them
     * consistent.
     */
    private String approvedResult;
    private String approvedResultName;
    private String questionDesc;
    private String desc;
    /**
     * Returned by reference, so editing the list from getQuestionPic changes this object too.
     */
    private List<TrackDetailImageObject> questionPic;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAfterSaleStatusName() {
        return afterSaleStatusName;
    }

    public void setAfterSaleStatusName(String afterSaleStatusName) {
        this.afterSaleStatusName = afterSaleStatusName;
    }

    public List<TrackDetailProcessObject> getProcess() {
        return process;
    }

    public void setProcess(List<TrackDetailProcessObject> process) {
        this.process = process;
    }

    public String getAfterSaleNumber() {
        return afterSaleNumber;
    }

    public void setAfterSaleNumber(String afterSaleNumber) {
        this.afterSaleNumber = afterSaleNumber;
    }

    public String getApproveNotes() {
        return approveNotes;
    }

    public void setApproveNotes(String approveNotes) {
        this.approveNotes = approveNotes;
    }

    public String getApprovedResult() {
        return approvedResult;
    }

    public void setApprovedResult(String approvedResult) {
        this.approvedResult = approvedResult;
    }

    public String getApprovedResultName() {
        return approvedResultName;
    }

    public void setApprovedResultName(String approvedResultName) {
        this.approvedResultName = approvedResultName;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    public List<TrackDetailImageObject> getQuestionPic() {
        return questionPic;
    }

    public void setQuestionPic(List<TrackDetailImageObject> questionPic) {
        this.questionPic = questionPic;
    }

    /**
     * Nested lists print through List.toString, which calls toString on each
     * TrackDetailProcessObject and TrackDetailImageObject. A null list prints as null, and the
     * String fields are quoted.
     */
    @Override
    public String toString() {
        return "TrackDetailObject{" +
                "process=" + process +
                ", afterSaleNumber='" + afterSaleNumber + '\'' +
                ", afterSaleStatusName='" + afterSaleStatusName + '\'' +
                ", approveNotes='" + approveNotes + '\'' +
                ", approvedResult='" + approvedResult + '\'' +
                ", approvedResultName='" + approvedResultName + '\'' +
                ", questionDesc='" + questionDesc + '\'' +
                ", desc='" + desc + '\'' +
                ", questionPic=" + questionPic +
                '}';
    }
}
