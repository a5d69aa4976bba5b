package com.ec.dbleducation;

import androidx.appcompat.app.AppCompatActivity;

public class VideoUpload extends AppCompatActivity {
}
