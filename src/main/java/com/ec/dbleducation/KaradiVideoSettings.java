package com.ec.dbleducation;

import androidx.appcompat.app.AppCompatActivity;

public class KaradiVideoSettings extends AppCompatActivity {
    public void updateYoutubeStatus(String id, String level, String session, String desc, String url, String status) {
    }
}
