package com.ec.dbleducation;

import android.os.Bundle;
import android.view.View;

/**
 * TeacherNoticePanel for homework notices, which also carry a subject.
 */
public class HomeworkNoticePanel extends TeacherNoticePanel {

    @Override
    String noticeKey() {
        return "HomeworkNotice";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etSubject.setVisibility(View.VISIBLE);
    }
}
