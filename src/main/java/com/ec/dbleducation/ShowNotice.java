package com.ec.dbleducation;

import androidx.appcompat.app.AppCompatActivity;

public class ShowNotice extends AppCompatActivity {
    public void updateNoticeDate(String notice, String type, String std, String sec, String start, String end, String action) {
    }
}
