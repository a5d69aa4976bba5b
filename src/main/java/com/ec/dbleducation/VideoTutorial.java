package com.ec.dbleducation;

import androidx.appcompat.app.AppCompatActivity;

public class VideoTutorial extends AppCompatActivity {
}
