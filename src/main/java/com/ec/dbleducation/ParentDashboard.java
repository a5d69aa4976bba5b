package com.ec.dbleducation;

import androidx.appcompat.app.AppCompatActivity;

public class ParentDashboard extends AppCompatActivity {
}
