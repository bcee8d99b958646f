// Stand-in for the classroom SDK's AnswerBean (not served by any registry): one option of a quiz.
package com.classroomsdk.bean;

public class AnswerBean {
}
