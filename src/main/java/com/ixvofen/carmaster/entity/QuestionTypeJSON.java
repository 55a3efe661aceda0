/*
 * Holds the category response: a success flag and two maps from category id to QuestionType, flat
 * and nest, filled by name from the JSON. The result getter starts with get, so bean mappers still
 * find the property.
 */
package com.ixvofen.carmaster.entity;

import java.util.Map;

/**
 * 问题类别接口的返回，flat 和 nest 都按类别 id 存放
 */
public class QuestionTypeJSON {
    private boolean result;
    private Map<Integer, QuestionType> flat;
    private Map<Integer, QuestionType> nest;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public Map<Integer, QuestionType> getFlat() {
        return flat;
    }

    public void setFlat(Map<Integer, QuestionType> flat) {
        this.flat = flat;
    }

    public Map<Integer, QuestionType> getNest() {
        return nest;
    }

    public void setNest(Map<Integer, QuestionType> nest) {
        this.nest = nest;
    }
}
