package com.ixvofen.carmaster.entity;

/**
 * Only named as a list element type in AnswerAdapter; nothing reads or writes one.
 */
public class ReplyDetailEntity {
}
