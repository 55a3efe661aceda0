/*
 * Holds three lists of integers named my_question, my_answer and my_follow. PushEntity,
 * QuestionDetailJSONEntity and QuestionListJSONEntity each hold one as their unread part. toString
 * prints all three lists.
 */
package com.ixvofen.carmaster.entity;

import java.util.List;

public class UnreadEntity {
    /**
     * The accessors keep the snake-case field names, as in getMy_question.
     */
    private List<Integer> my_question;

    private List<Integer> my_answer;

    private List<Integer> my_follow;

    public List<Integer> getMy_question() {
        return my_question;
    }

    public void setMy_question(List<Integer> my_question) {
        this.my_question = my_question;
    }

    public List<Integer> getMy_answer() {
        return my_answer;
    }

    public void setMy_answer(List<Integer> my_answer) {
        this.my_answer = my_answer;
    }

    public List<Integer> getMy_follow() {
        return my_follow;
    }

    public void setMy_follow(List<Integer> my_follow) {
        this.my_follow = my_follow;
    }

    @Override
    public String toString() {
        return "UnreadEntity{" +
                "my_question=" + my_question +
                ", my_answer=" + my_answer +
                ", my_follow=" + my_follow +
                '}';
    }
}
