// Stand-in for the classroom SDK's AnswerBean (not served by any registry): one option of a quiz.
package com.classroomsdk.bean;

public class AnswerBean {
    private final String content;
    private boolean checked;
    private int count;

    public AnswerBean(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
