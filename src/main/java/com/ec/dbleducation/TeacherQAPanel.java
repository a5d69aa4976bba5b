package com.ec.dbleducation;

import androidx.appcompat.app.AppCompatActivity;

public class TeacherQAPanel extends AppCompatActivity {
    public void sendAnswer(String videourl, String admsnno, String blockno, String quedate, String lesson, String lsnno, String quest, String studclass, String studname, String sub, String answer) {
    }

    public void sendElearnAnswer(String videourl, String admsnno, String blockno, String quedate, String lesson, String lsnno, String quest, String studclass, String studname, String sub, String answer) {
    }

    public void updateViewCont(String videourl, String admsnno, String blockno, String quedate, String quest, String studclass, String studname, String sub) {
    }

    public void updateElearnViewCont(String videourl, String admsnno, String blockno, String quedate, String quest, String studclass, String studname, String sub) {
    }
}
