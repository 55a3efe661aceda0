/*
 * String constants for push types: a new question, the start of an answer, and approval or
 * rejection of an expert identity.
 */
package com.ixvofen.carmaster.entity;

public class PushType {
    /**
     * 新问题通知
     */
    public static final String QUESTION = "QUESTION";

    /**
     * 回答开始
     */
    public static final String ANSWER_STREAM = "ANSWER_STREAM";

    /**
     * 身份审核通过
     */
    public static final String EXPERT_ADMIT = "EXPERT_ADMIT";

    /**
     * 身份审核未通过
     */
    public static final String EXPERT_REJECT = "EXPERT_REJECT";
}
